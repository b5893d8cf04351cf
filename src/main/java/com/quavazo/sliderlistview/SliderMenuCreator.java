/*
 * Single-method callback interface; implementers receive a SliderMenu instance through create.
 */
package com.quavazo.sliderlistview;

public interface SliderMenuCreator {
    void create(SliderMenu sliderMenu);
}
