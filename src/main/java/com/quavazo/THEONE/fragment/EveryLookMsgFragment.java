/*
 * Shows one article's detail in a WebView and shares it. After the activity is created, it builds
 * a progress dialog, finds its views and wires the share button, the retry panel and the back
 * arrow. loadData reads the article id from GloableValues.evertyDayMsgtid, requests the article
 * detail URL, loads the returned content URL into the WebView when it is http or https, and keeps
 * the title and thumbnail for share. Share publishes id, title and thumbnail through the
 * GloableValues share fields. The nested EveryDayMsgHandler builds a list adapter from a message
 * entity.
 */
package com.quavazo.THEONE.fragment;

import com.quavazo.THEONE.ConstansValues;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.adapter.EveryLookMsgAdapter;
import com.quavazo.THEONE.entity.EveryDayMessageEntity;
import com.quavazo.THEONE.entity.EveryLookMsgData;
import com.quavazo.THEONE.model.EveryDayMsgModel;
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

public class EveryLookMsgFragment extends Fragment implements View.OnClickListener{
	private View view;
	private LayoutInflater lf;
	private EveryLookMsgAdapter mEveryLookMsgAdapter;
	/** viewpager VIEW集合 */
	private List<View> mViewList;
	/** 查看消息意图 */
	private Intent nEveryDayMsgIntent;
	private RelativeLayout rl_back;
	
	private Intent IntentMsg;
	private ImageView share;
	private int index;
	private int totalCount;
	private RelativeLayout rl_everydaymsg_no_network;
	
	 
	/**
	 * Set by loadData from the global id and used as the share id.
	 */
	private String id;
	/**
	 * Set, together with thumbnals, only when an article loads successfully.
	 */
	private String title;
	private String thumbnals;
	/**
	 * Shown when loadData starts and dismissed in the success, error and failure branches.
	 */
	private ProgressDialog dialog;
	
	private EveryDayMessageEntity mEveryDayMessageEntity;
	private EveryDayMsgModel  mEveryDayMsgModel;
	private EveryLookMsgData mEveryLookMsgData;
	private WebView wv_every_look_msg;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.everyday_look_meg, null);
    getLayoutInflater(getArguments());
    lf = LayoutInflater.from(getActivity());
    return view;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    dialog = new ProgressDialog(getActivity());
    dialog.setTitle("提示");
    dialog.setMessage("正在加载中...");
    
    // The WebView and the back arrow are found in the activity's layout; share and the retry panel
    // are found in this fragment's view.
    wv_every_look_msg = (WebView)getActivity().findViewById(R.id.wv_every_look_msg);
    mEveryDayMessageEntity = new EveryDayMessageEntity();
    share = (ImageView)getView().findViewById(R.id.share);
    share.setOnClickListener(this);
    // Share stays disabled until an article loads.
    share.setClickable(false);
    mViewList = new ArrayList<View>();
    rl_everydaymsg_no_network = (RelativeLayout)getView().findViewById(R.id.rl_everydaymsg_no_network);
    rl_everydaymsg_no_network.setOnClickListener(this);
    mEveryDayMsgModel = new EveryDayMsgModel(getActivity());
    rl_back = (RelativeLayout)getActivity().findViewById(R.id.rl_back_arrow);
    rl_back.setOnClickListener(this);
  }
  
  public void loadData(String tid){
    dialog.show();
    share.setClickable(false);
    AsyncHttpClient client = new AsyncHttpClient();
    String url = ConstansValues.articledetail;
    // The request id comes from GloableValues.evertyDayMsgtid, and it is also kept in the id field
    // for share.
    id = GloableValues.evertyDayMsgtid;
    if(id!=null){
      // For example, id "7" requests articledetail + "?id=7".
      client.get(url+"?id="+id,new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
          // An answer that comes after the fragment left its activity is dropped.
          if (!isAdded()) return;
          String result = new String(responseBody);
          try {
            JSONObject jsonObject = new JSONObject(result);
            
            if (jsonObject.getString("code").equals("0")) {
              JSONObject object = jsonObject.getJSONObject("data"); 
              String tURL = object.getString("content");
              // Only an http or https content URL is loaded into the WebView, but title, thumbnail
              // and share are still set for other schemes.
              String scheme = Uri.parse(tURL).getScheme();
              if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                wv_every_look_msg.loadUrl(tURL);
              }
              title = object.getString("title");
              thumbnals = object.getString("thumbnals");
              share.setClickable(true);
              rl_everydaymsg_no_network.setVisibility(View.GONE);
              wv_every_look_msg.setVisibility(View.VISIBLE);
              dialog.dismiss();
            }else{
              // A non-zero code only closes the dialog; no message is shown and the retry panel is
              // not shown.
              dialog.dismiss();
            }
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
          }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
          if (!isAdded()) return;
          Toast.makeText(getActivity(), "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
          dialog.dismiss();
          // The retry panel replaces the WebView; clicking it calls loadData again.
          rl_everydaymsg_no_network.setVisibility(View.VISIBLE);
          wv_every_look_msg.setVisibility(View.GONE);
        }
      });
    }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.rl_back_arrow: {
      // The back arrow hands navigation to the shared MainActivity instance.
      MainActivity.getInstance().everyDayLookMsgBack();
      break;
    }
    case R.id.share:
    {
          // Share needs a connection; it sends the id from the last loadData call and the title
          // and thumbnail from the last success.
          if (NetWorkUtil.isNetworkConnected(getActivity())) {
            String outer_id = id;
            String type = "1";
            GloableValues.sharePhotoUrl = thumbnals;
            GloableValues.shareTitle =title;
            GloableValues.shareUrl = ConstansValues.sharePath + outer_id;// 设置分享链接
            new SharePop(getActivity(), v, outer_id, type) {
              @Override
              public void onScSuccessListener(Context context) {
                super.onScSuccessListener(context);
                MainActivity.getInstance().refreshMyFragment();
              }
            };
          }
      break;
    }
    case R.id.rl_everydaymsg_no_network:
      // Retries with the same global id that loadData reads.
      loadData(GloableValues.evertyDayMsgtid);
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
  class EveryDayMsgHandler extends HandlerHelp{
    
    public EveryDayMsgHandler(Context c) {
      super(c);
    }
    
    @Override
    public void updateUI() {
      // On code 0 the entity's data feeds a new list adapter set on a freshly inflated list;
      // otherwise the entity's msg is shown.
      if(mEveryDayMessageEntity.getCode()==0){
        mEveryLookMsgData = mEveryDayMessageEntity.getData();
        mEveryLookMsgAdapter = new EveryLookMsgAdapter(getActivity(),mEveryLookMsgData);
        View view = View.inflate(getActivity(), R.layout.everyday_msg_main, null);
        ListView lv = (ListView)view.findViewById(R.id.everyday_msg_listview);
        lv.setAdapter(mEveryLookMsgAdapter);
        System.out.println("dlknamslk;asnsalkncsalkkl;asd");
      }else{
        Toast.makeText(getActivity(),mEveryDayMessageEntity.getMsg(),Toast.LENGTH_SHORT).show();
      }
    }   
    @Override
    public void doTask(Message msg) throws Exception {
      // Stores the hosting activity's intent in IntentMsg.
      IntentMsg = getActivity().getIntent();
     
    }
    
    @Override
    public void doTaskAsNoNetWork(Message msg) throws Exception {
      // With no network, the entity's data is set to whatever mEveryLookMsgData already holds.
      mEveryDayMessageEntity.setData(mEveryLookMsgData);
    }
  }
}
