/*
 * Activity that sets the pull_to_refresh_list layout and, in setupView, places a ViewFlow from a
 * separately inflated viewflow layout into the LayersLayout, feeding it a ViewFlowAdapter.
 */
package net.drarenex.test;

import android.view.LayoutInflater;
import android.view.View;

import net.cydatix.adapter.ViewFlowAdapter;
import net.cydatix.weight.LayersLayout;
import net.cydatix.weight.ViewFlow;

public class ViewActivity extends BaseNewActivity {

	
	private LayersLayout layersLayout;
	private ViewFlow viewFlow;

	@Override
	public void setupView() {
		layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Inflated with no parent, so this call does not attach the viewflow layout to the
		// activity's view tree.
		View headView = inflater.inflate(R.layout.viewflow, null);
		viewFlow = (ViewFlow) headView.findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ViewFlowAdapter(getApplicationContext()));
		viewFlow.setmSideBuffer(3);
		layersLayout.setView(viewFlow);
	}

	@Override
	public void setContent() {
		this.setContentView(R.layout.pull_to_refresh_list);
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return false;
	}


}
