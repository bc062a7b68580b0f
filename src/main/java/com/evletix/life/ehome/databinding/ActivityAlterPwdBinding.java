package com.evletix.life.ehome.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.R;

/**
 * Binding for activity_alter_pwd: no variables; the three password fields and the confirm button
 * are exposed by id.
 */
public class ActivityAlterPwdBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This maps view ids to slots in the bindings array that mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot 0 is the root; the size 5 passed to mapBindings must exceed the highest slot, 4.
        sViewsWithIds.put(R.id.et_OldPwd, 1);
        sViewsWithIds.put(R.id.et_NewPwd, 2);
        sViewsWithIds.put(R.id.et_RePwd, 3);
        sViewsWithIds.put(R.id.tv_Confirm, 4);
    }

    public final android.widget.EditText etNewPwd;
    public final android.widget.EditText etOldPwd;
    public final android.widget.EditText etRePwd;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvConfirm;

    public ActivityAlterPwdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etNewPwd = (android.widget.EditText) bindings[2];
        this.etOldPwd = (android.widget.EditText) bindings[1];
        this.etRePwd = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The "layout/activity_alter_pwd_0" tag is only needed for the check in bind. It is
        // cleared before setRootTag stores this binding on the root. A second bind on the same
        // root therefore fails that check.
        this.mboundView0.setTag(null);
        this.tvConfirm = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any non-zero value means a rebind is pending. executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only flag 0 exists, per the mapping at the end, and it marks the whole layout
                // dirty.
                mDirtyFlags = 0x1L;
        }
        // This schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock that guards every write to them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning false for every id tells the caller the variable is unknown.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout has no observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound by expression; only the dirty flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       android.databinding.DataBindingComponent component) {
        // The cast relies on activity_alter_pwd producing this binding class.
        return (ActivityAlterPwdBinding)DataBindingUtil.inflate(inflater, com.evletix.life.ehome.R.layout.activity_alter_pwd, root, attachToRoot, component);
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding inflate(LayoutInflater inflater,
                                       android.databinding.DataBindingComponent component) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        return bind(inflater.inflate(com.evletix.life.ehome.R.layout.activity_alter_pwd, null, false), component);
    }

    /**
     * Binds the given root
     *
     * @param view
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root
     *
     * @param view
     * @param component
     * @return returns the binding object.
     */
    public static ActivityAlterPwdBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The technique used here is to identify the view by its tag, which is
        // unique for each layout
        // (includes layout/merge resources).
        Object tag = view.getTag();
        // Only a root still carrying this layout's tag is accepted; any other view throws.
        if (!"layout/activity_alter_pwd_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityAlterPwdBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1): null
    flag mapping end*/
}
