/*
 * Adapts a single DayNewData into a one-row list: getCount is always 1 and every position maps to
 * the same object. getView inflates the row once and keeps its title and WebView in a ViewHolder
 * stored as the view's tag. On each bind it sets the title and loads content as a URL.
 */
package com.quavazo.THEONE.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.entity.DayNewData;

public class DayNewAdapter extends BaseAdapter{
	private Context context;

	private DayNewData mDayNewData;

	public DayNewAdapter(Context context,DayNewData mData){
		this.context = context;
		this.mDayNewData = mData;
	}
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mDayNewData;
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is built only for a freshly inflated row; recycled rows get theirs back
			// from the tag.
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.day_new_main_msg_item, null);
			mHolder.mContent_title = (TextView) convertView.findViewById(R.id.day_new_content_title);
			mHolder.mDayNewWebView = (WebView) convertView.findViewById(R.id.day_new_content);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mContent_title.setText(mDayNewData.getTitle());
		// loadUrl runs on every bind, so a row that is bound again reloads the page.
		mHolder.mDayNewWebView.loadUrl(mDayNewData.getContent());
		return convertView;
	}

	ViewHolder mHolder;
	class ViewHolder{
		private TextView mContent_title;

		private WebView mDayNewWebView;
	}
}
