/*
 * Shows a horizontally paged list of daily shop items loaded from a remote endpoint, each with its
 * own auto-advancing image carousel and a share button. initData asks for page 1 to learn the item
 * count, inflates one item view per item and installs the outer pager adapter. That adapter then
 * fetches each item's details by page number as its page is created. The details fill the item's
 * text views and three position-indexed arrays (id, title, photo URL), and the share handler later
 * reads those arrays. The shared isRunning flag is set when an item's images arrive and cleared in
 * onDestroy, and it keeps the background carousel threads looping.
 */
package com.quavazo.THEONE.fragment;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.adapter.DayShopAdapter;
import com.quavazo.THEONE.dao.Day_Shop_Dao;
import com.quavazo.THEONE.entity.DayShopData;
import com.quavazo.THEONE.entity.DayShopEntity;
import com.quavazo.THEONE.entity.DayShopImagesEntity;
import com.quavazo.THEONE.entity.ImageData;
import com.quavazo.THEONE.model.DayShopModel;
import com.quavazo.THEONE.util.NetWorkUtil;
import com.quavazo.THEONE.util.SharePop;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener both for the share icon and for the full-screen retry panel.
 */
public class DayShopFragment extends Fragment implements View.OnClickListener {

	private LayoutInflater lf;
	private List<ImageData> mImageDataList;
	/**
	 * One inflated item layout per item, appended in initData; the outer adapter uses its size as
	 * the page count and returns these views as page keys.
	 */
	private List<View> mDayShopViewList;
	private List<ImageView> mImageViewList;
	private List<String> outer_idList;
	private List<String> titleList;
	private List<String> photoUrlList;
	private List<DayShopEntity> mDataNewEntityList;
	private DayShopEntity mDayShopEntity;
	private DayShopData mDayShopData;
	private DayShopAdapter mDayShopAdapter;
	private DayShopPagerAdapter mDayShopPagerAdapter;
	private ImageScrollAdapter mImageScrollAdapter;
	private DayShopModel mDayShopModel;
	private Day_Shop_Dao mDayShopDao;

	private ViewPager mViewPagerImage;

	private ViewPager mDayShopViewPager;
	private View view;
	/**
	 * Full-screen panel shown when the first request fails; clicking it runs initData again.
	 */
	private RelativeLayout rl_dayshop_no_network;
	/**
	 * Made clickable only after an item's images load, and made unclickable again each time an
	 * outer page is created.
	 */
	private ImageView share;

	/** 是否正在自动播放 **/
	private boolean isRunning = false;
	/**
	 * Last outer pager position reported by the page listener; the handler copies it into the next
	 * message's what field.
	 */
	private int index;

	/**
	 * Created with length total in initData and indexed by outer pager position; an entry stays
	 * null until that item's detail request succeeds.
	 */
	private String[] outer_idArray;
	private String[] titleArray;
	private String[] photoUrlArray;
	
	
	//handler实现定时图片轮播效果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isRunning && mDayShopViewPager.getCurrentItem() == msg.what) {
				ViewPager vp = (ViewPager) msg.obj;
				int currentPage = vp.getCurrentItem();
				int nextPage = currentPage + 1;
				vp.setCurrentItem(nextPage);

				Message msg2 = Message.obtain();
				msg2.obj = vp;
				msg2.what = index;

