/*
 * Shows the signed-in user's collected items of one type in a swipe-to-delete list, loads them
 * from the server and mirrors them into a DoCache entry. onActivityCreated runs initView and then
 * initData, but only when the global user-status flag is set. initView wires the retry view, the
 * swipe menu and the cache, and initData sets image options and starts loadData. A code "0" reply
 * to loadData replaces the shared list and builds a fresh adapter, and a successful cancelcollect
 * removes one entry and rewrites the same cache key. The list, adapter and doCache fields are
 * shared by these callbacks, so a delete depends on an earlier successful load.
 */
package com.quavazo.THEONE.fragment;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.activity.EveryDayLookMsgActivity;
import com.quavazo.THEONE.entity.CollectNewsBigEntity;
import com.quavazo.THEONE.entity.CollectNewsEntity;
import com.quavazo.THEONE.util.RemoteLoginUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavazo.docache.DoCache;
import com.quavazo.sliderlistview.SliderListView;
import com.quavazo.sliderlistview.SliderMenu;
import com.quavazo.sliderlistview.SliderMenuCreator;
import com.quavazo.sliderlistview.SliderMenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCollectType is the single overridable hook here: every request and the detail Intent read it,
 * so a subclass changes what is listed and opened by returning another type.
 */
public class CollectNewsFragment extends Fragment {
	private SliderListView lv_collect_news;
	private List<CollectNewsEntity> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	private CollectLookAdapter adapter;
	private RelativeLayout rl_collecnews_no_network;
	/**
	 * Set in initView and written by both loadData and cancelcollect under the key "collectNews",
	 * so each write replaces the whole stored snapshot.
	 */
	private DoCache doCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_news, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the flag is false nothing is set up, so the views, list, adapter and cache stay
		// null and neither the retry nor the delete path can run.
		if (GloableValues.currentUserStatus) {
			initView();
			initData();
		}
	}

	/** The collection type this tab lists: 2, day news; subclasses answer theirs. */
	protected int getCollectType() {
		return 2;
	}

	private void initView() {
		lv_collect_news = (SliderListView) getView().findViewById(
				R.id.lv_collect_news);
		rl_collecnews_no_network = (RelativeLayout) getView().findViewById(
				R.id.rl_collecnews_no_network);
		// tapping the "no network" view retries loading
		rl_collecnews_no_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same arguments as initData's first request, so a retry reloads from
				// the start with this tab's type.
				String user_id = GloableValues.currentUserBean.getId();
				String key = GloableValues.currentUserBean.getKey();
				String type = String.valueOf(getCollectType());
				String p = "1";
				loadData(user_id, key, type, p);
			}
		});

		// step 1. create a MenuCreator
		SliderMenuCreator creator = new SliderMenuCreator() {

			@Override
			public void create(SliderMenu menu) {
				// Only rows of view type 0 get the delete item, so rows of any other type open an
				// empty menu.
				if (menu.getViewType() == 0) {

					// create "delete" item
					SliderMenuItem deleteItem = new SliderMenuItem(
							getActivity());
					deleteItem.setBackground(R.color.red);
					deleteItem.setTitle("\u5220 \u9664");
					// The title size is scaled through dip2px, which rounds, while the width and
					// height go through dp2px, which truncates; at density 2.0 these give 14, 160
					// and 232 pixels.
					deleteItem.setTitleSize(dip2px(getActivity(), 7));
					deleteItem.setTitleColor(Color.WHITE);
					deleteItem.setWidth(dp2px(80));
					deleteItem.setHeight(dp2px(116));
					menu.addMenuItem(deleteItem);
				}
			}
		};

		// set creator
		lv_collect_news.setMenuCreator(creator);

		// step 2. listener item click event
		lv_collect_news
				.setOnMenuItemClickListener(new SliderListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SliderMenu menu,
							int index) {
						// position indexes the same list the adapter renders, so the row's id and
						// outer_id are the ones sent to cancelcollect.
						String id = list.get(position).getId();
						String key = GloableValues.currentUserBean.getKey();
						String user_id = GloableValues.currentUserBean.getId();
						String outer_id = list.get(position).getOuter_id();
						cancelcollect(id, key, user_id, outer_id, position);
						return true;
					}
				});
		// Obtained before initData issues its first request, so the success callback always has a
		// cache to write to.
		doCache = DoCache.get(getActivity());
	}

	public void initData() {
		imageLoader = ImageLoader.getInstance();

		// ic_app stands in while an image loads, when the URI is empty and when loading fails;
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_app)
				.showImageForEmptyUri(R.drawable.ic_app)
				.showImageOnFail(R.drawable.ic_app)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Both id and key must be present; otherwise no request is sent and no item-click listener
		// is set.
		if (GloableValues.currentUserBean != null) {
			if (GloableValues.currentUserBean.getId() != null
					&& GloableValues.currentUserBean.getKey() != null) {
				String user_id = GloableValues.currentUserBean.getId();
				String key = GloableValues.currentUserBean.getKey();
				String type = String.valueOf(getCollectType());
				String p = "1";
				loadData(user_id, key, type, p);

				// The listener reads list at click time and passes the row's outer_id as "tid"
				// along with the same collect type.
				lv_collect_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						startActivity(new Intent(
								getActivity(),
								EveryDayLookMsgActivity.class)
								.putExtra("tid",
										list.get(position).getOuter_id())
										.putExtra("type", String.valueOf(getCollectType())));
					}
				});
			}
		}

	}

	public void loadData(String user_id, String key, String type, String p) {
		AsyncHttpClient client = new AsyncHttpClient();

		// The request always asks with p set to "1", from initData and from the retry view alike.
		String url = ConstansValues.mycollect;

		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("key", key);
		params.put("type", type);
		params.put("p", p);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The fragment may be detached by the time the reply arrives; returning early
				// avoids a Toast with a null context and touching views of a gone layout.
				if (getActivity() == null) {
					return;
				}
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// code is compared as a string: "0" is success, "200" is handed to
					// RemoteLoginUtil, and any other value shows the server's msg.
					if (jsonObject.getString("code").equals("0")) {
						list = new ArrayList<CollectNewsEntity>();
						JSONArray array = jsonObject.getJSONArray("data");
						// Each array element becomes one entity; a missing key makes getString
						// throw JSONException, which jumps to the catch before any adapter is set.
						for (int i = 0; i < array.length(); i++) {
							CollectNewsEntity collectNewsEntity = new CollectNewsEntity();
							JSONObject object = array.getJSONObject(i);
							if (object.getString("id") != null) {
								collectNewsEntity.setId(object.getString("id"));
							}
							if (object.getString("outer_id") != null) {
								collectNewsEntity.setOuter_id(object
										.getString("outer_id"));
							}
							if (object.getString("addtime") != null) {
								collectNewsEntity.setAddtime(object
										.getString("addtime"));
							}
							if (object.getString("title") != null) {
								collectNewsEntity.setTitle(object
										.getString("title"));
							}
							// The JSON key "thumbnals" is stored as ThumbnalsUrl, which getView
							// later passes to the image loader.
							if (object.getString("thumbnals") != null) {
								collectNewsEntity.setThumbnalsUrl(object
										.getString("thumbnals"));
							}
							if (object.getString("desc") != null) {
								collectNewsEntity.setDesc(object
										.getString("desc"));
							}
							list.add(collectNewsEntity);
						}
						CollectNewsBigEntity collectNewsBigEntity = new CollectNewsBigEntity();
						collectNewsBigEntity.setList(list);
						// The whole list is wrapped in CollectNewsBigEntity before it is cached.
						doCache.put("collectNews", collectNewsBigEntity);
						adapter = new CollectLookAdapter();
						lv_collect_news.setAdapter(adapter);
						// Shows the list and hides the retry view, the reverse of what onFailure
						// does.
						lv_collect_news.setVisibility(View.VISIBLE);
						rl_collecnews_no_network.setVisibility(View.GONE);
					} else {
						if (jsonObject.getString("code").equals("200")) {
							RemoteLoginUtil.remoteLoginToDo(getActivity());
						} else {
							Toast.makeText(getActivity(),
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "\u6570\u636e\u89e3\u6790\u5f02\u5e38",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
						Toast.LENGTH_SHORT).show();
				// Hiding the list and showing the retry view lets the user trigger loadData again
				// by tapping it.
				lv_collect_news.setVisibility(View.GONE);
				rl_collecnews_no_network.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Reads the outer list field on every call rather than keeping its own copy, so after
	 * cancelcollect removes an entry, notifyDataSetChanged is enough to refresh.
	 */
	private class CollectLookAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and reused from the tag when the row
			// is recycled.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.list_item_collect_news, null);
				holder = new ViewHolder();
				holder.iv_left = (ImageView) convertView
						.findViewById(R.id.iv_left);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null field skips its setter, so a recycled row keeps whatever it showed before for
			// that field.
			if (list.get(position).getThumbnalsUrl() != null) {
				imageLoader.displayImage(list.get(position).getThumbnalsUrl(),
						holder.iv_left, displayImageOptions);
			}
			if (list.get(position).getTitle() != null) {
				holder.tv_title.setText(list.get(position).getTitle());
			}
			if (list.get(position).getDesc() != null) {
				holder.tv_desc.setText(list.get(position).getDesc());
			}
			if (list.get(position).getAddtime() != null) {
				// addtime is a Unix timestamp in seconds
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd");
				// The seconds are multiplied by 1000L so the product is a long in milliseconds; a
				// non-numeric addtime makes Long.parseLong throw NumberFormatException, which is
				// not caught here.
				String dateString = sdf.format(new Date(Long.parseLong(list
						.get(position).getAddtime()) * 1000L));
				holder.tv_date.setText(dateString);
			}

			return convertView;
		}
	}

	/**
	 * Converts a pixel value to dip.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 25 px at
		// density 1.5 gives 16.67 + 0.5, which becomes 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Converts a dip value to pixels.
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounded the same way: 7 dip at density 1.5 gives 10.5 + 0.5, which becomes 11.
		return (int) (dipValue * scale + 0.5f);
	}

	private int dp2px(int dp) {
		// applyDimension multiplies by density without rounding and the cast truncates, so 80 dp
		// at density 1.5 gives 120.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Stored as each row's tag by CollectLookAdapter.getView.
	 */
	class ViewHolder {
		private ImageView iv_left;
		private TextView tv_title;
		private TextView tv_desc;
		private TextView tv_date;
	}

	/**
	 * Removes a collected item on the server and, on success, from the list
	 * and the cache.
	 */
	private void cancelcollect(final String id, String key, String user_id,
			String outer_id, final int position) {
		String url = ConstansValues.cancelcollect;

		// The entity is captured now and later removed as an object rather than by index, so the
		// reply removes the swiped item even if positions shift meanwhile.
		final CollectNewsEntity entity = list.get(position);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("key", key);
		params.put("user_id", user_id);
		params.put("outer_id", outer_id);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						// The cache snapshot is rewritten from the shortened list before the
						// adapter refreshes, so both reflect the deletion.
						list.remove(entity);
						CollectNewsBigEntity collectNewsBigEntity = new CollectNewsBigEntity();
						collectNewsBigEntity.setList(list);
						doCache.put("collectNews", collectNewsBigEntity);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
					} else {
						if(jsonObject.getString("code").equals("200")){
							RemoteLoginUtil.remoteLoginToDo(getActivity());
						}else{
							Toast.makeText(getActivity(),
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "\u6570\u636e\u89e3\u6790\u5f02\u5e38",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure the list and cache are left unchanged, so the row stays visible and
				// can be swiped again.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
