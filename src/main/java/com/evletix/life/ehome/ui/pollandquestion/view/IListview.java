/*
 * Contract for a paged list screen: XListView refresh and load callbacks plus hooks to fill,
 * refresh and enable pulls.
 */
package com.evletix.life.ehome.ui.pollandquestion.view;

import java.util.List;

import me.maxwin.view.XListView;

public interface IListview<T> extends XListView.IXListViewListener{
   void  setAdapter(List<T> list);
   void notifyAdapter(List<T> list);
   void onLoad();
   void setLoadEnable(boolean enable);
   void setRefreshEnable(boolean enable);
}
