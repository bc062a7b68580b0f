/*
 * Binds a TpleDonation to the contribution page layout. The layout also holds an EditText etNum,
 * the text views tvPlus, tvAdd and tvConfirm, and several LinearLayout rows, all exposed as public
 * fields for the calling screen. setData stores the donation and raises bit 0x1 in a lock-guarded
 * dirty mask, and invalidateAll sets bit 0x2. Either bit makes executeBindings fill four text
 * views with the contribute count, the max line, the end time and the price. Only those four are
 * bound from data, so etNum and the other public views get no values from this class.
 */
package com.evletix.life.ehome.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.R;

public class ActivityContributePageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to array slots 5 to 17, the views looked up by id; slots 0 to 4 are the bound views
     * found by their binding tags and are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_HomeView, 5);
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.ll_Butt, 7);
        sViewsWithIds.put(R.id.ll_Top1, 8);
        sViewsWithIds.put(R.id.ll_Top2, 9);
        sViewsWithIds.put(R.id.ll_Top3, 10);
        sViewsWithIds.put(R.id.tv_Plus, 11);
        sViewsWithIds.put(R.id.et_Num, 12);
        sViewsWithIds.put(R.id.tv_Add, 13);
        sViewsWithIds.put(R.id.topNoView, 14);
        sViewsWithIds.put(R.id.ll_Top4, 15);
        sViewsWithIds.put(R.id.tv_TotlePrice, 16);
        sViewsWithIds.put(R.id.tv_Confirm, 17);
    }

    public final android.widget.EditText etNum;
    public final android.widget.ImageView ivBack;
    public final android.widget.LinearLayout llButt;
    public final android.widget.LinearLayout llHomeView;
    public final android.widget.LinearLayout llTop1;
    public final android.widget.LinearLayout llTop2;
    public final android.widget.LinearLayout llTop3;
    public final android.widget.LinearLayout llTop4;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    public final android.view.View topNoView;
    public final android.widget.TextView tvAdd;
    public final android.widget.TextView tvConfirm;
    public final android.widget.TextView tvPlus;
    public final android.widget.TextView tvTotlePrice;
    private com.evletix.life.ehome.pojo.TpleDonation mData;

    public ActivityContributePageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eighteen slots, numbered 0 to 17; each cast below depends on its slot holding the view
        // type declared in activity_contribute_page.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.etNum = (android.widget.EditText) bindings[12];
        this.ivBack = (android.widget.ImageView) bindings[6];
        this.llButt = (android.widget.LinearLayout) bindings[7];
        this.llHomeView = (android.widget.LinearLayout) bindings[5];
        this.llTop1 = (android.widget.LinearLayout) bindings[8];
        this.llTop2 = (android.widget.LinearLayout) bindings[9];
        this.llTop3 = (android.widget.LinearLayout) bindings[10];
        this.llTop4 = (android.widget.LinearLayout) bindings[15];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the five bound views (slots 0 to 4) have their tag cleared after mapping; the views
        // found by id keep the tags the layout gave them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.topNoView = (android.view.View) bindings[14];
        this.tvAdd = (android.widget.TextView) bindings[13];
        this.tvConfirm = (android.widget.TextView) bindings[17];
        this.tvPlus = (android.widget.TextView) bindings[11];
        this.tvTotlePrice = (android.widget.TextView) bindings[16];
        setRootTag(root);
        // Queues the first binding pass with the full-invalidation bit, so the text views are
        // filled from a null donation even before setData runs.
        invalidateAll();
    }

    /**
     * invalidateAll in the constructor overwrites this -1 with 0x2, so no pass ever reads the -1.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether data or full invalidation, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the data variable; other ids return false and leave the binding unchanged.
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
        // Observers hear about the new data before the rebind is scheduled; the views themselves
        // change later in executeBindings, not in this call.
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
        // Taking the mask and zeroing it in one locked step means a setData racing with this pass
        // raises a new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataEndTime = null;
        java.lang.String mboundView2AndroidStringXielineDataMaxContributeNum = null;
        java.lang.String dataMaxContributeNum = null;
        java.lang.String dataContributeNum = null;
        java.lang.String dataStrPrice = null;
        com.evletix.life.ehome.pojo.TpleDonation data = mData;

        // Both bits of 0x3 lead to the same full read, so there is no path that updates a single
        // field.
        if ((dirtyFlags & 0x3L) != 0) {



                // Null data leaves all four strings null: mboundView1, mboundView3 and mboundView4
                // are given null text, and mboundView2 shows the xieline string + "null" + the fen
                // string. Example: maxContributeNum "100" gives the xieline string, then "100",
                // then the fen string.
                if (data != null) {
                    dataEndTime = data.getEndTime();
                    dataMaxContributeNum = data.getMaxContributeNum();
                    dataContributeNum = data.getContributeNum();
                    dataStrPrice = data.getStrPrice();
                }


                // read @{@string/xieline}data.maxContributeNum@{@string/fen}
            mboundView2AndroidStringXielineDataMaxContributeNum = mboundView2.getResources().getString(R.string.xieline)+dataMaxContributeNum
                    + mboundView2.getResources().getString(R.string.fen);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The order differs from ActivityContributePageAlterBinding: here mboundView1 takes
            // the contribute count and mboundView3 the end time, so slot numbers are not
            // interchangeable between the two classes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataContributeNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringXielineDataMaxContributeNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataEndTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataStrPrice);
        }
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; use the four-argument overload to pass a
        // component explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       android.databinding.DataBindingComponent component) {
        return (ActivityContributePageBinding)DataBindingUtil.inflate(inflater, com.evletix.life.ehome.R.layout.activity_contribute_page, root, attachToRoot, component);
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding inflate(LayoutInflater inflater,
                                       android.databinding.DataBindingComponent component) {
        // The view is inflated detached from any parent, then checked and wrapped by bind.
        return bind(inflater.inflate(com.evletix.life.ehome.R.layout.activity_contribute_page, null, false), component);
    }

    /**
     * Binds the given root
     *
     * @param view
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root
     *
     * @param view
     * @param component
     * @return returns the binding object.
     */
    public static ActivityContributePageBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The technique used here is to identify the view by its tag, which is
        // unique for each layout
        // (includes layout/merge resources).
        Object tag = view.getTag();
        // The root must carry the tag layout/activity_contribute_page_0; a root from the Alter
        // layout, or an untagged view, throws a RuntimeException here.
        if (!"layout/activity_contribute_page_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityContributePageBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1): data
        flag 1 (0x2): null
    flag mapping end*/
}
