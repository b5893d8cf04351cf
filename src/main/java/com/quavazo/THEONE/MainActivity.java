/*
 * Hosts four bottom tabs over six fragments stacked in one container and switches between them by
 * hiding and showing, never replacing, so each fragment keeps its state. nFragment maps slots to
 * fragments. A tab click hides the slot at currentIndex and shows the slot at the clicked index.
 * The show and back methods rebuild nFragment so that a detail fragment takes over slot 0 or slot
 * 3. Two flags send Back to those back methods; otherwise a second press within one second exits.
 * The static instance lets other classes call the show and refresh methods.
 */
package com.quavazo.THEONE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.fragment.DayNewFragment;
import com.quavazo.THEONE.fragment.DayShopFragment;
import com.quavazo.THEONE.fragment.EveryDayFragment;
import com.quavazo.THEONE.fragment.EveryLookMsgFragment;
import com.quavazo.THEONE.fragment.MyFragmentActivity;
import com.quavazo.THEONE.fragment.UserInfoFragment;
import com.quavazo.docache.DoCache;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class MainActivity extends FragmentActivity {
	private RelativeLayout container;
	private ImageButton everday_btn, daynew_btn, dayshop_btn, my_btn;
	private DayNewFragment mDayNewFragment;
	private MyFragmentActivity mMyFragmentActivity;
	private DayShopFragment mDayShopFragment;
	private EveryDayFragment mEveryDayFragment;
	private EveryLookMsgFragment mEveryLookMsgFragment;
	private UserInfoFragment userInfoFragment;
	private ImageButton[] mBtns;
	private Fragment[] nFragment;
	private FragmentManager manager;
	private FragmentTransaction mTransaction;
	private Intent mIntent;
	/**
	 * currentIndex is the slot now shown, whose button is selected; index holds the slot of the
	 * last tab clicked.
	 */
	int currentIndex;
	int index;
	/**
	 * While either flag is true, Back returns to the tab instead of counting toward exit.
	 */
	private boolean everyDayMsgIsShow,userInfoIsShow;

	private InputMethodManager inputMethodManager;

	// 返回按钮时间计算
	long touchTime = 0;

	/**
	 * Assigned at the end of onCreate, so it is null before the first creation and afterwards
	 * refers to the most recently created instance.
	 */
	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		everday_btn = (ImageButton) findViewById(R.id.everyday_look_btn);
		daynew_btn = (ImageButton) findViewById(R.id.day_new_btn);
		dayshop_btn = (ImageButton) findViewById(R.id.day_shop_btn);
		my_btn = (ImageButton) findViewById(R.id.my_btn);
		container = (RelativeLayout) findViewById(R.id.container);

		// Button positions 0 to 3 match nFragment slots 0 to 3; slots 4 and 5 have no button and
		// are reached only through the show methods.
		mBtns = new ImageButton[4];
		mBtns[0] = everday_btn;
		mBtns[1] = daynew_btn;
		mBtns[2] = dayshop_btn;
		mBtns[3] = my_btn;
		mBtns[0].setSelected(true);
		mEveryDayFragment = new EveryDayFragment();
		mDayNewFragment = new DayNewFragment();
		mDayShopFragment = new DayShopFragment();
		mMyFragmentActivity = new MyFragmentActivity();
		mEveryLookMsgFragment = new EveryLookMsgFragment();
		userInfoFragment = new UserInfoFragment();
		nFragment = new Fragment[6];
		nFragment[0] = mEveryDayFragment;
		nFragment[1] = mDayNewFragment;
		nFragment[2] = mDayShopFragment;
		nFragment[3] = mMyFragmentActivity;
		nFragment[4] = mEveryLookMsgFragment;
		nFragment[5] = userInfoFragment;

		manager = getSupportFragmentManager();
		// The fragments built above are replaced by the ones the manager restored, and the typed
		// fields are reassigned, so that later calls act on the live instances. The lookup relies
		// on the tags "f0" to "f5" given in the add branch, which follow the default slot order.
		if (savedInstanceState != null) {
			// 重建时页面已由管理器恢复（按添加时的标签找回），不再重复添加
			for (int i = 0; i < nFragment.length; i++)
				nFragment[i] = manager.findFragmentByTag("f" + i);
			mEveryDayFragment = (EveryDayFragment) nFragment[0];
			mDayNewFragment = (DayNewFragment) nFragment[1];
			mDayShopFragment = (DayShopFragment) nFragment[2];
			mMyFragmentActivity = (MyFragmentActivity) nFragment[3];
			mEveryLookMsgFragment = (EveryLookMsgFragment) nFragment[4];
			userInfoFragment = (UserInfoFragment) nFragment[5];
			mTransaction = manager.beginTransaction().hide(nFragment[1]).hide(nFragment[2]).hide(nFragment[3])
					.hide(nFragment[4]).hide(nFragment[5]);
		} else {
			mTransaction = manager.beginTransaction().add(R.id.container, mEveryDayFragment, "f0")
					.add(R.id.container, mDayNewFragment, "f1").add(R.id.container, mDayShopFragment, "f2")
					.add(R.id.container, mMyFragmentActivity, "f3").add(R.id.container, mEveryLookMsgFragment, "f4")
					.add(R.id.container, userInfoFragment, "f5").hide(nFragment[1]).hide(nFragment[2]).hide(nFragment[3])
					.hide(nFragment[4]).hide(nFragment[5]);
		}

		// Both branches end with slot 0 visible, which matches currentIndex = 0 below; after
		// recreation the flags are false again and the default order is used.
		mTransaction.show(nFragment[0]).commit();

		mIntent = this.getIntent();
		mIntent.getStringExtra("id");

		everday_btn.setOnClickListener(mOnClickListener);
		daynew_btn.setOnClickListener(mOnClickListener);
		dayshop_btn.setOnClickListener(mOnClickListener);
		my_btn.setOnClickListener(mOnClickListener);

		instance = this;

		currentIndex = 0;

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 如果用户退出登录，自动关闭此页面
		if (DoCache.get(MainActivity.this).getAsObject("currentUserBean") != null && GloableValues.currentUserStatus == false) {
			finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// 点击主页面空白处自动隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// A detail view takes priority: Back leaves it first and never counts toward exiting.
		if (everyDayMsgIsShow) {
			getInstance().everyDayLookMsgBack();
		} else if (userInfoIsShow) {
			getInstance().userInfoBack();
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: a press at 5000 ms shows the toast and sets touchTime to 5000; a press at
			// 5600 (600 < 1000) finishes; a press at 6200 (1200) shows the toast again. Because
			// touchTime starts at 0, the first press always shows the toast.
			if ((currentTime - touchTime) >= 1000) {
				Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
			}
		}
	}

	public static MainActivity getInstance() {
		return instance;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An id not listed leaves index at its previous value; only the four tab buttons use
			// this listener.
			switch (v.getId()) {
			case R.id.everyday_look_btn:
				index = 0;
				break;
			case R.id.day_new_btn:
				index = 1;
				break;
			case R.id.day_shop_btn:
				index = 2;
				break;
			case R.id.my_btn:
				index = 3;
				break;

			}
			// Clicking the tab already shown starts no transaction, and the button states are left
			// unchanged.
			if (currentIndex != index) {
				FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
				mTransaction.hide(nFragment[currentIndex]);
				mTransaction.show(nFragment[index]).commit();
				mBtns[currentIndex].setSelected(false);
				mBtns[index].setSelected(true);
			}
			currentIndex = index;
		}
	};

	public void showEveryDayLookMsg() {

		// The detail fragment takes slot 0 and the daily fragment moves to slot 4, so a later tab
		// click hides the detail by hiding slot 0. Clicking the first tab while on slot 0 does
		// nothing, so the detail stays visible.
		nFragment = new Fragment[6];
		nFragment[0] = mEveryLookMsgFragment;
		nFragment[1] = mDayNewFragment;
		nFragment[2] = mDayShopFragment;
		nFragment[3] = mMyFragmentActivity;
		nFragment[4] = mEveryDayFragment;
		nFragment[5] = userInfoFragment;

		everyDayMsgIsShow = true;

		getSupportFragmentManager().beginTransaction().hide(nFragment[1]).hide(nFragment[2]).hide(nFragment[3])
				.hide(nFragment[4]).hide(nFragment[5]).show(nFragment[0]).commit();

		mBtns[0].setSelected(true);

		currentIndex = 0;

		// The caller must set evertyDayMsgtid before calling; when it is null the fragment is
		// still shown, but only a toast appears and no data is loaded.
		if (GloableValues.evertyDayMsgtid != null) {
			mEveryLookMsgFragment.loadData(GloableValues.evertyDayMsgtid);
		} else {
			Toast.makeText(MainActivity.this, "读取未成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void everyDayLookMsgBack() {
		everyDayMsgIsShow = false;
		// Restores the default slot order, so slot 0 maps back to the daily fragment before it is
		// shown.
		nFragment = new Fragment[6];
		nFragment[0] = mEveryDayFragment;
		nFragment[1] = mDayNewFragment;
		nFragment[2] = mDayShopFragment;
		nFragment[3] = mMyFragmentActivity;
		nFragment[4] = mEveryLookMsgFragment;
		nFragment[5] = userInfoFragment;

		getSupportFragmentManager().beginTransaction().hide(nFragment[1]).hide(nFragment[2]).hide(nFragment[3])
				.hide(nFragment[4]).hide(nFragment[5]).show(nFragment[0]).commit();

		mBtns[currentIndex].setSelected(false);
		mBtns[0].setSelected(true);

		currentIndex = 0;
	}

	public void showUserInfoFragment() {

		nFragment = new Fragment[6];
		nFragment[0] = mEveryDayFragment;
		nFragment[1] = mDayNewFragment;
		nFragment[2] = mDayShopFragment;
		// The user-info fragment takes slot 3 and the fourth tab's fragment moves to slot 4, so
		// the fourth tab's button now reveals user info.
		nFragment[3] = userInfoFragment;
		nFragment[4] = mMyFragmentActivity;
		nFragment[5] = mEveryLookMsgFragment;

		userInfoIsShow = true;

		getSupportFragmentManager().beginTransaction().hide(nFragment[0]).hide(nFragment[1]).hide(nFragment[2])
				.hide(nFragment[4]).hide(nFragment[5]).show(nFragment[3]).commit();

		mBtns[currentIndex].setSelected(false);
		mBtns[3].setSelected(true);
		currentIndex = 3;

		// Loads the daily detail into mEveryLookMsgFragment when the key is set, even though that
		// fragment stays hidden here; when the key is null only a toast appears.
		if (GloableValues.evertyDayMsgtid != null) {
			mEveryLookMsgFragment.loadData(GloableValues.evertyDayMsgtid);
		} else {
			Toast.makeText(MainActivity.this, "读取未成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void userInfoBack() {
		userInfoIsShow = false;
		// After the default order is restored, slot 3 is once again the fourth tab's own fragment,
		// and it is shown in place of user info.
		nFragment = new Fragment[6];
		nFragment[0] = mEveryDayFragment;
		nFragment[1] = mDayNewFragment;
		nFragment[2] = mDayShopFragment;
		nFragment[3] = mMyFragmentActivity;
		nFragment[4] = mEveryLookMsgFragment;
		nFragment[5] = userInfoFragment;

		getSupportFragmentManager().beginTransaction().hide(nFragment[0]).hide(nFragment[1]).hide(nFragment[2])
				.hide(nFragment[4]).hide(nFragment[5]).show(nFragment[3]).commit();

		mBtns[currentIndex].setSelected(false);
		mBtns[3].setSelected(true);

		currentIndex = 3;
	}

	/**
	 * Both refresh methods forward to the fourth tab's fragment and can be reached through
	 * getInstance from other classes.
	 */
	public void refreshMyFragment() {
		mMyFragmentActivity.refresh();
	}

	public void refreshPhoto() {
		mMyFragmentActivity.refreshPhoto();
	}

	// 隐藏键盘
	void hideSoftKeyboard() {
		// 输入法未处于隐藏状态且有焦点控件时，隐藏输入法
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// With no focused view there is no window token to pass, so nothing is hidden;
			// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go through the Umeng SSO handler registered for the matching request code; for
		// other request codes getSsoHandler gives null and the result is ignored here.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		// 处理SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
