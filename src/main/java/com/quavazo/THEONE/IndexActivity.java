/*
 * Runs the first-launch guide: three inflated pages are shown in a ViewPager, and the button on
 * each page does the same thing. It writes "isProcting" = true into the private "config"
 * preferences, swaps its own image, opens MainActivity and finishes this screen. The adapter does
 * not build views; it serves the prebuilt views held in mListView, adding one to the pager on
 * instantiate and removing it on destroy. Each page's key object is the view itself.
 */
package com.quavazo.THEONE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavazo.ModeOne.R;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends Activity {
	private ViewPager mViewPager;
	private List<View> mListView;
	private View first_index;
	private View second_index;
	private View three_index;
	private ImageView in_home_btn1;
	private ImageView in_home_btn2;
	private ImageView in_home_btn3;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a null parent leaves each page detached; the adapter attaches it to the
		// pager only when that page is instantiated.
		first_index = inflater.inflate(R.layout.first_index_pager, null);
		second_index = inflater.inflate(R.layout.second_index_pager, null);
		three_index = inflater.inflate(R.layout.three_index_pager, null);
		in_home_btn1 = (ImageView) first_index.findViewById(R.id.in_home_btn1);
		in_home_btn2 = (ImageView) second_index.findViewById(R.id.in_home_btn2);
		in_home_btn3 = (ImageView) three_index.findViewById(R.id.in_home_btn3);

		in_home_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 保存标记并进入主页面 */
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isProcting", true);
				// commit() writes synchronously, so the flag is already stored before this screen
				// finishes and MainActivity starts.
				editor.commit();
				in_home_btn1.setImageResource(R.drawable.index_button_after);
				startActivity(new Intent(IndexActivity.this, MainActivity.class));
				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
		in_home_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 保存标记并进入主页面 */
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isProcting", true);
				editor.commit();
				in_home_btn2.setImageResource(R.drawable.index_button_after);
				Intent intent1 = new Intent(IndexActivity.this, MainActivity.class);
				startActivity(intent1);
				finish();
			}
		});
		in_home_btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 保存标记并进入主页面 */
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isProcting", true);
				editor.commit();
				in_home_btn3.setImageResource(R.drawable.index_button_after);
				Intent intent3 = new Intent(IndexActivity.this, MainActivity.class);
				startActivity(intent3);
				finish();
			}
		});

		// The order of insertion is the page order: index 0 is the first guide page, index 2 the
		// last.
		mListView = new ArrayList<View>();
		mListView.add(first_index);
		mListView.add(second_index);
		mListView.add(three_index);

		// The adapter field is created at construction, but getCount reads mListView, so
		// setAdapter must come after the list is filled.
		mViewPager.setAdapter(pagerAdapter);

	}

	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// This identity check works because instantiateItem returns the very view it added.
			return v == o;
		}

		@Override
		public int getCount() {
			return mListView.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added for this position, so a
			// page can be re-added later without being inflated again.
			container.removeView(mListView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListView.get(position));
			return mListView.get(position);
		}

	};
}
