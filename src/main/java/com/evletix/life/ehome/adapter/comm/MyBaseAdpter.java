/*
 * Keeps a list of items of type T, builds and recycles row views by item type, and can play an
 * entry animation on each row. getView asks the subclass for each row's type through getItemType.
 * It then reuses a per-type holder stored in a MyMaps object that is set as the row view's tag, or
 * inflates a new view through getItemView when no holder of that type exists. Row data is handed
 * to ViewByDataUp. The list mutators change list_data and call notifyDataSetChanged so the bound
 * list redraws. BindOnScroll records the visible range that the up-glide and down-glide animation
 * modes compare against, and the attach helpers store extra values in the same MyMaps tag.
 */
package com.evletix.life.ehome.adapter.comm;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract  class MyBaseAdpter<T> extends BaseAdapter{

	/**
	 * Backing list, held by the reference passed in; getCount, getItem and getView read it with no
	 * null check, so it must be set before the list view asks for rows.
	 */
	protected List<T> list_data;
	protected LayoutInflater lif;
	protected Context context;
	/**
	 * First visible position from the listener installed by BindOnScroll; it stays -1 until that
	 * listener fires, which keeps the up-glide and down-glide modes from animating.
	 */
	protected int listview_FristPostion=-1;
	/**
	 * One past the last visible row: first plus visible count, e.g. 3 + 5 = 8.
	 */
	protected int listview_LastPostion=-1;
	protected Object tag;
	
	public Object getTag(){
		return tag;
	}
	public MyBaseAdpter setTag(Object tag){
		this.tag = tag;
		return this;
	}
	
	
	public List<T> getList(){
		return list_data;
	}
	
	public MyBaseAdpter setList(List<T> list){
		list_data = list;
		this.notifyDataSetChanged();
		return this;
	}
	
	/**
	 * The add, remove and clear helpers create an empty ArrayList when none is set, and each
	 * redraws at once, so a batch should go through addEntityAll to refresh only once.
	 */
	public MyBaseAdpter addEntity(T data){
		if(list_data==null){
			list_data = new ArrayList<T>();
		}
		list_data.add(data);
		this.notifyDataSetChanged();
		return this;		
	}
	
	public MyBaseAdpter addEntityAll(List<T> datas){
		if(list_data==null){
			list_data = new ArrayList<T>();
		}
		list_data.addAll(datas);
		this.notifyDataSetChanged();
		return this;		
	}
	
	/**
	 * Removes the first element equal to datas by equals(); if it is absent nothing changes, but
	 * the list still redraws.
	 */
	public MyBaseAdpter RemoveEntity(T datas){
		if(list_data==null){
			list_data = new ArrayList<T>();
		}
		 list_data.remove(datas);
		this.notifyDataSetChanged();
		return this;		
	}
	

	
	public MyBaseAdpter Clear(){
		if(list_data==null){
			list_data = new ArrayList<T>();
		}
	if(list_data!=null) list_data.clear();
		this.notifyDataSetChanged();
		return this;		
	}
	

	
	
	public MyBaseAdpter (Context con,List<T> list){
		context = con;
		lif = LayoutInflater.from(con);	
		list_data = list;		
	}

	@Override
	public int getItemViewType(int position) {

		// Delegates to getItemType so the recycler and getView agree on each row's type.
		return getItemType(position,list_data.get(position));
			
	}
	
	/**
	 * Subclasses return a per-row layout type here; the default puts every row in type 0.
	 */
	protected int getItemType(int postion,T itemData){
		return 0;
	}
	
	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public T getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T itemData = list_data.get(position);
		int itemType = getItemType(position,itemData);
		CommViewHoldView CurrHold ;
		// New row: inflate it, wrap it in a holder, register the holder under its type in a fresh
		// MyMaps that becomes the view's tag, then let the subclass bind its listeners once.
		if(convertView==null){
			MyMaps myMaps = new MyMaps();
			Map<Integer, CommViewHoldView> itemHolds = myMaps.getMap();
			convertView = getItemView(itemType,position,lif);
			CurrHold   = new  CommViewHoldView(position,convertView);
			itemHolds.put(itemType, CurrHold);
			convertView.setTag(myMaps);  	
			onNewsItemBindEvent(itemType,position,CurrHold);
		}else{ 	
			 // Stops an entry animation still running on the recycled view.
			 convertView.clearAnimation();
			// Recycled views are expected to carry the MyMaps tag set above; any other tag fails
			// this cast.
			MyMaps myMaps = (MyMaps)convertView.getTag();
			Map<Integer, CommViewHoldView> itemHolds = myMaps.getMap();
			CurrHold = itemHolds.get(itemType);
			 // The recycled view was built for another type. A new view is inflated, and its
			 // holder is added to the same MyMaps, which also becomes the new view's tag. For
			 // example, a type-0 view reused for a type-1 row leaves holders for both types in one
			 // map, so either view can later serve either type.
			 if(CurrHold==null){
				 convertView = getItemView(itemType,position,lif);
				 CurrHold = new CommViewHoldView(position,convertView);
				 itemHolds.put(itemType, CurrHold);
				 convertView.setTag(myMaps);
				 onNewsItemBindEvent(itemType,position,CurrHold);
			 } 
			}
	          // Updated on every call because a reused holder still holds the position it was
	          // created for.
	          CurrHold.setPostion(position);
	    ViewByDataUp(position,itemType,itemData,CurrHold);
	    AnimationUtil.MyAnimationType myAnimation = getItemAnimation(position,itemType);
	    this.loadanimationProcess(position, CurrHold.getItemView(), myAnimation);
		// Returns the holder's view, which is not convertView when a new view was inflated for a
		// type change.
		return CurrHold.getItemView();
	}
	
	
	/**
	 * Called only when a holder is created, so listeners set here are not added again on rebinds;
	 * inside them, read the holder's current position rather than this argument.
	 */
	protected void onNewsItemBindEvent(int itemType,int postion,CommViewHoldView hold){
		
	}
	
	/**
	 * Up-glide animates rows at or above the first visible position, e.g. with first visible 10,
	 * row 9 shown while scrolling up passes because 9 <= 10. Down-glide animates rows at or below
	 * that position. Both modes need BindOnScroll, because neither animates while the position is
	 * -1.
	 */
	protected void loadanimationProcess(int postion,View view,AnimationUtil.MyAnimationType myAnimation){
			LoadAnimationMode loadAnimationMode = this.getLoadAnimationMode();
			boolean temp=false;
			switch(loadAnimationMode){
			case upglideLoadAnimation:
				if(listview_FristPostion!=-1){
					if(postion<=listview_FristPostion) temp=true;
				}
			break;
			case DownglideLoadAnimation:
			  if(listview_FristPostion!=-1){
				  if(postion>=listview_FristPostion) temp=true;
			  }
			break;
			case AlllideLoadAnimation:
				temp=true;
			break;
			default:
				break;							
			}
			
			if(temp){				
				// An animation type of None plays nothing even when the mode allows animation.
				if(myAnimation!=AnimationUtil.MyAnimationType.None)
					view.startAnimation(AnimationUtil.getAnimation(myAnimation));
			}
	}
	
	/**
	 * Per-row animation choice; the default None disables animation for every row.
	 */
	protected AnimationUtil.MyAnimationType getItemAnimation(int postion,int TypeId){
		return AnimationUtil.MyAnimationType.None;
	}
	
	/**
	 * Must return a new view for itemType; called on first creation and whenever a recycled view
	 * has no holder for that type.
	 */
	protected abstract  View getItemView(int itemType,int  position,LayoutInflater lif);
	
	/**
	 * Runs on every getView call, so it must reset any field it may have changed for an earlier
	 * item.
	 */
	protected abstract  void ViewByDataUp(int position,int itemType,T itemData, CommViewHoldView hold);
	


	  /**
	   * 以键值对的方式将数据保存到view的tag（MyMaps）中
	   * 保存的数据对象采用ConcurrentHashMap存储
	   * 可通过 cleanAttach() 清除属性map里面持久化的对象
	   * @param view viewid
	   * @param key 键值
	   * @param value 对象
	   * @return true 赋值成功  false赋值失败
	   */
	public  boolean putAttach(View view,String key,Object value){
		  // Stores nothing and returns false unless the view's tag is a MyMaps, which holds only
		  // for row views produced by getView.
		  boolean re = false;
		  Object tag = view.getTag();
		  if(tag!=null){
		  if(tag instanceof MyMaps){
			  re=true;
			  ((MyMaps) tag).putAttach(key, value);
		  }}
		  
		  return re;
	  }
	/**
	  *获取绑定到viewid 的数据，注意获取不到是有可能returnnull
	  * @param view viewid
	  * @param key 键值
	  * @return Object key所对应的对象，需要强制转换
	  */
	  public Object getAttach(View view,String key){
		  Object tag = view.getTag();
		  Object re = null;
		  if(tag!=null){
				  if(tag instanceof MyMaps){
					  re = ((MyMaps) tag).getAttach(key);
				  }

		  }
		  return re;
	  }
	  /**
	  *移除绑定到viewid 的数据
	  * @param view viewid
	  * @param key 键值
	  * @return true 移除成功 ，false移除失败（找不到或者已经为null）
	  */
	  public boolean removeAttach(View view,String key){
		  boolean re = false;

		  Object tag = view.getTag();
		  if(tag!=null){
			  if(tag instanceof MyMaps){
				  re = ((MyMaps) tag).removeAttach(key);
			  }
		  }

		  return re;
	  }
	  /**
	  * 清除所有绑定到此ViewId的数据
	  * @param view viewid
	  */
	  public void cleanAttach(View view){
		  Object tag = view.getTag();
		  if( tag!=null){
		  if( tag instanceof MyMaps){
			  ((MyMaps) tag).cleanAttach();
		  }
		  }
	  }
	/**
	 * 绑定listview 滚动监听，记录当前可见的第一个及最后位置
	 * @param listview
	 */
	public void BindOnScroll(AbsListView listview){
		// AbsListView keeps one scroll listener, so this replaces any listener already set.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			listview_FristPostion= firstVisibleItem;
			listview_LastPostion =  firstVisibleItem+visibleItemCount;		
			}
		});
		
	}
	
	
	
	
	public enum LoadAnimationMode{
		None,upglideLoadAnimation,DownglideLoadAnimation,AlllideLoadAnimation,
	}


	/**
	 * Default animates every row shown; subclasses override to choose another mode.
	 */
	protected LoadAnimationMode getLoadAnimationMode(){
				return LoadAnimationMode.AlllideLoadAnimation;
	}
	
	public void Toa(String tex){
		Toast.makeText(context,tex,Toast.LENGTH_LONG).show();
	}
	/**
	 * A null view yields an empty string instead of null.
	 */
	public String str(EditText editText){
		String re = null;
		if (editText!=null)
			re = editText.getText().toString();
		if(re==null) re = "";
		return re;
	}
	public String str(TextView strtextView){
		String re = null;
		if (strtextView!=null)
			re = strtextView.getText().toString();
		if(re==null) re = "";
		return re;
	}
	public String getStr(int strid){
		return getRes().getString(strid);
	}
	public String getStrArr(int strid){
		return getRes().getString(strid);
	}
	public Resources getRes(){
		return context.getResources();
	}
	public Context getContext(){
		return context;
	}
	
}
