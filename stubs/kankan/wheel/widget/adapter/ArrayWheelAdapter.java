// Stand-in for the android-wheel library's adapter (no registry serves that library).
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel its items: each one is a view made from the item layout, a TextView, holding the
 * item's text.
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int itemResource = android.R.layout.simple_list_item_1;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		TextView view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
		view.setText(String.valueOf(items[index]));
		return view;
	}
}
