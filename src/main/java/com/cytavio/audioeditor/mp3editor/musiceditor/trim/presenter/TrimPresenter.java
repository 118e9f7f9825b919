/*
 * Drives the basic trim screen. It loads an Audio with a non-empty path, from the Intent or from a
 * select event, and hands it to the view, which owns playback and the trim bounds. Saving reads
 * the bounds from the view, stops playback, asks for a file name, then starts a TrimCommand while
 * a non-cancelable progress dialog counts down. The command's listener only sets the shared result
 * and isFinish flags. The timer's onFinish polls those flags on the main-thread handler, then
 * reports the outcome and opens the creations screen on success.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.TrimReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.ITrimView;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.util.TrimConstants;

import java.io.File;

public class TrimPresenter {
    /**
     * Supplies the trim bounds, stops playback and provides the Activity that the dialogs attach
     * to.
     */
    private ITrimView trimView;

    private Audio audio;

    private ProcessingDialog processingDialog;

    private NameDialog nameDialog;

    private String savePath;

    /**
     * Trimmed length, set in onOK and read by the progress ticks to label elapsed and total time.
     */
    private float duration;

    /**
     * Outcome of the latest trim; it only has meaning once isFinish is true.
     */
    private boolean result;

    /**
     * Set by the command's success or failure callback; the timer's onFinish keeps polling until
     * it is true.
     */
    private boolean isFinish;

    /**
     * Bound to the main looper, so the delayed re-checks in onFinish run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TrimPresenter(ITrimView trimView) {
        this.trimView = trimView;
        TrimReporter.reportTrimCreated();
    }

    /**
     * Closes the screen when the Intent, its "AUDIO" extra or that audio's path is missing or
     * empty.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            trimView.doFinish();
        } else {
            audio = (Audio) intent.getSerializableExtra("AUDIO");
            if (audio == null) {
                trimView.doFinish();
            } else {
                if (TextUtils.isEmpty(audio.getPath())) {
                    trimView.doFinish();
                } else {
                    initAudio();
                }
            }
        }
    }

    /**
     * Unlike the advanced presenter, this hands the whole Audio to the view and leaves range setup
     * to the view.
     */
    private void initAudio() {
        trimView.setTitle(audio.getTitle());
        trimView.initAudio(audio);
    }

    /**
     * An audio with an empty path is dropped, and the current audio stays loaded.
     */
    public void onTrimSelectAudioEvent(TrimSelectAudioEvent trimSelectAudioEvent) {
        if (trimSelectAudioEvent != null) {
            Audio audio = trimSelectAudioEvent.getAudio();
            if (audio != null) {
                if (TextUtils.isEmpty(audio.getPath())) {
                    return;
                }
                this.audio = audio;
                initAudio();
            }

        }
    }

    /**
     * There is no play case here; ids not listed do nothing.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.save_view:
                onSaveClicked();
                break;
            case R.id.my_creations_view:
                onMyCreationsClicked();
                break;
            case R.id.select_audio_view:
                onSelectAudioClicked();
                break;
        }
    }

    private void onBackClicked() {
        trimView.doFinish();
    }

    /**
     * Each guard returns silently except two: equal bounds get a notice dialog, and a missing save
     * directory gets a failure toast.
     */
    private void onSaveClicked() {
        TrimReporter.reportTrimSaveClicked();
        if (trimView.isFinishing()) {
            return;
        }
        // The bounds go to TrimCommand as returned, with none of the division by 1000 the advanced
        // presenter applies; a negative value from the view stops the save.
        final float startTime = trimView.getStartTime();
        if (startTime < 0) {
            return;
        }
        final float endTime = trimView.getEndTime();
        if (endTime < 0) {
            return;
        }
        // Prevents a second name dialog from opening over one that is still showing.
        if (nameDialog != null) {
            if (nameDialog.isShowing()) {
                return;
            }
        }
        if (startTime == endTime) {
            new CommonDialog(trimView.getActivity())
                    .title(R.string.common_notice)
                    .message(R.string.trim_start_time_equal_end_time)
                    .cancelVisibility(View.GONE)
                    .show();
            return;
        }
        final String saveDir = AudioPath.getSaveDirBy(10002);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(),
                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Playback is stopped before the name dialog appears, and even if the user never confirms
        // a name.
        trimView.stopPlay();
        nameDialog = new NameDialog(trimView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(final String name) {
                // A start of 12.5 and an end of 42.5 give a duration of 30.0, which TrimCommand
                // receives as the length to keep.
                duration = endTime - startTime;
                // The file name joins the chosen name, "_", AudioPath.getSaveDate() and the
                // lowercased extension, so "MP3" ends the path in ".mp3".
                savePath = saveDir + File.separator + name + "_" +
                        AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
                // Reset before each run so an earlier outcome cannot be reported for this one.
                result = false;
                isFinish = false;
                // The flags are reset and the dialog is shown before execute, so a callback that
                // fires inside execute is not overwritten afterwards.
                mockProcessing();
                TrimCommand trimCommand = new TrimCommand(startTime, duration,
                        audio.getPath(), savePath);
                trimCommand.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(String line) {

                    }

                    @Override
                    public void onSuccess() {
                        result = true;
                        isFinish = true;
                    }

                    @Override
                    public void onFailure() {
                        result = false;
                        isFinish = true;
                    }
                });
                trimCommand.execute();
            }
        });
        nameDialog.show();
    }

    // Shows a simulated progress over 6 seconds; the command's result is checked when it ends, or
    // when the command ends if it takes longer.
    private void mockProcessing() {
        // Any progress dialog left over from an earlier save is closed first; an exception while
        // dismissing is passed to CommonException.crash.
        if (processingDialog != null) {
            if (processingDialog.isShowing()) {
                try {
                    processingDialog.dismiss();
                } catch (Exception e) {
                    CommonException.crash(e);
                }
            }
        }
        processingDialog = new ProcessingDialog(trimView.getActivity());
        processingDialog.setProgress(MusicEditorApplication
                .applicationContext().getString(R.string.common_progress_default));
        // Non-cancelable, so only the timer's onFinish removes it.
        processingDialog.setCancelable(false);
        processingDialog.show();

        TrimReporter.reportTrimSaveStart();
        // The dialog lasts at least 6 seconds with ticks every second, and stays up until the trim
        // has ended.
        new CountDownTimer(TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE,
                TrimConstants.MOCK_PROCESSING_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (trimView.isFinishing()) {
                    return;
                }
                if (processingDialog == null) {
                    return;
                }
                if (!processingDialog.isShowing()) {
                    return;
                }
                // With a 6000 ms countdown and 3000 ms left, (6000 - 3000) / 6000 * 100 gives 50.
                int percent = (int) (((TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE - millisUntilFinished * 1f)
                        / TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE) * 100);
                // With a duration of 30 and 50 percent, (int)(30 * 50 * 0.01) = 15, shown as 15000
                // ms against 30000 for the total.
                processingDialog.setProgress(String.format(MusicEditorApplication
                                .applicationContext().getString(R.string.common_progress_value),
                        percent, DurationFormatter.format(((int) (duration * percent * 0.01f)) * 1000),
                        DurationFormatter.format(((int) (duration)) * 1000)));
            }

            @Override
            public void onFinish() {
                // A trim still running is waited for, a second at a time.
                if (!isFinish) {
                    // Calls this same onFinish again after 1000 ms, with no limit, until a command
                    // callback sets isFinish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    }, 1000);
                    return;
                }
                if (processingDialog != null) {
                    if (processingDialog.isShowing()) {
                        try {
                            processingDialog.dismiss();
                        } catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                }
                // On success the file is scanned and the creations screen opens with 10002, the
                // same value used for the save directory.
                if (result) {
                    DeviceManager.scanMediaFile(10002, savePath);
                    CreationActivity.start(MusicEditorApplication.applicationContext(), 10002);
                    Toast.makeText(MusicEditorApplication.applicationContext(),
                            R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    TrimReporter.reportTrimSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.applicationContext(),
                            R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    TrimReporter.reportTrimSaveFailure();
                }
            }
        }.start();
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10002);
    }

    private void onSelectAudioClicked() {
        // Opens the audio picker with 20001, where the advanced presenter uses 20002.
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20001);
    }

    /**
     * Null until initData or a select event has stored an audio with a non-empty path.
     */
    public Audio getAudio() {
        return audio;
    }
}
