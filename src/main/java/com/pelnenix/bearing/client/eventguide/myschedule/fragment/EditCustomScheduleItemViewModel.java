/*
 * Holds the state of the form that creates a custom schedule item. Text fields reach it through
 * watchers, the reminder through a spinner listener, dates and times through picker dialogs, and
 * invitees through a multi-choice dialog. The pickers change the start and end calendars in place,
 * and onDateTimeChanged then keeps the end after the start and refreshes the four bound date and
 * time strings. onSave checks the title, builds ContentValues and inserts them through the content
 * resolver at the event's schedule URI, then runs the onSaved callback.
 */
package com.pelnenix.bearing.client.eventguide.myschedule.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.bearing.BR;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.ContactablePerson;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A new custom item of the user's schedule, edited in the custom schedule event dialog and stored
 * in the event's schedule table with is_custom = 1.
 */
public class EditCustomScheduleItemViewModel extends BaseObservable {

    /**
     * Tells a picker callback which of the two calendars, start or end, it writes to.
     */
    public enum ScheduleDate {
        DATE_START,
        DATE_END
    }

    /** Minutes before the start, one per entry of R.array.my_schedule_reminder_choices; 0 is none. */
    private static final int[] REMINDER_MINUTES = {0, 5, 15, 60};
    /**
     * One hour in milliseconds: the length of a new item, and the gap applied when the end would
     * not follow the start.
     */
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private final Context context;
    private final String eventOid;
    private final Runnable onSaved;
    /**
     * Loaded once when the model is built; its order fixes the rows of the invitees dialog, so
     * checked[i] there stands for attendees.get(i).
     */
    private final List<ContactablePerson> attendees;
    /**
     * A subset of attendees, replaced as a whole each time the invitees dialog is confirmed.
     */
    private final List<ContactablePerson> invitees = new ArrayList<>();
    private final ArrayAdapter<CharSequence> reminderAdapter;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private String title = "";
    private String location = "";
    private String description = "";
    /**
     * Index into the reminder spinner and into REMINDER_MINUTES, so both must list the same
     * choices in the same order.
     */
    private int reminderSelection = 0;

