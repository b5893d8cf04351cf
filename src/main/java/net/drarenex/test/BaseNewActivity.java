package net.drarenex.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Runs the four hooks of ActivityPageSetting in onCreate: getIntentValue, setContent, setupView and
 * setModel, in that order; the answer of getIntentValue does not stop the others.
 */
public abstract class BaseNewActivity extends Activity implements ActivityPageSetting {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentValue();
		setContent();
		setupView();
		setModel();
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public Button getButton(int id) {
		return (Button) findViewById(id);
	}
}
