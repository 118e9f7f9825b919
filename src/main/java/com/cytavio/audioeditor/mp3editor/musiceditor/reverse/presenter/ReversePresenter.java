/*
 * Drives the reverse screen through IReverseView. It shows the Audio taken from the launching
 * Intent or from a later ReverseSelectAudioEvent, and it routes clicks by view id. Saving asks for
 * a name in a NameDialog and then runs a ReverseCommand. That command's listener updates a
 * ProcessingDialog, and on success it scans the new file, opens the creations screen and shows a
 * toast. The audio field and both dialog fields are shared by these handlers and callbacks.
 * ReverseReporter calls mark creation and each stage of a save.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.report.ReverseReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.IReverseView;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.command.ReverseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.event.ReverseSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;

public class ReversePresenter {

    private IReverseView reverseView;

    private Audio audio;
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    /**
     * Reports once for each presenter built, so once for each screen instance that creates one.
     */
    public ReversePresenter(IReverseView reverseView) {
        this.reverseView = reverseView;
        ReverseReporter.reportReverseCreated();
    }

    /**
     * Closes the screen when the Intent or its serializable "AUDIO" extra is missing, so the info
     * labels are only filled with a real Audio.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            reverseView.doFinish();
            return;
        }
        audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            reverseView.doFinish();
            return;
        }
        initAudio();
    }

    /**
     * Each label formats a shared string resource with one value. The duration goes through
     * DurationFormatter first. This method runs again whenever the audio is replaced.
     */
    private void initAudio() {
        reverseView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle()));
        reverseView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
        reverseView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath()));
    }

    /**
     * A null event or null Audio leaves the current audio and labels as they are. Otherwise the
     * new Audio replaces the current one and the labels are refreshed.
     */
    public void onReverseSelectAudioEvent(ReverseSelectAudioEvent event) {
        if (event == null) {
            return;
        }
        Audio audio = event.getAudio();
        if (audio == null) {
            return;
        }
        this.audio = audio;
        initAudio();
    }

    /**
     * Ids that are not listed here are ignored.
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
            case R.id.select_audio_view:
                onSelectAudioClicked();
                break;
            case R.id.my_creations_view:
                onMyCreationsClicked();
                break;
        }
    }

    private void onBackClicked() {
        reverseView.doFinish();
    }

    private void onSaveClicked() {
        // Reported on every tap, including taps that the guards below turn away.
        ReverseReporter.reportReverseSaveClicked();

        if (reverseView.isFinishing()) {
            return;
        }

        // Stops repeated taps from stacking a second name dialog over the one already showing.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // An empty directory shows the failure toast, and no dialog or command follows.
        final String saveDirBy = AudioPath.getSaveDirBy(10010);

        if (TextUtils.isEmpty(saveDirBy)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback is stopped before the name dialog opens.
        reverseView.stopPlay();

        // The dialog is seeded with the current audio's title.
        nameDialog = new NameDialog(reverseView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String editName) {
                // A processing dialog left over from an earlier save is dismissed first. Any
                // exception from dismiss goes to CommonException.crash instead of propagating.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(reverseView.getActivity());
                processingDialog.setCancelable(false);
                processingDialog.show();

                // For example, directory "/sdcard/Music", name "song" and extension "MP3" give
                // "/sdcard/Music/song_" + getSaveDate() + ".mp3". The extension is always
                // lowercased.
                final String outputPath = saveDirBy + File.separator + editName + "_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
                ReverseCommand command = new ReverseCommand(audio.getPath(), outputPath);
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        ReverseReporter.reportReverseSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress messages are dropped once the activity is finishing, and the
                        // dialog is only updated while it is showing.
                        if (reverseView.isFinishing()) {
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(message);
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
                        // The same 10010 code given to getSaveDirBy is passed to the media scan
                        // and to the creations screen.
                        DeviceManager.scanMediaFile(10010, outputPath);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10010);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        ReverseReporter.reportReverseSaveSuccess();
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
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        ReverseReporter.reportReverseSaveFailure();
                    }
                });
                // The listener is attached before execute, so onStart and the later callbacks
                // reach it.
                command.execute();
            }
        });
        nameDialog.show();
    }

    private void onPlayClicked() {
        reverseView.startPlay(audio);
    }

    private void onSelectAudioClicked() {
        // Opens the picker with 20010, which SelectActivity stores in its "FROM" extra.
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20010);
    }

    private void onMyCreationsClicked() {
        // Opens the creations screen with the same 10010 code the save path uses, without saving
        // anything.
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10010);
    }
}
