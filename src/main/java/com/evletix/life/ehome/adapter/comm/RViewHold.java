/*
 * RecyclerView view holder that wraps one item view and offers chainable helpers for finding and
 * changing its child views. Each helper goes through getView, which resolves an id with
 * findViewById once and caches the result in map, so repeated binds skip the tree search. When an
 * id is not found nothing is cached and the helper does nothing. Setters return this for chaining,
 * and after close() the holder must not be used.
 */
package com.evletix.life.ehome.adapter.comm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evletix.life.ehome.TpleApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class RViewHold extends RecyclerView.ViewHolder{

	/**
	 * Shadows the itemView field of RecyclerView.ViewHolder; both refer to the view passed to the
	 * constructor.
	 */
	protected View itemView = null;
	/**
	 * Caller-managed position, -1 from the one-argument constructor; it is separate from the
	 * adapter position that RecyclerView tracks.
	 */
	protected int postion  = -1 ;
	/**
	 * Cache from view id to child view; only ids that were found are stored.
	 */
	protected Map<Integer, View> map;
	protected int holderType;

	public RViewHold(View view) {
		this(-1,view);

	}
	public RViewHold(int postion,View view) {
		super(view);
		this.itemView = view;
		this.postion = postion;
		map = new HashMap<Integer,View>();
	}

	/**
	 * Afterwards map and itemView are null, so any helper that looks up a child throws
	 * NullPointerException.
	 */
	public void close(){
		map.clear();
		map = null;
		itemView = null;
	}
	public int getHolderType() {
		return holderType;
	}

	public void setHolderType(int holderType) {
		this.holderType = holderType;
	}


	public int getPostion() {
		return postion;
	}
	public void setPostion(int postion) {
		this.postion = postion;
	}

	/**
	 * The cast is unchecked, so a view of the wrong type fails with ClassCastException only where
	 * the caller assigns the result. Ids not found are searched again on every call because null
	 * is never cached.
	 */
	public <T extends View> T getView(int rid){
		View v =  map.get(rid);
		if(v==null){
			v = itemView.findViewById(rid);
			if(v!=null) map.put(rid, v);
		}
		return (T) v;
	}
	/**
	 * 设置高度

	 * @param heigth
	 */
	public RViewHold setViewHeigth(int rid, int heigth) {
		// With no layout params, new ones get this height and wrap_content width; otherwise only
		// the height changes.
		View v = getView(rid);
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if(lp==null){
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heigth);
			}else{lp.height = heigth;}
			v.setLayoutParams(lp);
		}
		return this;
	}

	/**
	 * 设置宽度
	 *
	 * @param width
	 */
	public RViewHold setViewWidth(int rid, int width) {
		// Same as setViewHeigth but for width; new params get wrap_content height.
		View v = getView(rid);
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if(lp==null){
				lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{lp.width = width;}
			v.setLayoutParams(lp);
		}
		return this;
	}

	public GridView getGridView(int rid){
		View v ; if(getView(rid)!=null) v = (GridView)getView(rid); else v = null;
		return (GridView)v;
	}

	public TextView getTextView(int ResId){
		TextView v = null;
		if(getView(ResId)!=null) v = (TextView)getView(ResId);
		return v ;
	}
	public ImageView getImageView(int ResId){
		ImageView v= null;
		if(getView(ResId)!=null) v = (ImageView)getView(ResId);
		return v ;
	}
	public ListView getListView(int ResId){
		ListView v= null;
		if(getView(ResId)!=null) v = (ListView)getView(ResId);
		return v ;
	}
	public View getItemView(){
		return itemView;
	}
	public CheckBox getCheckBox(int ResId){
		CheckBox v= null;
		if(getView(ResId)!=null) v = (CheckBox)getView(ResId);
		return v ;
	}

	public Object getTag(int ResId){
		Object v= null;
		View Valv = getView(ResId);
		if(Valv!=null)v = Valv.getTag();
		return v ;
	}

	public RViewHold setTag(int ResId,Object tag){
		View Valv = getView(ResId);
		if(Valv!=null)Valv.setTag(tag);
		return this ;
	}

	/**
	 * View.setTag(int, Object) uses id as the key, and Android throws IllegalArgumentException
	 * unless the key is an application resource id.
	 */
	public RViewHold setTag(int ResId,Object tag,int id){
		View Valv = getView(ResId);
		if(Valv!=null)Valv.setTag(id, tag);
		return this ;
	}

	public ViewGroup.LayoutParams getLayoutParms(int rid){
		View view = getView(rid);
		ViewGroup.LayoutParams res = null;
		if(view!=null)res = view.getLayoutParams();
		return res;
	}
	public RViewHold setLayoutParms(int rid,ViewGroup.LayoutParams lp){
		View view = getView(rid);
		if(view!=null)view.setLayoutParams(lp);
		return this;
	}
	/**
	 * Changes only existing layout params, and a null w or h keeps that size, e.g. setViewRect(id,
	 * 100, null) sets width 100 and keeps the height.
	 */
	public RViewHold setViewRect(int rid,Integer w,Integer h){
		ViewGroup.LayoutParams lp= getLayoutParms(rid);
		if(lp!=null){
			if(w!=null)lp.width=w;
			if(h!=null)lp.height=h;
			setLayoutParms(rid, lp);
		}
		return this;
	}

	public RadioButton getRadioButton(int ResId){
		View com = getView(ResId);
		if(com==null){
			com = null;
		}else{
			com = (RadioButton)com;
		}
		return (RadioButton)com;
	}



	public RViewHold setRadioButtonChecked(int ResId,boolean f){
		RadioButton checkBox = getRadioButton(ResId);
		if(checkBox!=null)checkBox.setChecked(f);
		return this;
	}
	public RViewHold setCheckBoxChecked(int ResId,boolean f){
		CheckBox checkBox = getCheckBox(ResId);
		if(checkBox!=null)checkBox.setChecked(f);
		return this;
	}
	public RViewHold setText(int ResId,CharSequence tex){
        TextView v = getTextView(ResId);
        if (v != null) {
            v.setText(tex);
        }
		return this ;
	}
	public RViewHold setTextSize(int ResId,float tex){
        TextView v = getTextView(ResId);
        if (v != null) {
            v.setTextSize(tex);
        }
		return this ;
	}
	public RViewHold setTextColor(int viewId,int texColor){
        TextView v = getTextView(viewId);
        if (v != null) {
            v.setTextColor(texColor);
        }
		return this ;
	}

	public RViewHold setViewBgColor(int viewId,int bgColor){
		View v = getView(viewId);
		if(v!=null)v.setBackgroundColor(bgColor);
		return this ;
	}
	public RViewHold setViewBgColorRes(int viewId,int bgColor){
		View v = getView(viewId);
		if(v!=null)v.setBackgroundResource(bgColor);
		return this ;
	}

	public RViewHold setViewVisbleByGone(int viewId,boolean flag){
		View v = getView(viewId);
		if(v!=null)v.setVisibility(flag==true?View.VISIBLE:View.GONE);
		return this ;
	}
	public RViewHold setViewVisbleByInVisble(int viewId,boolean flag){
		View v = getView(viewId);
		if(v!=null)v.setVisibility(flag==true?View.VISIBLE:View.INVISIBLE);
		return this ;
	}
	public RViewHold setViewOnlickEvent(int rid,View.OnClickListener even){
		View v = getView(rid);
		if(v!=null)v.setOnClickListener(even);
		return this ;
	}
	/**
	 * The tag replaces any earlier tag on the view, so the listener can read it back from the
	 * clicked view.
	 */
	public RViewHold setViewOnlickEvent(int rid,Object tag, View.OnClickListener even){
		View v = getView(rid);
		if(v!=null){
			v.setTag(tag);
			v.setOnClickListener(even);
		}
		return this ;
	}

	/**
	 * Acts only when rid is a ListView, because getListView casts to that type.
	 */
	public RViewHold setonItemClick(int rid,AdapterView.OnItemClickListener even){
		ListView listView= getListView(rid);
		if(listView!=null)listView.setOnItemClickListener(even);
		return this ;
	}
	public RViewHold setImageViewBgRes(int rid,int resId){
		ImageView v= getImageView(rid);
		if(v!=null) v.setBackgroundResource(resId);
		return this ;
	}
	/**
	 * 设置图片
	 * @param rid
	 * @param resId
	 * @return
	 */
	public RViewHold setImageViewSrcRes(int rid,int resId){
		ImageView v= getImageView(rid);
		if(v!=null) v.setImageResource(resId);
		return this ;
	}

	public RViewHold setImageViewBitmap(int rid, Bitmap bitmap){
		ImageView v= getImageView(rid);
		// The bitmap becomes the view's background, not its image source.
		if(v!=null) v.setBackgroundDrawable( new BitmapDrawable(bitmap));
		return this ;
	}

	public RViewHold setImageViewUrl(int rid, String url){
		ImageView v= getImageView(rid);
		// Loading goes through the shared Universal Image Loader instance, which must be
		// configured before displayImage is called.
		if(v!=null) ImageLoader.getInstance().displayImage(url, v);
		return this ;
	}

	public RViewHold setViewEnable(int Rid,boolean isEnable){
		View v=getView(Rid);
		if(v!=null)v.setEnabled(isEnable);
		return this ;
	}

	/**
	 * -1 不修改
	 * @param rid
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 * @return
	 */
	public RViewHold setViewMargin(int rid,int top,int bottom,int left,int right){
    android.view.View v = this.getView(rid);
    if(v!=null){
    	// The view's layout params must be MarginLayoutParams or null; any other type makes this
    	// cast throw ClassCastException.
    	android.view.ViewGroup.MarginLayoutParams mlp=(android.view.ViewGroup.MarginLayoutParams) v.getLayoutParams();
    	if(mlp==null) mlp= new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// -1 keeps a margin as it is, so -1 itself can never be set.
    	if(top!=-1) mlp.topMargin = top;
    	if(bottom!=-1) mlp.bottomMargin = bottom;
    	if(left!=-1) mlp.leftMargin = left;
    	if(right!=-1) mlp.rightMargin = right;
		v.setLayoutParams(mlp);
    }
		return this;
	}

	/**
	 * -1 不修改
	 * @param rid
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 * @return
	 */
	public RViewHold setViewPadding(int rid,int top,int bottom,int left,int right){
    android.view.View v = this.getView(rid);
    if(v!=null){
    	// Starts from the current padding and changes only sides whose argument is not -1;
    	// setViewPadding(id, 8, -1, -1, -1) changes just the top. The arguments run top, bottom,
    	// left, right, while setPadding takes left, top, right, bottom.
    	int t = v.getPaddingTop() , b = v.getPaddingBottom() , l= v.getPaddingLeft(), r  = v.getPaddingRight();
    	if(top!=-1)  t = top;
    	if(bottom!=-1) b = bottom;
    	if(left!=-1) l = left;
    	if(right!=-1) r = right;
    	v.setPadding(l, t, r, b);
    }
		return this;
	}


	public RViewHold setTextColorRes(int viewId,int texColorRes){
        TextView v = getTextView(viewId);
        if (v != null) {
            // The colour is resolved through the context from TpleApplication.getContext(), not
            // through the item view's context.
            v.setTextColor(TpleApplication.getContext().getResources().getColor(texColorRes));
        }
		return this ;
	}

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

	public RViewHold setViewTag(int rid,Object tag){
		View v = getView(rid);
		if(v!=null){
			v.setTag(tag);
		}
		return this ;
	}
	/**
	 * Returns true once one string is blank after trimming, and false for no arguments; each
	 * element must be non-null, since trim is called on it.
	 */
	protected boolean IsContentNull(String... data){
		boolean f = false;
		for(String temp:data){
			if(temp.trim().length()==0){
				f=true;
				break;
			}
		}
		return f;
	}

	/**
	 * A null view counts as blank because str turns it into an empty string.
	 */
	protected boolean IsContentNull(EditText... data){
		boolean f = false;
		for(EditText temp:data){
			if(
					str(temp).trim().length()==0
					){
				f=true;
				break;
			}
		}
		return f;
	}
	protected boolean IsContentNull(TextView... data){
		boolean f = false;
		for(TextView temp:data){
			if(str(temp).trim().length()==0){
				f=true;
				break;
			}
		}
		return f;
	}
}
