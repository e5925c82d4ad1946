/*
 * Binds the custom schedule event dialog's views to an EditCustomScheduleItemViewModel: model
 * values go into the edit fields, date and time labels, reminder spinner, attendees section and
 * submit text, and six clicks go back to the model. The one piece of shared state is the bitmask
 * mDirtyFlags. setViewModel and model notifications (through onFieldChange and onChangeViewModel)
 * set bits and request a rebind. executeBindings later takes and clears the mask and refreshes
 * only the views whose bits are set. Click listeners are built in the constructor, attached on the
 * full-invalidate pass, and dispatched by source id in _internalCallbackOnClick.
 */
package com.pelnenix.bearing.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnenix.bearing.BR;
import com.pelnenix.bearing.R;

/**
 * Implements the callback Listener so that each of the six OnClickListener objects built in the
 * constructor forwards its click, tagged with the id it was created with, to
 * _internalCallbackOnClick.
 */
public class DialogEditCustomScheduleEventBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other binding layouts, so mapBindings receives null for included
     * layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slot in the bindings array:
     * slots 17 to 29 come from this table, while slots 0 to 16 are the tagged views that
     * executeBindings writes to.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_my_schedule_custom_event_body, 17);
        sViewsWithIds.put(R.id.my_schedule_start_date_time, 18);
        sViewsWithIds.put(R.id.my_schedule_start_date_arrow, 19);
        sViewsWithIds.put(R.id.my_schedule_start_time_arrow, 20);
        sViewsWithIds.put(R.id.my_schedule_end_date_time, 21);
        sViewsWithIds.put(R.id.my_schedule_end_date_arrow, 22);
        sViewsWithIds.put(R.id.my_schedule_end_time_arrow, 23);
        sViewsWithIds.put(R.id.my_schedule_event_attendees_icon, 24);
        sViewsWithIds.put(R.id.my_schedule_event_add_invitees_subcontainer, 25);
        sViewsWithIds.put(R.id.my_schedule_event_add_invitees_title, 26);
        sViewsWithIds.put(R.id.my_schedule_event_invitees_list, 27);
        sViewsWithIds.put(R.id.my_schedule_event_alert_icon, 28);
        sViewsWithIds.put(R.id.my_schedule_event_reminder_header, 29);
    }

    /**
     * The fields in slots 17 to 29 are only looked up in the constructor; executeBindings never
     * changes them, so they are exposed for callers that want the views directly.
     */
    public final android.widget.ScrollView dialogMyScheduleCustomEventBody;
    public final com.pelnenix.view.StyledMaterialButton dialogMyScheduleCustomEventButtonSubmit;
    public final android.support.design.widget.TextInputEditText dialogMyScheduleEventDescription;
    public final android.support.design.widget.TextInputEditText dialogMyScheduleEventLocation;
    public final android.support.design.widget.TextInputEditText dialogMyScheduleEventName;
    public final com.pelnenix.view.StyledLinearLayout layoutDialogEditCustomScheduleItem;
    /**
     * Kept private but still wired: executeBindings attaches the start time click (source id 2) to
     * mboundView5 and the end time click (source id 4) to mboundView9.
     */
    private final android.widget.RelativeLayout mboundView5;
    private final android.widget.RelativeLayout mboundView9;
    public final com.pelnenix.view.StyledImageView myScheduleEndDateArrow;
    public final android.widget.LinearLayout myScheduleEndDateTime;
    public final android.widget.RelativeLayout myScheduleEndDateTimeAggregate;
    public final com.pelnenix.view.StyledImageView myScheduleEndTimeArrow;
    public final com.pelnenix.view.StyledImageView myScheduleEventAddInvitees;
    public final android.widget.RelativeLayout myScheduleEventAddInviteesSection;
    public final android.widget.LinearLayout myScheduleEventAddInviteesSubcontainer;
    public final com.pelnenix.view.StyledTextView myScheduleEventAddInviteesTitle;
    public final com.pelnenix.view.StyledImageView myScheduleEventAlertIcon;
    public final com.pelnenix.view.StyledImageView myScheduleEventAttendeesIcon;
    public final com.pelnenix.view.StyledTextView myScheduleEventEndDate;
    public final com.pelnenix.view.StyledTextView myScheduleEventEndTime;
    public final com.pelnenix.view.StyledTextView myScheduleEventInvitees;
    public final android.widget.LinearLayout myScheduleEventInviteesList;
    public final com.pelnenix.view.StyledTextView myScheduleEventReminderHeader;
    public final android.widget.Spinner myScheduleEventReminderTime;
    public final com.pelnenix.view.StyledTextView myScheduleEventStartDate;
    public final android.widget.RelativeLayout myScheduleEventStartDateLayout;
    public final com.pelnenix.view.StyledTextView myScheduleEventStartTime;
    public final com.pelnenix.view.StyledImageView myScheduleStartDateArrow;
    public final android.widget.LinearLayout myScheduleStartDateTime;
    public final com.pelnenix.view.StyledImageView myScheduleStartTimeArrow;
    /**
     * Created once in the constructor with source ids 1 to 6. The name suffixes do not match those
     * ids (mCallback13 carries id 1, up to mCallback18 carrying id 6), so match them through the
     * constructor, not by name.
     */
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;
    // listeners
    private android.text.TextWatcher mOldViewModelDescriptionWatcher;
    /**
     * Together with the description watcher above and the title watcher below, this holds the
     * watcher bound on the previous pass, so the next pass can hand both the outgoing and the
     * incoming watcher to setTextChangedListener.
     */
    private android.text.TextWatcher mOldViewModelLocationWatcher;
    private android.text.TextWatcher mOldViewModelTitleWatcher;
    // variables
    private com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel mViewModel;
    // control flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Fills every view field from the bindings array, clears the binding tags, builds the click
     * callbacks and finally calls invalidateAll. The first executeBindings pass therefore sees
     * flag 0x800 and attaches every click listener.
     */
    public DialogEditCustomScheduleEventBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, slot 0, which setViewModel uses to register on
        // the view model.
        super(bindingComponent, root, 1);
        // 30 is the total slot count: 17 tagged views (0 to 16) plus the 13 id-only views listed
        // in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.dialogMyScheduleCustomEventBody = (android.widget.ScrollView) bindings[17];
        this.dialogMyScheduleCustomEventButtonSubmit = (com.pelnenix.view.StyledMaterialButton) bindings[16];
        // Each tagged view has its tag cleared once it has been mapped. Views found only by id,
        // such as the scroll body, are left untouched.
        this.dialogMyScheduleCustomEventButtonSubmit.setTag(null);
        this.dialogMyScheduleEventDescription = (android.support.design.widget.TextInputEditText) bindings[11];
        this.dialogMyScheduleEventDescription.setTag(null);
        this.dialogMyScheduleEventLocation = (android.support.design.widget.TextInputEditText) bindings[2];
        this.dialogMyScheduleEventLocation.setTag(null);
        this.dialogMyScheduleEventName = (android.support.design.widget.TextInputEditText) bindings[1];
        this.dialogMyScheduleEventName.setTag(null);
        this.layoutDialogEditCustomScheduleItem = (com.pelnenix.view.StyledLinearLayout) bindings[0];
        this.layoutDialogEditCustomScheduleItem.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.myScheduleEndDateArrow = (com.pelnenix.view.StyledImageView) bindings[22];
        this.myScheduleEndDateTime = (android.widget.LinearLayout) bindings[21];
        this.myScheduleEndDateTimeAggregate = (android.widget.RelativeLayout) bindings[7];
        this.myScheduleEndDateTimeAggregate.setTag(null);
        this.myScheduleEndTimeArrow = (com.pelnenix.view.StyledImageView) bindings[23];
        this.myScheduleEventAddInvitees = (com.pelnenix.view.StyledImageView) bindings[14];
        this.myScheduleEventAddInvitees.setTag(null);
        this.myScheduleEventAddInviteesSection = (android.widget.RelativeLayout) bindings[12];
        this.myScheduleEventAddInviteesSection.setTag(null);
        this.myScheduleEventAddInviteesSubcontainer = (android.widget.LinearLayout) bindings[25];
        this.myScheduleEventAddInviteesTitle = (com.pelnenix.view.StyledTextView) bindings[26];
        this.myScheduleEventAlertIcon = (com.pelnenix.view.StyledImageView) bindings[28];
        this.myScheduleEventAttendeesIcon = (com.pelnenix.view.StyledImageView) bindings[24];
        this.myScheduleEventEndDate = (com.pelnenix.view.StyledTextView) bindings[8];
        this.myScheduleEventEndDate.setTag(null);
        this.myScheduleEventEndTime = (com.pelnenix.view.StyledTextView) bindings[10];
        this.myScheduleEventEndTime.setTag(null);
        this.myScheduleEventInvitees = (com.pelnenix.view.StyledTextView) bindings[13];
        this.myScheduleEventInvitees.setTag(null);
        this.myScheduleEventInviteesList = (android.widget.LinearLayout) bindings[27];
        this.myScheduleEventReminderHeader = (com.pelnenix.view.StyledTextView) bindings[29];
        this.myScheduleEventReminderTime = (android.widget.Spinner) bindings[15];
        this.myScheduleEventReminderTime.setTag(null);
        this.myScheduleEventStartDate = (com.pelnenix.view.StyledTextView) bindings[4];
        this.myScheduleEventStartDate.setTag(null);
        this.myScheduleEventStartDateLayout = (android.widget.RelativeLayout) bindings[3];
        this.myScheduleEventStartDateLayout.setTag(null);
        this.myScheduleEventStartTime = (com.pelnenix.view.StyledTextView) bindings[6];
        this.myScheduleEventStartTime.setTag(null);
        this.myScheduleStartDateArrow = (com.pelnenix.view.StyledImageView) bindings[19];
        this.myScheduleStartDateTime = (android.widget.LinearLayout) bindings[18];
        this.myScheduleStartTimeArrow = (com.pelnenix.view.StyledImageView) bindings[20];
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Must come after the callbacks are created, because the pass it schedules is the one that
        // attaches them to the views.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x800 instead of adding to it. Every check in executeBindings
     * includes 0x800, so the next pass rereads all model values and also attaches the click
     * listeners, which no other flag does. This also overwrites the all-ones starting value of
     * mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it now; executePendingBindings forces the
        // pass at once.
        requestRebind();
    }

    /**
     * True from the moment any bit is set until the executeBindings pass that zeroes the mask. The
     * read takes the same lock the writers use.
     */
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
     * Accepts only variable id 43; any other id returns false and changes nothing. A value of the
     * wrong type throws ClassCastException in the cast, while null is accepted and clears the
     * model.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 43: viewModel
        if (43 == variableId) {
            setViewModel((com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Switches observation to the new model, then sets flag 0x1, which every model-driven check in
     * executeBindings contains, so all model-bound views refresh. With a null model those views
     * get the local defaults: null text, spinner selection 0, attendees section GONE, and null
     * watchers and item listener.
     */
    public void setViewModel(@Nullable com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel ViewModel) {
        // Drops the registration on any previous model and registers on this one. From then on,
        // its property notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is added under the lock so it cannot race with executeBindings taking and
            // zeroing the mask.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that variable 43 changed; this is separate from
        // refreshing the views.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    /**
     * Only local slot 0, the view model, is observed. A true result makes the library schedule a
     * rebind; false ignores the event.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into a single dirty bit. Field id 0 means every property changed
     * and sets 0x1, which refreshes all model-driven views. For example, a notification for id 28
     * sets 0x200; executeBindings then passes only its 0xa01 check and calls setSelection on the
     * reminder spinner, leaving every text field alone. Ids not listed return false, so no rebind
     * happens.
     */
    private boolean onChangeViewModel(com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel ViewModel, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // title
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // location
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // startDate
        else if (fieldId == BR.startDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // startTime
        else if (fieldId == BR.startTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // endDate
        else if (fieldId == BR.endDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // endTime
        else if (fieldId == BR.endTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // invitees
        else if (fieldId == BR.invitees) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // reminderAdapter
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // reminderSelection
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // newScheduleItem
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the mask and zeroes it under the lock, so a change that arrives during the pass sets
     * fresh bits and leads to another pass instead of being lost. The first phase reads from the
     * model only the values whose bits are set. The second phase writes each value to its views
     * under the same mask it was read with.
     */
    @Override
    protected void executeBindings() {
        // This local copy of the mask is what every check below tests.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.TextWatcher viewModelTitleWatcher = null;
        java.lang.String startTime = null;
        java.lang.String viewModelStartDate = null;
        android.text.TextWatcher viewModelLocationWatcher = null;
        java.lang.String viewModelInvitees = null;
        java.lang.String viewModelEndDate = null;
        java.lang.String viewModelEndTime = null;
        int viewModelReminderSelection = 0;
        int viewModelShowAttendeesSectionViewVISIBLEViewGONE = 0;
        java.lang.String submitBtnText = null;
        java.lang.String viewModelDescription = null;
        boolean viewModelShowAttendeesSection = false;
        android.widget.SpinnerAdapter viewModelReminderAdapter = null;
        // Read once, so all reads in this pass come from the same model instance.
        com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelLocation = null;
        android.widget.AdapterView.OnItemSelectedListener viewModelReminderListener = null;
        android.text.TextWatcher viewModelDescriptionWatcher = null;
        boolean viewModelIsNewScheduleItem = false;

        // 0xfff covers flags 0 through 11. With none of them set, no model value is read.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Each mask is the property's own bit plus 0x1 (model replaced, or all properties
                // notified) plus 0x800 (full invalidate). For endDate, 0x821 = 0x800 | 0x20 | 0x1.
                if ((dirtyFlags & 0x821L) != 0) {

                        // If the model is null, the local keeps its null default, and that null is
                        // what gets written to the view below.
                        if (viewModel != null) {
                            // read viewModel.endDate
                            viewModelEndDate = viewModel.getEndDate();
                        }
                }
                if ((dirtyFlags & 0x881L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.invitees
                            viewModelInvitees = viewModel.getInvitees();
                        }
                }
                // Recomputed when isNewScheduleItem (0x400) changes. True picks universal_create;
                // false, which includes a null model, picks universal_save.
                if ((dirtyFlags & 0xc01L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isNewScheduleItem
                            viewModelIsNewScheduleItem = viewModel.isNewScheduleItem();
                        }
                    if((dirtyFlags & 0xc01L) != 0) {
                        if(viewModelIsNewScheduleItem) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // read viewModelIsNewScheduleItem ? R.string.universal_create : R.string.universal_save
                    submitBtnText = viewModelIsNewScheduleItem ? dialogMyScheduleCustomEventButtonSubmit.getResources().getString(R.string.universal_create) : dialogMyScheduleCustomEventButtonSubmit.getResources().getString(R.string.universal_save);
                }
                // These six values have no property bit in onChangeViewModel, so a notification
                // for one of them alone returns false and changes nothing. They refresh only when
                // the model is replaced, when all properties are notified (field id 0), or on
                // invalidateAll.
                if ((dirtyFlags & 0x801L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.titleWatcher
                            viewModelTitleWatcher = viewModel.getTitleWatcher();
                            // read viewModel.reminderListener
                            viewModelReminderListener = viewModel.getReminderListener();
                            // read viewModel.descriptionWatcher
                            viewModelDescriptionWatcher = viewModel.getDescriptionWatcher();
                            // read viewModel.showAttendeesSection
                            viewModelShowAttendeesSection = viewModel.showAttendeesSection();
                            // read viewModel.description
                            viewModelDescription = viewModel.getDescription();
                            // read viewModel.locationWatcher
                            viewModelLocationWatcher = viewModel.getLocationWatcher();
                        }
                    if((dirtyFlags & 0x801L) != 0) {
                        if(viewModelShowAttendeesSection) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    // read viewModelShowAttendeesSection ? View.VISIBLE : View.GONE
                    viewModelShowAttendeesSectionViewVISIBLEViewGONE = viewModelShowAttendeesSection ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x809L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.startDate
                            viewModelStartDate = viewModel.getStartDate();
                        }
                }
                if ((dirtyFlags & 0x803L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x811L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.startTime
                            startTime = viewModel.getStartTime();
                        }
                }
                if ((dirtyFlags & 0x841L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.endTime
                            viewModelEndTime = viewModel.getEndTime();
                        }
                }
                // The adapter and the selection have separate bits (0x100 and 0x200), so each can
                // refresh without the other.
                if ((dirtyFlags & 0x901L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.reminderAdapter
                            viewModelReminderAdapter = viewModel.getReminderAdapter();
                        }
                }
                if ((dirtyFlags & 0xa01L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.reminderSelection
                            viewModelReminderSelection = viewModel.getReminderSelection();
                        }
                }
                if ((dirtyFlags & 0x805L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.location
                            viewModelLocation = viewModel.getLocation();
                        }
                }
        }
        // Second phase. Each view is written only under the mask its value was read with, so a
        // value read above is always applied, and a default left unread never overwrites a view.
        if ((dirtyFlags & 0xc01L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMyScheduleCustomEventButtonSubmit, submitBtnText);
        }
        // No click callback captures a model value, because each one reads mViewModel when the
        // click happens. They are therefore attached only on the full-invalidate pass, and
        // replacing the model does not require reattaching them.
        if ((dirtyFlags & 0x800L) != 0) {

            // Source ids by view: submit is 6 (onSave), mboundView5 is 2 (start time), mboundView9
            // is 4 (end time), the end date aggregate is 3 (end date), the add invitees icon is 5,
            // and the start date layout is 1 (start date).
            this.dialogMyScheduleCustomEventButtonSubmit.setOnClickListener(mCallback18);
            this.mboundView5.setOnClickListener(mCallback14);
            this.mboundView9.setOnClickListener(mCallback16);
            this.myScheduleEndDateTimeAggregate.setOnClickListener(mCallback15);
            this.myScheduleEventAddInvitees.setOnClickListener(mCallback17);
            this.myScheduleEventStartDateLayout.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMyScheduleEventDescription, viewModelDescription);
            // The mOld fields still hold the previous pass's watchers here. Each call therefore
            // receives the outgoing and the incoming watcher for its edit field, and those fields
            // are only updated at the end of this method.
            com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.setTextChangedListener(this.dialogMyScheduleEventDescription, this.mOldViewModelDescriptionWatcher, viewModelDescriptionWatcher);
            com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.setTextChangedListener(this.dialogMyScheduleEventLocation, this.mOldViewModelLocationWatcher, viewModelLocationWatcher);
            com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.setTextChangedListener(this.dialogMyScheduleEventName, this.mOldViewModelTitleWatcher, viewModelTitleWatcher);
            this.myScheduleEventAddInviteesSection.setVisibility(viewModelShowAttendeesSectionViewVISIBLEViewGONE);
            // A null model leaves the spinner with a null item-selected listener.
            this.myScheduleEventReminderTime.setOnItemSelectedListener(viewModelReminderListener);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text already matches, so
            // echoing the user's own typing back from the model does not reset the edit field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMyScheduleEventLocation, viewModelLocation);
        }
        if ((dirtyFlags & 0x803L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMyScheduleEventName, viewModelTitle);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myScheduleEventEndDate, viewModelEndDate);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myScheduleEventEndTime, viewModelEndTime);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myScheduleEventInvitees, viewModelInvitees);
        }
        // The adapter is written before the selection below. When both change in one pass, the
        // selection index then refers to the new adapter's items.
        if ((dirtyFlags & 0x901L) != 0) {

            this.myScheduleEventReminderTime.setAdapter(viewModelReminderAdapter);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            // A null model, or a pass where the value was not read, gives 0; but this line only
            // runs under 0xa01, the mask that also controls the read.
            this.myScheduleEventReminderTime.setSelection(viewModelReminderSelection);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myScheduleEventStartDate, viewModelStartDate);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myScheduleEventStartTime, startTime);
        }
        // Must stay last. Recording the new watchers any earlier would pass the same watcher as
        // both old and new to setTextChangedListener above.
        if ((dirtyFlags & 0x801L) != 0) {

                this.mOldViewModelDescriptionWatcher = viewModelDescriptionWatcher;
                this.mOldViewModelLocationWatcher = viewModelLocationWatcher;
                this.mOldViewModelTitleWatcher = viewModelTitleWatcher;
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches a click by the source id its OnClickListener was built with. Every branch
        // reads mViewModel at click time and does nothing when it is null, so clicks before
        // setViewModel, or after the model is cleared, are dropped. The clicked view is passed to
        // both picker methods.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.getStartDateTime()
                    java.util.Date viewModelStartDateTime = null;
                    // ScheduleDate.DATE_START
                    com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate viewModelDATESTART = null;

                    // The start Date is read when the click happens, so the picker starts from the
                    // model's current value, not the value at bind time.
                    viewModelStartDateTime = viewModel.getStartDateTime();
                    viewModelDATESTART = com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate.DATE_START;


                    viewModel.showDatePickerDialog(viewModelDATESTART, viewModelStartDateTime, callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.getStartDateTime()
                    java.util.Date viewModelStartDateTime = null;
                    // ScheduleDate.DATE_START
                    com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate viewModelDATESTART = null;

                    viewModelStartDateTime = viewModel.getStartDateTime();
                    viewModelDATESTART = com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate.DATE_START;


                    // Same start Date and DATE_START as case 1, but this opens the time picker
                    // instead of the date picker.
                    viewModel.showTimePickerDialog(viewModelDATESTART, viewModelStartDateTime, callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.getEndDateTime()
                    java.util.Date viewModelEndDateTime = null;
                    // ScheduleDate.DATE_END
                    com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate viewModelDATEEND = null;

                    viewModelEndDateTime = viewModel.getEndDateTime();
                    viewModelDATEEND = com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate.DATE_END;


                    // The end counterpart of case 1: DATE_END and the end Date go to the date
                    // picker.
                    viewModel.showDatePickerDialog(viewModelDATEEND, viewModelEndDateTime, callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.getEndDateTime()
                    java.util.Date viewModelEndDateTime = null;
                    // ScheduleDate.DATE_END
                    com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate viewModelDATEEND = null;

                    viewModelEndDateTime = viewModel.getEndDateTime();
                    viewModelDATEEND = com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel.ScheduleDate.DATE_END;


                    // The end counterpart of case 2, opening the time picker for DATE_END.
                    viewModel.showTimePickerDialog(viewModelDATEEND, viewModelEndDateTime, callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Called with no arguments, so the clicked view is not passed on.
                    viewModel.onAddInvitees();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // onSave is called with no arguments, so the edit fields' text is not handed
                    // over from here; the model receives text only through the watchers bound in
                    // executeBindings.
                    viewModel.onSave();
                }
                break;
            }
        }
    }
    /**
     * Uses whatever default binding component has been set on DataBindingUtil, which may be null.
     */
    @NonNull
    public static DialogEditCustomScheduleEventBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_edit_custom_schedule_event through DataBindingUtil, which maps that layout
     * to this binding type; root and attachToRoot follow the usual LayoutInflater rules.
     */
    @NonNull
    public static DialogEditCustomScheduleEventBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogEditCustomScheduleEventBinding>inflate(inflater, com.pelnenix.bearing.R.layout.dialog_edit_custom_schedule_event, root, attachToRoot, bindingComponent);
    }
    /**
     * Accepts only a root view whose tag equals the layout marker string. Any other tag, or none,
     * throws RuntimeException with the tag found, for example when given a view from a different
     * layout. A null bindingComponent is allowed.
     */
    @NonNull
    public static DialogEditCustomScheduleEventBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/dialog_edit_custom_schedule_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogEditCustomScheduleEventBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.location
        flag 3 (0x8L): viewModel.startDate
        flag 4 (0x10L): viewModel.startTime
        flag 5 (0x20L): viewModel.endDate
        flag 6 (0x40L): viewModel.endTime
        flag 7 (0x80L): viewModel.invitees
        flag 8 (0x100L): viewModel.reminderAdapter
        flag 9 (0x200L): viewModel.reminderSelection
        flag 10 (0x400L): viewModel.isNewScheduleItem
        flag 11 (0x800L): null
        flag 12 (0x1000L): viewModel.isNewScheduleItem ? R.string.universal_create : R.string.universal_save
        flag 13 (0x2000L): viewModel.isNewScheduleItem ? R.string.universal_create : R.string.universal_save
        flag 14 (0x4000L): viewModel.showAttendeesSection ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): viewModel.showAttendeesSection ? View.VISIBLE : View.GONE
    flag mapping end*/
}
