/*
 * Shows a swipeable series of daily news pages, one page per item, and lets the user share the
 * page on screen. After the activity is created, a background task asks the model for a single
 * entry only to learn the total count, and its updateUI then inflates that many page views and
 * installs the pager adapter. Each page fetches its own item over HTTP when the pager instantiates
 * it, fills a list with it, and records its id, title and thumbnail in arrays indexed by page
 * position. The share click reads those arrays for the current page and publishes them through
 * global fields before opening the share popup.
 */
package com.quavazo.THEONE.fragment;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.adapter.DayNewAdapter;
import com.quavazo.THEONE.dao.Day_New_Dao;
import com.quavazo.THEONE.entity.DayNewData;
import com.quavazo.THEONE.entity.DayNewEntity;
import com.quavazo.THEONE.model.DayNewModel;
import com.quavazo.THEONE.util.NetWorkUtil;
import com.quavazo.THEONE.util.SharePop;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import net.cydatix.net.HandlerHelp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DayNewFragment extends Fragment implements View.OnClickListener {
	private View view;
	private DayNewModel mDayNewModel;
	private DayNewEntity mDayNewEntity;
	private DayNewData mDayNewList = new DayNewData();
	private int count = 1;
	/**
	 * One inflated item view per page; the adapter reports its size as the page count.
	 */
	private ArrayList<View> mViewList;
	private MyPagerAdapter mPager;
    private ListView mDay_new_listView1;
	private List<DayNewEntity> mDataNewEntityList;
	private DayNewAdapter mDayNewAdapter;
	private Day_New_Dao mDao;
	private ImageView share;
	/**
	 * Indexed by pager position and sized to pagerCount in updateUI; an entry stays null until
	 * that page's request succeeds.
	 */
	private String[] outer_idArray;
	private List<String> outer_idList;
	private List<String> titleList;
	private List<String> photoUrlList;
	private ViewPager mDayNewViewPager;
	private LayoutInflater lf;
	private View mDayNew_main_item;
	public int totalCount;
	private int index;
	/**
	 * Total page count from the first answer, also used as the offscreen page limit so every page
	 * stays built once created.
	 */
	private int pagerCount;
	private RelativeLayout rl_daynew_no_network;
	private String[] titleArray;
	private String[] photoUrlArray;//thumbnals
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.day_new_main, null);
		getLayoutInflater(getArguments());
		lf=LayoutInflater.from(getActivity());
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDayNewEntity = new DayNewEntity();
		mDayNewViewPager = (ViewPager) view.findViewById(R.id.viewpager_daynew);
		share = (ImageView) getView().findViewById(R.id.share);
		share.setOnClickListener(this);
		// Kept unclickable at first because the share handler reads the per-page arrays, which are
		// not allocated until updateUI runs.
		share.setClickable(false);
		rl_daynew_no_network = (RelativeLayout) getView().findViewById(R.id.rl_daynew_no_network);
		rl_daynew_no_network.setOnClickListener(this);
		mViewList = new ArrayList<View>();
		outer_idList = new ArrayList<String>();
		titleList = new ArrayList<String>();
		photoUrlList = new ArrayList<String>();
		mDayNewModel = new DayNewModel(getActivity());
		mDao = new Day_New_Dao(getActivity());
		// Starts the count request; pages are built only in its updateUI.
		new DayNewHandler(getActivity()).execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// The arrays are filled per page only when that page's request succeeds. The share
			// button stays unclickable until some page has loaded, and does nothing on a page
			// whose item has not loaded.
			if (NetWorkUtil.isNetworkConnected(getActivity()) && outer_idArray[mDayNewViewPager.getCurrentItem()] != null) {
				//分享前判断网络情况
					String outer_id = outer_idArray[mDayNewViewPager.getCurrentItem()];
					String type = "2";
					GloableValues.shareTitle = titleArray[mDayNewViewPager.getCurrentItem()];
					Log.e("pid", "是日新闻设置title为"+GloableValues.shareTitle);
					GloableValues.sharePhotoUrl = photoUrlArray[mDayNewViewPager.getCurrentItem()];
					// The share link is the share path with the item id appended, e.g. sharePath
					// followed by "42" for id 42.
					GloableValues.shareUrl = ConstansValues.sharePath + outer_id;
					// Constructing the popup is all that shows it; after the parent's handling of
					// a success, the override calls refreshMyFragment on the main activity.
					new SharePop(getActivity(), v, outer_id, type) {

						@Override
						public void onScSuccessListener(Context context) {
							super.onScSuccessListener(context);
							MainActivity.getInstance().refreshMyFragment();
						}

					};
			}
			break;
		case R.id.rl_daynew_no_network:
			// Retrying after a failed count request reruns the same task from the start.
			new DayNewHandler(getActivity()).execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles the first request: getList(1, 1) returns an entity whose total gives the page count,
	 * while the other callbacks switch between the pager and the retry panel.
	 */
	class DayNewHandler extends HandlerHelp {

		public DayNewHandler(Context cxt) {
			super(cxt);
		}
		@Override
		public void doTask(Message msg) throws Exception {
			mDayNewEntity = mDayNewModel.getList(1, 1);
			// No answer (null) is a failed load: error() then shows the retry panel.
			if (mDayNewEntity == null) throw new Exception("no answer");
		}
		
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			mDayNewViewPager.setVisibility(View.GONE);
			rl_daynew_no_network.setVisibility(View.VISIBLE);
		}
		@Override
		public void error() {
			mDayNewViewPager.setVisibility(View.GONE);
			rl_daynew_no_network.setVisibility(View.VISIBLE);
		}

		@Override
		public void updateUI() {
			// An answer that comes after the fragment left its activity is dropped.
			if (!isAdded()) return;
			// On a nonzero code no pages are built and the current visibility stays as it is.
			if (mDayNewEntity == null || mDayNewEntity.getCode()!=0) {
				
				return;
			}
				// Example: a total of 5 inflates 5 item views, makes the three arrays length 5 and
				// keeps all 5 pages alive offscreen.
				pagerCount = mDayNewEntity.getTotal();
			for (int i = 0; i < pagerCount; i++) {
				mViewList.add(i, View.inflate(getActivity(), R.layout.day_new_main_item, null));
			}
				outer_idArray = new String[pagerCount];
				titleArray = new String[pagerCount];
				photoUrlArray = new String[pagerCount];
				mPager = new MyPagerAdapter();
				mDayNewViewPager.setAdapter(mPager);
				mDayNewViewPager.setOffscreenPageLimit(pagerCount);
		}

	}
	
	/**
	 * Pages are the views in mViewList; each instantiation starts a fresh network request for that
	 * page's item.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// matches them.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(final View container, final int position) {
			// Disabled while a request is in flight; a success on any page enables it again.
			share.setClickable(false);
				// Server pages are numbered from 1, so position 0 requests p=1.
				int p = position + 1;
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(ConstansValues.theOne + "?type=1&p="+p, 
						new AsyncHttpResponseHandler() {
					// Looked up from this page's view when the request starts, so the callbacks
					// update the right page even after the user swipes away.
					private ListView lv = (ListView) mViewList.get(position).findViewById(R.id.day_new_listview);
					private RelativeLayout rl_daynew_item_no_network = (RelativeLayout) mViewList.get(position).findViewById(R.id.rl_daynew_item_no_network);
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (!isAdded()) return;
						String result = new String(responseBody);
				         try {
							JSONObject  jsonObject=new JSONObject(result);
							String str = jsonObject.getString("code");
							 if(str.equals("0")){
								 JSONObject object2 = jsonObject.getJSONObject("data");
								 DayNewData entity=new DayNewData();
									// getString throws JSONException on a missing key, which the
									// catch below turns into a toast; fields set before that key
									// stay recorded.
									if (object2.getString("id") != null) {
										entity.setId(object2.getString("id"));
										outer_idArray[position] = entity.getId();
									}
									if (object2.getString("content") != null) {
										entity.setContent(object2.getString("content"));
									}
									if (object2.getString("thumbnals") != null) {
										photoUrlArray[position] = object2.getString("thumbnals");
									}
									if (object2.getString("title") != null) {
										entity.setTitle(object2.getString("title"));
										titleArray[position] = entity.getTitle();
									}
									
									
								 DayNewAdapter mDayNewAdapter = new DayNewAdapter(getActivity(), entity);
								 lv.setVisibility(View.VISIBLE);
								 rl_daynew_item_no_network.setVisibility(View.GONE);
									lv.setAdapter(mDayNewAdapter);
									share.setClickable(true);
									// Any successful page also hides the fragment-level no-network
									// panel and reveals the pager.
									mDayNewViewPager.setVisibility(View.VISIBLE);
									rl_daynew_no_network.setVisibility(View.GONE);
							 }else{
								 // A nonzero code shows the server's msg and leaves the page as it
								 // was.
								 Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							 }
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (!isAdded()) return;
						Toast.makeText(getActivity(), "您的网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
						lv.setVisibility(View.GONE);
						rl_daynew_item_no_network.setVisibility(View.VISIBLE);
						// Tapping the per-page panel repeats instantiateItem for the same
						// position, which sends the request again.
						rl_daynew_item_no_network.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								instantiateItem(container, position);
							}
						});
					}
				});
				// On a retry the view already has the pager as its parent and addView throws
				// IllegalStateException; the empty catch lets the retry reuse the attached view.
				try {
					((ViewPager) container).addView(mViewList.get(position), 0);
				} catch (Exception e) {
				}
				return mViewList.get(position);
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// hand the SSO authorization result to the Umeng handler
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.login")
				.getConfig().getSsoHandler(requestCode) ;
		// Null when no SSO handler is registered for this request code, and the result is then
		// ignored.
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
