/*
 * Checks requestStoragePermission and hasStoragePermissions through Robolectric's record of
 * permission requests and its grant and deny controls. The first request asks for WRITE and READ
 * together, and a permission with a rationale is asked for alone. A repeat request without a
 * rationale shows the settings dialog.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Test;

public class PermissionTest extends AdHostTestBase {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private String[] requested() {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void firstRequestAsksBothThenDenialOpensAppSettings() {
        launch();
        activity.requestStoragePermission(11);
        assertArrayEquals(new String[]{WRITE, READ}, requested());
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A second request with no rationale shows the denied dialog instead; its positive button
        // opens this app's details settings.
        activity.requestStoragePermission(11);
        ((AlertDialog) showingDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Uri.fromParts prints as package: followed by the package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void rationaleAsksForThatPermissionAlone() {
        launch();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.requestStoragePermission(12);
        assertArrayEquals(new String[]{READ}, requested());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // With a rationale on both, WRITE is asked alone, so it is checked before READ.
        activity.requestStoragePermission(12);
        assertArrayEquals(new String[]{WRITE}, requested());
        // Rationale requests leave firstTimePermission true or unset.
        assertTrue(prefs().getBoolean("firstTimePermission", true));
    }

    @Test
    public void storagePermissionNeedsBothGranted() {
        launch();
        assertFalse(activity.hasStoragePermissions());
        shadowOf(app()).grantPermissions(READ);
        assertFalse(activity.hasStoragePermissions());
        shadowOf(app()).grantPermissions(WRITE);
        assertTrue(activity.hasStoragePermissions());
        shadowOf(app()).denyPermissions(READ);
        // Revoking either one after both were granted makes the check false again.
        assertFalse(activity.hasStoragePermissions());
    }
}
