/*
 * Shows one EveryDayLookData item as a single list row with an image, a day, a year.month label
 * and a title, and opens the item's detail when the image is tapped. The constructor builds the
 * image-loader options once. getView fills a cached holder, loads the thumbnail or a bundled
 * placeholder, splits the item's timestamp into date parts, and sets a click handler that stores
 * the item id in a global before asking the main activity to show the detail.
 */
package com.quavazo.THEONE.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.EveryDayLookData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EverydayAdapter extends BaseAdapter{

	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private EveryDayLookData mEveryDayLookData;
	
	private Fragment fragment;
	public EveryDayLookData getmEveryDayLookData() {
		return mEveryDayLookData;
	}

	public void setmEveryDayLookData(EveryDayLookData mEveryDayLookData) {
		this.mEveryDayLookData = mEveryDayLookData;
	}

	public EverydayAdapter(Context context,EveryDayLookData mEveryDayLookData,Fragment fragment){
		this.context = context;
		this.mEveryDayLookData = mEveryDayLookData;
		this.fragment = fragment;
	    mImageLoader = ImageLoader.getInstance();
	    
	    // Loading, empty-address and failure states all show the app icon. Images are cached in
	    // memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
	    options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_app)
        .showImageForEmptyUri(R.drawable.ic_app)
        .showImageOnFail(R.drawable.ic_app)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mEveryDayLookData;
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.everyday_main_item_con, null);
			mHolder.content_img = (ImageView) convertView.findViewById(R.id.everyday_image_one);
			mHolder.day = (TextView) convertView.findViewById(R.id.evreyday_day);
			mHolder.month = (TextView) convertView.findViewById(R.id.everyday_new_month);
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.every_day_look_title);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both a null and an empty thumbnail address take the placeholder branch.
		if (null != mEveryDayLookData.getThumbnals() && !mEveryDayLookData.getThumbnals().equals("")) {
			mImageLoader.displayImage(mEveryDayLookData.getThumbnals(), mHolder.content_img,options);
		}else{
			// fall back to the bundled placeholder the options use for an empty address
			mImageLoader.displayImage("drawable://" + R.drawable.ic_app, mHolder.content_img);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The time string holds epoch seconds, so it is multiplied by 1000 for Date and formatted
		// in the device's default time zone. Splitting on '-' gives year, month and day in that
		// order. A non-numeric time throws NumberFormatException.
		String[] times = simpleDateFormat.format(new Date(Long.parseLong(mEveryDayLookData.getTime()) * 1000)).split("-");
		mHolder.day.setText(times[2]);
		mHolder.month.setText(times[0]+"."+times[1]);
		mHolder.mTitle.setText(mEveryDayLookData.getTitle());
		// A new listener replaces the old one on every getView call. It reads the adapter field
		// when clicked, so a later setter call changes which id is stored.
		mHolder.content_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GloableValues.evertyDayMsgtid = mEveryDayLookData.getId();
				MainActivity.getInstance().showEveryDayLookMsg();
			}
		});
		return convertView;
	}
	
	ViewHolder mHolder;
	
	class ViewHolder{
		/**
		 * 标题
		 */
		private TextView mTitle;

		/**
		 * 日期
		 */
		private TextView day;

		private TextView month;

		private ImageView content_img;
	}
}
