/*
 * Binds a TpleDonation to the contribution-change page layout. The constructor maps the layout's
 * views into fields, and setData stores the object and marks it dirty. executeBindings later
 * writes the donation's end time, counts and price into five text views. A long bitmask guarded by
 * synchronized(this) records pending work: bit 0x1 when data is set, bit 0x2 for a full
 * invalidation. The static inflate and bind methods build an instance, either by inflating the
 * layout or by wrapping an existing root whose tag matches.
 */
package com.evletix.life.ehome.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.R;

public class ActivityContributePageAlterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings; slots 6 to 9 hold views found
     * by id, while slots 0 to 5 are the bound views located by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivBack, 6);
        sViewsWithIds.put(R.id.tv_TotlePrice, 7);
        sViewsWithIds.put(R.id.ll_AlterNum, 8);
        sViewsWithIds.put(R.id.tv_AlterNum, 9);
    }

    public final android.widget.ImageView ivBack;
    public final android.widget.LinearLayout llAlterNum;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    public final android.widget.TextView tvAlterNum;
    public final android.widget.TextView tvNum;
    public final android.widget.TextView tvTotlePrice;
    private com.evletix.life.ehome.pojo.TpleDonation mData;

    public ActivityContributePageAlterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 10-slot array, one slot per view counted in the layout (0 to 9); each cast below
        // must match the view type at that slot in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[6];
        this.llAlterNum = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view has the tag that located it cleared once it is found, which leaves
        // getTag free; the views looked up by id (ivBack, llAlterNum, tvAlterNum, tvTotlePrice)
        // are left alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvAlterNum = (android.widget.TextView) bindings[9];
        this.tvNum = (android.widget.TextView) bindings[5];
        this.tvNum.setTag(null);
        this.tvTotlePrice = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Starts with the full-invalidation bit set, so the first executeBindings pass fills every
        // text view even if setData is never called.
        invalidateAll();
    }

    /**
     * The -1 start value is replaced by 0x2 when invalidateAll runs in the constructor, before any
     * pass reads it.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, so any pending 0x1 bit is dropped; either bit
                // passes the 0x3 mask in executeBindings, which then rebinds everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 (data) is known here; any other id returns false, so the caller can
        // tell that the variable does not belong to this layout.
        switch (variableId) {
            case 1 :
                setData((com.evletix.life.ehome.pojo.TpleDonation) variable);
                return true;
        }
        return false;
    }

    public void setData(com.evletix.life.ehome.pojo.TpleDonation Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers registered for property 1 are told about the new data, and requestRebind then
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.evletix.life.ehome.pojo.TpleDonation getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setData that lands during this pass sets
            // a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataEndTime = null;
        java.lang.String dataMaxContributeNum = null;
        java.lang.String dataContributeNum = null;
        java.lang.String dataStrPrice = null;
        int dataMyContributeNum = 0;
        java.lang.String tvNumAndroidStringXDataMyContributeNum = null;
        java.lang.String mboundView3AndroidStringXielineDataMaxContributeNum = null;
        com.evletix.life.ehome.pojo.TpleDonation data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the strings stay null and the count stays 0. tvNum then shows the
                // x string followed by "0", and the max line becomes the xieline string + "null" +
                // the fen string, because Java concatenation turns null into "null". Example:
                // myContributeNum 3 and maxContributeNum "50" give x + "3", and xieline + "50" +
                // fen.
                if (data != null) {
                    dataMyContributeNum = data.getMyContributeNum();
                    dataStrPrice = data.getStrPrice();
                    dataEndTime = data.getEndTime();
                    dataMaxContributeNum = data.getMaxContributeNum();
                    dataContributeNum = data.getContributeNum();
                }


                // read @{@string/x}data.myContributeNum
                tvNumAndroidStringXDataMyContributeNum = tvNum.getResources().getString(R.string.x) + dataMyContributeNum;
            // read @{@string/xieline}data.maxContributeNum@{@string/fen}
            mboundView3AndroidStringXielineDataMaxContributeNum = mboundView3.getResources().getString(R.string.xieline)+dataMaxContributeNum
                    + mboundView3.getResources().getString(R.string.fen);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Slot mapping: mboundView1 gets the end time, mboundView2 the contribute count,
            // mboundView3 the max line, mboundView4 the price string and tvNum the myContributeNum
            // line.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataEndTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataContributeNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3AndroidStringXielineDataMaxContributeNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataStrPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, tvNumAndroidStringXDataMyContributeNum);
        }
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       android.databinding.DataBindingComponent component) {
        // Inflates through DataBindingUtil, which attaches the view to root when attachToRoot is
        // true; the cast holds because the layout id belongs to this class.
        return (ActivityContributePageAlterBinding)DataBindingUtil.inflate(inflater, com.evletix.life.ehome.R.layout.activity_contribute_page_alter, root, attachToRoot, component);
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding inflate(LayoutInflater inflater,
                                       android.databinding.DataBindingComponent component) {
        // Inflates with no parent and no attachment, then hands the root to bind, which checks its
        // tag.
        return bind(inflater.inflate(com.evletix.life.ehome.R.layout.activity_contribute_page_alter, null, false), component);
    }

    /**
     * Binds the given root
     *
     * @param view
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root
     *
     * @param view
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageAlterBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The technique used here is to identify the view by its tag, which is
        // unique for each layout
        // (includes layout/merge resources).
        Object tag = view.getTag();
        // A view from any other layout, or one with no tag, fails here with a RuntimeException
        // that includes the tag it found.
        if (!"layout/activity_contribute_page_alter_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityContributePageAlterBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1): data
        flag 1 (0x2): null
    flag mapping end*/
}
