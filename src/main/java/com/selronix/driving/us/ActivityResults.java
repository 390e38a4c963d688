/*
 * Score summary that reads the shared GlobalData.SCORE_LIST and shows its lowest, highest and
 * integer-average score, or "N/A" for each when the list is empty. The reset button replaces the
 * list with an empty one, saves it through GlobalData and refreshes the three labels, which then
 * all read "N/A".
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selronix.driving.uk.utils.GlobalData;

import java.util.ArrayList;

public class ActivityResults extends Activity
{
	private TextView lowText;
	private TextView highText;
	private TextView averageText;
	
	private Button resetButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		
		lowText = (TextView)findViewById(R.id.resultsLowText);
		highText = (TextView)findViewById(R.id.resultsHighText);
		averageText = (TextView)findViewById(R.id.resultsAverageText);
		
		resetButton = (Button)findViewById(R.id.resultsResetButton);
		
		lowText.setText(getString(R.string.low_score) + getLow());
		highText.setText(getString(R.string.high_score) + getHigh());
		averageText.setText(getString(R.string.average_score) + getAverage());
		
		resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new empty list replaces the shared one before saving, so the saved data holds
				// no scores.
				GlobalData.SCORE_LIST = new ArrayList<Integer>();
				GlobalData.saveData(ActivityResults.this);
								
				lowText.setText(getString(R.string.low_score) + getLow());
				highText.setText(getString(R.string.high_score) + getHigh());
				averageText.setText(getString(R.string.average_score) + getAverage());
			}
		});
	}
	
    /* Button clicked on back arrow */
    public void onClickBack(View view) 
	{
        finish();
	}
    
    private String getAverage()
    {
    	if(GlobalData.SCORE_LIST.size() != 0)
    	{
    		int total = 0;
    		
    		for(int i = 0; i < GlobalData.SCORE_LIST.size(); i++)
    			total += GlobalData.SCORE_LIST.get(i);
    		
    		// Integer division truncates: scores 7, 8 and 10 give 25 / 3 = 8.
    		return String.valueOf(total/GlobalData.SCORE_LIST.size());
    	} else
    		return "N/A";
    }
    
    private String getHigh()
    {
    	// The value starts at -1 and stays there for an empty list, which is then shown as N/A;
    	// for 7, 8 and 10 the result is 10.
    	int highest = -1;
    	
    	for(int i = 0; i < GlobalData.SCORE_LIST.size(); i++)
    		highest = Math.max(highest, GlobalData.SCORE_LIST.get(i));
    	
    	return (highest == -1) ? "N/A" : String.valueOf(highest);
    }
    
    private String getLow()
    {
    	// The value starts at Integer.MAX_VALUE so that any lower score replaces it; an empty list
    	// leaves it unchanged and shows N/A, and 7, 8 and 10 give 7.
    	int lowest = Integer.MAX_VALUE;
    	
    	for(int i = 0; i < GlobalData.SCORE_LIST.size(); i++)
    		lowest = Math.min(lowest, GlobalData.SCORE_LIST.get(i));
    	
    	return (lowest == Integer.MAX_VALUE) ? "N/A" : String.valueOf(lowest);
    }
}
