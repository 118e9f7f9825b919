/*
 * Runs the mute screen. It loads an Audio from the launching Intent or from a select event, lets
 * the user pick a range to silence, previews that range in MutePlayDialog and saves a muted copy
 * with MuteCommand. leftValue and rightValue hold the latest range from onMuteRangeChanged, and
 * both preview and save read them. Saving goes through NameDialog, then ProcessingDialog while the
 * command runs, then a media scan and CreationActivity on success. initData must run first, since
 * the play and save handlers read audio.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute.presenter;

import android.content.Intent;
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
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.IMuteView;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.command.MuteCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.event.MuteSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.view.MutePlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.MuteReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;

public class MutePresenter {

    private IMuteView muteView;

    private Audio audio;

    /**
     * -1 means no range has been reported yet; onSaveClicked refuses to save while either value is
     * still negative. Values are in the duration's unit and are divided by 1000 into seconds when
     * saving.
     */
    private float leftValue = -1;

    private float rightValue = -1;

    private MutePlayDialog mutePlayDialog;

    private ProcessingDialog processingDialog;

    private NameDialog nameDialog;

    public MutePresenter(IMuteView muteView) {
        this.muteView = muteView;

        MuteReporter.reportMuteCreated();
    }

    public void initData(Intent intent) {
        if (intent == null) {
            muteView.doFinish();
            return;
        }
        // A missing Intent, or no Audio under the key "AUDIO", finishes the screen before any view
        // is filled.
        audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            muteView.doFinish();
            return;
        }
        initAudio();
    }

    private void initAudio() {

        String title = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle());
        muteView.setTitle(title);

        String duration = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration()));
        muteView.setDuration(duration);

        String path = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath());
        muteView.setPath(path);

        muteView.setMuteRange(0, audio.getDuration());
        // The default thumbs sit at 30% and 70% of the duration. For example, a duration of 10000
        // gives 3000 and 7000.
        muteView.setMuteValue(audio.getDuration() * 0.3f, audio.getDuration() * 0.7f);
    }

    public void onMuteSelectAudioEvent(MuteSelectAudioEvent muteSelectAudioEvent) {
        if (muteSelectAudioEvent == null) {
            return;
        }
        Audio audio = muteSelectAudioEvent.getAudio();
        if (audio == null) {
            return;
        }
        // The new audio replaces the current one; a null event or a null audio leaves the screen
        // unchanged.
        this.audio = audio;

        initAudio();
    }

    public void onViewClicked(int viewId) {
        // Ids with no case here are ignored.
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
        muteView.doFinish();
    }

    private void onSaveClicked() {
        // The tap is reported before any guard, so rejected taps are counted too.
        MuteReporter.reportMuteSaveClicked();

        if (muteView.isFinishing()) {
            return;
        }
        // For example, 3000 and 7000 become 3.0 and 7.0 seconds. The -1 sentinel becomes -0.001,
        // which the next check rejects.
        float leftSeconds = leftValue / 1000.0f;
        float rightSeconds = rightValue / 1000.0f;
        if (leftSeconds < 0 || rightSeconds < 0) {
            return;
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // A zero-length range is rejected with a notice that has only a confirm button.
        if (leftSeconds == rightSeconds) {
            CommonDialog dialog = new CommonDialog(muteView.getActivity());
            dialog.title(R.string.common_notice).message(R.string.trim_start_time_equal_end_time).cancelVisibility(View.GONE).show();
            return;
        }
        // Uses the same 10013 that the media scan and CreationActivity receive below.
        final String saveDir = AudioPath.getSaveDirBy(10013);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback stops before the name prompt appears.
        muteView.stopPlay();

        nameDialog = new NameDialog(muteView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // Any processing dialog left from an earlier save is closed first. A failure while
                // dismissing is passed to CommonException.crash.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }

                processingDialog = new ProcessingDialog(muteView.getActivity());
                // It cannot be cancelled, so only onSuccess or onFailure close it.
                processingDialog.setCancelable(false);
                processingDialog.show();




                // The name becomes name_<save date>.<extension> inside saveDir, with the extension
                // lowercased; for example, "MP3" becomes "mp3".
                String savePath = saveDir + File.separator + name
                        + "_" + AudioPath.getSaveDate() + "."
                        + audio.getExtension().toLowerCase();

                // leftSeconds and rightSeconds were captured when save was tapped, so range
                // changes made while the name dialog is open do not affect this save.
                MuteCommand muteCommand = new MuteCommand(leftSeconds, rightSeconds, audio.getPath(), savePath);
                muteCommand.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        MuteReporter.reportMuteSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress is dropped once the activity is finishing.
                        if (muteView.isFinishing()) {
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
                        // The new file is scanned after the dialog closes, and then the creations
                        // screen opens for the same 10013.
                        DeviceManager.scanMediaFile(10013, savePath);

                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10013);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        MuteReporter.reportMuteSaveSuccess();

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
                        // On failure the user stays on this screen, and the range is unchanged so
                        // they can retry.
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        MuteReporter.reportMuteSaveFailure();
                    }
                });
                muteCommand.execute();
            }
        });
        nameDialog.show();
    }

    private void onPlayClicked() {
        if (muteView.isFinishing()) {
            return;
        }
        // Only one preview exists at a time; an open one is dismissed before a new one is built.
        if (mutePlayDialog != null && mutePlayDialog.isShowing()) {
            mutePlayDialog.dismiss();
        }
        // The range is cast to int, which truncates fractions: 3000.7 becomes 3000. Before any
        // range is reported both values are -1, so no non-negative progress falls in the window
        // and the preview plays unmuted.
        mutePlayDialog = new MutePlayDialog(muteView.getActivity(), audio, (int) leftValue, (int) rightValue);
        mutePlayDialog.show();
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10013);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20013);
    }

    public void onMuteRangeChanged(float leftValue, float rightValue) {
        // Range changes are ignored until an audio is loaded. The raw floats are stored, and only
        // the displayed durations are truncated.
        if (audio == null) {
            return;
        }
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        muteView.setStartDuration(DurationFormatter.format((int) this.leftValue));
        muteView.setEndDuration(DurationFormatter.format((int) this.rightValue));
    }

}
