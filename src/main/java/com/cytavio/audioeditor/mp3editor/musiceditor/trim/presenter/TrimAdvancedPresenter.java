/*
 * Drives an advanced trim screen. It loads an Audio from the launching Intent or from a later
 * select event, shows the audio's title, duration and path, and stores the trim bounds the view
 * reports through onTrimRangeChanged. onViewClicked routes taps to playback, saving and
 * navigation. Saving runs in a fixed order: a name dialog, then a TrimCommand started alongside a
 * non-cancelable progress dialog driven by a CountDownTimer. The command's listener only sets the
 * shared result and isFinish flags; the timer's onFinish reads them, polling on the main-thread
 * handler until the trim has ended, and then reports success or failure.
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
import com.cytavio.audioeditor.mp3editor.musiceditor.report.TrimAdvancedReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.ITrimAdvancedView;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimAdvancedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.util.TrimConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.view.TrimAdvancedPlayDialog;

import java.io.File;

public class TrimAdvancedPresenter {
    /**
     * Trim start in milliseconds as reported by the view. It stays -1 until onTrimRangeChanged
     * runs with audio loaded. onSaveClicked turns -1 into -0.001 seconds and returns early, so
     * saving does nothing before the first range report.
     */
    private float leftValue = -1;
    /**
     * Trim end in milliseconds, with the same -1 starting value as leftValue.
     */
    private float rightValue = -1;

    private ITrimAdvancedView trimAdvancedView;

    private Audio audio;

    private ProcessingDialog processingDialog;

    private NameDialog nameDialog;

    private TrimAdvancedPlayDialog trimAdvancedPlayDialog;

    private String savePath;

    /**
     * Selected length in seconds, set when a name is confirmed; the progress ticks use it to show
     * how much of the clip the simulated percentage stands for.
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

    public TrimAdvancedPresenter(ITrimAdvancedView trimAdvancedView) {
        this.trimAdvancedView = trimAdvancedView;
        TrimAdvancedReporter.reportTrimAdvancedCreated();
    }

    /**
     * Closes the screen when there is no Intent or the Intent carries no Audio under "AUDIO";
     * otherwise fills the view from that audio.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            trimAdvancedView.doFinish();
        } else {
            audio = (Audio) intent.getSerializableExtra("AUDIO");
            if (audio == null) {
                trimAdvancedView.doFinish();
            } else {
                initAudio();
            }
        }
    }

    /**
     * The range bar spans the whole audio in milliseconds, and the first selection sits at 30% and
     * 70% of it; a duration of 200000 puts the handles at 60000 and 140000.
     */
    private void initAudio() {
        trimAdvancedView.setTitle(String.format(MusicEditorApplication
                        .applicationContext().getString(R.string.common_audio_info_title),
                audio.getTitle()));
        trimAdvancedView.setDuration(String.format(MusicEditorApplication
                        .applicationContext().getString(R.string.common_audio_info_duration),
                DurationFormatter.format(audio.getDuration())));
        trimAdvancedView.setPath(String.format(MusicEditorApplication
                        .applicationContext().getString(R.string.common_audio_info_path),
                audio.getPath()));
        trimAdvancedView.setRangeValue(0, audio.getDuration());
        trimAdvancedView.setTrimValue(audio.getDuration() * 0.3f, audio.getDuration() * 0.7f);
    }

    /**
     * A null event, or an event without audio, is ignored; otherwise the new audio replaces the
     * old one and the display is rebuilt. leftValue and rightValue are not reset here; they change
     * only when the view next calls onTrimRangeChanged.
     */
    public void onTrimAdvancedSelectAudioEvent(TrimAdvancedSelectAudioEvent trimAdvancedSelectAudioEvent) {
        if (trimAdvancedSelectAudioEvent != null) {
            Audio audio = trimAdvancedSelectAudioEvent.getAudio();
            if (audio != null) {
                this.audio = audio;
                initAudio();
            }
        }
    }

    /**
     * Ids not listed fall through the switch and do nothing.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.play_view:
                onPlayClicked();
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
        trimAdvancedView.doFinish();
    }

    /**
     * Each guard returns silently except two: equal bounds get a notice dialog with no cancel
     * button, and a missing save directory gets a failure toast.
     */
    private void onSaveClicked() {
        TrimAdvancedReporter.reportTrimAdvancedSaveClicked();
        if (trimAdvancedView.isFinishing()) {
            return;
        }
        // Range values are milliseconds and TrimCommand takes seconds, so a left value of 60000
        // gives a start of 60.0.
        final float startTime = leftValue / 1000;
        if (startTime < 0) {
            return;
        }
        final float endTime = rightValue / 1000;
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
            new CommonDialog(trimAdvancedView.getActivity())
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
        // The name field is seeded with the audio title; no trim work starts until onOK.
        nameDialog = new NameDialog(trimAdvancedView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(final String name) {
                // A start of 60.0 and an end of 140.0 give a duration of 80.0 seconds, which
                // TrimCommand receives as the length to keep.
                duration = endTime - startTime;
                // The name "song" with extension "MP3" becomes saveDir, a separator, "song_", the
                // save date and ".mp3".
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
                        // These flags carry the outcome; the countdown reads them when it
                        // finishes.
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
        processingDialog = new ProcessingDialog(trimAdvancedView.getActivity());
        processingDialog.setProgress(MusicEditorApplication
                .applicationContext().getString(R.string.common_progress_default));
        // Non-cancelable, so the user cannot close it; only the timer's onFinish removes it.
        processingDialog.setCancelable(false);
        processingDialog.show();

        TrimAdvancedReporter.reportTrimAdvancedSaveStart();
        // The dialog lasts at least 6 seconds with ticks every second, and stays up until the trim
        // has ended.
        new CountDownTimer(TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE,
                TrimConstants.MOCK_PROCESSING_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks stop updating once the screen is finishing or the dialog is gone, but the
                // countdown itself keeps running.
                if (trimAdvancedView.isFinishing()) {
                    return;
                }
                if (processingDialog == null) {
                    return;
                }
                if (!processingDialog.isShowing()) {
                    return;
                }
                // The percentage is elapsed time over total time. With a 6000 ms countdown and
                // 4000 ms left, (6000 - 4000) / 6000 * 100 = 33.3, which truncates to 33.
                int percent = (int) (((TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE - millisUntilFinished * 1f)
                        / TrimConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE) * 100);
                // The label applies the same share to the trimmed length. With a duration of 30 s
                // and 33 percent, (int)(30 * 33 * 0.01) = 9, passed to DurationFormatter as 9000,
                // next to 30000 for the total.
                processingDialog.setProgress(String.format(MusicEditorApplication
                                .applicationContext().getString(R.string.common_progress_value),
                        percent, DurationFormatter.format(((int) (duration * percent * 0.01f)) * 1000),
                        DurationFormatter.format(((int) (duration)) * 1000)));
            }

            @Override
            public void onFinish() {
                // A trim still running is waited for, a second at a time.
                if (!isFinish) {
                    // Calls this same onFinish again after 1000 ms; this repeats with no limit
                    // until a command callback sets isFinish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    }, 1000);
                    return;
                }
                // The dialog is closed on both outcomes, before the toast is shown.
                if (processingDialog != null) {
                    if (processingDialog.isShowing()) {
                        try {
                            processingDialog.dismiss();
                        } catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                }
                if (result) {
                    // On success the new file is passed to DeviceManager.scanMediaFile, and the
                    // creations screen opens with 10002, the same value used to pick the save
                    // directory.
                    DeviceManager.scanMediaFile(10002, savePath);
                    CreationActivity.start(MusicEditorApplication.applicationContext(), 10002);
                    Toast.makeText(MusicEditorApplication.applicationContext(),
                            R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    TrimAdvancedReporter.reportTrimAdvancedSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.applicationContext(),
                            R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    TrimAdvancedReporter.reportTrimAdvancedSaveFailure();
                }
            }
        }.start();
    }

    /**
     * Any open player is closed before a new one opens. With play-only-selected on, the player
     * gets the trim bounds cast to whole milliseconds; otherwise it plays from 0 to the full
     * duration.
     */
    private void onPlayClicked() {
        if (trimAdvancedView.isFinishing()) {
            return;
        }
        if (trimAdvancedPlayDialog != null) {
            if (trimAdvancedPlayDialog.isShowing()) {
                trimAdvancedPlayDialog.dismiss();
            }
        }
        if (trimAdvancedView.isPlayOnlySelected()) {
            trimAdvancedPlayDialog = new TrimAdvancedPlayDialog(trimAdvancedView.getActivity(),
                    audio, (int) leftValue, (int) rightValue);
            trimAdvancedPlayDialog.show();
        } else {
            trimAdvancedPlayDialog = new TrimAdvancedPlayDialog(trimAdvancedView.getActivity(),
                    audio, 0, audio.getDuration());
            trimAdvancedPlayDialog.show();
        }
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10002);
    }

    private void onSelectAudioClicked() {
        // Opens the audio picker with 20002, where TrimPresenter uses 20001.
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20002);
    }

    /**
     * Ignored while no audio is loaded. The raw float values are kept for saving and playback,
     * while the labels show them truncated to int milliseconds.
     */
    public void onTrimRangeChanged(float left, float right) {
        if (audio != null) {
            leftValue = left;
            rightValue = right;
            trimAdvancedView.setStartDuration(DurationFormatter.format((int) left));
            trimAdvancedView.setEndDuration(DurationFormatter.format((int) right));
        }
    }
}
