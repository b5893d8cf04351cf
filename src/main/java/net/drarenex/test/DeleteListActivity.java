/*
 * Screen whose finish button closes the activity; the name text view is made clickable and
 * focusable but given an empty click handler.
 */
package net.drarenex.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DeleteListActivity extends BaseNewActivity {

	private TextView tv_name;
	private Button btn_finish;

	@Override
	public void setupView() {
		tv_name = getTextView(R.id.delete_set_list);
		btn_finish = getButton(R.id.delete_set_finish);
	}

	@Override
	public void setContent() {
		this.setContentView(R.layout.activity_set_delete);		
	}

	@Override
	public void setModel() {
		tv_name.setClickable(true);
		tv_name.setFocusable(true);
		tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		btn_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The qualified this refers to the activity, because a bare this inside the
				// listener would be the anonymous listener object.
				DeleteListActivity.this.finish();				
			}
		});
	}

	@Override
	public boolean getIntentValue() {
		return true;
	}
	
}
