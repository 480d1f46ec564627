/*
 * Shows an AlertDialog on the given activity. Its positive button opens this app's system details
 * screen, and its close button only dismisses it.
 */
package com.valratro.fivexdesigns.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.fivex.sunglasses.photo.editor.R;
import com.valratro.fivexdesigns.common.Logger;

/**
 * Tells the user that storage permission was refused for good, and leads to the app's settings.
 */
public class PermissionHelper {

    /**
     * Must run on the main thread, since it builds and shows a dialog.
     */
    public void onPermissionPermanentlyDenied(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_message)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Uri.fromParts yields package: plus this package name, which the
                            // details-settings action needs to open this app's screen.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
                        } catch (Exception ex) {
                            // If no activity can handle the intent, the exception is logged and
                            // the dialog closes as usual.
                            Logger.logException(ex);
                        }
                    }
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }
}
