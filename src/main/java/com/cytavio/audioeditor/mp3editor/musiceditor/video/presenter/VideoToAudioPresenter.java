/*
 * Runs the screen that extracts audio from a video into a chosen format and saves it. initData
 * reads a Video from the intent extra "VIDEO", closing the view if there is none, and fills the
 * info labels; a VideoSelectVideoEvent can later swap in another video. Save and play both read
 * the video field, so they rely on initData or an event having set it. Saving opens a name dialog.
 * Confirming it shows a processing dialog and runs VideoToAudioCommand, whose callbacks update or
 * dismiss that dialog and report the outcome. The dialog fields are shared across these callbacks.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.video.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.report.VideoToAudioReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.IVideoToAudioView;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.command.VideoToAudioCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.event.VideoSelectVideoEvent;

import java.io.File;

public class VideoToAudioPresenter {

    private IVideoToAudioView videoToAudioView;
    private Video video;
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    /**
     * Reports screen creation as soon as the presenter is built, before any data is loaded.
     */
    public VideoToAudioPresenter(IVideoToAudioView view) {
        this.videoToAudioView = view;
        VideoToAudioReporter.reportVideoToAudioCreated();
    }

    public void initData(Intent intent) {
        // A missing intent or a missing video closes the screen, so initVideo never runs with a
        // null video.
        if (intent == null) {
            videoToAudioView.doFinish();
            return;
        }
        video = (Video) intent.getSerializableExtra("VIDEO");
        if (video == null) {
            videoToAudioView.doFinish();
            return;
        }
        initVideo();
    }

    private void initVideo() {
        // Each label takes a format string resource and fills it with one video field; only the
        // duration goes through DurationFormatter first.
        videoToAudioView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), video.getTitle()));
        videoToAudioView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(video.getDuration())));
        videoToAudioView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), video.getPath()));
        // Runs on every load, including after a select event, so a new video always starts from
        // the default output format.
        videoToAudioView.setDefaultOutputFormat();
    }

    public void onVideoSelectVideoEvent(VideoSelectVideoEvent event) {
        if (event == null) {
            return;
        }
        // The local variable shadows the field; a null event or video leaves the current video and
        // the labels unchanged.
        Video video = event.getVideo();
        if (video == null) {
            return;
        }
        this.video = video;
        initVideo();
    }

    public void onViewClicked(int viewId) {
        // Ids that match no case are ignored.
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
        videoToAudioView.doFinish();
    }

    private void onSaveClicked() {
        // The tap is reported before the guards, so it is counted even when no dialog opens.
        VideoToAudioReporter.reportVideoToAudioSaveClicked();
        if (videoToAudioView.isFinishing()) {
            return;
        }
        // Stops a second name dialog from being stacked over one that is already open.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        final String saveDir = AudioPath.getSaveDirBy(10005);
        // With no save directory, the user sees a failure toast and no dialog opens.
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Playback is stopped before naming, so audio does not keep playing during conversion.
        videoToAudioView.stopPlay();
        // The dialog is prefilled with the video title as the default file name.
        nameDialog = new NameDialog(videoToAudioView.getActivity(), video.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(final String name) {
                // Any processing dialog left over from an earlier save is dismissed first; an
                // exception from dismiss is handed to CommonException.crash.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(videoToAudioView.getActivity());
                // Not cancelable, so the user cannot close it while the command is still running.
                processingDialog.setCancelable(false);
                processingDialog.show();
                int outputFormatId = videoToAudioView.getOutputFormatId();
                String outputFormat;
                // Maps the checked radio button to a file extension; any other id falls back to
                // mp3.
                switch (outputFormatId) {
                    case R.id.m4a_radio_button:
                        outputFormat = "m4a";
                        break;
                    case R.id.wav_radio_button:
                        outputFormat = "wav";
                        break;
                    case R.id.aac_radio_button:
                        outputFormat = "aac";
                        break;
                    default:
                        outputFormat = "mp3";
                        break;
                }
                // For example, saveDir "/music", name "song" and format m4a give "/music/song_"
                // plus AudioPath.getSaveDate() plus ".m4a".
                final String outputPath = saveDir + File.separator + name + "_" + AudioPath.getSaveDate() + "." + outputFormat;
                VideoToAudioCommand command = new VideoToAudioCommand(video.getPath(), outputPath);
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        VideoToAudioReporter.reportVideoToAudioSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress updates are dropped once the activity is finishing or the
                        // dialog is gone.
                        if (videoToAudioView.isFinishing()) {
                            return;
                        }
                        if (processingDialog == null || !processingDialog.isShowing()) {
                            return;
                        }
                        processingDialog.setProgress(progress);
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
                        // The output path is passed to DeviceManager.scanMediaFile, and then the
                        // creations screen opens with the same code 10005 used for the save
                        // directory.
                        DeviceManager.scanMediaFile(10005, outputPath);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10005);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        VideoToAudioReporter.reportVideoToAudioSaveSuccess();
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
                        VideoToAudioReporter.reportVideoToAudioSaveFailure();
                    }
                });
                // The listener is attached before execute, so onStart and the later callbacks are
                // not missed.
                command.execute();
            }
        });
        // Shown only after the listener is set, so onOK is always wired when the user confirms.
        nameDialog.show();
    }

    private void onPlayClicked() {
        // Uses the same id-to-extension mapping as saving and passes it upper-cased, e.g. "WAV",
        // to the view's player.
        int outputFormatId = videoToAudioView.getOutputFormatId();
        String outputFormat;
        switch (outputFormatId) {
            case R.id.m4a_radio_button:
                outputFormat = "m4a";
                break;
            case R.id.wav_radio_button:
                outputFormat = "wav";
                break;
            case R.id.aac_radio_button:
                outputFormat = "aac";
                break;
            default:
                outputFormat = "mp3";
                break;
        }
        videoToAudioView.startPlay(video, outputFormat.toUpperCase());
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10005);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20005);
    }
}
