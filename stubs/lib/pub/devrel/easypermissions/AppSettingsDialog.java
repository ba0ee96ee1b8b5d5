/*
 * Stand-in for the EasyPermissions library's AppSettingsDialog (pub.devrel:easypermissions,
 * support-library era). Written from the app's calls only: a dialog that explains why permissions
 * are needed and opens the app's page in the system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * A dialog whose positive button opens this app's details page in the system settings, started
 * for a result with the request code given to the builder.
 */
public class AppSettingsDialog {
    private static final int DEFAULT_REQUEST_CODE = 0x3ead;

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog on the builder's activity.
     */
    public void show() {
        final Activity activity = builder.activity;
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, null)
                .show();
    }

    /**
     * Collects the dialog's texts and request code. Texts not set fall back to plain defaults.
     */
    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title = "Permissions";
        private String positiveButton;
        private String negativeButton;
        private int requestCode = DEFAULT_REQUEST_CODE;

        public Builder(Activity activity) {
            this(activity, "Some permissions this feature needs are turned off. Open this app's settings to turn them on.");
        }

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
            this.positiveButton = activity.getString(android.R.string.ok);
            this.negativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
