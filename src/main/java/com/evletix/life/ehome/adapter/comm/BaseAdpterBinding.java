/*
 * Base list adapter that inflates rows through a subclass, attaches data binding to them, and
 * writes each item into the binding variable chosen by getBR before calling ViewByDataUp. Each row
 * view carries a MyMaps tag that holds one holder per item type plus key/value attachments, which
 * putAttach, getAttach, removeAttach and cleanAttach read and write. Subclasses pick the row type
 * with getItemType and an animation with getItemAnimation. loadanimationProcess runs that
 * animation according to getLoadAnimationMode and the first visible position recorded by
 * BindOnScroll.
 */
package com.evletix.life.ehome.adapter.comm;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

public abstract class BaseAdpterBinding<B extends ViewDataBinding, T> extends BaseAdapter {
    protected Context context;
    protected List<T> list_data;
    protected LayoutInflater lif;
    protected Object tag;
    /**
     * Binding last used by getView. All rows share it and every getView call changes it, so read
     * it only right after the row you care about has been bound.
     */
    public B B;
    public Object getTag() {
        return tag;
    }

    /**
     * Both start at -1 and only the listener set by BindOnScroll updates them; while they are -1,
     * the upward and downward animation modes never animate.
     */
    protected int listview_FristPostion = -1, listview_LastPostion = -1;

    public BaseAdpterBinding setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseAdpterBinding(Context context, List<T> list) {
        this.context = context;
        lif = LayoutInflater.from(context);

        // Keeps the passed list itself, not a copy, so outside edits change what the adapter shows
        // but need notifyDataSetChanged to appear.
        list_data = list;
    }

    public List<T> getList() {
        return list_data;
    }


    public BaseAdpterBinding setList(List<T> list) {
        list_data = list;
        notifyDataSetChanged();
        return this;
    }

    public BaseAdpterBinding addEntity(T manager) {
        // A null list is first replaced by an empty ArrayList, so these methods also work after
        // construction with null.
        if (list_data == null)
            list_data = new ArrayList<>();
        list_data.add(manager);
        notifyDataSetChanged();
        return this;
    }

    public BaseAdpterBinding addEntityAll(List<T> managers) {
        if (list_data == null)
            list_data = new ArrayList<>();
        list_data.addAll(managers);
        notifyDataSetChanged();
        return this;
    }

    public BaseAdpterBinding RemoveEntity(T manager) {
        if (list_data == null)
            list_data = new ArrayList<>();
        // remove(Object) drops only the first equal element; any duplicates stay.
        list_data.remove(manager);
        notifyDataSetChanged();
        return this;
    }

    public BaseAdpterBinding Clear() {
        if (list_data == null)
            list_data = new ArrayList<>();
        list_data.clear();
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position, list_data.get(position));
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
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CommViewHoldView CurrHold;
        //map进行缓存
        T itemData = list_data.get(position);
        // The type decides both which layout getItemView builds and which cached holder is used.
        int TypeId = getItemType(position, itemData);
        if (convertView == null) {
            // A freshly built view gets its own MyMaps tag, with one holder stored under this
            // row's type.
            MyMaps myMaps = new MyMaps();
            Map<Integer, CommViewHoldView> map = myMaps.getMap();
            View item = getItemView(TypeId, position, lif);
            if (item != null) {
                try {
                    // If binding throws, the exception is dropped and B keeps its previous
                    // binding.
                    B = DataBindingUtil.bind(item);
                } catch (Exception e) {
                }
            }
            CurrHold = new CommViewHoldView(position, item); // 如果缓存里面没有获取到，重新生成一个holder实例，用于缓存
            map.put(TypeId, CurrHold); // 将它保存到缓存中，便于重复使用
            item.setTag(myMaps);
            onNewsItemBindEvent(TypeId, position, CurrHold);
        } else {
            convertView.clearAnimation();
            MyMaps myMaps = (MyMaps) convertView.getTag();
            Map<Integer, CommViewHoldView> map = myMaps.getMap();
            // A recycled view's tag can hold holders for several types; the holder for this row's
            // type is reused when present.
            CurrHold = map.get(TypeId);// 从缓存中获取holder实例，这样能够提高listview的加载速度
            if (CurrHold == null) // 缓存中不存在？
            {
                // With no holder for this type yet, a new view is built and returned in place of
                // convertView. It shares the same MyMaps tag, so holders for both types live in
                // one map: a type-0 view recycled for a type-1 row ends up storing holders under 0
                // and 1.
                View item = getItemView(TypeId, position, lif);
                if (item != null) {
                    try {
                        B = DataBindingUtil.bind(item);
                    } catch (Exception e) {
                    }
                }
                CurrHold = new CommViewHoldView(position, item); // 如果缓存里面没有获取到，重新生成一个holder实例，用于缓存
                map.put(TypeId, CurrHold); // 将它保存到缓存中，便于重复使用
                item.setTag(myMaps);
                onNewsItemBindEvent(TypeId, position, CurrHold);
            }
        }

        // Holders are reused across rows, so the position is refreshed on every call.
        CurrHold.setPostion(position);
        // 复用的视图要使用它自己的绑定对象
        B currBinding = DataBindingUtil.getBinding(CurrHold.getItemView());
        if (currBinding != null) {
            B = currBinding;
        }
        final T entity = list_data.get(position);
        // A null item skips the binding update, but ViewByDataUp is still called with it.
        if (entity != null) {
            B.setVariable(getBR(), entity);
            B.executePendingBindings();
        }

