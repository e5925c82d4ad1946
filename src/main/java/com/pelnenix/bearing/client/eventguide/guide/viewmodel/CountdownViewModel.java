package com.pelnenix.bearing.client.eventguide.guide.viewmodel;

import android.databinding.BaseObservable;
import android.os.CountDownTimer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Exposes the time left until startDate as separate day, hour, minute and second strings for data
 * binding. They are updated once per second while the timer runs.
 */
public class CountdownViewModel extends BaseObservable {
    private String days = "";
    private String hours = "";
    private String minutes = "";
    private String seconds = "";
    private MyCountDownTimer timer = null;
    private Date startDate = null;
    private long millisUntilStart = -1L;

    private boolean isDaysVisible = true;
    private boolean isHoursVisible = true;
    private boolean isMinutesVisible = true;
    private boolean isSecondsVisible = true;

    /**
     * Construct a new countdown feature.
     * @param startDate the date when the countdown will be complete.
     */
    public CountdownViewModel(Date startDate) {
        // A null date leaves every field empty and starts no timer.
        if (startDate == null) {
            return;
        }
        this.startDate = startDate;
        startTimer();
    }

    public boolean getVisibility(int columnNum) {
        switch (columnNum) {
            case 0:
                return isDaysVisible;
            case 1:
                return isMinutesVisible;
            case 2:
                return isHoursVisible;
            case 3:
                return isSecondsVisible;
            default:
                return false;
        }
    }

    /**
     * Restart the countdown; has no effect if it's currently running. Timer will not start if date
     * is in the past.
     */
    public void startTimer() {
        if (startDate == null) {
            return;
        }
        if (timer != null) {
            return;
        }
        // A date that is now or in the past gives zero or less, so no timer starts and isTimerOn
        // stays false.
        millisUntilStart = startDate.getTime() - System.currentTimeMillis();

        if (millisUntilStart > 0) {
            timer = new MyCountDownTimer(millisUntilStart, 1000);
            timer.start();
        }
    }

    /**
     * Pause the countdown; has no effect if it's currently stopped.
     */
    public void stopTimer() {
        // Clearing timer lets a later startTimer work out the remaining time again from the
        // current clock.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @return whether the timer is running.
     */
    public boolean isTimerOn() {
        return timer != null;
    }

    public String getDays() {
        return days;
    }

    public String getHours() {
        return hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getSeconds() {
        return seconds;
    }


    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            CountdownViewModel.this.millisUntilStart = millisUntilFinished;

            // Splits the remaining time into whole units. For example, 90,061,000 ms gives 1 day,
            // 1 hour, 1 minute and 1 second. Values are not zero-padded.
            long d = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
            long h = TimeUnit.MILLISECONDS.toHours(millisUntilFinished - TimeUnit.DAYS.toMillis(d));
            long m = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.DAYS.toMillis(d) - TimeUnit.HOURS.toMillis(h));
            long s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.DAYS.toMillis(d) - TimeUnit.HOURS.toMillis(h) - TimeUnit.MINUTES.toMillis(m));

            days = Long.toString(d);
            hours = Long.toString(h);
            minutes = Long.toString(m);
            seconds = Long.toString(s);

            CountdownViewModel.this.notifyChange();
        }

        @Override
        public void onFinish() {
            // Clearing timer makes isTimerOn false. The strings are blanked and the change is
            // notified, so the bound view drops the last tick's values.
            timer = null;
            millisUntilStart = -1L;

            days = "";
            hours = "";
            minutes = "";
            seconds = "";

            CountdownViewModel.this.notifyChange();
        }
    }
}
