/*
 * Presents one EveryLookMsgData object as a single list row holding a WebView. The object can be
 * swapped through the setter. getView reuses the holder stored in a recycled row's tag and, on
 * every call, passes the object's content string to the WebView as a URL, so each redraw of the
 * row reloads that page.
 */
package com.quavazo.THEONE.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.entity.EveryLookMsgData;

public class EveryLookMsgAdapter extends BaseAdapter{
	private Context context;

	private EveryLookMsgData mEveryLookMsgData;

	public EveryLookMsgData getmEveryLookMsgData() {
		return mEveryLookMsgData;
	}

	/**
	 * Replacing the object does not notify the list; the new content appears only when getView
	 * next runs.
	 */
	public void setmEveryLookMsgData(EveryLookMsgData mEveryLookMsgData) {
		this.mEveryLookMsgData = mEveryLookMsgData;
	}


	public EveryLookMsgAdapter(Context context,EveryLookMsgData mEveryLookMsgData){
		this.context = context;
		this.mEveryLookMsgData = mEveryLookMsgData;
	}
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mEveryLookMsgData;
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.everyday_msg_main_item, null);
			mHolder.mEveetDayMsgWebView = (WebView) convertView.findViewById(R.id.everyday_msg_content);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mEveetDayMsgWebView.loadUrl(mEveryLookMsgData.getContent());
		return convertView;
	}

	ViewHolder mHolder;
	class ViewHolder{
		private WebView mEveetDayMsgWebView;

	}
}