        ViewByDataUp(position, TypeId, itemData, CurrHold);

        //动画加载
        AnimationUtil.MyAnimationType myAnimation = getItemAnimation(position, TypeId);
        loadanimationProcess(position, CurrHold.getItemView(), myAnimation);
        return CurrHold.getItemView();
    }

    /**
     * 加载到view中
     */
    public boolean putAttach(View view, String key, Object value) {
        // Returns false and stores nothing when the view's tag is not a MyMaps, such as a view
        // that getView did not build.
        Object o = view.getTag();
        boolean b = false;
        if (o != null && o instanceof MyMaps) {
            b = true;
            ((MyMaps) o).putAttach(key, value);
        }
        return b;
    }

    /**
     * 从view中获取
     */
    public Object getAttach(View view, String key) {
        // Returns null when the view's tag is not a MyMaps.
        Object o = view.getTag();
        Object b = null;
        if (o != null && o instanceof MyMaps) {
            b = ((MyMaps) o).getAttach(key);
        }
        return b;
    }

    /**
     * 从view中移除
     */
    public boolean removeAttach(View view, String key) {
        Object o = view.getTag();
        boolean b = false;
        if (o != null && o instanceof MyMaps) {
            b = ((MyMaps) o).removeAttach(key);
        }
        return b;
    }

    /**
     * 从view中清空
     */
    public void cleanAttach(View view) {
        Object o = view.getTag();
        if (o != null && o instanceof MyMaps) {
            ((MyMaps) o).cleanAttach();
        }
    }


    /**
     * 获得BR
     */
    public abstract int getBR();

    /**
     * 获得视图资源
     */
    protected abstract View getItemView(int itemType, int postion, LayoutInflater lif);

    /**
     * 数据设置到视图中
     */
    protected abstract void ViewByDataUp(int postion, int TypeId, T data, CommViewHoldView ViewHold);

    /**
     * 新的绑定控件事件
     */
    protected void onNewsItemBindEvent(int TypeId, int postion, CommViewHoldView ViewHold) {
    }

    public enum LoadAnimationMode {
        None, upglideLoadAnimation,//上滑加载动画
        DownglideLoadAnimation,//下滑加载动画
        AlllideLoadAnimation,//全部加载动画
    }

    /**
     * 获得加载动画模式
     */
    protected LoadAnimationMode getLoadAnimationMode() {
        // The default mode allows every row to animate, but getItemAnimation returns None by
        // default, so nothing runs unless a subclass overrides it.
        return LoadAnimationMode.AlllideLoadAnimation;
    }

    /**
     * 获得使用的动画类型
     */
    protected AnimationUtil.MyAnimationType getItemAnimation(int postion, int TypeId) {
        return AnimationUtil.MyAnimationType.None;
    }

    /**
     * 进行控制动画加载
     */
    protected void loadanimationProcess(int postion, View view, AnimationUtil.MyAnimationType myAnimation) {
        boolean temp = false;
        LoadAnimationMode loadAnimationMode = getLoadAnimationMode();
        switch (loadAnimationMode) {
            case upglideLoadAnimation://上滑加载动画
                // Upward mode animates rows at or above the first visible one: with first visible
                // 10, position 9 animates and position 11 does not.
                if (listview_FristPostion != -1 && postion <= listview_FristPostion)
                    temp = true;
                break;
            case DownglideLoadAnimation://下滑加载动画
                // Downward mode is the mirror: with first visible 10, positions 10 and above
                // animate.
                if (listview_FristPostion != -1 && postion >= listview_FristPostion)
                    temp = true;
                break;
            case AlllideLoadAnimation://全部加载动画
                temp = true;
                break;
        }
        if (temp) {
            if (myAnimation != AnimationUtil.MyAnimationType.None) {
                view.startAnimation(AnimationUtil.getAnimation(myAnimation));
            }
        }
    }

    /**
     * 绑定滚动事件
     */
    public void BindOnScroll(AbsListView listview) {
        // Replaces any scroll listener already set on the list view.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listview_FristPostion = firstVisibleItem;
                // Stores one past the last visible row: first visible 5 with 4 visible rows gives
                // 9.
                listview_LastPostion = firstVisibleItem + visibleItemCount;
            }
        });
    }

    /**
     * 获得类型
     */
    protected int getItemType(int postion, T itemData) {
        return 0;
    }

    //region 基础方法
    public void Toa(String tex) {
        Toast.makeText(context, tex, Toast.LENGTH_LONG).show();
    }

    public String str(EditText View) {
        // Returns an empty string rather than null when the view is null.
        String tex = null;
        if (View != null)
            tex = View.getText().toString();
        if (tex == null)
            tex = "";
        return tex;
    }

    public String str(TextView View) {
        String tex = null;
        if (View != null)
            tex = View.getText().toString();
        if (tex == null)
            tex = "";
        return tex;
    }

    public String getStr(int strid) {
        return getRes().getString(strid);
    }

    public String getStrArr(int strid) {
        return getRes().getString(strid);
    }

    public Resources getRes() {
        return context.getResources();
    }

    public Context getContext() {
        return context;
    }
    //endregion
}
