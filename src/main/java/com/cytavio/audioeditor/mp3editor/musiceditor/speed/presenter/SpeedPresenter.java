/*
 * Presenter for the speed-change screen: it fills an ISpeedView with the chosen audio's title,
 * duration and path, turns seek bar progress into a tempo factor, and on save asks for a name,
 * runs a SpeedCommand and reports each stage through SpeedReporter. initData must run first,
 * because the play and save handlers use the audio field it sets; onSpeedSelectAudioEvent later
 * swaps that audio and refreshes the labels. The speed field is written only by onProgressChanged
 * and read by play and save.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.SpeedReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.ISpeedView;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.command.SpeedCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.event.SpeedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.util.SpeedConstants;

import java.io.File;
import java.text.DecimalFormat;

public class SpeedPresenter {
    private ISpeedView speedView;
    private Audio audio;
    /**
     * Tempo factor in 0.5..2.0 once onProgressChanged has run; until then it is 0, which makes
     * onSaveClicked return early.
     */
    private float speed;

    /**
     * Kept so that a second save tap while the name dialog is showing is ignored.
     */
    private NameDialog nameDialog;
    /**
     * Shared across saves so that a leftover progress dialog can be dismissed before a new one is
     * shown.
     */
    private ProcessingDialog processingDialog;

    public SpeedPresenter(ISpeedView speedView) {
        this.speedView = speedView;
        SpeedReporter.reportSpeedCreated();
    }

    /**
     * Closes the screen when there is no intent or no serializable "AUDIO" extra, since initAudio
     * and the save and play paths need an Audio.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            speedView.doFinish();
            return;
        }
        audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            speedView.doFinish();
            return;
        }
        initAudio();
    }

    private void initAudio() {
        speedView.setTitle(String.format(MusicEditorApplication.applicationContext()
                .getString(R.string.common_audio_info_title), audio.getTitle()));
        speedView.setDuration(String.format(MusicEditorApplication.applicationContext()
                .getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
        speedView.setPath(String.format(MusicEditorApplication.applicationContext()
                .getString(R.string.common_audio_info_path), audio.getPath()));
        // With max 15 and progress 7, the initial slider position corresponds to (7 + 5) * 0.1 =
        // 1.2 under onProgressChanged's mapping.
        speedView.setSeekBarMax(15);
        speedView.setSeekBarProgress(7);
    }

    public void onProgressChanged(int progress) {
        // progress 0..15 maps to speed 0.5..2.0
        speed = (progress + 5) * 0.1F;
        DecimalFormat decimalFormat = new DecimalFormat(SpeedConstants.SPEED_FORMAT);
        speedView.setSpeed(String.format(MusicEditorApplication.applicationContext().getString(R.string.speed_value), decimalFormat.format(speed)));
    }

    /**
     * Replaces the current audio only when the event and its Audio are both non-null; initAudio
     * then redraws the labels and resets the slider max and position.
     */
    public void onSpeedSelectAudioEvent(SpeedSelectAudioEvent speedSelectAudioEvent) {
        if (speedSelectAudioEvent == null) {
            return;
        }
        Audio audio = speedSelectAudioEvent.getAudio();
        if (audio == null) {
            return;
        }
        this.audio = audio;
        initAudio();
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.my_creations_view:
                onMyCreationsClicked();
                break;
            case R.id.play_view:
                onPlayClicked();
                break;
            case R.id.save_view:
                onSaveClicked();
                break;
            case R.id.select_audio_view:
                onSelectAudioClicked();
                break;
            default:
                break;
        }
    }

    private void onBackClicked() {
        speedView.doFinish();
    }

    /**
     * The click is reported before any guard, so it counts even when nothing is saved. The save
     * proceeds only while the screen is live, a speed has been chosen, no name dialog is open and
     * a save directory exists; only a missing directory shows a failure toast.
     */
    private void onSaveClicked() {
        SpeedReporter.reportSpeedSaveClicked();
        if (speedView.isFinishing()) {
            return;
        }
        if (speed <= 0f) {
            return;
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // The same code 10011 is passed to getSaveDirBy, DeviceManager.scanMediaFile and
        // CreationActivity.start.
        final String savePath = AudioPath.getSaveDirBy(10011);
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        nameDialog = new NameDialog(speedView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String editedName) {
                // A progress dialog from an earlier save may still be up; any exception from
                // dismissing it is handed to CommonException.crash.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }

                }
                processingDialog = new ProcessingDialog(speedView.getActivity());
                // Not cancelable, so the user cannot back out of the dialog while the command is
                // running.
                processingDialog.setCancelable(false);
                processingDialog.show();
                // For example, name "song", extension "MP3" and save directory D give D/song_
                // followed by AudioPath.getSaveDate() and ".mp3", keeping the source format with a
                // lowercased extension.
                final String targetPath = savePath + File.separator + editedName + "_" + AudioPath.getSaveDate() + "."
                        + audio.getExtension().toLowerCase();
                final SpeedCommand command = new SpeedCommand(speed, audio.getPath(), targetPath);
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        SpeedReporter.reportSpeedSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress updates are dropped once the activity is finishing or the
                        // dialog is gone.
                        if (speedView.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        // Registers the new file through DeviceManager, then opens the creations
                        // list and confirms with a toast.
                        DeviceManager.scanMediaFile(10011, targetPath);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10011);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        SpeedReporter.reportSpeedSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        // On failure the dialog is closed and a toast shown, but the screen stays
                        // open.
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        SpeedReporter.reportSpeedSaveFailure();
                    }
                });
                // The listener is set before execute so that it is in place for every callback.
                command.execute();
            }
        });
        nameDialog.show();
    }

    private void onPlayClicked() {
        // Passes the current speed, which is still 0 if onProgressChanged has not run.
        speedView.startPlay(audio, speed);
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10011);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20011);
    }
}
