/*
 * Builder collects the activity, request code, permission, texts and theme, and build wraps it;
 * show makes a new AlertDialog from those values on each call. Accepting calls
 * ActivityCompat.requestPermissions for the single permission with the request code, so the answer
 * reaches the activity's onRequestPermissionsResult under that code.
 */
package permission;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/**
 * Explains a permission before the system is asked for it: the positive button asks, the
 * negative one closes.
 */
public class PermissionDialog {

    private final Builder builder;

    private PermissionDialog(Builder builder) {
        this.builder = builder;
    }

    public AlertDialog show() {
        final Builder b = builder;
        // A style of 0, the value when setStyle is never called, uses the activity's default
        // dialog theme; a null negative text leaves out the negative button.
        return new AlertDialog.Builder(b.activity, b.style)
                .setTitle(b.title)
                .setMessage(b.message)
                .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(
                        b.activity, new String[]{b.permission}, b.requestCode))
                .setNegativeButton(b.negativeText, null)
                .show();
    }

    /**
     * Only the activity, request code and permission are required; each setter returns the builder
     * for chaining.
     */
    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String permission;
        private String title;
        private String message;
        private String negativeText;
        private int style;

        public Builder(Activity activity, int requestCode, String permission) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permission = permission;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public PermissionDialog build() {
            // The dialog keeps this builder itself, so setters called after build still change
            // later shows.
            return new PermissionDialog(this);
        }
    }
}
