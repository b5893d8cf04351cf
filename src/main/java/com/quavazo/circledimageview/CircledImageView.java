/*
 * Clips the image to a circle centred in the view, its diameter the smaller of width and height,
 * before ImageView draws.
 */
package com.quavazo.circledimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, once setOval(true), draws its picture inside the largest centred circle.
 */
public class CircledImageView extends ImageView {
	private boolean oval;
	private final Path path = new Path();

	public CircledImageView(Context context) {
		super(context);
	}

	public CircledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		// Redraws at once so the new shape shows straight away.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (oval) {
			// Cleared first because the same Path is reused on every draw.
			path.reset();
			// Example: a 200 by 100 view gets a circle of radius 50 centred at (100, 50).
			path.addCircle(getWidth() / 2f, getHeight() / 2f,
					Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
