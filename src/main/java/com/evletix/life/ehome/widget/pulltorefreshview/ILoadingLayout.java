/*
 * Contract for a pull-to-refresh loading view: it exposes its size and state and reacts to
 * pulling.
 */
package com.evletix.life.ehome.widget.pulltorefreshview;

public interface ILoadingLayout {

	public enum State {
		
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING,@Deprecated LOADING, NO_MORE_DATA
	}
	
	int getContentSize();

	State getState();

	void onPull(float scaleOfLayout);

	void setState(State state);

}
