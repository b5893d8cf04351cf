/*
 * Shows one article fetched by the "tid" extra and lets the user share or collect it. loadData
 * opens the progress dialog, locks sharing and runs EveryDayMsgHandler. That handler fetches
 * through EveryDayMsgModel and then either shows the article in the WebView or swaps in the
 * no-network panel. Tapping that panel calls loadData again. The loaded title and thumbnail are
 * kept in fields for the share popup.
 */
package com.quavazo.THEONE.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.EveryDayMessageEntity;
import com.quavazo.THEONE.entity.EveryLookMsgData;
import com.quavazo.THEONE.model.EveryDayMsgModel;
import com.quavazo.THEONE.util.NetWorkUtil;
import com.quavazo.THEONE.util.SharePop;

import net.cydatix.net.HandlerHelp;

/**
 * A collected item's article, opened from the My tab with extras "tid" (the item id) and "type"
 * (its collection type, used again when it is shared or collected).
 */
public class EveryDayLookMsgActivity extends Activity implements View.OnClickListener {
	private String tid;
	private String type;
	/**
	 * title and thumbnals stay null until an article loads, and sharing stays locked until then.
	 */
	private String title;
	private String thumbnals;
	private WebView wv_every_look_msg;
	private ImageView share;
	private RelativeLayout rl_everydaymsg_no_network;
	private ProgressDialog dialog;
	private EveryDayMsgModel mEveryDayMsgModel;
	private EveryDayMessageEntity mEveryDayMessageEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyday_look_meg);
		tid = getIntent().getStringExtra("tid");
		type = getIntent().getStringExtra("type");
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("正在加载中...");
		wv_every_look_msg = (WebView) findViewById(R.id.wv_every_look_msg);
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);
		rl_everydaymsg_no_network = (RelativeLayout) findViewById(R.id.rl_everydaymsg_no_network);
		rl_everydaymsg_no_network.setOnClickListener(this);
		findViewById(R.id.rl_back_arrow).setOnClickListener(this);
		mEveryDayMsgModel = new EveryDayMsgModel(this);
		loadData();
	}

	private void loadData() {
		dialog.show();
		// sharing needs the title and picture of a loaded article
		share.setClickable(false);
		new EveryDayMsgHandler(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_arrow:
			finish();
			break;
		case R.id.share:
			// Without a connection the tap does nothing and shows no message.
			if (NetWorkUtil.isNetworkConnected(this)) {
				GloableValues.sharePhotoUrl = thumbnals;
				GloableValues.shareTitle = title;
				// These globals are set fresh before each SharePop is built, so they hold this
				// article's values. The link is sharePath followed by tid; for example, tid 42
				// gives sharePath + "42".
				GloableValues.shareUrl = ConstansValues.sharePath + tid;// 设置分享链接
				new SharePop(this, v, tid, type) {
					@Override
					public void onScSuccessListener(Context context) {
						super.onScSuccessListener(context);
						// After a successful collect, the main screen's My fragment is asked to
						// refresh.
						MainActivity.getInstance().refreshMyFragment();
					}
				};
			}
			break;
		case R.id.rl_everydaymsg_no_network:
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the no-network, error and null-result paths: it closes the dialog, hides the
	 * WebView and shows the retry panel.
	 */
	private void showNoNetwork() {
		Toast.makeText(this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		rl_everydaymsg_no_network.setVisibility(View.VISIBLE);
		wv_every_look_msg.setVisibility(View.GONE);
	}

	/** 查看文章异步执行 */
	class EveryDayMsgHandler extends HandlerHelp {

		public EveryDayMsgHandler(Context c) {
			super(c);
		}

		@Override
		public void doTask(Message msg) throws Exception {
			mEveryDayMessageEntity = mEveryDayMsgModel.getList(tid);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			showNoNetwork();
		}

		@Override
		public void error() {
			showNoNetwork();
		}

		@Override
		public void updateUI() {
			// A null result is handled like a network failure and leads to the retry panel.
			if (mEveryDayMessageEntity == null) {
				showNoNetwork();
				return;
			}
			dialog.dismiss();
			// A non-zero code shows the server message but leaves the views, and the locked share
			// button, as they were.
			if (mEveryDayMessageEntity.getCode() != 0) {
				Toast.makeText(EveryDayLookMsgActivity.this, mEveryDayMessageEntity.getMsg(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			EveryLookMsgData data = mEveryDayMessageEntity.getData();
			// only an http(s) article page goes into the WebView
			String scheme = Uri.parse(data.getContent()).getScheme();
			// Other content still sets the title and thumbnail and shows the WebView, without
			// loading anything into it.
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				wv_every_look_msg.loadUrl(data.getContent());
			}
			title = data.getTitle();
			thumbnals = data.getThumbnals();
			share.setClickable(true);
			rl_everydaymsg_no_network.setVisibility(View.GONE);
			wv_every_look_msg.setVisibility(View.VISIBLE);
		}
	}
}
