/*
 * Shows one event's home screen. It resolves the event from the intent or from the stored
 * selection and makes that event the selected one. It then fills the user header, the countdown
 * and the attendee carousel from the event's data and adds the notifications list. The countdown
 * view model is the one piece of state kept across lifecycle calls: onCreate builds it, and
 * onStart and onStop run and halt its timer.
 */
package com.pelnenix.bearing.client.global.controller;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views.NotificationsFragment;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.CountdownViewModel;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.PersonCarouselViewModel;
import com.pelnenix.bearing.client.eventguide.me.viewmodel.MeHeaderViewModel;
import com.pelnenix.bearing.client.eventguide.myschedule.fragment.EditCustomScheduleItemDialogFragment;
import com.pelnenix.bearing.client.model.ContactablePerson;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.databinding.EventCountdownUnitBinding;
import com.pelnenix.bearing.databinding.ViewMeHeaderBinding;
import com.pelnenix.bearing.databinding.ViewPersonCarouselHorizontalBinding;
import com.pelnenix.bearing.databinding.ViewPersonCarouselVerticalBinding;

import java.util.List;

/**
 * The home of an opened event (extra "com.pelnenix.activeEvent", else the selected event): the
 * signed-in user's header, the countdown to the event's start, its attendees, its notifications
 * and the way to add a custom item to the user's schedule.
 */
public class SplashController extends BaseGameActivity {

    /**
     * Key for a serialized Event in the starting intent; getSerializableExtra can return it
     * because Event extends the Serializable SyncObject.
     */
    public static final String EXTRA_ACTIVE_EVENT = "com.pelnenix.activeEvent";
    static final String NOTIFICATIONS_TAG = "notifications";

    /**
     * Label resources in the order days, hours, minutes, seconds. showCountdown inflates one unit
     * per entry, and its callback writes values by these same indexes 0 to 3, so reordering here
     * means reordering there.
     */
    private static final int[] COUNTDOWN_LABELS = {
        R.string.countdown_days, R.string.countdown_hours, R.string.countdown_minutes, R.string.countdown_seconds
    };

    /**
     * Set only in showCountdown, so it stays null when onCreate returns before building views;
     * onStart and onStop check for that.
     */
    private CountdownViewModel countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Event event = (Event) getIntent().getSerializableExtra(EXTRA_ACTIVE_EVENT);
        if (event == null) {
            // The stored selection is reloaded from the app database whenever the cached Event's
            // oid differs from the stored oid.
            event = Event.getSelectedEvent();
        }
        if (event == null) {
            // Neither the intent nor the stored selection names an event, so there is nothing to
            // show.
            finish();
            return;
        }
        // The guide's parts (notifications, detail screens) read the selected event.
        if (!event.getOid().equals(Event.getSelectedEventOid())) {
            // setSelectedEvent also writes the oid preference and updates the analytics event oid,
            // so it runs only on a change; a null stored oid never equals, so the event is then
            // selected.
            Event.setSelectedEvent(event);
        }
        setContentView(R.layout.splash_controller);
        setTitle(event.getName());
        showMeHeader(event);
        showCountdown(event);
        showAttendees(event);
        // Captured as a final local for the click lambda, so the dialog is always created for this
        // screen's event, even if the selection changes later.
        final String eventOid = event.getOid();
        findViewById(R.id.splash_add_schedule_item).setOnClickListener(v ->
            EditCustomScheduleItemDialogFragment.newInstance(eventOid)
                .show(getSupportFragmentManager(), EditCustomScheduleItemDialogFragment.TAG));
        // Only on a fresh start: after recreation the fragment manager restores the tagged
        // fragment itself, and adding another would show two lists.
        if (savedInstanceState == null) {
            NotificationsFragment notifications = new NotificationsFragment();
            // The list is on screen, so leaving this screen marks its notifications as read.
            notifications.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.splash_notifications_container, notifications, NOTIFICATIONS_TAG).commit();
        }
    }

    private void showMeHeader(Event event) {
        User user = User.getInstance();
        ContactablePerson me = null;
        // A signed-out user (null) or one without an oid gets no attendee lookup, so the header
        // view model receives a null person.
        if (user != null && user.oid != null) {
            // Finds the user among this event's attendees by oid; with several matches the first
            // in last-then-first-name order wins, and with none the person stays null.
            List<ContactablePerson> found = ContactablePerson.findAttendees(this, event.getOid(), "oid = ?", new String[] {user.oid});
            me = found.isEmpty() ? null : found.get(0);
        }
        // Inflated straight into the header container; executePendingBindings then applies the
        // view model at once instead of on the next frame, so the header is filled before the
        // first draw.
        ViewMeHeaderBinding header = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_me_header,
            findViewById(R.id.splash_me_header), true);
        header.setViewModel(new MeHeaderViewModel(user, me));
        header.executePendingBindings();
    }

    /** Four units (days to seconds) that follow the countdown's ticks; hidden when the start is past. */
    private void showCountdown(Event event) {
        ViewGroup row = findViewById(R.id.splash_countdown);
        final EventCountdownUnitBinding[] units = new EventCountdownUnitBinding[COUNTDOWN_LABELS.length];
        // One unit per label, each attached to the row; a unit's label is set once here and only
        // its value changes afterwards.
        for (int i = 0; i < units.length; i++) {
            units[i] = DataBindingUtil.inflate(getLayoutInflater(), R.layout.event_countdown_unit, row, true);
            units[i].setLabel(getString(COUNTDOWN_LABELS[i]));
        }
        countdown = new CountdownViewModel(event.getStartDate());
        countdown.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                units[0].setValue(countdown.getDays());
                units[1].setValue(countdown.getHours());
                units[2].setValue(countdown.getMinutes());
                units[3].setValue(countdown.getSeconds());
            }
        });
        // Visibility is decided once, when the screen is built; later ticks change the values but
        // never this visibility.
        row.setVisibility(countdown.isTimerOn() ? View.VISIBLE : View.GONE);
    }

    /** One carousel entry per listed attendee: the vertical form on tablets. */
    private void showAttendees(Event event) {
        ViewGroup carousel = findViewById(R.id.splash_carousel);
        LayoutInflater inflater = getLayoutInflater();
        boolean tablet = ApplicationDelegate.isTablet();
        // The LISTED selection leaves out attendees hidden from the list; rows come sorted by last
        // then first name and are appended to the carousel in that order.
        for (ContactablePerson person : ContactablePerson.findAttendees(this, event.getOid(), ContactablePerson.LISTED, null)) {
            PersonCarouselViewModel viewModel = new PersonCarouselViewModel(person);
            // Both branches bind the same view model and differ only in layout; the tablet check
            // is made once before the loop.
            if (tablet) {
                ViewPersonCarouselVerticalBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.view_person_carousel_vertical, carousel, true);
                binding.setViewModel(viewModel);
                binding.executePendingBindings();
            } else {
                ViewPersonCarouselHorizontalBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.view_person_carousel_horizontal, carousel, true);
                binding.setViewModel(viewModel);
                binding.executePendingBindings();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (countdown != null) {
            // The timer runs only between onStart and onStop, so no ticks update the views while
            // the activity is not visible.
            countdown.startTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countdown != null) {
            countdown.stopTimer();
        }
    }
}
