/*
 * Declares four page hooks with the same signatures the activities here override.
 */
package net.drarenex.test;

public interface ActivityPageSetting{
	
   abstract void setupView();
   abstract void setContent();
   abstract void setModel();
   
   abstract boolean getIntentValue();
}
