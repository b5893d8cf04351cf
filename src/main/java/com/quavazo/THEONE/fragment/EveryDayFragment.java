/*
 * Shows a swipeable set of daily item pages and shares the one on screen. After the activity is
 * created, it restores a position-keyed item map from a disk cache, wires the share button and the
 * page-wide retry panel, then runs EveryDayHandler, whose list total sets the page count. updateUI
 * inflates one view per page, sizes the id, title and photo arrays to that count and installs
 * EveryDayPager. Each page, when instantiated, fetches its own item over HTTP, fills the arrays at
 * its position and rewrites the cache; on failure it falls back to the cached item for that
 * position or shows a per-page retry panel. Share reads the arrays at the pager's current index.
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
import com.quavazo.THEONE.adapter.EverydayAdapter;
import com.quavazo.THEONE.entity.EveryDayBigEntity;
import com.quavazo.THEONE.entity.EveryDayLookData;
import com.quavazo.THEONE.entity.EverydayEntity;
import com.quavazo.THEONE.model.EveryLookDayModel;
import com.quavazo.THEONE.util.NetWorkUtil;
import com.quavazo.THEONE.util.SharePop;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavazo.docache.DoCache;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cydatix.net.HandlerHelp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EveryDayFragment extends Fragment implements View.OnClickListener{
	private View view;
	private LayoutInflater lf;
	private EverydayAdapter mEverydayAdapter;
	private ViewPager mEveryDayViewPager;
	private ImageView share;
	/**viewpager适配器*/
	private EveryDayPager mEverydayPager;
	/**viewpager VIEW集合*/
	private List<View> mViewList;
	/**页面数量*/
	private int pagerCount ;
	/**id集合*/
	private List<String> outer_idList;
	private List<String> titleList;
 private List<String> photoUrlList;
	/**id数组*/
	private String[] outer_idArray;
	private String[] titleArray;
	private String[] photoUrlArray;
	/**查看消息意图*/
	private Intent nEveryDayMsgIntent;
	private int index;
	private int totalCount;
  private RelativeLayout rl_everyday_no_network;
  private DoCache doCache;
  /**
   * Keys are page positions as decimal strings, e.g. "0" for the first page; the whole map is
   * saved under the cache key "everyDayMedia".
   */
  Map<String, EveryDayLookData> everyDayMedia;
	
	
	private EverydayEntity mEverydayEntity;
	private EveryLookDayModel  mEveryLookDayModel; 
	private List<EverydayEntity>  mEverydayEntityList;
	private EveryDayLookData mEveryDayLookData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		view = inflater.inflate(R.layout.everyday_main, null);
		getLayoutInflater(getArguments());
		lf = LayoutInflater.from(getActivity());
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		doCache=DoCache.get(getActivity());
   // The cache may hold nothing, as on a first run, or an entity whose map is null; both cases
   // start from an empty map.
   EveryDayBigEntity cached=(EveryDayBigEntity) doCache.getAsObject("everyDayMedia");
   if(cached==null || cached.getMap()==null){
    everyDayMedia=new HashMap<String, EveryDayLookData>();
    
   }else{
    everyDayMedia=cached.getMap();
   }
		// The share button is found in the activity's layout, while the retry panel below is found
		// in this fragment's own view.
		share=(ImageView)getActivity().findViewById(R.id.share);
		rl_everyday_no_network = (RelativeLayout)getView().findViewById(R.id.rl_everyday_no_network);
		rl_everyday_no_network.setOnClickListener(this);
		share.setOnClickListener(this);
		// Share stays disabled until some page shows an item, either loaded or from the cache.
		share.setClickable(false);
		mEveryDayViewPager=(ViewPager) view.findViewById(R.id.viewpager_everyday);
		
		mEverydayEntity= new EverydayEntity();
		mEveryLookDayModel= new EveryLookDayModel(getActivity());
		outer_idList=new ArrayList<String>();
		titleList=new ArrayList<String>();
		photoUrlList=new ArrayList<String>();
		// Starts the list load; a click on the page-wide retry panel runs a new handler the same
		// way.
		new EveryDayHandler(getActivity()).execute();
	}
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.share:
    {
          // The arrays are sized to pagerCount. An entry stays null until that page's item is
          // shown (loaded or from the cache); until then share does nothing on that page.
          if (NetWorkUtil.isNetworkConnected(getActivity()) && outer_idArray[mEveryDayViewPager.getCurrentItem()] != null) {
            // The current pager index picks the id, title and photo together, so all three belong
            // to the page on screen.
            String outer_id = outer_idArray[mEveryDayViewPager.getCurrentItem()];
            String type = "1";
            GloableValues.shareTitle = titleArray[mEveryDayViewPager.getCurrentItem()];
            GloableValues.sharePhotoUrl = photoUrlArray[mEveryDayViewPager.getCurrentItem()];// 获取网络图片地址
            // The share link is sharePath followed by the item id.
            GloableValues.shareUrl = ConstansValues.sharePath + outer_id;// 设置分享链接
            new SharePop(getActivity(), v, outer_id, type) {
              @Override
              public void onScSuccessListener(Context context) {
                super.onScSuccessListener(context);
                // Runs after a successful share and asks the shared MainActivity instance to
                // refresh its My fragment.
                MainActivity.getInstance().refreshMyFragment();
              }
            };
          }
      break;
    }
    case R.id.rl_everyday_no_network:
      new EveryDayHandler(getActivity()).execute();
      break;
    default:
      break;
    }
    
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 根据requestCode获取对应的SsoHandler
    UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.login")
        .getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }
	
	/**查看今日一物异步执行*/
	class EveryDayHandler extends HandlerHelp{

		public EveryDayHandler(Context c) {
			super(c);
		}

		@Override
		public void updateUI() {
			// An answer that comes after the fragment left its activity is dropped.
			if(!isAdded()) return;
			// A code of 0 means success. For example, a total of 5 gives 5 inflated page views and
			// arrays of length 5.
			if(mEverydayEntity!=null&&mEverydayEntity.getCode()==0){
				pagerCount=mEverydayEntity.getTotal();
				mViewList=new ArrayList<View>();
				for (int i = 0; i < pagerCount; i++) {
					mViewList.add(i, View.inflate(getActivity(), R.layout.everyday_main_item, null));
				}
				outer_idArray=new  String[pagerCount];
				titleArray=new String[pagerCount];
				photoUrlArray=new String[pagerCount];
				mEverydayPager=new EveryDayPager();
				mEveryDayViewPager.setAdapter(mEverydayPager);
				// With the limit equal to the page count, the ViewPager instantiates every page
				// when the adapter is set, so each page sends its own request right away.
				mEveryDayViewPager.setOffscreenPageLimit(pagerCount);
			}
		}		
		@Override
		public void doTask(Message msg) throws Exception {
			// updateUI reads the stored entity afterwards.
			mEverydayEntity=mEveryLookDayModel.getList(0, 1);
			// No answer (null) is a failed load: error() then shows the retry panel.
			if(mEverydayEntity==null) throw new Exception("no answer");
		}
		
		 @Override
		 public void doTaskAsNoNetWork(Message msg) throws Exception { 
	      // With no network, the pager is hidden and the retry panel is shown; tapping the panel
	      // reruns this handler.
	      mEveryDayViewPager.setVisibility( View.GONE );
	      rl_everyday_no_network.setVisibility(View.VISIBLE);
		 } 
		 @Override
		 public void error() { 
		      mEveryDayViewPager.setVisibility( View.GONE );
		      rl_everyday_no_network.setVisibility(View.VISIBLE);
		 } 
	}
	

	/**查看今日一物适配器*/
	class EveryDayPager extends PagerAdapter{

		@Override
		public int getCount() {
			// Fixed at the number of views inflated in updateUI.
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the page's View itself, as returned by instantiateItem.
			return view==object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mViewList.get(position));
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		@Override
		public Object instantiateItem(final View container, final int position) {
				// Any page starting a load disables share; it is enabled again on success or on a
				// cache hit.
				share.setClickable(false);
				// Pages are numbered from one on the server, so position 0 requests "?type=0&p=1".
				int p=position+1;
				AsyncHttpClient client = new AsyncHttpClient();
				final String url=ConstansValues.theOne + "?type=0&p="+p;
				client.get(url,new AsyncHttpResponseHandler() { 
					
					// The list and per-page retry panel are looked up once, when the handler is
					// built, in this position's view.
					final ListView lv =(ListView)mViewList.get(position).findViewById(R.id.everyday_main_listview);
					final RelativeLayout rl_everydaylook_item_no_network = (RelativeLayout)mViewList.get(position).findViewById(R.id.rl_everydaylook_item_no_network);
					
					
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					if(!isAdded()) return;
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						  // The code is compared as the string "0".
						  if (jsonObject.getString("code").equals("0")) {
						    JSONObject dataObject = jsonObject.getJSONObject("data");
						    
						    EveryDayLookData entity = new EveryDayLookData();
						    
						    // A missing key makes getString throw JSONException, which the catch
						    // below answers with a toast.
						    if(dataObject.getString("id")!=null){
						      entity.setId(dataObject.getString("id"));
						      outer_idArray[position] = entity.getId();
						    }
						    if(dataObject.getString("tid")!=null){
						      entity.setTid(dataObject.getString("tid"));
						    }
						    if(dataObject.getString("thumbnals")!=null){
                  entity.setThumbnals(dataObject.getString("thumbnals"));
                  photoUrlArray[position]= entity.getThumbnals();
                }
						    if(dataObject.getString("title")!=null){
                 entity.setTitle(dataObject.getString("title"));
                  titleArray[position] = entity.getTitle();
                }
						    if(dataObject.getString("time")!=null){
                  entity.setTime(dataObject.getString("time"));
                }
						    
						    // Cached under this page's own position, read back when its load fails.
						    everyDayMedia.put(position+"", entity);
						    EveryDayBigEntity big = new EveryDayBigEntity();
						    big.setMap(everyDayMedia);
						    // The whole map is rewritten to the cache after every successful page.
						    doCache.put("everyDayMedia", big);
						    EverydayAdapter mEverydayAdapter=new EverydayAdapter(getActivity(),entity,EveryDayFragment.this);
						    lv.setVisibility(View.VISIBLE);
								rl_everydaylook_item_no_network.setVisibility(View.GONE);
						    
						    lv.setAdapter(mEverydayAdapter);
								share.setClickable(true);
						    
						    // Any successful page also hides the page-wide retry panel and shows
						    // the pager.
						    mEveryDayViewPager.setVisibility(View.VISIBLE);
				        rl_everyday_no_network.setVisibility(View.GONE);
						  } else {
						    // A non-zero code only shows the server's msg; the page keeps its
						    // previous state.
						    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						  }
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				  if(!isAdded()) return;
				  // The cache lookup uses this page's own position; a hit shows the cached item.
				  if(everyDayMedia.get(position+"")!=null){
    				  EveryDayLookData everyDayLookData =everyDayMedia.get(position+"");
    				  // Share sends the item shown on this page.
    				  outer_idArray[position] = everyDayLookData.getId();
    				  titleArray[position] = everyDayLookData.getTitle();
    				  photoUrlArray[position] = everyDayLookData.getThumbnals();
    				  EverydayAdapter mEverydayAdapter=new EverydayAdapter(getActivity(),everyDayLookData,EveryDayFragment.this);
    				  ListView lv =(ListView)mViewList.get(position).findViewById(R.id.everyday_main_listview);
    				  lv.setAdapter(mEverydayAdapter);
    				  share.setClickable(true);
    				  lv.setVisibility(View.VISIBLE);
    				  rl_everydaylook_item_no_network.setVisibility(View.GONE);
    				  mEveryDayViewPager.setVisibility(View.VISIBLE);
    				  rl_everyday_no_network.setVisibility(View.GONE);
				  }else{
	              Toast.makeText(getActivity(), "您的网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
	            // Without a cached item, the list is hidden and the retry panel shown.
	            lv.setVisibility(View.GONE);
	            rl_everydaylook_item_no_network.setVisibility(View.VISIBLE);
	            // The per-page retry calls instantiateItem again, which sends a fresh request for
	            // this position.
	            rl_everydaylook_item_no_network.setOnClickListener(new View.OnClickListener() { 
	              public void onClick(View v) {
	                instantiateItem(container, position);
	              }
	            });
				  }
				}
			});
 
			// When a retry re-instantiates a page whose view is already attached, addView throws;
			// the empty catch swallows that exception.
			try {
				((ViewPager)container).addView(mViewList.get(position), 0);
			} catch (Exception e) {
			}
			// Returns the view itself, which isViewFromObject matches by identity.
			return mViewList.get(position);
		}
	}
}
