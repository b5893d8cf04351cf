/*
 * Activity that sets the activity_home layout and returns true from getIntentValue, while
 * setupView and setModel are left empty.
 */
package net.drarenex.test;

import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class InviateFriends extends BaseNewActivity {

	private Button inviate;
	private TextView txt;
	private EditText edt;
	private PopupWindow pop;

	@Override
	public void setupView() {
		
	}

	@Override
	public void setContent() {
		// Uses the activity_home layout rather than a layout of its own.
		this.setContentView(R.layout.activity_home);
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return true;
	}
	

}
