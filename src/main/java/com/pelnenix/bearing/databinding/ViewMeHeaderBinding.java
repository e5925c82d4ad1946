/*
 * Binds a MeHeaderViewModel to a header layout by showing the user's icon through
 * MeHeaderViewModel.loadIcon and a display text in a styled text view. setViewModel, or a change
 * observed on the view model, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and updates only the views they affect. Bit 0x1 marks a new or
 * wholly changed view model, 0x2 a userIconUrl change, and 0x4 a full invalidation.
 */
package com.pelnenix.bearing.databinding;

import android.view.View;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.me.viewmodel.MeHeaderViewModel;

public class ViewMeHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The header layout has an id but no bound expression, so mapBindings finds it by id and
     * places it in slot 3 of the four slots it fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cc_user_header, 3);
    }
    // views
    public final android.widget.RelativeLayout ccUserHeader;
    public final com.pelnenix.view.RoundedLoadableImageView ccUserIcon;
    public final com.pelnenix.view.StyledTextView ccUserInfo;
    public final com.pelnenix.view.StyledToolbar ccUserToolbar;
    // variables
    private MeHeaderViewModel mViewModel;

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ViewMeHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots 0 to 2 hold the toolbar, icon and info text, and slot 3 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ccUserHeader = (android.widget.RelativeLayout) bindings[3];
        this.ccUserIcon = (com.pelnenix.view.RoundedLoadableImageView) bindings[1];
        this.ccUserIcon.setTag(null);
        this.ccUserInfo = (com.pelnenix.view.StyledTextView) bindings[2];
        this.ccUserInfo.setTag(null);
        this.ccUserToolbar = (com.pelnenix.view.StyledToolbar) bindings[0];
        this.ccUserToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced; 0x4 alone is
                // enough because both of executeBindings' masks, 0x7 and 0x5, include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for id 43; a non-null value of another type under that id throws
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        // 43: viewModel; other ids change nothing.
        if (43 == variableId) {
            setViewModel((MeHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(MeHeaderViewModel ViewModel) {
        // Registers the view model as local field 0, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((MeHeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true for a shown property lets the base class schedule a rebind; any other field
     * id returns false and causes no rebind.
     */
    private boolean onChangeViewModel(MeHeaderViewModel ViewModel, int fieldId) {
        // 0 = whole view model, 41 = userIconUrl
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserIconUrl = null;
        java.lang.String viewModelGetDisplayTextAndroidContent = null;
        com.pelnenix.bearing.client.eventguide.me.viewmodel.MeHeaderViewModel viewModel = mViewModel;

        // For example, a userIconUrl change leaves 0x2, and 0x2 & 0x7 is nonzero, so the icon
        // reloads. Because 0x2 & 0x5 is zero, the text stays as it is. A null view model passes
        // null to both views.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.userIconUrl
                    viewModelUserIconUrl = viewModel.getUserIconUrl();
                }
                if ((dirtyFlags & 0x5L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getDisplayText(getRoot().getContext())
                            viewModelGetDisplayTextAndroidContent = viewModel.getDisplayText(getRoot().getContext());
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            MeHeaderViewModel.loadIcon(this.ccUserIcon, viewModelUserIconUrl);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ccUserInfo, viewModelGetDisplayTextAndroidContent);
        }
    }
    public static ViewMeHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag names this layout; any other tag, including a missing one,
        // throws RuntimeException.
        if (!"layout/view_me_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMeHeaderBinding(bindingComponent, view);
    }
}
