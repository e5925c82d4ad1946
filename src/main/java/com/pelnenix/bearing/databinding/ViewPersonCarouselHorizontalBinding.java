/*
 * Binds a PersonCarouselViewModel to a horizontal person card, with an image loaded through
 * PersonCarouselViewModel.loadImage, a title, a subtext and a click handler on the whole card.
 * Observed changes set one dirty bit per property: 0x1 for the view model, 0x2 for imageUrl, 0x4
 * for title, 0x8 for subText and 0x10 for a full invalidation. executeBindings then refreshes only
 * the views whose mask shares a bit with the pending flags. Clicks go through mCallback5 to
 * _internalCallbackOnClick, which forwards them to whatever view model is set when the click
 * happens.
 */
package com.pelnenix.bearing.databinding;

import android.view.View;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel;

public class ViewPersonCarouselHorizontalBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The text container has an id but no bound expression, so it is found by id and placed in
        // slot 4 of the five slots mapBindings fills.
        sViewsWithIds.put(R.id.person_text_layout, 4);
    }
    // views
    public final com.pelnenix.view.RoundedLoadableImageView personImage;
    public final android.widget.RelativeLayout personLayoutHorizontal;
    public final com.pelnenix.view.StyledTextView personSubtext;
    public final android.widget.LinearLayout personTextLayout;
    public final com.pelnenix.view.StyledTextView personTitle;
    // variables
    private PersonCarouselViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Every bit is set until invalidateAll in the constructor replaces the value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ViewPersonCarouselHorizontalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.personImage = (com.pelnenix.view.RoundedLoadableImageView) bindings[1];
        this.personImage.setTag(null);
        this.personLayoutHorizontal = (android.widget.RelativeLayout) bindings[0];
        this.personLayoutHorizontal.setTag(null);
        this.personSubtext = (com.pelnenix.view.StyledTextView) bindings[3];
        this.personSubtext.setTag(null);
        this.personTextLayout = (android.widget.LinearLayout) bindings[4];
        this.personTitle = (com.pelnenix.view.StyledTextView) bindings[2];
        this.personTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask executeBindings tests, and it is the only bit that
                // attaches the click listener.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, Object variable) {
        // 43: viewModel; other ids change nothing.
        if (43 == variableId) {
            // A non-null value of another type under id 43 throws ClassCastException at this cast.
            setViewModel((PersonCarouselViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(PersonCarouselViewModel ViewModel) {
        // Registers the view model as local field 0, so its property changes arrive in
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
            return onChangeViewModel((PersonCarouselViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true lets the base class schedule a rebind; an unlisted field id returns false and
     * changes nothing.
     */
    private boolean onChangeViewModel(PersonCarouselViewModel ViewModel, int fieldId) {
        // 0 = whole view model, 14 = imageUrl, 39 = title, 32 = subText
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under one lock means a change that arrives mid-pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubText = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelImageUrl = null;
        com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Each mask is 0x10 for a full pass plus 0x1 for a new view model plus the
                // property's own bit: 0x15 for title, 0x19 for subText and 0x13 for imageUrl. For
                // example, a title change leaves 0x4, which matches only 0x15, so only the title
                // is read and set.
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.subText
                    viewModelSubText = viewModel.getSubText();
                }
                if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                }
        }
        // With a null view model, the URL stays null and is still passed to loadImage, and both
        // texts are set to null below.
        if ((dirtyFlags & 0x13L) != 0) {

            PersonCarouselViewModel.loadImage(this.personImage, viewModelImageUrl);
        }
        // setViewModel's 0x1 does not reach this branch, and no new listener is needed, because
        // the callback reads mViewModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.personLayoutHorizontal.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.personSubtext, viewModelSubText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.personTitle, viewModelTitle);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel viewModel = mViewModel;


        // Does nothing when no view model is set; otherwise passes the root view's Context to
        // onClick.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClick(getRoot().getContext());
        }
    }
    public static ViewPersonCarouselHorizontalBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's name; any other tag, or none, throws
        // RuntimeException.
        if (!"layout/view_person_carousel_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPersonCarouselHorizontalBinding(bindingComponent, view);
    }
}