				handler.sendMessageDelayed(msg2, 2000);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getLayoutInflater(this.getArguments());
		lf = LayoutInflater.from(getActivity());
		return inflater.inflate(R.layout.day_shop_main, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDayShopEntity = new DayShopEntity();
		
		mDayShopViewPager = (ViewPager) getActivity().findViewById(
				R.id.viewpager_dayshop);
		// Share stays disabled until some item has loaded its data.
		share = (ImageView) getView().findViewById(R.id.share);
		share.setOnClickListener(this);
		share.setClickable(false);

		rl_dayshop_no_network = (RelativeLayout) getView().findViewById(
				R.id.rl_dayshop_no_network);
		rl_dayshop_no_network.setOnClickListener(this);

		mDayShopViewList = new ArrayList<View>();
		outer_idList = new ArrayList<String>();
		titleList = new ArrayList<String>();
		photoUrlList = new ArrayList<String>();

		mDayShopModel = new DayShopModel(getActivity());
		// 获取数据库对象
		mDayShopDao = new Day_Shop_Dao(getActivity());
		// The first request is for type 2, page 1, and initData adds user_id to the query only
		// when a user is logged in.
		String type = "2";
		String p = "1";
		String user_id = null;
		if (GloableValues.currentUserBean != null) {
			user_id = GloableValues.currentUserBean.getId();
		}
		initData(type, p, user_id);

		// Index is updated on every scroll callback as well as on selection, so during a drag it
		// follows the page under the finger.
		mDayShopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				index = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				index = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Outer pager adapter: one page per inflated item view, with each page's content fetched on
	 * demand.
	 */
	class DayShopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDayShopViewList.size();
		}

