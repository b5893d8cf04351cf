package net.cydatix.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the view handed to setView, in place of whatever it showed before.
 */
public class LayersLayout extends FrameLayout {

	public LayersLayout(Context context) {
		super(context);
	}

	public LayersLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		removeAllViews();
		addView(view);
	}
}
