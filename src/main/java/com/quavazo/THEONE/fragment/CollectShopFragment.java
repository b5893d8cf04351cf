package com.quavazo.THEONE.fragment;

/**
 * The signed-in user's collected day shop items (collection type 3),
 * listed as CollectNewsFragment lists day news.
 */
public class CollectShopFragment extends CollectNewsFragment {

	@Override
	protected int getCollectType() {
		return 3;
	}
}
