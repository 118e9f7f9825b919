/*
 * Drives the convert screen. It loads an Audio from the launching intent or from a
 * ConvertSelectAudioEvent, then fills the view's info labels and format radio buttons. On save it
 * asks for a name, runs a ConvertCommand and reports the outcome through dialogs, toasts and the
 * reporter. Every handler shares the audio field, which is replaced whenever a new audio arrives,
 * so a save or play uses whichever audio is current at that moment. The dialog fields are kept so
 * a second save tap, or a repeated OK, can find a dialog that is still showing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.IConvertView;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.command.ConvertCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.event.ConvertSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.ConvertReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;

public class ConvertPresenter {

    private IConvertView convertView;
    private Audio audio;
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    public ConvertPresenter(IConvertView convertView) {
        this.convertView = convertView;
        // Reports creation once per presenter, before any data is loaded.
        ConvertReporter.reportConvertCreated();
    }

    /**
     * Finishes the view when the intent or its "AUDIO" extra is missing, because initAudio and the
     * save path use audio without null checks.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            convertView.doFinish();
            return;
        }
        audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            convertView.doFinish();
            return;
        }
        initAudio();
    }

    /**
     * Runs again for each new audio: showAllRadioButton undoes whatever the previous audio hid,
     * then at most one button is hidden.
     */
    private void initAudio() {
        convertView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle()));
        convertView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
        convertView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath()));
        convertView.showAllRadioButton();
        // Prefixing "." and lowercasing lets the suffix tests match any case. For example, "M4A"
        // becomes ".m4a" and hides the M4A button, while an unlisted extension such as "flac"
        // leaves all four buttons shown.
        String extension = ("." + audio.getExtension()).toLowerCase();
        if (extension.endsWith("mp3")) {
            convertView.hideMP3RadioButton();
        } else if (extension.endsWith("aac")) {
            convertView.hideAACRadioButton();
        } else if (extension.endsWith("m4a")) {
            convertView.hideM4ARadioButton();
        } else if (extension.endsWith("wav")) {
            convertView.hideWAVRadioButton();
        }
    }

    /**
     * Replaces the current audio only when the event carries one; a null event or a null audio
     * leaves the screen unchanged.
     */
    public void onConvertSelectAudioEvent(ConvertSelectAudioEvent event) {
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
     * Ids with no case are ignored.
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
        convertView.doFinish();
    }

    private void onSaveClicked() {
        // The click is reported before the guards, so it is counted even when no dialog opens.
        ConvertReporter.reportConvertSaveClicked();
        if (convertView.isFinishing()) {
            return;
        }
        // Prevents a second name dialog while one is open.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        final String outputDir = AudioPath.getSaveDirBy(10004);
        // An empty save directory aborts with a failure toast, before playback is stopped.
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Playback stops before the name dialog opens; the dialog is given the current audio's
        // title.
        convertView.stopPlay();
        nameDialog = new NameDialog(convertView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // A processing dialog left over from an earlier save is dismissed first; an
                // exception from dismiss goes to CommonException.crash.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(convertView.getActivity());
                // The dialog cannot be cancelled by the user; onSuccess and onFailure below close
                // it.
                processingDialog.setCancelable(false);
                processingDialog.show();
                int id = convertView.getOutputFormatId();
                String format;
                // Any id other than the AAC, M4A or WAV buttons, including the MP3 button, gives
                // "mp3". onPlayClicked repeats this mapping, so a new format has to be added in
                // both places.
                switch (id) {
                    case R.id.aac_radio_button:
                        format = "aac";
                        break;
                    case R.id.m4a_radio_button:
                        format = "m4a";
                        break;
                    case R.id.wav_radio_button:
                        format = "wav";
                        break;
                    default:
                        format = "mp3";
                        break;
                }
                // Example: the name "song" with WAV selected gives outputDir + separator + "song_"
                // + AudioPath.getSaveDate() + ".wav".
                final String outputPath = outputDir + File.separator + name + "_" + AudioPath.getSaveDate() + "." + format;
                ConvertCommand command = new ConvertCommand(audio.getPath(), outputPath);
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        ConvertReporter.reportConvertSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress text is dropped once the activity is finishing or the dialog is
                        // gone.
                        if (convertView.isFinishing()) {
                            return;
                        }
                        if (processingDialog == null
                                || !processingDialog.isShowing()) {
                            return;
                        }
                        processingDialog.setProgress(message);
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null
                                && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        // The new file is scanned under the same 10004 value used for the save
                        // directory, and the creations screen is then opened with that value.
                        DeviceManager.scanMediaFile(10004, outputPath);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10004);
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        ConvertReporter.reportConvertSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (processingDialog != null
                                && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }
                        Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        ConvertReporter.reportConvertSaveFailure();
                    }
                });
                // execute is called only after setListener, so the callbacks above are attached
                // when the command starts.
                command.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * Passes the current audio and the selected format in upper case to the view's player; for
     * example, the WAV button gives "WAV".
     */
    private void onPlayClicked() {
        int id = convertView.getOutputFormatId();
        String format;
        switch (id) {
            case R.id.aac_radio_button:
                format = "aac";
                break;
            case R.id.m4a_radio_button:
                format = "m4a";
                break;
            case R.id.wav_radio_button:
                format = "wav";
                break;
            default:
                format = "mp3";
                break;
        }
        convertView.startPlay(audio, format.toUpperCase());
    }

    private void onMyCreationsClicked() {
        // Uses the application context; CreationActivity.start adds FLAG_ACTIVITY_NEW_TASK for
        // that.
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10004);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20004);
    }

}
