/*
 * Sets the activity_set_list layout only; the other hooks are empty and getIntentValue returns
 * true.
 */
package net.drarenex.test;

public class SetActivity extends BaseNewActivity {

	@Override
	public void setupView() {
		
	}

	@Override
	public void setContent() {
		this.setContentView(R.layout.activity_set_list);
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return true;
	}

}
