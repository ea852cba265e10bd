/*
 * Its onBind returns null, so other components can only start this service, never bind to it.
 */
package meltebex.bible.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Companion of ToolbarService, which stops it once the toolbar is posted.
 */
public class ToolbarHelperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
