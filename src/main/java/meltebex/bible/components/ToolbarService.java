/*
 * Runs a foreground service whose notification shows a custom row of buttons for the Bible,
 * favorites, notes, the daily verse, a random verse and settings. startForegroundToolbar creates
 * the channel, wires each button to ToolbarActionService through its own PendingIntent, builds the
 * notification and promotes the service. It is called from both onCreate and onStartCommand, and
 * the foregroundStarted flag limits the work to the first success. The toolbar-running preference
 * is set true once startForeground succeeds and cleared in onTaskRemoved and onDestroy.
 */
package meltebex.bible.components;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import meltebex.bible.MainActivity;
import meltebex.bible.R;

import helpers.EventTracker;
import helpers.PreferencesHelper;

public class ToolbarService extends Service {

    private final PreferencesHelper prefs = PreferencesHelper.INSTANCE;
    private final EventTracker analytics = EventTracker.INSTANCE;
    /**
     * Stops onCreate and the onStartCommand that follows from posting the notification twice. It
     * stays false after a failed startForeground, so the next start command tries again.
     */
    private boolean foregroundStarted = false;

    public String channelId;

    private void startForegroundToolbar(Context context) {
        if(!foregroundStarted) {
            // Must be set before createNotificationChannel, which reads it, and before the builder
            // uses it.
            channelId = getPackageName() + ".toolbarService";
            createNotificationChannel();
            int notificationId = 1;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            int layoutResId;
            // Picks one of three notification layouts by API level: 31 and up, 21 to 30, and below
            // 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                layoutResId = R.layout.afflict_sought;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layoutResId = R.layout.thine_greatn;
            } else {
                layoutResId = R.layout.amalek_caesar;
            }

            // All six intents target the same service and differ only by action, which is the
            // value ToolbarActionService switches on. Distinct actions and request codes 0 to 5
            // keep each button's PendingIntent separate.
            Intent bibleIntent = new Intent(this, ToolbarActionService.class);
            Intent favIntent = new Intent(this, ToolbarActionService.class);
            Intent notesIntent = new Intent(this, ToolbarActionService.class);
            Intent dailyIntent = new Intent(this, ToolbarActionService.class);
            Intent randomIntent = new Intent(this, ToolbarActionService.class);
            Intent settingsIntent = new Intent(this, ToolbarActionService.class);
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), layoutResId);

            bibleIntent.setAction("Bible");
            favIntent.setAction("Favorites");
            notesIntent.setAction("Notes");
            dailyIntent.setAction("Daily");
            randomIntent.setAction("Random");
            settingsIntent.setAction("Settings");
            // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there. The else branch gives the same FLAG_UPDATE_CURRENT value as before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = flags | PendingIntent.FLAG_MUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            remoteView.setOnClickPendingIntent(R.id.hliestBlame, PendingIntent.getService(this, 0, bibleIntent, flags));
            remoteView.setOnClickPendingIntent(R.id.hnathaRefus, PendingIntent.getService(this, 1, favIntent, flags));
            remoteView.setOnClickPendingIntent(R.id.bperseOus, PendingIntent.getService(this, 2, notesIntent, flags));
            remoteView.setOnClickPendingIntent(R.id.ltyoriNhyr, PendingIntent.getService(this, 3, dailyIntent, flags));
            remoteView.setOnClickPendingIntent(R.id.bqvjbHagga, PendingIntent.getService(this, 4, randomIntent, flags));
            remoteView.setOnClickPendingIntent(R.id.uresiduIfgx, PendingIntent.getService(this, 5, settingsIntent, flags));

            Intent mainIntent = new Intent(context, MainActivity.class);
            // The tap-on-body intent for MainActivity uses no flags below API 31 and only
            // FLAG_MUTABLE from 31.
            flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent activity = PendingIntent.getActivity(context, 0, mainIntent, flags);



            Notification iconNotification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(getResources().getString(R.string.ycloudyMfoq))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(activity)
                    .setSound(null).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(remoteView)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(getResources().getString(R.string.ycloudyMfoq)))
                    .build();
            // Sets the expanded view to the same RemoteViews, so the expanded notification shows
            // the same buttons.
            iconNotification.bigContentView = remoteView;

            // A failed startForeground is only logged, and leaves the running flag and
            // ToolbarHelperService as they were.
            try {
                startForeground(notificationId, iconNotification);
                foregroundStarted = true;
                prefs.setToolbarRunning(getApplicationContext(), true);
                Intent toolServiceHelper = new Intent(this, ToolbarHelperService.class);
                // Once the toolbar is in the foreground, ToolbarHelperService is stopped.
                stopService(toolServiceHelper);
            } catch (Exception e) {
                analytics.trackEvent(context, "Tool service", "User country", "Error: " + e);
            }
        }
    }

    /**
     * Channels exist only from API 26; below that, the builder's channel id is not used.
     * IMPORTANCE_LOW posts the notification without sound.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName  = getPackageName() + ".service";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the task clears both the running and session flags, but does not stop the
        // service.
        prefs.setToolbarRunning(getApplicationContext(), false);
        prefs.setSessionActive(getApplicationContext(), false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundToolbar(this);
        // START_STICKY lets the system restart the service after it is killed. The restart
        // delivers a null intent, and returning START_NOT_STICKY then asks the system not to
        // restart it again.
        return intent == null ? Service.START_NOT_STICKY : Service.START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundToolbar(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the running flag is cleared here, while the session flag is left as it was.
        prefs.setToolbarRunning(getApplicationContext(), false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

}
