/*
 * Turns the permission check into a boolean and sorts a request's results into granted and denied
 * lists before calling back. handleResult takes the permission and result arrays of a permission
 * answer and calls the callback at most once per list.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and the hand-over of a request's answer to its callback.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean checkPermission(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionDialog(PermissionDialog dialog) {
        dialog.show();
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied: permissions {A, B} with
            // results {GRANTED} give granted [A] and denied [B].
            boolean isGranted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).add(permissions[i]);
        }
        // Each callback runs only for a non-empty list, granted first; empty arrays, as after a
        // cancelled request, call neither.
        if (!granted.isEmpty()) callback.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) callback.onPermissionsDenied(requestCode, denied);
    }
}