    /**
     * A new item that starts at the next whole hour and lasts an hour.
     * @param context an activity context, for the pickers
     * @param onSaved run after the item is stored
     */
    public EditCustomScheduleItemViewModel(Context context, String eventOid, Runnable onSaved) {
        this.context = context;
        this.eventOid = eventOid;
        this.onSaved = onSaved;
        // Queried here, so the attendee lookup runs while the dialog's view is being created.
        attendees = ContactablePerson.findAttendees(context, eventOid, ContactablePerson.LISTED, null);
        reminderAdapter = ArrayAdapter.createFromResource(context, R.array.my_schedule_reminder_choices,
            android.R.layout.simple_spinner_item);
        reminderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Example: built at 14:37:12 the start becomes 15:00:00.000; at 23:37 the hour added rolls
        // the start into the next day at 00:00.
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, 1);
        // The end is computed from the start's milliseconds, so it is exactly one hour of elapsed
        // time later and has zero seconds too.
        end.setTimeInMillis(start.getTimeInMillis() + HOUR_MILLIS);
    }

    /** The dialog only creates items, so its button reads Create. */
    @Bindable
    public boolean isNewScheduleItem() {
        return true;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    // The watchers keep the typed text; they notify nothing, so the fields are not set back.
    public TextWatcher getTitleWatcher() {
        // Each call returns a new watcher; setTextChangedListener removes the previous one so a
        // field never keeps two that both write.
        return new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
            }
        };
    }

    public TextWatcher getLocationWatcher() {
        return new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                location = s.toString();
            }
        };
    }

    public TextWatcher getDescriptionWatcher() {
        return new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                description = s.toString();
            }
        };
    }

    public Date getStartDateTime() {
        return start.getTime();
    }

    public Date getEndDateTime() {
        return end.getTime();
    }

    @Bindable
    public String getStartDate() {
        // Formatted in the default locale and time zone on each read, while getStartDateTime hands
        // the raw Date to the pickers.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(start.getTime());
    }

    @Bindable
    public String getStartTime() {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(start.getTime());
    }

    @Bindable
    public String getEndDate() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(end.getTime());
    }

    @Bindable
    public String getEndTime() {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(end.getTime());
    }

    /**
     * False when the event has no attendees to offer, in which case onAddInvitees would show an
     * empty choice list.
     */
    public boolean showAttendeesSection() {
        return !attendees.isEmpty();
    }

    /** The chosen invitees' names, comma separated. */
    @Bindable
    public String getInvitees() {
        List<String> names = new ArrayList<>();
        for (ContactablePerson person : invitees) {
            names.add(person.getFirstName() + " " + person.getLastName());
        }
        return TextUtils.join(", ", names);
    }

    @Bindable
    public SpinnerAdapter getReminderAdapter() {
        return reminderAdapter;
    }

    @Bindable
    public int getReminderSelection() {
        return reminderSelection;
    }

    public AdapterView.OnItemSelectedListener getReminderListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stored, without notifying: the spinner already shows the choice, and onSave
                // reads the index.
                reminderSelection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    public void showDatePickerDialog(final ScheduleDate which, Date date, View view) {
        // The picker opens on the Date passed in, while its result goes to the calendar chosen by
        // which.
        Calendar shown = Calendar.getInstance();
        shown.setTime(date);
        new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
            Calendar changed = which == ScheduleDate.DATE_START ? start : end;
            // Only the date changes; the time of day is kept. The month is zero-based in both
            // DatePickerDialog and Calendar, so it passes through unchanged.
            changed.set(year, month, day);
            onDateTimeChanged();
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void showTimePickerDialog(final ScheduleDate which, Date date, View view) {
        Calendar shown = Calendar.getInstance();
        shown.setTime(date);
        new TimePickerDialog(view.getContext(), (picker, hour, minute) -> {
            Calendar changed = which == ScheduleDate.DATE_START ? start : end;
            // Only hour and minute change; seconds and milliseconds stay as they were, which is
            // zero for both calendars from the constructor.
            changed.set(Calendar.HOUR_OF_DAY, hour);
            changed.set(Calendar.MINUTE, minute);
            onDateTimeChanged();
        }, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE),
            android.text.format.DateFormat.is24HourFormat(view.getContext())).show();
    }

    /**
     * Keeps the end after the start: a start moved past the end, or an end set before the start,
     * makes the item last an hour from its start.
     */
    void onDateTimeChanged() {
        // Example: with start 15:00 and end 16:00, moving the start to 17:00 sets the end to
        // 18:00. Equal times also fail after(), so an item of zero length is never kept.
        if (!end.after(start)) {
            end.setTimeInMillis(start.getTimeInMillis() + HOUR_MILLIS);
        }
        // All four strings are refreshed because the rule above may have moved the end along with
        // the start.
        notifyPropertyChanged(BR.startDate);
        notifyPropertyChanged(BR.startTime);
        notifyPropertyChanged(BR.endDate);
        notifyPropertyChanged(BR.endTime);
    }

    /** Lets the user pick invitees among the event's attendees. */
    public void onAddInvitees() {
        // checked starts from the current invitees and follows the list's clicks; only OK copies
        // it back, so closing the dialog any other way keeps the earlier choice.
        final boolean[] checked = new boolean[attendees.size()];
        String[] names = new String[attendees.size()];
        for (int i = 0; i < attendees.size(); i++) {
            ContactablePerson person = attendees.get(i);
            names[i] = person.getFirstName() + " " + person.getLastName();
            checked[i] = invitees.contains(person);
        }
        new AlertDialog.Builder(context)
            .setTitle(R.string.my_schedule_event_add_invitees)
            .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
            .setPositiveButton(R.string.universal_ok, (dialog, which) -> {
                // Rebuilt in attendee order from the checked flags, not in the order of the
                // clicks.
                invitees.clear();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        invitees.add(attendees.get(i));
                    }
                }
                notifyPropertyChanged(BR.invitees);
            })
            .show();
    }

    /** Stores the item in the event's schedule table; an item needs a title. */
    public void onSave() {
        // A title of only spaces is refused as well; the toast shows, onSaved is not run and the
        // form stays as it is.
        if (TextUtils.isEmpty(title.trim())) {
            Toast.makeText(context, R.string.my_schedule_event_title_required, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> inviteeOids = new ArrayList<>();
        for (ContactablePerson person : invitees) {
            inviteeOids.add(person.getOid());
        }
        ContentValues values = new ContentValues();
        // A fresh random UUID for each save, so every call that passes the title check inserts a
        // new row.
        values.put("oid", UUID.randomUUID().toString());
        values.put("title", title.trim());
        values.put("location", location);
        values.put("description", description);
        // Start and end are stored as epoch milliseconds.
        values.put("start_time", start.getTimeInMillis());
        values.put("end_time", end.getTimeInMillis());
        // The stored value is minutes, not the spinner index: selection 2 stores 15.
        values.put("reminder", REMINDER_MINUTES[reminderSelection]);
        // Invitee oids joined by commas with no spaces; an empty string when there are none.
        values.put("invitees", TextUtils.join(",", inviteeOids));
        values.put("is_custom", 1);
        // The URI is the event's schedule entity from EventContentProvider; onSaved, which the
        // dialog passes as its dismiss, runs right after the insert call.
        context.getContentResolver().insert(EventContentProvider.buildEntityUri(eventOid, "schedule").build(), values);
        onSaved.run();
    }

    /** Moves a text field's watcher from the old one to the new one. */
    public static void setTextChangedListener(TextView view, TextWatcher oldWatcher, TextWatcher newWatcher) {
        // Called with the watcher from the previous binding and the current one; a null on either
        // side, as on first bind or unbind, is skipped.
        if (oldWatcher != null) {
            view.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
    }

    /**
     * Gives the three field watchers empty before and on callbacks, so each of them only overrides
     * afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
