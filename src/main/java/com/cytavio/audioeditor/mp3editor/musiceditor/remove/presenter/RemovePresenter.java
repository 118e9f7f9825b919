/*
 * Drives a screen that cuts a chosen span out of an audio track. It loads the Audio from the
 * launching intent and keeps the selected range, in milliseconds, as the view reports it. On save
 * it asks for a name and writes the result. A selection touching the start or end of the track
 * becomes one TrimCommand of the kept part, shown by a timed progress dialog that waits on the
 * shared result and isFinish flags; a span in the middle goes to a RemoveCommand that reports its
 * own progress. onDestroy stops that timer and its polling and deletes the scratch files left in
 * the reserve directory.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.IRemoveView;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.command.RemoveCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.event.RemoveSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.util.RemoveConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.view.RemovePlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.RemoveReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;

import java.io.File;
import java.util.UUID;

public class RemovePresenter {

    private IRemoveView removeView;
    /**
     * Current source track; set by initData or a select event, and checked by onRemoveRangeChanged
     * before any range is stored.
     */
    private Audio audio;
    /**
     * Selected range in milliseconds; -1 until the view first reports it, which makes startTime
     * negative so onSaveClicked returns early.
     */
    private float leftValue = -1;
    private float rightValue = -1;
    private ProcessingDialog processingDialog;
    private NameDialog nameDialog;
    private RemovePlayDialog removePlayDialog;
    /**
     * savePath, result and isFinish are shared by the name dialog, the trim listener and the
     * countdown: the output file, the trim outcome, and whether the trim has reported at all.
     */
    private String savePath;
    private boolean result;
    private boolean isFinish;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer processingTimer;
    /**
     * Main-thread handler used to re-run the countdown's finish step; cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Length of the kept part in seconds, used both by the trim and by the progress text.
     */
    private float duration;

    public RemovePresenter(IRemoveView removeView) {
        this.removeView = removeView;
        // The screen's creation is reported as soon as the presenter exists.
        RemoveReporter.reportRemoveCreated();
    }

    /**
     * Closes the screen when there is no intent or no Audio under the "AUDIO" extra, so initAudio
     * only runs with a track.
     */
    public void initData(Intent intent) {
        if(intent == null) {
            removeView.doFinish();
            return;
        }
        audio = (Audio)intent.getSerializableExtra("AUDIO");
        if(audio == null) {
            removeView.doFinish();
            return;
        }
        initAudio();
    }

    private void initAudio() {
        removeView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle()));
        removeView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
        removeView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath()));
        removeView.setRemoveRange(0, audio.getDuration());
        // The selection starts at 30% to 70% of the length; for a 200000 ms track that is 60000 to
        // 140000 ms.
        removeView.setRemoveValue(audio.getDuration() * 0.3f, audio.getDuration() * 0.7f);
    }

    /**
     * Replaces the track and refreshes the view only when the event carries an Audio; leftValue
     * and rightValue are not reset here.
     */
    public void onRemoveSelectAudioEvent(RemoveSelectAudioEvent event) {
        if(event == null) {
            return;
        }
        Audio audio = event.getAudio();
        if(audio != null) {
            this.audio = audio;
            initAudio();
        }
    }

    /**
     * Ids other than the five listed fall through and do nothing.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.save_view:
                onSaveClicked();
                break;
            case R.id.play_view:
                onPlayClicked();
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
        removeView.doFinish();
    }

    private void onSaveClicked() {
        RemoveReporter.reportRemoveSaveClicked();
        // A selection covering the whole track is refused, since with left at or below 0 and right
        // at the full duration nothing would be removed.
        if(removeView.isFinishing() || (leftValue <= 0 && rightValue >= audio.getDuration())) {
            return;
        }
        // The range goes from milliseconds to seconds for the commands; a negative value means no
        // range has been reported yet.
        final float startTime = leftValue / 1000;
        if(startTime < 0) {
            return;
        }
        final float endTime = rightValue / 1000;
        if(endTime < 0) {
            return;
        }
        // Stops a second name dialog from opening while one is shown.
        if(nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // An empty selection gets a notice instead of a save.
        if(startTime == endTime) {
            new CommonDialog(removeView.getActivity())
                    .title(R.string.common_notice)
                    .message(R.string.trim_start_time_equal_end_time)
                    .cancelVisibility(View.GONE)
                    .show();
            return;
        }
        String saveDir = AudioPath.getSaveDirBy(10012);
        if(TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Both subfolders must exist or be created before a name is asked for; if either is
        // missing afterwards, the save-failed toast ends the attempt.
        File reserveDir = new File(saveDir, RemoveConstants.RESERVE_DIR);
        if(!reserveDir.exists()) {
            reserveDir.mkdirs();
        }
        if(!reserveDir.exists()) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        final String reserveSaveDir = reserveDir.getAbsolutePath();
        File audioDir = new File(saveDir, RemoveConstants.AUDIO_DIR);
        if(!audioDir.exists()) {
            audioDir.mkdirs();
        }
        if(!audioDir.exists()) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        final String audioSaveDir = audioDir.getAbsolutePath();
        // The dialog is prefilled with the track title; everything that follows runs in onOK once
        // a name is confirmed.
        nameDialog = new NameDialog(removeView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // The output name is the typed name, an underscore, the save date and the source
                // extension in lower case.
                savePath = audioSaveDir + File.separator + name + "_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
                // A left edge at or before 0 means the head is cut and the kept part starts at
                // endTime: for a 200000 ms track with right at 50000 ms, endTime is 50 s and 150 s
                // are kept from there.
                if(leftValue <= 0 && rightValue < audio.getDuration()) {//只保留
                    // The kept length runs from endTime to the end of the track, in seconds with
                    // their fraction.
                    duration = audio.getDuration() / 1000f - endTime;
                    // Reset before the countdown starts, so an earlier outcome is not shown for
                    // this trim.
                    result = false;
                    isFinish = false;
                    mockProcessing();
                    // The countdown is started before execute so the dialog appears at once; the
                    // listener only sets the flags that the countdown reads when it ends.
                    TrimCommand trimCommand = new TrimCommand(endTime, duration, audio.getPath(), savePath);
                    trimCommand.setListener(new BaseCommand.Listener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String progress) {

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
                else if(leftValue > 0 && rightValue >= audio.getDuration()) {//只保留
                    duration = startTime;
                    result = false;
                    isFinish = false;
                    mockProcessing();
                    TrimCommand trimCommand = new TrimCommand(0, duration, audio.getPath(), savePath);
                    trimCommand.setListener(new BaseCommand.Listener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String progress) {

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
                else {
                    // A span inside the track needs a RemoveCommand. It gets the times in seconds,
                    // the full duration, two scratch paths with random UUID names in the reserve
                    // directory, and savePath. Its own progress strings feed this dialog, so no
                    // countdown is used.
                    if(processingDialog != null && processingDialog.isShowing()) {
                        try{
                            processingDialog.dismiss();
                        }catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                    processingDialog = new ProcessingDialog(removeView.getActivity());
                    processingDialog.setCancelable(false);
                    processingDialog.show();
                    RemoveCommand command = new RemoveCommand(startTime, endTime, audio.getDuration(), audio.getPath(),
                            reserveSaveDir + File.separator + UUID.randomUUID() + "." + audio.getExtension().toLowerCase(),
                            reserveSaveDir + File.separator + UUID.randomUUID() + "." + audio.getExtension().toLowerCase(),
                            savePath);
                    command.setListener(new BaseCommand.Listener() {
                        @Override
                        public void onStart() {
                            RemoveReporter.reportRemoveSaveStart();
                        }

                        @Override
                        public void onProgress(String progress) {
                            // Progress is dropped once the screen is closing or the dialog is
                            // gone.
                            if(!removeView.isFinishing()) {
                                if(processingDialog != null && processingDialog.isShowing()) {
                                    processingDialog.setProgress(progress);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // On success the dialog is closed, savePath is passed to
                            // DeviceManager.scanMediaFile, and the creations screen opens.
                            if(processingDialog != null && processingDialog.isShowing()) {
                                try{
                                    processingDialog.dismiss();
                                }catch (Exception e) {
                                    CommonException.crash(e);
                                }
                            }
                            DeviceManager.scanMediaFile(10012, savePath);
                            CreationActivity.start(MusicEditorApplication.applicationContext(), 10012);
                            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                            RemoveReporter.reportRemoveSaveSuccess();
                        }

                        @Override
                        public void onFailure() {
                            if(processingDialog != null && processingDialog.isShowing()) {
                                try{
                                    processingDialog.dismiss();
                                }catch (Exception e) {
                                    CommonException.crash(e);
                                }
                            }
                            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                            RemoveReporter.reportRemoveSaveFailure();
                        }
                    });
                    command.execute();
                }
            }
        });
        nameDialog.show();
    }

    // Shows a timed progress dialog while the trim runs, then reports the stored result
    private void mockProcessing() {
        // An earlier dialog is dismissed first so only one is shown; a failure to dismiss goes to
        // CommonException.crash.
        if(processingDialog != null && processingDialog.isShowing()) {
            try{
                processingDialog.dismiss();
            }catch (Exception e) {
                CommonException.crash(e);
            }
        }
        processingDialog = new ProcessingDialog(removeView.getActivity());
        processingDialog.setCancelable(false);
        processingDialog.show();
        RemoveReporter.reportRemoveSaveStart();
        // Runs for 8 seconds with a tick every second, and then until the trim has ended.
        processingTimer = new CountDownTimer(CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE,
                CommonConstants.MOCK_PROCESSING_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(removeView.isFinishing() || processingDialog == null || !processingDialog.isShowing()) {
                    return;
                }
                // Progress is the elapsed share of the countdown as a whole percent: with a
                // quarter of the time left, it is 75.
                int progress = (int)(((CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE * 1f - millisUntilFinished * 1f)
                        / CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE) * 100);
                // The elapsed text scales the kept length by that percent, cuts it to whole
                // seconds, then turns it into milliseconds: 150 s at 75% gives 112.5, so 112000 of
                // 150000 ms.
                processingDialog.setProgress(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_progress_value), progress,
                        DurationFormatter.format((int)((duration * progress) * 0.01f) * 1000),
                        DurationFormatter.format((int)duration * 1000)));
            }

            @Override
            public void onFinish() {
                // If the countdown ends before the trim has reported, this method re-runs itself
                // every 1000 ms on the main handler until isFinish is set; onDestroy removes the
                // pending run.
                if(!isFinish) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    }, 1000);
                    return;
                }
                if(processingDialog != null && processingDialog.isShowing()) {
                    try{
                        processingDialog.dismiss();
                    }catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                // The outcome comes from the trim listener's report.
                if(result) {
                    CreationActivity.start(MusicEditorApplication.applicationContext(), 10012);
                    DeviceManager.scanMediaFile(10012, savePath);
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    RemoveReporter.reportRemoveSaveSuccess();
                }
                else {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    RemoveReporter.reportRemoveSaveFailure();
                }
            }
        }.start();
    }

    private void onPlayClicked() {
        if(removeView.isFinishing()) {
            return;
        }
        // Any open preview is dismissed, and a new one is built from the current range cast to
        // whole numbers.
        if(removePlayDialog != null && removePlayDialog.isShowing()) {
            removePlayDialog.dismiss();
        }
        removePlayDialog = new RemovePlayDialog(removeView.getActivity(), audio, (int)leftValue, (int)rightValue);
        removePlayDialog.show();
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10012);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20012);
    }

    public void onRemoveRangeChanged(float leftValue, float rightValue) {
        // Reports that arrive before a track is loaded are ignored; otherwise the raw values are
        // stored and shown formatted.
        if(audio == null) {
            return;
        }
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        removeView.setStartDuration(DurationFormatter.format((int)leftValue));
        removeView.setEndDuration(DurationFormatter.format((int)rightValue));
    }

    public void onDestroy() {
        // A save still counting down reports nothing to the closed screen.
        if(processingTimer != null) {
            processingTimer.cancel();
        }
        // This also drops any finish check that mockProcessing has posted again.
        handler.removeCallbacksAndMessages(null);
        String saveDir = AudioPath.getSaveDirBy(10012);
        if(TextUtils.isEmpty(saveDir)) {
            return;
        }
        // Every file in the reserve directory is deleted, which clears the scratch files
        // RemoveCommand was given; the directory itself is kept.
        File reserveDir = new File(saveDir, RemoveConstants.RESERVE_DIR);
        if(!reserveDir.exists()) {
            return;
        }
        File[] files = reserveDir.listFiles();
        if(files == null || files.length <= 0) {
            return;
        }
        for(File file : files) {
            if(file.exists()) {
                try{
                    file.delete();
                }catch (Exception e) {
                    CommonException.crash(e);
                }
            }
        }
    }
}
