/*
 * Single-method callback that receives an object on dismissal.
 */
package com.evletix.life.ehome.view.picker;

public interface OnDismissListener
{
	public void onDismiss(Object o);
}
