/*
 * Callback that receives the chosen province, city and area strings.
 */
package com.evletix.life.ehome.view.addressselector;

public interface OnAddressSelectedListener {

	void onAddressSelected(String prov, String city, String area);

}
