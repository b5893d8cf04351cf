/*
 * Every hook is empty here, no layout is set, and getIntentValue returns false.
 */
package net.drarenex.test;

public class SortListMSGActivity extends BaseNewActivity {

	

	@Override
	public void setupView() {
		
		
	}

	@Override
	public void setContent() {
		
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return false;
	}

}
