/*
 * Adapts a list of items for a RecyclerView and places optional header views before the items and
 * optional footer views after them; when the list is empty and an empty view is set, one empty row
 * sits between them. getItemCount, getItemViewType and IsContentPostion share one position layout:
 * headers, then items or the empty row, then footers. onCreateViewHolder turns a view type back
 * into the header, footer, empty or item view, and onBindViewHolder binds only item rows through
 * the subclass's ViewByDataUp. Each bound item view gets its list index as a tag, which onClick
 * and onLongClick read before calling the listeners set with setRClick and setRLongClick.
 */
package com.evletix.life.ehome.adapter.comm;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.recycle.OnRItemClick;
import com.evletix.life.ehome.adapter.comm.recycle.OnRItemLongClick;
import com.evletix.life.ehome.adapter.comm.recycle.RecycleAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的对Recycle 的适配器  不依赖 于数据实体
 * @param <T>
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RViewHold> implements View.OnClickListener,
        View.OnLongClickListener {

    protected final int MaxAddViewSize = 6;
    protected Context context;//配置信息
    protected List<T> _list;//数据源
    protected LayoutInflater _lif;//加载器
    protected List<View> mHeadView;//头部数据
    protected List<View> mFoodView;//尾部数据
    protected View mEmptyView = null;   //为空时要显示的数据 只保留一个
    /**
     * Header rows take mHead minus their index (-211 to -217), footer rows take mFood minus their
     * index (-218 to -224), and the empty row takes mEtmpyView.
     */
    protected final int mEtmpyView = -2199;//空白
    protected final int mHead = -211;
    protected final int mFood = -218;
    protected OnRItemClick mClick;
    protected OnRItemLongClick mLongClick;
    /**
     * Stays -1 until onAttachedToRecyclerView copies the RecyclerView's id here.
     */
    protected int id = -1;
    protected OnItemClickListener onItemClickListener;
    protected View.OnClickListener mEmptyViewClick;
    private Object tag;

    public BaseRecycleAdapter(Context context, List<T> list) {
        this.context = context;
        // A non-null list is kept by reference, not copied, so adding, removing and clear() change
        // the caller's list as well.
        this._list = list == null ? new ArrayList<T>() : list;
        this._lif = LayoutInflater.from(context);
        this.mHeadView = new ArrayList<>();
        this.mFoodView = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public View.OnClickListener getEmptyViewClick() {
        return mEmptyViewClick;
    }

    public BaseRecycleAdapter<T> setEmptyViewClick(View.OnClickListener mEmptyViewClick) {
        this.mEmptyViewClick = mEmptyViewClick;
        // The listener is applied at once only if the empty view already exists; otherwise it is
        // just stored.
        if (this.mEmptyView != null && this.mEmptyViewClick != null) {
            this.mEmptyView.setOnClickListener(this.mEmptyViewClick);
        }
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.id = recyclerView.getId();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // The span count is read once, when the adapter is attached. Header, footer and empty
            // rows then span the whole row, while other rows take one span. The empty row is the
            // only other row while it shows, as the list is then empty.
            final int SpceCount = ((GridLayoutManager) lm).getSpanCount();
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeadPosition(position) == false && isFoodPostion(position) == false
                            && getEmptyCount() == 0) ? 1
                            : SpceCount;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RViewHold holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so header, footer and empty holders are marked
        // full-span when they reach the window instead.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (IsHeadType(holder.getHolderType()) || IsFoodType(holder.getHolderType())
                        || holder.getHolderType() == mEtmpyView)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public RViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        RViewHold rViewHold;
        if (viewType >= -217 && viewType <= -211) {//-211- -217 头部
            // Math.abs undoes the header numbering: type -212 gives abs(-212 + 211) = 1, the
            // second header view.
            rViewHold = new RViewHold(getHeadView(Math.abs(viewType + 211)));
        } else if (viewType >= -224 && viewType <= -218) {//尾部
            rViewHold = new RViewHold(getFoodView(Math.abs(viewType + 218)));
        } else if (viewType == -2199) {//空目录
            rViewHold = new RViewHold(mEmptyView);
            // The empty view is given MATCH_PARENT width and height (-1, -1) unless it already has
            // RecyclerView layout params, so it can fill the list area.
            if (mEmptyView.getLayoutParams() == null || !(mEmptyView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                rViewHold.getItemView().setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            }
        } else {
            View view;
            int res = getItemVieRes(viewType);
            // A subclass must override getItemVieRes to return a layout id, or override
            // getItemView, because with both defaults the view is null.
            if (res <= 0) {
                view = getItemView(viewType, parent, _lif);
            } else {
                view = _lif.inflate(res, parent, false);
            }
            // Only item views get the adapter as click and long-click listener; header, footer and
            // empty rows do not.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            rViewHold = new RViewHold(view);
        }
        rViewHold.setHolderType(viewType);
        return rViewHold;
    }

    @Override
    public void onBindViewHolder(RViewHold holder, int position) {

        // Header, footer and empty rows get -1 here and are not bound.
        int i = IsContentPostion(position);
        if (i != -1) {
            holder.setPostion(i);
            // The list index stored here is what onClick and onLongClick pass on, so it must be
            // refreshed each time the holder is bound.
            holder.itemView.setTag(R.id.RAdapterPosition, i);
            ViewByDataUp(i, holder.getHolderType(), getItem(i), holder);
        }

    }

    @Override
    public void onBindViewHolder(RViewHold holder, int position, List<Object> payloads) {
        // Non-empty payloads go to the two-argument ViewByDataUp, which does nothing unless a
        // subclass overrides it.
        if (payloads == null || payloads.size() < 1) {
            onBindViewHolder(holder, position);
        } else {
            int i = IsContentPostion(position);
            if (i != -1) {
                holder.setPostion(i);
                holder.itemView.setTag(R.id.RAdapterPosition, i);
                ViewByDataUp(getItem(i), holder);
            }
        }
    }


    /**
     * 更具数据更新对象的显示
     *
     * @param position 角标
     * @param ViewType
     * @param item     数据对象
     * @param ViewHold 更新的内容
     */
    protected abstract void ViewByDataUp(int position, int ViewType, T item, RViewHold ViewHold);

    /**
     * 更具数据更新对象的显示
     *
     * @param item     数据对象
     * @param ViewHold 更新的内容
     */
    protected void ViewByDataUp(T item, RViewHold ViewHold) {

    }


    @Override
    public int getItemViewType(int position) {
        int p;
        if ((p = IsContentPostion(position)) != -1) {
            // Subclass types from getItemType must stay outside -224..-211 and must not equal
            // -2199, or onCreateViewHolder will treat them as header, footer or empty rows.
            return getItemType(p, getItem(p));
        } else {
            if (position < getHeadViewCount()) {//是头布局
                return mHead - position;
            } else if (getEmptyCount() != 0 && position == (getHeadViewCount() + _list.size())) {
                return mEtmpyView;
            } else {
                // Example: with 2 headers, an empty list, an empty view and 1 footer, position 3
                // gives -218 - 3 + 0 + 2 + 1 = -218, the first footer.
                return mFood - position + _list.size() + mHeadView.size() + getEmptyCount();
            }
        }
    }

    public boolean addHeadView(View view) {
        boolean result = false;
        // Null, duplicate and excess views (7 or more already held, as header and footer view
        // types each span 7 values) are rejected, and the method returns false for them.
        if (view != null && !this.mHeadView.contains(view) && mHeadView.size() < 7) {
            result = true;
            this.mHeadView.add(view);
        }
        return result;
    }

    public View getHeadView(int postion) {
        // Returns null for an index past the stored views.
        return mHeadView.size() > postion ? mHeadView.get(postion) : null;
    }

    public View getFoodView(int postion) {
        return mFoodView.size() > postion ? mFoodView.get(postion) : null;
    }

    /**
     * 是否是头布局
     *
     * @param position
     * @return
     */
    public boolean isHeadPosition(int position) {
        return position < mHeadView.size();
    }

    /**
     * 是否是尾局
     *
     * @param postion
     * @return
     */
    public boolean isFoodPostion(int postion) {
        // Footer positions start after the headers, the items and the empty row, and end at
        // getItemCount.
        return postion >= mHeadView.size() + _list.size() + getEmptyCount() && postion < this.getItemCount();
    }

    public boolean IsHeadType(int type) {
        return type >= -217 && type <= -211;
    }

    public boolean IsFoodType(int type) {
        return type >= -224 && type <= -218;
    }

    public boolean EmptyViewState() {
        return getEmptyCount() == 1;
    }

    public boolean addFoodView(View view) {
        boolean result = false;
        // Same rules as addHeadView: no null, no duplicates, and fewer than 7 footers.
        if (view != null && !this.mFoodView.contains(view) && mFoodView.size() < 7) {
            result = true;
            this.mFoodView.add(view);
        }
        return result;
    }

    /**
     * 更具实际的 position 获取 适配器 _list 中的数据
     *
     * @param postion
     * @return 获取目录的角标  当位于内容区域时候才能获取成功 否则返回 -1
     */
    public int IsContentPostion(int postion) {
        // Example: with 2 headers and 3 items, position 4 returns 2, the third item, and positions
        // 5 or more return -1.
        if (postion >= getHeadViewCount() - 1 && postion < (getHeadViewCount() + _list.size())) {
            return postion - getHeadViewCount();
        } else {
            return -1;
        }
    }

    public int getHeadViewCount() {
        return mHeadView.size();
    }

    public int getFoodViewCount() {
        return mFoodView.size();
    }

    /**
     * 展示空试图
     *
     * @return
     */
    public View getEmptyView() {
        // The hook's view, or the default from RecycleAdapterConfig, is returned but not stored;
        // getEmptyCount counts only the view given to setEmptyView.
        View cache = getEmptyView(context, _lif);
        if (cache == null) {
            cache = RecycleAdapterConfig.getDefalutEmptyViwe(context, _lif);
        }
        return cache;

    }

    protected int getEmptyCount() {
        // The empty row counts only while both an empty view is set and the list is empty.
        return (mEmptyView != null && _list.size() == 0) ? 1 : 0;
    }

    /**
     * 获取 空布局 当为空目录的时候  空布局会插入到 head 之后 food 之前
     * 注意点 此方法是根据 View 修改的状态来更新view  当动态修改时需要notifyDataSetChanged
     *
     * @param context
     * @param _lif
     * @return
     */
    public View getEmptyView(Context context, LayoutInflater _lif) {
        return null;
    }

    public BaseRecycleAdapter<T> setEmptyView(View view) {
        // A null view is ignored, so this method cannot take away an empty view once set.
        if (view != null) {
            mEmptyView = view;
            this.notifyDataSetChanged();
        }
        return this;
    }


    @Override
    public int getItemCount() {
        // Example: 2 headers, an empty list with an empty view and 1 footer make 4 rows: headers
        // at 0 and 1, the empty row at 2, the footer at 3.
        return mHeadView.size() + getEmptyCount() + _list.size() + mFoodView.size();
    }


    public T getItem(int postion) {
        return this._list.get(postion);
    }

    public List<T> getList() {
        return this._list;
    }

    public BaseRecycleAdapter<T> setList(List<T> list) {
        if (list != null) {
            this._list = list;
            notifyDataSetChanged();
        }
        return this;
    }

    public BaseRecycleAdapter<T> addEntity(T data) {
        if (data != null) {
            int CurrSize = _list.size();
            CurrSize += getHeadViewCount();
            _list.add(data);
            // The new item goes in at the adapter position just after the last existing item.
            notifyItemRangeInserted(CurrSize, 1);
        }
        return this;
    }


    public BaseRecycleAdapter<T> addAll(List<T> list) {
        if (list != null && list.size() > 0) {
            int CurrSize = _list.size();
            CurrSize = CurrSize == 0 ? CurrSize : --CurrSize;
            _list.addAll(list);
            notifyDataSetChanged();
        }
        return this;
    }

    public BaseRecycleAdapter<T> addAllWithDataSet(List<T> list) {
        if (list != null) {
            _list.addAll(list);
            notifyDataSetChanged();
        }
        return this;
    }

    public BaseRecycleAdapter<T> addAllByFrist(List<T> list) {
        if (list != null) {
            int CurrSize = _list.size();
            CurrSize = CurrSize == 0 ? CurrSize : --CurrSize;
            _list.addAll(0, list);
            // The inserted block starts at the first content position, right after the headers.
            notifyItemRangeInserted(getHeadViewCount(), list.size());
        }
        return this;
    }

    public BaseRecycleAdapter<T> RemoveEntity(T datas) {
        int index = _list.indexOf(datas);
        if (index != -1) {
            // Only the first element equal to datas is removed.
            _list.remove(datas);
            if (getEmptyCount() == 1) {// the empty row takes the place of the last one
                notifyItemChanged(getHeadViewCount());
            } else {
                notifyItemRemoved(getHeadViewCount() + index);
                // Rows after the removed one still carry old list indices in their click tags, so
                // they are rebound to pick up the shifted positions.
                notifyItemRangeChanged(getHeadViewCount() + index, _list.size() - index);//从 index 之后全部刷新
            }
        }
        return this;
    }

    public BaseRecycleAdapter<T> clear() {
        this._list.clear();
        this.notifyDataSetChanged();
        return this;
    }


    /**
     * Called only when getItemVieRes returns 0 or less.
     */
    protected View getItemView(int ItemType, ViewGroup parent, LayoutInflater lif) {
        return null;
    }

    protected int getItemVieRes(int itemType) {
        return -1;
    }

    protected int getItemType(int postion, T itemData) {
        // Every item has type 1 unless a subclass overrides this.
        return 1;
    }

    @Override
    public void onClick(View v) {
        if (mClick != null) {
            Object cache = v.getTag(R.id.RAdapterPosition);
            // Views without an Integer tag, such as header and footer views, are ignored.
            if (cache != null && cache instanceof Integer) {
                mClick.OnRItemClick(this, v, (Integer) cache);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClick != null) {
            Object cache = v.getTag(R.id.RAdapterPosition);
            if (cache != null && cache instanceof Integer) {
                return mLongClick.OnRItemLongClick(this, v, (Integer) cache);
            }
        }
        // Without a long-click listener the event is not consumed.
        return false;
    }


    public void Toa(String tex) {
        Toast.makeText(context, tex, Toast.LENGTH_LONG).show();
    }

    public String str(EditText editText) {
        String result = null;
        if (editText != null) {
            result = editText.getText().toString();
        }
        // A null view gives an empty string instead of null.
        if (result == null) result = "";
        return result;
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

    public String str(TextView textView) {
        String result = null;
        if (textView != null) {
            result = textView.getText().toString();
        }
        if (result == null) result = "";
        return result;
    }

    public BaseRecycleAdapter<T> bindClickToM(RViewHold rViewHold, int rid) {
        // Uses the holder's position, which onBindViewHolder sets before calling ViewByDataUp, so
        // calls from there get the current list index.
        return bindClickToM(rViewHold.getView(rid), rViewHold.getPostion());
    }

    public BaseRecycleAdapter<T> bindClickToM(View view, int postion) {
        if (view != null) {
            // The tag lets onClick report this list index to the listener set with setRClick.
            view.setTag(R.id.RAdapterPosition, postion);
            view.setOnClickListener(this);
        }
        return this;
    }

    public BaseRecycleAdapter<T> bindLongClickToM(RViewHold rViewHold, int rid) {
        return bindLongClickToM(rViewHold.getView(rid), rViewHold.getPostion());
    }

    public BaseRecycleAdapter<T> bindLongClickToM(View view, int postion) {
        if (view != null) {
            view.setTag(R.id.RAdapterPosition, postion);
            view.setOnLongClickListener(this);
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OnRItemClick getRClick() {
        return mClick;
    }

    public void setRClick(OnRItemClick Click) {
        this.mClick = Click;
    }

    public OnRItemLongClick getRLongClick() {
        return mLongClick;
    }

    public void setRLongClick(OnRItemLongClick LongClick) {
        this.mLongClick = LongClick;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(Object tag){
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public static interface OnItemClickListener {
        void onItemClick(BaseRecycleAdapter adapter, View view, int postion);
    }
}
