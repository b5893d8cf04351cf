package com.quavazo.sliderlistview;

import android.content.Context;

/**
 * One button of a row's slide-out menu: its title, title size (sp) and colour, background
 * resource and size in pixels.
 */
public class SliderMenuItem {
    final Context context;
    String title;
    int titleSize;
    int titleColor;
    int background;
    int width;
    int height;

    public SliderMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