		/**
		 * The view is removed from the pager but kept in the list, so a later instantiateItem can
		 * add it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mDayShopViewList.get(position));
		}

		@Override
		public Object instantiateItem(final View container,
				final int position) {
			share.setClickable(false);
			// When the view already has a parent, for example after a retry click calls
			// instantiateItem again, addView throws IllegalStateException and the catch keeps the
			// attached view.
			try {
				((ViewPager) container).addView(
						mDayShopViewList.get(position), 0);
			} catch (Exception e) {

			}
			final TextView tv_day_shop_title_up = (TextView) mDayShopViewList
					.get(position).findViewById(R.id.tv_day_shop_title_up);
			final TextView tv_day_shop_title_down = (TextView) mDayShopViewList
					.get(position).findViewById(R.id.tv_day_shop_title_down);
			final TextView tv_day_shop_desc = (TextView) mDayShopViewList.get(
					position).findViewById(R.id.tv_day_shop_desc);
			final ViewPager viewpager_image = (ViewPager) mDayShopViewList.get(
					position).findViewById(R.id.viewpager_image);

			/**
			 * android-async-http，异步获取数据
			 * */
			int p = position + 1;
			// Pages are numbered from 1, so position 0 requests p=1. Unlike initData, this request
			// never sends user_id.
			final AsyncHttpClient client = new AsyncHttpClient();
			String url = ConstansValues.theOne;
			client.get(url + "?type=2" + "&p=" + p,
					new AsyncHttpResponseHandler() {
						// These panels are looked up when the handler is created, so both
						// callbacks act on this page's views.
						LinearLayout ll_day_shop_content = (LinearLayout) mDayShopViewList
								.get(position).findViewById(
										R.id.ll_day_shop_content);
						RelativeLayout rl_dayshop_item_no_network = (RelativeLayout) mDayShopViewList
								.get(position).findViewById(
										R.id.rl_dayshop_item_no_network);

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// 页面已离开（碎片已脱离活动）时丢弃迟到的回复
							if (!isAdded()) return;
							// The bytes are decoded with the platform default charset.
							String json = new String(responseBody);
							try {
								JSONObject object = new JSONObject(json);
								// Any code other than "0" is ignored and the page's panels stay as
								// they are.
								if (object.getString("code").equals("0")) {
									JSONObject jobj = object.getJSONObject("data");
									// getString throws JSONException when a key is missing, so
									// these null checks never fail; a missing key jumps to the
									// catch, and the fields after it stay unset.
									if (jobj.getString("id") != null) {
										outer_idArray[position] = jobj
												.getString("id");
									}
									if (jobj.getString("thumbnals") != null) {
										photoUrlArray[position] = jobj
												.getString("thumbnals");
									}
									if (jobj.getString("title") != null) {
										tv_day_shop_title_up.setText(jobj
												.getString("title"));
										tv_day_shop_title_down.setText(jobj
												.getString("title"));

										titleArray[position] = jobj
												.getString("title");
									}
									if (jobj.getString("desc") != null) {
										tv_day_shop_desc.setText(jobj
												.getString("desc"));
									}
									// getJSONArray also throws when images is absent, so the
									// content is shown only for items that have an images array.
									JSONArray jarray = jobj
											.getJSONArray("images");
									if (jarray != null) {
										List<DayShopImagesEntity> imagesList = new ArrayList<DayShopImagesEntity>();
										for (int j = 0; j < jarray.length(); j++) {
											JSONObject obj = jarray
													.getJSONObject(j);
											DayShopImagesEntity entity = new DayShopImagesEntity();
											if (obj.getString("thumbnals") != null) {
												entity.setThumbnalsUrl(obj
														.getString(("thumbnals")));
											}
											imagesList.add(entity);
										}
										// One ImageView per image URL; the carousel reuses these
										// views for every virtual position.
										List<ImageView> imageViewList = new ArrayList<ImageView>();

										for (int i = 0; i < imagesList.size(); i++) {
											imageViewList.add(new ImageView(
													getActivity()));
										}
										ImageScrollAdapter scrollAdapter = new ImageScrollAdapter(
												imagesList, imageViewList);
										viewpager_image.setAdapter(scrollAdapter);
										// Starting deep inside the endless range lets the user
										// swipe backward. With 3 images, 500 % 3 = 2, so the
										// carousel opens on the third image.
										viewpager_image.setCurrentItem(500);

										// 填充完数据后打开分享按钮的点击事件
										share.setClickable(true);
										/** 实现定时图片轮播功能 ***/
										isRunning = true;
										// Each successful response starts its own thread, which
										// sleeps 2000 ms and then advances this item's carousel by
										// one on the UI thread.
										Thread t = new Thread() {
											@Override
											public void run() {
												// 轮播到碎片销毁（onDestroy 置 isRunning 为 false）或线程被中断为止
												while (isRunning) {
													try {
														Thread.sleep(2000);
													} catch (InterruptedException e) {

														e.printStackTrace();
														return;
													}
													// While the fragment is detached, getActivity
													// returns null and the step is skipped, but the loop
													// keeps going until isRunning is cleared.
													if (getActivity() != null) {
														getActivity()
																.runOnUiThread(
																		new Runnable() {
																			@Override
																			public void run() {
																				viewpager_image
																						.setCurrentItem(viewpager_image
																								.getCurrentItem() + 1);
																			}
																		});

													}
												}
											}
										};
										t.start();
										// Shows the item content and hides both the per-item and
										// the full-screen retry panels.
										ll_day_shop_content
												.setVisibility(View.VISIBLE);
										rl_dayshop_item_no_network
												.setVisibility(View.GONE);
										mDayShopViewPager
												.setVisibility(View.VISIBLE);
										rl_dayshop_no_network
												.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							if (!isAdded()) return;
							// Shows this item's retry panel; clicking it calls instantiateItem for
							// the same position, which sends the request again.
							ll_day_shop_content.setVisibility(View.GONE);
							rl_dayshop_item_no_network
									.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(),
									"您的网络不给力，请稍候再试！",
									Toast.LENGTH_SHORT).show();
							rl_dayshop_item_no_network
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											instantiateItem(container, position);
										}
									});
						}
					});
			// The view itself is the page key, which matches the identity check in
			// isViewFromObject.
			return mDayShopViewList.get(position);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag stops the handler loop and makes each carousel thread exit after its
		// next sleep.
		isRunning = false;
	}

	/**
	 * Endless image carousel that maps each virtual position to a real image with position % size.
	 */
	class ImageScrollAdapter extends PagerAdapter {

		private ImageLoader imageLoader;
		private DisplayImageOptions displayImageOptions;
		private List<DayShopImagesEntity> list;
		/**
		 * Parallel to list: element i shows the thumbnail URL of list element i.
		 */
		private List<ImageView> list2;

		public ImageScrollAdapter(List<DayShopImagesEntity> list,
				List<ImageView> list2) {
			this.list = list;
			this.list2 = list2;
			imageLoader = ImageLoader.getInstance();
			// Shows the app icon while an image loads, for an empty URL and on failure. Images are
			// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of
			// ARGB_8888's 4.
			displayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_app)
					.showImageForEmptyUri(R.drawable.ic_app)
					.showImageOnFail(R.drawable.ic_app).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// 没有图片时不生成页面（取模需要至少一张）
			return list2.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem does nothing, so views stay attached. Once all of them are in the
			// container, the target view is removed first so it can be added again for the new
			// position. For example, with 3 images, position 501 reuses view 0.
			if (((ViewPager) container).getChildCount() == (list2.size())) {
				((ViewPager) container).removeView(list2.get(position
						% list2.size()));
			}
			try {
				// If the view is still attached because the child count is below size, addView
				// throws and the exception is only printed.
				container.addView(list2.get(position % list2.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Loads the thumbnail URL for position % size into the same-index ImageView.
			imageLoader.displayImage(list.get(position % list2.size())
					.getThumbnalsUrl(), list2.get(position % list2.size()),
					displayImageOptions);
			return list2.get(position % list2.size());

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	/***
	 * @param user_id
	 *            用户id
	 */

	private void initData(String type, String p, String user_id) {
		/**
		 * android-async-http，异步获取数据
		 * */
		String url = ConstansValues.theOne;
		// Builds the query from type and p, and adds user_id only when it is non-null.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url + "?type=" + type + "&p=" + p
				+ (user_id == null ? "" : ("&user_id=" + user_id)),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (!isAdded()) return;
						String json = new String(responseBody);
						try {
							JSONObject object = new JSONObject(json);
							if (object.getString("code").equals("0")) {
								// A total that is not a number throws NumberFormatException, which
								// the general catch below handles, so no pages are built.
								int total = Integer.parseInt(object
										.getString("total"));
								// 改变适配器绑定的数据源
								for (int i = 0; i < total; i++) {
									mDayShopViewList.add(View.inflate(
											getActivity(),
											R.layout.day_shop_main_item, null));
								}

								// Fresh arrays sized to total, so every position starts with null
								// id, title and photo URL.
								outer_idArray = new String[total];
								titleArray = new String[total];
								photoUrlArray = new String[total];

								mDayShopPagerAdapter = new DayShopPagerAdapter();

								mDayShopViewPager
										.setAdapter(mDayShopPagerAdapter);
								// Setting the offscreen limit to total keeps every item page
								// alive, so all pages are created and all detail requests are sent
								// right after setAdapter.
								mDayShopViewPager.setOffscreenPageLimit(total);
							} else {
								// A non-zero code shows the server's msg text.
								Toast.makeText(getActivity(),
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (!isAdded()) return;
						Toast.makeText(getActivity(), "网络不给力，请稍候再试！",
								Toast.LENGTH_SHORT).show();
						// Hides the pager and shows the full-screen retry panel.
						mDayShopViewPager.setVisibility(View.GONE);
						rl_dayshop_no_network.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * onClick 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dayshop_no_network:
			// Retry repeats the same first request made in onActivityCreated.
			String type = "2";
			String p = "1";
			String user_id = null;
			if (GloableValues.currentUserBean != null) {
				user_id = GloableValues.currentUserBean.getId();
			}
			initData(type, p, user_id);
			break;
		case R.id.share:
			// share
			// 当前页的数据未加载成功时不分享
			if (NetWorkUtil.isNetworkConnected(getActivity()) && outer_idArray[mDayShopViewPager.getCurrentItem()] != null) {
				String id = outer_idArray[mDayShopViewPager.getCurrentItem()];
				String mode = "3";

				// The title, photo and link are passed to the share popup through global static
				// fields set just before it is created.
				GloableValues.shareTitle = titleArray[mDayShopViewPager
						.getCurrentItem()];
				GloableValues.sharePhotoUrl = photoUrlArray[mDayShopViewPager
						.getCurrentItem()];
				GloableValues.shareUrl = ConstansValues.sharePath + id;
				// The popup is created only for its side effects; when it reports success, the
				// main activity's fragment is refreshed.
				new SharePop(getActivity(), v, id, mode) {
					@Override
					public void onScSuccessListener(Context mContext) {
						super.onScSuccessListener(mContext);
						MainActivity.getInstance().refreshMyFragment();
					}
				};
			}
		default:
			break;
		}
	}

	/**
	 * SSO授权回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result on to the Umeng SSO handler registered for this requestCode, if there
		// is one.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService(
				"com.umeng.login").getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
