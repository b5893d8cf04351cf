/*
 * Sets the activity_feed_backxml layout; setupView and setModel are empty and getIntentValue
 * returns true.
 */
package net.drarenex.test;

public class FeedBackActivity extends BaseNewActivity {

	@Override
	public void setupView() {
		
	}

	@Override
	public void setContent() {
		this.setContentView(R.layout.activity_feed_backxml);
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return true;
	}

	
}
