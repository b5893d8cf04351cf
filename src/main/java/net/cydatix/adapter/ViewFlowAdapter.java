/*
 * Shows a fixed array of three drawable resources as pages; position serves as both item and id,
 * and a passed-back view is reused rather than inflated again.
 */
package net.cydatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavazo.ModeOne.R;

/**
 * One page per picture, each in viewflow_image_item.
 */
public class ViewFlowAdapter extends BaseAdapter {

	/**
	 * The page count is this array's length, so adding a drawable here adds a page.
	 */
	private static final int[] ids = { R.drawable.ic_launcher, R.drawable.ic_app, R.drawable.index_button_after };
	private LayoutInflater mInflater;

	public ViewFlowAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the item layout's root layout parameters are not
			// applied.
			convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
		}
		((ImageView) convertView.findViewById(R.id.imgView)).setImageResource(ids[position]);
		return convertView;
	}
}
