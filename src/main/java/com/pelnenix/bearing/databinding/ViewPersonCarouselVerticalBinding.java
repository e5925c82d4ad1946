/*
 * Binds a PersonCarouselViewModel to a vertical person card, with an image loaded through
 * PersonCarouselViewModel.loadImage, a title, a subtext and a click handler on the card. Each
 * observed property change sets its own dirty bit: 0x1 for the view model, 0x2 for imageUrl, 0x4
 * for title, 0x8 for subText, and 0x10 for a full invalidation. executeBindings later takes those
 * bits and refreshes only the matching views. Clicks pass through mCallback8 to
 * _internalCallbackOnClick, which calls onClick on the view model set at that moment.
 */
package com.pelnenix.bearing.databinding;

import android.view.View;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel;

public class ViewPersonCarouselVerticalBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The text container is bound by id rather than by expression and lands in slot 4 of the
        // five slots mapBindings fills.
        sViewsWithIds.put(R.id.person_text_layout, 4);
    }
    // views
    public final com.pelnenix.view.RoundedLoadableImageView personImage;
    public final android.widget.RelativeLayout personLayoutVertical;
    public final com.pelnenix.view.StyledTextView personSubtext;
    public final android.widget.LinearLayout personTextLayout;
    public final com.pelnenix.view.StyledTextView personTitle;
    // variables
    private PersonCarouselViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback8;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ViewPersonCarouselVerticalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.personImage = (com.pelnenix.view.RoundedLoadableImageView) bindings[1];
        this.personImage.setTag(null);
        this.personLayoutVertical = (android.widget.RelativeLayout) bindings[0];
        this.personLayoutVertical.setTag(null);
        this.personSubtext = (com.pelnenix.view.StyledTextView) bindings[3];
        this.personSubtext.setTag(null);
        this.personTextLayout = (android.widget.LinearLayout) bindings[4];
        this.personTitle = (com.pelnenix.view.StyledTextView) bindings[2];
        this.personTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Because every mask in executeBindings contains 0x10, this refreshes all three
                // views and attaches the click listener.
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
            // A non-null variable of the wrong type under id 43 fails here with
            // ClassCastException.
            setViewModel((PersonCarouselViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(PersonCarouselViewModel ViewModel) {
        // Slot 0 ties the view model's change notifications to onFieldChange with localFieldId 0.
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
     * A true result makes the base class schedule a rebind; field ids not listed return false.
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
        // The flags are taken and zeroed atomically, so updates made during this pass are kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubText = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelImageUrl = null;
        com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


                // The masks combine 0x10, 0x1 and the property's own bit: 0x15 for title, 0x19 for
                // subText and 0x13 for imageUrl. For example, a subText change leaves 0x8, which
                // only 0x19 shares, so the title and image are not touched.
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
        // If no view model is set, loadImage receives a null URL and both text views receive null.
        if ((dirtyFlags & 0x13L) != 0) {

            PersonCarouselViewModel.loadImage(this.personImage, viewModelImageUrl);
        }
        // The listener is not reattached when the view model changes, since the callback looks up
        // mViewModel when the click happens.
        if ((dirtyFlags & 0x10L) != 0) {

            this.personLayoutVertical.setOnClickListener(mCallback8);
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


        // A click with no view model set is dropped; otherwise the root view's Context goes to
        // onClick.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClick(getRoot().getContext());
        }
    }
    public static ViewPersonCarouselVerticalBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's name passes; any other tag, or none, throws
        // RuntimeException.
        if (!"layout/view_person_carousel_vertical_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPersonCarouselVerticalBinding(bindingComponent, view);
    }
}
