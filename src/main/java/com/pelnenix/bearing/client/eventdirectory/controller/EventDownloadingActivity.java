/*
 * Shows progress while EventDownloadService downloads one event, identified by the oid and
 * directory URL in the launching intent. onStart binds the service, registers a local
 * DownloadReceiver and asks for storage permission. Once permission is granted, a background task
 * waits on countDownLatch, which onServiceConnected releases, and then sends the prepare request.
 * The receiver's callbacks update the event name and, on success, select the event and open
 * SplashController; on error they show an offline dialog or a toast. Back or the cancel button
 * sends a cancel message to the service, and onStop unbinds and unregisters so onStart can set
 * everything up again.
 */
package com.pelnenix.bearing.client.eventdirectory.controller;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.analytics.AnalyticsEngine;
import com.pelnenix.bearing.analytics.CCAnalyticsExtentions;
import com.pelnenix.bearing.analytics.facts.CCDirectoryActionFact;
import com.pelnenix.bearing.analytics.facts.CCDirectoryActionItem;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventdirectory.event.download.DownloadReceiver;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadRequest;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.eventdirectory.view.DownloadProgressBar;
import com.pelnenix.bearing.client.eventguide.controller.IScreenLockable;
import com.pelnenix.bearing.client.eventguide.controller.ScreenLocker;
import com.pelnenix.bearing.client.eventguide.dialog.AlertDialogFragment;
import com.pelnenix.bearing.client.global.controller.BaseGameActivity;
import com.pelnenix.bearing.client.global.controller.SplashController;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.LightWeightEvent;
import com.pelnenix.bearing.client.util.db.AppContentProvider;
import com.pelnenix.bearing.client.util.permissions.ManagedPermissionActivity;
import com.pelnenix.bearing.client.util.permissions.PermissionDelegate;
import com.pelnenix.bearing.client.util.permissions.PermissionManager;
import com.pelnenix.bearing.net.NetworkAvailabilityCheck;
import com.pelnenix.util.AndroidUtility;
import com.pelnenix.util.CCLogger;
import com.pelnenix.util.analytics.TrackedActionType;
import com.pelnenix.util.analytics.TrackedParameterContext;
import com.pelnenix.util.analytics.TrackedParameterValue;
import com.pelnenix.view.util.ProgressUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EventDownloadingActivity extends BaseGameActivity implements DownloadReceiver.DownloadReceiverDelegate,
        IScreenLockable, ManagedPermissionActivity {

    /**
     * Used as the log tag for the warning in cancelDownload.
     */
    final static String TAG = EventDownloadingActivity.class.getSimpleName();
    /** The event oid for the event to be downloaded. */
    String eventOid;
    /** The directory Info URL for the event to be downloaded. */
    String directoryInfoUrl;
    /** The lightweight Event object for the event to be downloaded. */
    private LightWeightEvent lightWeightEvent;
    /** Whether the event downloading activity was initiated from an email. */
    boolean initiatedFromEmail;
    /** Tracking metric context */
    private TrackedParameterContext metricContext;

    /**
     * Created in onCreate; permission results are forwarded to it so the delegate in getPermission
     * gets its callbacks.
     */
    private PermissionManager permissionManager;

    /** The broadcast receiver for event download progress and completion. */
    private DownloadReceiver broadcastReceiver;
    /** Whether we are currently bound to the EventDownloadService. */
    boolean eventDownloadServiceBound;
    /** Messenger client for outgoing messages to the EventDownloadService. */
    Messenger eventDownloadService;
    /**
     * Released once the EventDownloadService is connected, so the download request waits until the service is
     * ready.
     */
    CountDownLatch countDownLatch = new CountDownLatch(1);

    public static Intent buildEventDownloadingIntent(Context context, String eventOid, String directoryInfoUrl,
                                              LightWeightEvent lightWeightEvent,
                                              TrackedParameterContext trackedParameterContext) {
        // Same as the full builder with initiatedFromEmail set to false.
        return buildEventDownloadingIntent(context, eventOid, directoryInfoUrl, lightWeightEvent, false,
                trackedParameterContext);
    }

    public static Intent buildEventDownloadingIntent(Context context, String eventOid, String directoryInfoUrl,
                                              LightWeightEvent lightWeightEvent, boolean initiatedFromEmail,
                                              TrackedParameterContext trackedParameterContext) {
        Intent intent = new Intent(context, EventDownloadingActivity.class);
        // These extra keys must match the ones onCreate reads back.
        intent.putExtra("eventOid", eventOid);
        intent.putExtra("directoryInfoUrl", directoryInfoUrl);
        intent.putExtra("lightWeightEvent", lightWeightEvent);
        intent.putExtra("initiatedFromEmail", initiatedFromEmail);
        intent.putExtra("metricContext", trackedParameterContext);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock state is applied before the layout is set.
        updateLockState();

        setContentView(R.layout.event_downloading_layout);

        permissionManager = new PermissionManager(this);

        eventOid = getIntent().getStringExtra("eventOid");
        directoryInfoUrl = getIntent().getStringExtra("directoryInfoUrl");
        lightWeightEvent = getIntent().getParcelableExtra("lightWeightEvent");
        initiatedFromEmail = getIntent().getBooleanExtra("initiatedFromEmail", false);
        // This can be null when no context was supplied; it is passed unchanged to analytics when
        // the download is cancelled.
        metricContext = (TrackedParameterContext) getIntent().getSerializableExtra("metricContext");


        DownloadProgressBar progressBar = (DownloadProgressBar) findViewById(R.id.downloading_progress_bar);
        progressBar.setOid(eventOid);

        // The event name may be unknown here; onDownloadStart calls this again with the name from
        // the download metadata.
        updateEventName();

        findViewById(R.id.cancel_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the button also cancels the download and logs the
                // cancel metric.
                onBackPressed();
            }
        });

        // non-custom apps swap the default spinner for the attendee hub spinner
        showSpinner();

    }

    private void showSpinner() {
        if (!ApplicationDelegate.isCustomApp()) {
            findViewById(R.id.progress_spinner).setVisibility(View.GONE);
            findViewById(R.id.attendee_hub_progress_spinner).setVisibility(View.VISIBLE);
        }
    }

    private void updateEventName() {
        TextView progressTextView = (TextView) findViewById(R.id.downloading_progress_hint);
        String eventName = lightWeightEvent != null ? lightWeightEvent.getName() : null;
        // With no name the hint stays blank, so the format string is never filled with an empty
        // name.
        String progressText = !TextUtils.isEmpty(eventName) ? getString(R.string.event_loading_downloading_help_text, eventName)
            : "";
        progressTextView.setText(progressText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is restyled on every resume, not only when the activity is created.
        stylingProgressBar((ProgressBar) findViewById(R.id.downloading_progress_bar));
    }

    private void stylingProgressBar(ProgressBar progressBar) {
        // Returns when the layout has no such view.
        if (progressBar == null) return;
        ProgressUtil.themeIndeterminateProgressBarWithAppTheme(progressBar);
        progressBar.setProgressBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.cc_light_grey)));
        progressBar.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_IN);

        progressBar.setProgressTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.app_button_color)));
        progressBar.setProgressTintMode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void updateLockState() {
        ScreenLocker.updateLockState(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hide the soft keyboard if its open
        AndroidUtility.dismissKeyboard(this);
        // Binding and registering happen before the permission request, so the grant callback has
        // a connection to wait for.
        bindEventDownloadService();
        registerEventDownloadBroadcastReceiver();

        getPermission();

        // The offline dialog appears alongside the pending request; it does not stop the
        // permission flow.
        if (!NetworkAvailabilityCheck.isOnline()) {
            showDeviceOfflineDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On return to the foreground, onStart rebinds and requests permission again, which sends
        // a new prepare request.
        unbindEventDownloadService();
        unregisterEventDownloadBroadcastReceiver();
    }

    // EventsDownloadService's implementation
    private void bindEventDownloadService() {
        Intent intent = new Intent(this, EventDownloadService.class);
        // Holds whether bindService started; onServiceConnected later sets it true again.
        eventDownloadServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindEventDownloadService() {
        if (eventDownloadServiceBound) {
          eventDownloadServiceBound = false;
          // The wait loop reads the field on each pass, so after unbinding it blocks on the new
          // latch until the next connection.
          countDownLatch = new CountDownLatch(1);
          unbindService(serviceConnection);
        }
    }

    /**
     * Connection callbacks arrive on the main thread; the flag and Messenger set here are read by
     * the background wait loop and cancelDownload.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Connected to the service: wrap its binder in a Messenger and
            // release anyone waiting for the service to be ready.
            eventDownloadService = new Messenger(service);
            eventDownloadServiceBound = true;
            // Releases the background loop in getPermission so the prepare message goes out.
            countDownLatch.countDown();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            eventDownloadService = null;
            // The latch is not reset here, and sends are skipped while the Messenger is null.
            eventDownloadServiceBound = false;
        }
    };

    @Override
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Once dismissed with OK, the dialog calls onBackPressed, which cancels the download and
     * leaves the screen.
     */
    private void showDeviceOfflineDialog() {
        AlertDialogFragment.DialogOnClickListener dialogOnClickListener = new AlertDialogFragment.DialogOnClickListener() {
            @Override
            public void doPositiveClick(AlertDialogFragment dialogFragment) {
                onBackPressed();
            }
        };

        FragmentManager fragmentManager = getSupportFragmentManager();
        AlertDialogFragment dialogFragment = (AlertDialogFragment) fragmentManager
            .findFragmentByTag("dialogTagDeviceOffline");

        // A dialog restored by tag after recreation only needs its listener reattached; showing a
        // second one would duplicate it.
        if (dialogFragment != null) {
            dialogFragment.setDelegate(dialogOnClickListener);
            return;
        }
        dialogFragment = AlertDialogFragment.newInstance();

        String alertTitle = getString(R.string.directory_offline_download_event_modal_header);
        String alertMessage = getString(R.string.directory_offline_download_event_modal_message);
        String okButtonText = getString(R.string.universal_ok);

        dialogFragment.setArguments(alertTitle, alertMessage, okButtonText);
        dialogFragment.setDelegate(dialogOnClickListener);
        // Not cancelable, so leaving the dialog always goes through the OK button.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "dialogTagDeviceOffline");
    }

    private void getPermission() {
        PermissionDelegate permissionDelegate = new PermissionDelegate(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            @Override
            public void onPermissionGranted() {
                // Registration unregisters any existing receiver first, so this call after
                // onStart's still leaves one receiver.
                registerEventDownloadBroadcastReceiver();

                CCAnalyticsExtentions.trackFact(() -> new CCDirectoryActionFact(
                        new CCDirectoryActionItem(initiatedFromEmail ? "email" : "directory", eventOid)
                ));

                // Send download start message
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AsyncTask<String, Integer, Void> task = new AsyncTask<String, Integer, Void>() {
                            @Override
                            protected Void doInBackground(String... params) {
                                // Stops waiting once the activity is destroyed, since nothing binds the service again.
                                while (!isDestroyed()) {
                                    try {
                                        // await may throw InterruptedException
                                        if (countDownLatch.await(200, TimeUnit.MILLISECONDS)) {
                                            // params[0] is the eventOid passed to
                                            // executeOnExecutor below.
                                            sendMessageToEventDownloadService(params[0], directoryInfoUrl);
                                            break;
                                        }
                                    } catch (InterruptedException e) {
                                        // ignore exception
                                    }
                                }
                                return null;
                            }
                        };
                        // Runs on the thread pool rather than AsyncTask's default serial executor,
                        // so this polling loop cannot hold up other tasks.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventOid);
                    }
                }, 300);
            }

            @Override
            public void onPermissionDenied() {
                super.onPermissionDenied();
                // Without the permission the screen closes and no request is sent.
                finish();
            }
        };

        // The rationale text takes the app display name as its format argument.
        String rationale = String.format(getString(R.string.event_download_permission_request_message),
                getString(R.string.app_display_name));
        getPermissionManager().requestPermission(34, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                permissionDelegate, rationale);
    }

    // DownloadReceiver's implementation

    final void registerEventDownloadBroadcastReceiver() {
        // Unregistering first keeps repeated calls, from onStart and from the permission grant,
        // from stacking receivers.
        this.unregisterEventDownloadBroadcastReceiver();
        broadcastReceiver = new DownloadReceiver(this, "event");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, broadcastReceiver.getIntentFilter());
    }

    @Override
    public void onDownloadStart(JSONObject metadata) {
        // Update LightWeightEvent and Event Name to display actual event name
        Event event = Event.fromJSON(metadata);
        // If the metadata does not parse, the previous lightweight event and name stay.
        if (event != null) {
            lightWeightEvent = LightWeightEvent.fromEvent(event);
        }
        updateEventName();
    }

    @Override
    public void onDownloadUpdate(JSONObject metadata, int progress) {
        //Nothing for download update
    }

    @Override
    public void onDownloadComplete(JSONObject eventJSON) {
        ContentResolver resolver = getContentResolver();
        Uri allEvents = AppContentProvider.getEventsUri();
        // Notifies observers of the events URI before parsing, so they hear of the download even
        // when parsing then fails.
        resolver.notifyChange(allEvents, null);
        Event event = Event.fromJSON(eventJSON);
        // Event JSON that does not parse is reported as a failed download, and the activity stays.
        if (event == null) {
            onDownloadError(new Exception("Downloaded event does not parse"));
            return;
        }
        // The parsed event becomes the selected event before SplashController starts.
        Event.setSelectedEvent(event);
        // The banner index is keyed by the parsed event's oid, while the opened flag below uses
        // the oid from the intent.
        PreferencesHelper.setCurrentBannerIndexForEvent(event.getOid(), 0); // set first banner
        PreferencesHelper.setHasEventOpenedBefore(eventOid, true);
        Intent i = new Intent(EventDownloadingActivity.this, SplashController.class);
        i.putExtra("com.pelnenix.activeEvent", event);
        // The receiver is unregistered before the next activity starts, so no later broadcasts
        // reach this finishing activity.
        unregisterEventDownloadBroadcastReceiver();
        startActivity(i);
        AuthenticationHelper.checkUserInactivity(EventDownloadingActivity.this);
        finish();
    }

    @Override
    public void onDownloadError(Exception e) {
        // A network error shows the offline dialog, which leaves the screen on OK; any other error
        // only shows a toast, and the screen stays.
        if (e instanceof NetworkErrorException) {
            showDeviceOfflineDialog();
        } else {
            Toast.makeText(ApplicationDelegate.getContext(), R.string.directory_event_download_failed_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void unregisterEventDownloadBroadcastReceiver() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    final void sendEventPrepareFailedBroadcast(String eventOid) {
        // Reports the failure as a local broadcast with the event oid in an extra, because the
        // request never reached the service.
        Intent prepareFailed = new Intent("com.pelnenix.event.DownloadError");
        prepareFailed.putExtra("EventDownloadService.Extra.EventOid", eventOid);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(prepareFailed);
    }

//Send download message
    protected void sendMessageToEventDownloadService(String eventOid, String url) {
        // Does nothing while the service is unbound or disconnected.
        if (eventDownloadService == null) {
            return;
        }
        EventDownloadRequest.Builder builder = new EventDownloadRequest.Builder();
        builder.taskType(3)
            .isUserInitiated(true)
            .directoryInfoUrl(url)
            .eventOid(eventOid);
        EventDownloadRequest request = builder.build();
        Message prepare = Message.obtain(null, 3, request);
        try {
            eventDownloadService.send(prepare);
        } catch (RemoteException e) {
            // A failed send becomes a download error broadcast for this event rather than an
            // exception.
            sendEventPrepareFailedBroadcast(eventOid);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels before the superclass handles back, so the cancel message goes out while the
        // activity is still running.
        cancelDownload();
        super.onBackPressed();
    }

    private void cancelDownload() {
        // Only logs a warning; the metric below is still logged with a null event.
        if(lightWeightEvent == null) {
            CCLogger.warn(TAG, "Cancelling download without LightWeightEvent present");
        }

        AnalyticsEngine.logEventDirectoryMetrics(metricContext, TrackedActionType.EVENT_DIRECTORY_ACTION,
                lightWeightEvent, TrackedParameterValue.EVENT_ACTION_CANCEL);

        if (eventDownloadService != null) {
            // The cancel message carries the event oid as its object.
            Message message = Message.obtain(null, 7, eventOid);
            try {
                eventDownloadService.send(message);
            } catch (RemoteException | NullPointerException e) {
                // Nothing to do...
            }
        }
    }

    @Override
    public void finish() {
        // Unregisters on every finish path, including finishes that do not go through
        // onDownloadComplete.
        unregisterEventDownloadBroadcastReceiver();
        super.finish();
    }

}
