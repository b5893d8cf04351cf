package com.quavazo.sliderlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu behind one row of a SliderListView; a SliderMenuCreator fills it according to the
 * row's adapter view type.
 */
public class SliderMenu {
    final List<SliderMenuItem> items = new ArrayList<SliderMenuItem>();
    private final int viewType;

    SliderMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SliderMenuItem item) {
        items.add(item);
    }
}
