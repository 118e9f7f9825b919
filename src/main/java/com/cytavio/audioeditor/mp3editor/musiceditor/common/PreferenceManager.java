/*
 * Lazily created singleton over the default SharedPreferences. It holds the storage-permission
 * flag and the rating values: an OK-clicked flag, a first-process flag, a dialog show time and an
 * app open count. Getters fall back to a default when no preferences object exists, and setters
 * write with commit.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.util.RatingConstants;

public class PreferenceManager {

    /**
     * Both fields are static; sharedPreferences is filled by the private constructor, which runs
     * only from the first getInstance call.
     */
    private static PreferenceManager instance;
    private static SharedPreferences sharedPreferences;

    private PreferenceManager() {
        sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(MusicEditorApplication.applicationContext());
    }

    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }

        return instance;
    }

    @SuppressLint("ApplySharedPref")
    public boolean doNotAskStoragePermissionAgain() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(CommonConstants.DO_NOT_ASK_STORAGE_PERMISSION_AGAIN, false);
        }

        return false;
    }

    /**
     * commit blocks the calling thread until the write completes; the SuppressLint annotation
     * silences lint's preference for apply.
     */
    @SuppressLint("ApplySharedPref")
    public void setDoNotAskStoragePermissionAgain(boolean value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(CommonConstants.DO_NOT_ASK_STORAGE_PERMISSION_AGAIN, value).commit();
        }
    }

    /**
     * An unset flag reads as false, the same value returned when preferences are missing, so the
     * two cases look alike.
     */
    @SuppressLint("ApplySharedPref")
    public boolean isRatingOkClicked() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(RatingConstants.RATING_OK_CLICKED, false);
        }

        return false;
    }

    @SuppressLint("ApplySharedPref")
    public void setRatingOkClicked(boolean value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(RatingConstants.RATING_OK_CLICKED, value).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    public boolean isFirstProcessFinish() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(RatingConstants.FIRST_PROCESS_FINISH, false);
        }

        return false;
    }

    @SuppressLint("ApplySharedPref")
    public void setFirstProcessFinish(boolean value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(RatingConstants.FIRST_PROCESS_FINISH, value).commit();
        }
    }

    /**
     * -1 means no show time has been stored yet, or preferences are unavailable.
     */
    @SuppressLint("ApplySharedPref")
    public long getRatingDialogShowTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(RatingConstants.RATING_DIALOG_SHOW_TIME, -1);
        }

        return -1;
    }

    @SuppressLint("ApplySharedPref")
    public void setRatingDialogShowTime(long value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong(RatingConstants.RATING_DIALOG_SHOW_TIME, value).commit();
        }
    }

    /**
     * Defaults to 0. Incrementing is a get followed by setAppOpenCount, for example reading 4 and
     * writing 5.
     */
    @SuppressLint("ApplySharedPref")
    public int getAppOpenCount() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(RatingConstants.APP_OPEN_COUNT, 0);
        }

        return 0;
    }

    @SuppressLint("ApplySharedPref")
    public void setAppOpenCount(int value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(RatingConstants.APP_OPEN_COUNT, value).commit();
        }
    }
}
