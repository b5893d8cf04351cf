package net.drarenex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * A plain Activity, so it sets its own layout in onCreate.
 */
public class MSGInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msginfo);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_msginfo, menu);
		// Returning true lets the inflated options menu be shown.
		return true;
	}

}
