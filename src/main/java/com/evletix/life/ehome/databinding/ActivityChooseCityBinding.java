package com.evletix.life.ehome.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binding for activity_choose_city: no variables and no views with ids; only the root is bound.
 */
public class ActivityChooseCityBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts and no views with ids, so mapBindings gets null for both
     * tables and fills only slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * This is the layout root. The cast in the constructor throws ClassCastException if the root
     * of activity_choose_city is not a LinearLayout.
     */
    private final android.widget.LinearLayout mboundView0;

    public ActivityChooseCityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable fields are registered, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        // Only slot 0, the root, is used.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // bind() has already checked the layout tag, so it is cleared here once the view has been
        // matched.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starting at -1 marks every bit dirty until the first executeBindings. Afterwards only bit
     * 0x1 is ever set.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this lock, the same one hasPendingBindings
        // and executeBindings use.
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind runs executeBindings later. It does not run synchronously here.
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever triggers a rebind.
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
    public static ActivityChooseCityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component, the same as the bind(View) overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityChooseCityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       android.databinding.DataBindingComponent component) {
        // This goes through DataBindingUtil, so the parent's layout params apply when root is
        // non-null.
        return (ActivityChooseCityBinding)DataBindingUtil.inflate(inflater, com.evletix.life.ehome.R.layout.activity_choose_city, root, attachToRoot, component);
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @return returns the binding object.
     */
    public static ActivityChooseCityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and returns the binding...
     *
     * @param inflater
     * @param component
     * @return returns the binding object.
     */
    public static ActivityChooseCityBinding inflate(LayoutInflater inflater,
                                       android.databinding.DataBindingComponent component) {
        // The view is inflated with no parent, so it gets no parent layout params. It must still
        // pass the tag check in bind().
        return bind(inflater.inflate(com.evletix.life.ehome.R.layout.activity_choose_city, null, false), component);
    }

    /**
     * Binds the given root
     *
     * @param view
     * @return returns the binding object.
     */
    public static ActivityChooseCityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root
     *
     * @param view
     * @param component
     * @return returns the binding object.
     */
    public static ActivityChooseCityBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The technique used here is to identify the view by its tag, which is
        // unique for each layout
        // (includes layout/merge resources).
        Object tag = view.getTag();
        // A null tag also fails this check. Any view not inflated from this layout is rejected,
        // and its tag goes into the message.
        if (!"layout/activity_choose_city_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityChooseCityBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1): null
    flag mapping end*/
}
