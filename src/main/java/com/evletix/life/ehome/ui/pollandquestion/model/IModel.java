/*
 * Contract for loading one page of data asynchronously, with the result delivered to the supplied
 * listener.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import com.evletix.life.ehome.net.TplRequest;

public interface IModel {
	void loadData(int pageIndex, TplRequest.RemoteCallListener callListener);
}
