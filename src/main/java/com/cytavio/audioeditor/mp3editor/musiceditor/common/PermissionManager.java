/*
 * Handles the storage write permission for an activity. When the permission is missing,
 * checkStoragePermission either explains it and then requests it, sends the user to app settings,
 * or requests it directly. onRequestPermissionsResult takes the activity's result and records a
 * permanent denial in PreferenceManager, so the next check takes the settings route.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;

public class PermissionManager {

    /**
     * Returns false whenever the permission is missing, even when a dialog or request has started;
     * the outcome of any request arrives later through the activity's permission callback.
     */
    public static boolean checkStoragePermission(final Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new CommonDialog(activity)
                        .title(R.string.common_notice)
                        .message(R.string.permission_storage)
                        .addOkClickListener(new CommonDialog.OKClickListener() {
                            @Override
                            public void onClick(CommonDialog commonDialog) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CommonConstants.REQUEST_STORAGE_PERMISSION);
                            }
                        }).show();
            } else {
                // A false rationale covers both a first request and a permanent denial. The stored
                // flag tells them apart, so only a permanent denial opens settings.
                if (PreferenceManager.getInstance().doNotAskStoragePermissionAgain()) {
                    new CommonDialog(activity)
                            .title(R.string.common_notice)
                            .message(R.string.permission_storage)
                            .addOkClickListener(new CommonDialog.OKClickListener() {
                                @Override
                                public void onClick(CommonDialog commonDialog) {
                                    goSettingsPermission();
                                }
                            }).show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CommonConstants.REQUEST_STORAGE_PERMISSION);
                }
            }
            return false;
        }
    }

    /**
     * Checks only the first result and permission, matching the single-permission requests above.
     * A denial with no rationale left means the user blocked further prompts, so the flag is
     * saved.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CommonConstants.REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    PreferenceManager.getInstance().setDoNotAskStoragePermissionAgain(true);
                }
            }
        }
    }

    /**
     * Opens this app's system details screen. Starting it from the application context needs
     * FLAG_ACTIVITY_NEW_TASK, and any failure goes to CommonException.
     */
    public static void goSettingsPermission() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(CommonConstants.PACKAGE + MusicEditorApplication.applicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MusicEditorApplication.applicationContext().startActivity(intent);
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }
}
