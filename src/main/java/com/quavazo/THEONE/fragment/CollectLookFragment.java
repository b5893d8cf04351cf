package com.quavazo.THEONE.fragment;

/**
 * The signed-in user's collected every-day looks (collection type 1),
 * listed as CollectNewsFragment lists day news.
 */
public class CollectLookFragment extends CollectNewsFragment {

	@Override
	protected int getCollectType() {
		return 1;
	}
}
