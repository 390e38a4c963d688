// Stand-in for the android-wheel library's listener (no registry serves that library).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
