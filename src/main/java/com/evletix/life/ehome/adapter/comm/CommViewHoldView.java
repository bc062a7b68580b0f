/*
 * Wraps an item's root view and caches its child views by id, so repeated lookups skip
 * findViewById. Each setter finds its child through getView and does nothing when the id is not
 * under the root view; most setters return this so calls can be chained. The typed getters cast
 * the cached view to the requested widget type. close() drops the cache and the root view, so it
 * must be the last call on the holder.
 */
package com.evletix.life.ehome.adapter.comm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public class CommViewHoldView {

    /**
     * Filled lazily by getView; keys are view ids.
     */
    protected Map<Integer, View> map;//holder 内存数据
    protected int postion = -1;//当前数据的角标
    protected View itemView;

    public CommViewHoldView(int postion, View view) {
        itemView = view;
        this.postion = postion;
        map = new HashMap<Integer, View>();
    }

    /**
     * 手动释放资源
     */
    public void close() {
        // After this, map and itemView are null and any getView call throws NullPointerException.
        map.clear();
        map = null;
        itemView = null;
    }


    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }


    /**
     * 获取缓存的对象
     *
     * @param rid
     * @return
     */
    public View getView(int rid) {
        View v = map.get(rid);
        // Only views that were found are cached, so a missing id is searched again on every call.
        if (v == null) {
            v = itemView.findViewById(rid);
            if (v != null) {
                map.put(rid, v);
            }
        }
        return v;
    }

    /**
     * 设置 控件高度
     *
     * @param rid
     * @param heigth
     */
    public CommViewHoldView setViewHeigth(int rid, int heigth) {
        View v = getView(rid);
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A view that has not been added to a parent may have no params; the new ones keep the
            // width as wrap_content.
            if (lp == null) {//处理根部局的 root view
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heigth);
            } else {
                lp.height = heigth;
            }
            v.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 设置 控件宽度
     *
     * @param rid
     * @param width
     */
    public CommViewHoldView setViewWidth(int rid, int width) {
        View v = getView(rid);
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp == null) {//处理根部局的 root view
                // Same as setViewHeigth: a view without params gets new ones whose height is
                // wrap_content.
                lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.width = width;
            }
            v.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 获取 组件 GridView
     *
     * @param rid
     * @return
     */
    public GridView getGridView(int rid) {
        View v = getView(rid);
        if (v != null) {
            // A view of a different class makes the cast throw ClassCastException; a missing view
            // gives null.
            v = (GridView) v;
        }
        else {
            v = null;
        }
        return (GridView) v;
    }

    /**
     * 获取 组件 TextView
     *
     * @param rid
     * @return
     */
    public TextView getTextView(int rid) {
        TextView v = null;
        // The second getView call returns the cached view; like the other typed getters, a view of
        // another class throws ClassCastException.
        if (getView(rid) != null) v = (TextView) getView(rid);
        return v;
    }

    public ImageView getImageView(int rid) {
        ImageView v = null;
        if (getView(rid) != null) v = (ImageView) getView(rid);
        return v;
    }

    public ListView getListView(int rid) {
        ListView v = null;
        if (getView(rid) != null) v = (ListView) getView(rid);
        return v;
    }

    public View getItemView() {
        return itemView;
    }


    public CheckBox getCheckBox(int rid) {
        CheckBox v = null;
        if (getView(rid) != null) v = (CheckBox) getView(rid);
        return v;
    }

    /**
     * 获取 标签中存储的数据
     *
     * @param rid
     * @return
     */
    public Object getTag(int rid) {
        View view = this.getView(rid);
        // Reads the view's default tag, the slot written by setTag, setViewTag and the
        // three-argument setViewOnlickEvent.
        return view != null ? view.getTag() : null;
    }

    /**
     * 给当前的 view  添加标签
     *
     * @param rid
     * @param tag
     */
    public CommViewHoldView setTag(int rid, Object tag) {
        View view = this.getView(rid);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * 根据 rid 获取组件的 配置布局
     *
     * @param rid
     * @return
     */
    public ViewGroup.LayoutParams getLayoutParms(int rid) {
        View view = getView(rid);
        return view != null ? view.getLayoutParams() : null;
    }

    /**
     * 设置布局参数
     *
     * @param rid
     * @param lp
     */
    public CommViewHoldView setLayoutParms(int rid, ViewGroup.LayoutParams lp) {
        View view = getView(rid);
        if (view != null) {
            view.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 设置 控件的 长宽
     *
     * @param rid
     * @param w
     * @param h
     * @return
     */
    public CommViewHoldView setViewRect(int rid, Integer w, Integer h) {
        ViewGroup.LayoutParams lp = getLayoutParms(rid);
        // Unlike setViewHeigth and setViewWidth, no params are created for a view that has none,
        // and a null w or h leaves that side as it is.
        if (lp != null) {
            if (w != null) lp.width = w;
            if (h != null) lp.height = h;
            setLayoutParms(rid, lp);
        }
        return this;
    }

    /**
     * 获取 redio  button
     *
     * @param rid
     * @return
     */
    public RadioButton getRadioButton(int rid) {
        View v = getView(rid);
        if (v == null) v = null;
        else v = (RadioButton) v;
        return (RadioButton) v;
    }

    /**
     * 设置 选中 状态
     *
     * @param rid
     * @param state
     */
    public CommViewHoldView setRadioButtonChecked(int rid, boolean state) {
        RadioButton radioButton = getRadioButton(rid);
        if (radioButton != null) radioButton.setChecked(state);
        return this;
    }

    public CommViewHoldView setCheckBoxChecked(int rid, boolean state) {
        CheckBox checkBox = getCheckBox(rid);
        if (checkBox != null) checkBox.setChecked(state);
        return this;
    }


    public CommViewHoldView setText(int rid, CharSequence tex) {
        TextView textView = getTextView(rid);
        if (textView != null) textView.setText(tex);
        return this;
    }

    public CommViewHoldView setTextSize(int rid, float tex) {
        TextView textView = getTextView(rid);
        if (textView != null) textView.setTextSize(tex);
        return this;
    }

    public CommViewHoldView setTextColor(int rid, int texColor) {
        TextView textView = getTextView(rid);
        if (textView != null) textView.setTextColor(texColor);
        return this;
    }

    /**
     * 设置 背景颜色
     *
     * @param rid
     * @param bgColor
     * @return
     */
    public CommViewHoldView setViewBgColor(int rid, int bgColor) {
        View textView = getView(rid);
        if (textView != null) textView.setBackgroundColor(bgColor);
        return this;
    }

    public CommViewHoldView setViewBgColorRes(int rid, int resId) {
        View textView = getView(rid);
        if (textView != null) textView.setBackgroundResource(resId);
        return this;
    }


    public CommViewHoldView setViewVisbleByGone(int rid, boolean state) {
        View view = getView(rid);
        // GONE frees the view's space in the layout, while the INVISIBLE variant below keeps it.
        if (view != null)
            view.setVisibility(state ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommViewHoldView setViewVisbleByInVisble(int rid, boolean state) {
        View view = getView(rid);
        if (view != null)
            view.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 给 view 绑定事件
     *
     * @param rid
     * @param event
     * @return
     */
    public CommViewHoldView setViewOnlickEvent(int rid, View.OnClickListener event) {
        View view = getView(rid);
        if (view != null) {
            view.setOnClickListener(event);
        }
        return this;
    }

    public CommViewHoldView setViewOnlickEvent(int rid, Object data, View.OnClickListener event) {
        View view = getView(rid);
        if (view != null) {
            // The data goes into the default tag slot, replacing any value from setTag or
            // setViewTag.
            view.setTag(data);
            view.setOnClickListener(event);
        }
        return this;
    }

    public CommViewHoldView setViewOnlickEvent(int rid, Object data, int tagId, View.OnClickListener event) {
        View view = getView(rid);
        if (view != null) {
            // Android requires tagId to be a resource id for keyed tags and throws
            // IllegalArgumentException otherwise.
            view.setTag(tagId, data);
            view.setOnClickListener(event);
        }
        return this;
    }


    public CommViewHoldView setImageViewBgRes(int rid, int resId) {
        ImageView imageView = getImageView(rid);
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * 设置 图片资源
     *
     * @param rid
     * @param resId
     */
    public CommViewHoldView setImageViewSrcRes(int rid, int resId) {
        ImageView imageView = getImageView(rid);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public CommViewHoldView setImageViewBitmap(int rid, Bitmap bitmap) {
        ImageView imageView = getImageView(rid);
        if (imageView != null) {
            // The bitmap becomes the background, so it fills the view's bounds and is drawn behind
            // any image set with setImageViewSrcRes.
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        return this;
    }

    public CommViewHoldView setImageViewUrl(int rid, String url) {
        ImageView imageView = getImageView(rid);
        if (imageView != null) {
            // ImageLoader.getInstance() must already be configured by the application, and the
            // image is loaded in the background.
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        return this;
    }

    /**
     * Returns nothing, so unlike most setters it cannot be chained.
     */
    public void setViewEnable(int Rid, boolean isEnable) {
        View view = getView(Rid);
        if (view != null) {
            view.setEnabled(isEnable);
        }
    }

    public CommViewHoldView setViewMargin(int rid
            , int top
            , int bottom
            , int left
            , int right
    ) {
        View view = getView(rid);
        if (view != null) {
            // The view's params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (mlp == null) {
                mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A value of -1 keeps that margin: setViewMargin(id, 8, -1, -1, -1) changes only the
            // top margin.
            if (top != -1) mlp.topMargin = top;
            if (bottom != -1) mlp.bottomMargin = bottom;

            if (left != -1) mlp.leftMargin = left;
            if (right != -1) mlp.rightMargin = right;
            view.setLayoutParams(mlp);
        }
        return this;
    }

    public CommViewHoldView setViewPadding(int rid
            , int top
            , int bottom
            , int left
            , int right) {
        View view = getView(rid);
        if (view != null) {
            final int t = view.getPaddingTop();
            final int b = view.getPaddingBottom();
            final int l = view.getPaddingLeft();
            final int r = view.getPaddingRight();
            // setPadding takes left, top, right, bottom, not this method's top, bottom, left,
            // right order; -1 keeps the current padding on that side.
            view.setPadding((left == -1 ? l : left)
                    , (top == -1 ? t : top)
                    , (right == -1 ? r : right)
                    , (bottom == -1 ? b : bottom)
            );
        }
        return this;
    }


    public CommViewHoldView setTextColorRes(int rid, int texColorRes) {
        TextView textView = getTextView(rid);
        // The color is resolved through the application context, not the item view's context.
        if (textView != null) textView.setTextColor(TpleApplication.getContext().getResources().getColor(texColorRes));
        return this;
    }

    public String str(EditText editText) {
        String result = null;
        if (editText != null) {
            result = editText.getText().toString();
        }
        if (result == null) result = "";
        return result;
    }

    public String str(TextView textView) {
        String result = null;
        if (textView != null) {
            result = textView.getText().toString();
        }
        if (result == null) result = "";
        return result;
    }

    public CommViewHoldView setViewTag(int rid, Object tag) {
        View view = getView(rid);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    protected boolean IsContentNull(String... data) {
        boolean result = false;
        for (String temp : data) {
            // Returns true as soon as one string is blank after trimming: ("a", "  ") gives true,
            // and no arguments give false.
            if (temp.trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    protected boolean IsContentNull(EditText... data) {
        boolean result = false;
        for (EditText temp : data) {
            // A null field counts as blank because str returns an empty string for it.
            if (str(temp).trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    protected boolean IsContentNull(TextView... data) {
        boolean result = false;
        for (TextView temp : data) {
            if (str(temp).trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    public CommViewHoldView setonItemClick(int rid, AdapterView.OnItemClickListener even) {
        ListView list = getListView(rid);
        // Nothing happens unless the id is a ListView in this item.
        if (list != null) {
            list.setOnItemClickListener(even);
        }
        return this;
    }
}
