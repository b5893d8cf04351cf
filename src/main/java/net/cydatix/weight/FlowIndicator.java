/*
 * Contract for an indicator attached to a ViewFlow, receiving its scroll offsets and switch
 * events.
 */
package net.cydatix.weight;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
