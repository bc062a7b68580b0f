/*
 * Per-row tag object for MyBaseAdpter. Its map holds one view holder per item type, so a recycled
 * row can supply the holder for whichever type is requested, and mAttachMap stores arbitrary keyed
 * values for the row. The attach map is created on the first put, so earlier reads, removes and
 * clears find nothing.
 */
package com.evletix.life.ehome.adapter.comm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MyMaps {

	protected Map<Integer, CommViewHoldView> map = new HashMap<Integer, CommViewHoldView>();
	/**
	 * ConcurrentHashMap rejects null keys and values, so putAttach with either null throws
	 * NullPointerException.
	 */
	protected ConcurrentHashMap<String, Object> mAttachMap;


	public Map<Integer, CommViewHoldView> getMap() {
		return map;
	}


	
	/**
	 * 用于适用于 任意对象 map 保存
	 */

	/**
	 * 清除所有属性map里面持久化对象的方法
	 */
	public void cleanAttach(){
		if(mAttachMap!=null)	
			mAttachMap.clear();
	}
	/**
	 * 保存属性值
	 * @param key 属性key
	 * @param value 属性值可以对象（使用后强制转型）
	 */
	public void putAttach(String key,Object value){
		_c();
		mAttachMap.put(key, value);
	}
	/**
	 * 获取属性值
	 * @param key 属性key
	 * @return 对象
	 */
	public Object getAttach(String key){
		Object re = null;
		if(mAttachMap!=null)	
			re = mAttachMap.get(key);
		return re;
	}
	/**
	 * 移除属性 key 以及对象
	 * @param key 属性key
	 * @return boolean 是否执行成功
	 */
	public boolean removeAttach(String key){
		boolean re = false;
		if(mAttachMap!=null)	
			if(mAttachMap.remove(key)!=null){	
				re=true;
			}else{
				re=false;
			}
		return re;
	}
	protected void _c(){
		if(mAttachMap==null){
			createAttach();
		}
	}
	/**
	 * Re-checks under the lock so callers that both saw null in _c do not each replace the map.
	 */
	protected synchronized void createAttach(){
		if(mAttachMap==null){
			mAttachMap = new ConcurrentHashMap<String, Object>();
		}
	}


	/**
	 * Position of the first holder in HashMap iteration order, or -1 when no holder is stored.
	 */
	public int getFristPostion(){
		int postion =-1;
		if(this.getTypeCount()>0){
			Iterator<CommViewHoldView> iter = this.getValueCollection();
			CommViewHoldView temp = iter.next();
			postion = temp.getPostion();
		}

		return postion;
	}


	public CommViewHoldView getFristHoldView(){
		CommViewHoldView holdView =null;
		if(this.getTypeCount()>0){
			Iterator<CommViewHoldView> iter = this.getValueCollection();
			holdView =iter.next();
		}

		return holdView;
	}

	/**
	 * Copies the stored type keys into an array in iteration order; the array is empty when there
	 * are none.
	 */
	public int[] getTypes(){
		int[] result = new int[0];
		int count = this.getTypeCount();
		if(count>0){
			result = new int[count];
			Iterator<Integer> iter = getKeySet().iterator();
			int i=0;
			while(iter.hasNext()){
				result[i]=iter.next();
				i++;
			}
		}
		return result;
	}


	public Iterator<Map.Entry<Integer,CommViewHoldView>> getIterAtor(){
		if(map==null) map = new HashMap<Integer, CommViewHoldView>();
		return  map.entrySet().iterator();
	}
	public Set<Integer> getKeySet(){
		if(map==null) map = new HashMap<Integer, CommViewHoldView>();
		return  map.keySet();
	}
	public Iterator<CommViewHoldView> getValueCollection(){
		if(map==null) map = new HashMap<Integer, CommViewHoldView>();
		return  map.values().iterator();
	}
	public int getTypeCount(){
		if(map==null) map = new HashMap<Integer, CommViewHoldView>();
		return map.size();
	}


	@Override
	protected void finalize() throws Throwable {
		// On collection, clears the tag on each holder's view and closes the holder.
		Iterator<Map.Entry<Integer,CommViewHoldView>> iter = map.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<Integer,CommViewHoldView> temp = iter.next();
			temp.getValue().getItemView().setTag(null);
			temp.getValue().close();
		}
		super.finalize();
	}
}
