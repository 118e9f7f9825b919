/*
 * Drives the volume screen. It reads an Audio from the launching intent, fills the view's title,
 * duration, path and seek bar, and routes click ids to handlers. Saving asks for a name through
 * NameDialog, then runs a VolumeCommand with the view's dB value while a ProcessingDialog shows
 * progress, success or failure from the command's listener. The audio field is shared state:
 * initData or a select event must set it before play or save read it. VolumeReporter is told when
 * the presenter is built and at each save stage.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.report.VolumeReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.IVolumeView;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.command.VolumeCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectAudioEvent;

import java.io.File;

public class VolumePresenter {
    private IVolumeView volumeView;
    /**
     * Current source audio. initData or a select event replaces it, and play and save read it
     * without a null check.
     */
    private Audio audio;
    /**
     * Kept so that a second save tap while the name dialog is showing is ignored.
     */
    private NameDialog nameDialog;
    /**
     * Shared across save runs: onOK dismisses an earlier one before replacing it, and the command
     * callbacks act on whichever instance is current.
     */
    private ProcessingDialog processingDialog;

    public VolumePresenter(IVolumeView volumeView) {
        this.volumeView = volumeView;

        // Each presenter instance reports creation once, at construction.
        VolumeReporter.reportVolumeCreated();
    }

    /**
     * The view is finished when there is no intent or no Audio under the "AUDIO" extra, so
     * initAudio never runs with a null audio.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            volumeView.doFinish();
            return;
        }

        this.audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (this.audio == null) {
            volumeView.doFinish();
            return;
        }

        initAudio();
    }

    private void initAudio() {
        // Each string resource is a format pattern taking one argument; the duration goes through
        // DurationFormatter first.
        volumeView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle()));
        volumeView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
        volumeView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath()));
        // The seek bar range 0..40 maps to -20..+20 dB through the offset in onProgressChanged,
        // and starts at 0 dB.
        volumeView.setSeekBarMax(40);
        volumeView.setSeekBarProgress(20);
    }

    /**
     * A select event also resets the seek bar to 0 dB, because initAudio runs again.
     */
    public void onVolumeSelectAudioEvent(VolumeSelectAudioEvent volumeSelectAudioEvent) {
        if (volumeSelectAudioEvent != null) {
            Audio audio = volumeSelectAudioEvent.getAudio();
            if (audio != null) {
                this.audio = audio;
                initAudio();
            }
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    public void onViewClicked(int viewId) {
        switch (viewId) {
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
        volumeView.doFinish();
    }

    /**
     * The guards run in order: finishing screen, zero gain (nothing to change, so no file is
     * written), name dialog already open, no save directory (toast). Playback stops only after all
     * of them pass.
     */
    private void onSaveClicked() {
        if (volumeView.isFinishing()) {
            return;
        }

        // The dB value is read once and captured, so moving the seek bar after this point does not
        // change this save.
        final int db = volumeView.getDB();

        if (0 == db) {
            return;
        }

        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // The same code 10014 is passed for the save directory, the media scan and the creations
        // list.
        final String saveDir = AudioPath.getSaveDirBy(10014);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        volumeView.stopPlay();

        // A new dialog is built for each save, prefilled with the source title.
        nameDialog = new NameDialog(volumeView.getActivity(),audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(final String name) {
                // Any earlier processing dialog is closed before a new one replaces the field.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(volumeView.getActivity());
                // Not cancelable, so the dialog stays up until onSuccess or onFailure dismisses
                // it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The date suffix keeps repeated saves under one name apart; the source's
                // extension decides the output format.
                final String outputPath = saveDir + File.separator + name + "_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
                VolumeCommand command = new VolumeCommand(db, audio.getPath(), outputPath);
                // The listener is attached before execute, so every callback of the run reaches
                // it.
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        VolumeReporter.reportVolumeSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress is dropped once the activity is finishing, so the dialog is not
                        // updated while its window is going away.
                        if (volumeView.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Errors from dismiss go to CommonException.crash. The output path is then
                        // passed to DeviceManager.scanMediaFile, and the creations list opens.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        DeviceManager.scanMediaFile(10014, outputPath);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10014);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        VolumeReporter.reportVolumeSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the dialog is closed and a toast shown; nothing is
                        // removed at outputPath.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        VolumeReporter.reportVolumeSaveFailure();
                    }
                });
                command.execute();
            }
        });
        // Nothing is processed until the user confirms a name, which calls onOK.
        nameDialog.show();
    }

    private void onPlayClicked() {
        // The current audio is passed as is; the view decides how to play it.
        volumeView.startPlay(audio);
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10014);
    }

    private void onSelectAudioClicked() {
        // Opens the audio selection screen with code 20014.
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20014);
    }

    /**
     * Example: progress 5 becomes -15 and is shown with "-" and "15"; progress 20 becomes 0 and is
     * shown as "+" and "0".
     */
    public void onProgressChanged(int progress) {
        // seek bar position 20 corresponds to 0 dB
        progress = progress - 20;

        volumeView.setVolume(String.format(MusicEditorApplication.applicationContext().getString(R.string.volume_db), progress >= 0 ? "+" : "-", String.valueOf(Math.abs(progress))));
    }
}
