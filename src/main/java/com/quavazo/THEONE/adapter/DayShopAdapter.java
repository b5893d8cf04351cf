/*
 * Binds one DayShopData object to a single list row. getCount always reports one row and getItem
 * returns that same object for any position. getView inflates the item layout once, keeps its two
 * text views in a holder stored as the view's tag, then copies the title and description into them
 * on every call.
 */
package com.quavazo.THEONE.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.entity.DayShopData;

public class DayShopAdapter extends BaseAdapter{
	private Context context;

	private DayShopData mDayShopData;

	public DayShopAdapter(Context context,DayShopData mData){
		this.context = context;
		this.mDayShopData = mData;
	}
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mDayShopData;
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			// With a null parent, the layout's root is inflated without parent-based layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.day_shop_main_msg_item, null);
			mHolder.mContent_title = (TextView) convertView.findViewById(R.id.day_shop_content_title);
			mHolder.mContent = (TextView) convertView.findViewById(R.id.day_shop_content_desc);
			convertView.setTag(mHolder);
		}else {
			// A recycled row already carries its holder in the tag, so the view lookups are
			// skipped.
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mContent_title.setText(mDayShopData.getTitle());
		mHolder.mContent.setText(mDayShopData.getDesc());
		return convertView;
	}

	ViewHolder mHolder;
	class ViewHolder{
		private TextView mContent_title;

		private TextView mContent;
	}
}
