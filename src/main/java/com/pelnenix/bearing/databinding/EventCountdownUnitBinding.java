/*
 * Binds one countdown unit, a value text and a label text inside a ConstraintLayout, from two
 * plain String variables. setValue and setLabel store the string, set a dirty bit and request a
 * rebind. executeBindings later clears the mask and rewrites only the text views whose bits are
 * set. No observable object is registered, so updates arrive only through the setters or
 * setVariable.
 */
package com.pelnenix.bearing.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class EventCountdownUnitBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is found by its binding tag, not by id alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final com.pelnenix.view.StyledTextView countdownUnitLabel;
    public final com.pelnenix.view.StyledTextView countdownUnitValue;
    private final android.support.constraint.ConstraintLayout mboundView0;
    // variables
    private String mValue;
    private String mLabel;
    // control flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 0 passed to super means no observed fields. mapBindings fills three slots: root 0, value
     * 1, label 2.
     */
    public EventCountdownUnitBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.countdownUnitLabel = (com.pelnenix.view.StyledTextView) bindings[2];
        this.countdownUnitLabel.setTag(null);
        this.countdownUnitValue = (com.pelnenix.view.StyledTextView) bindings[1];
        this.countdownUnitValue.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4. Both masks in executeBindings include it (0x5 for the value, 0x6 for the
     * label), so both texts are rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 42 and 20 go to setValue and setLabel. A non-String value throws ClassCastException in
     * the cast; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42: value
        if (42 == variableId) {
            setValue((String) variable);
        }
        // 20: label
        else if (20 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * For example, setValue("12") sets 0x1, so the next pass matches only the 0x5 check and
     * rewrites countdownUnitValue, leaving the label untouched.
     */
    public void setValue(@Nullable String value) {
        this.mValue = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Always false, because no observable is registered and so no field change can arrive.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Taking the mask and zeroing it under the lock keeps a setter that runs during the pass from
     * losing its bit. Both strings are read each time, but each one is written only when its own
     * bit or the invalidate bit is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String value = mValue;
        java.lang.String label = mLabel;

        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countdownUnitLabel, label);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countdownUnitValue, value);
        }
    }
    /**
     * Throws RuntimeException unless the view's tag is the event_countdown_unit layout marker; a
     * missing tag also fails.
     */
    @NonNull
    public static EventCountdownUnitBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/event_countdown_unit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EventCountdownUnitBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): label
        flag 2 (0x4L): null
    flag mapping end*/
}
