/*
 * Callback that receives the index of the item selected on a wheel.
 */
package com.evletix.life.ehome.view.picker;

/**
 * Listener Optionspicker wheel
 */
public interface OnItemSelectedListener
{

	public void onItemSelected(int index);

}
