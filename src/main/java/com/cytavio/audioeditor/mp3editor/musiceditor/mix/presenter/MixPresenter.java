/*
 * Drives the screen that mixes two audio files: it loads the pair from the launching intent or a
 * later selection event, fills the view's title, duration and path labels, and routes clicks to
 * back, preview, save and navigation actions. Saving asks for a name, shows a blocking progress
 * dialog, builds a MixCommand from both paths, the view's volumes and the chosen duration mode,
 * and reports start, success and failure through MixReporter. audio1 and audio2 are shared by
 * every action and must be set by initData or onMixSelectAudioEvent before play or save run; each
 * dialog field holds the latest dialog of its kind.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.presenter;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.IMixView;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.command.MixCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.event.MixSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.util.MixConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.view.MixPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.MixReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;
import java.util.ArrayList;

public class MixPresenter {

    private IMixView mixView;

    /**
     * Always assigned together from a list of exactly two, so a new selection replaces both at
     * once.
     */
    private Audio audio1, audio2;

    private NameDialog nameDialog;

    private ProcessingDialog processingDialog;

    private MixPlayDialog mixPlayDialog;

    /**
     * Creation is reported once per presenter, before any data is loaded.
     */
    public MixPresenter(IMixView view) {
        this.mixView = view;
        MixReporter.reportMixCreated();
    }

    /**
     * A missing intent, or a list that is null or not exactly two long, closes the screen; with
     * three audios, for example, the view finishes and nothing is shown.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            mixView.doFinish();
            return;
        }
        ArrayList<Audio> audios = (ArrayList<Audio>) intent.getSerializableExtra("AUDIO_LIST");
        if (audios != null && audios.size() == 2) {
            audio1 = audios.get(0);
            audio2 = audios.get(1);
            initAudio();
        } else {
            mixView.doFinish();
        }
    }

    /**
     * Each label formats one string resource with one value; durations go through
     * DurationFormatter first.
     */
    private void initAudio() {
        mixView.setAudio1Title(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_title), audio1.getTitle()));
        mixView.setAudio1Duration(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_duration), DurationFormatter.format(audio1.getDuration())));
        mixView.setAudio1Path(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_path), audio1.getPath()));
        mixView.setAudio2Title(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_title), audio2.getTitle()));
        mixView.setAudio2Duration(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_duration), DurationFormatter.format(audio2.getDuration())));
        mixView.setAudio2Path(String.format(MusicEditorApplication.applicationContext().
                getString(R.string.common_audio_info_path), audio2.getPath()));
    }

    /**
     * Unlike initData, a null event or a list without exactly two entries is ignored and the
     * current pair stays on screen.
     */
    public void onMixSelectAudioEvent(MixSelectAudioEvent event) {
        if (event == null) {
            return;
        }
        ArrayList<Audio> audios = event.getAudioList();
        if (audios != null && audios.size() == 2) {
            audio1 = audios.get(0);
            audio2 = audios.get(1);
            initAudio();
        }
    }

    /**
     * Ids not listed fall through to default and do nothing.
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
        mixView.doFinish();
    }

    private void onSaveClicked() {
        MixReporter.reportMixSaveClicked();
        // No name dialog is opened once the activity is finishing.
        if (mixView.isFinishing()) {
            return;
        }
        // A second tap while the name dialog is up is dropped, so only one name prompt exists at a
        // time.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // An empty save directory aborts with a failure toast before any dialog appears; the same
        // 10006 is later passed to the media scan and to CreationActivity.
        final String saveDir = AudioPath.getSaveDirBy(10006);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(),
                    R.string.common_save_failed,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Input name first
        nameDialog = new NameDialog(mixView.getActivity(), audio1.getTitle());
        // onOK runs after the user confirms a name; paths, volumes and duration are read at that
        // moment, so changes made while the dialog was open are used.
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // Processing
                if (processingDialog != null && processingDialog.isShowing()) {
                    // An earlier progress dialog is closed before the field is replaced; a failure
                    // to dismiss goes to CommonException.crash.
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(mixView.getActivity());
                // Not cancelable, so the back key cannot hide it while the command runs.
                processingDialog.setCancelable(false);
                processingDialog.show();

                String input1Path = audio1.getPath();
                String input2Path = audio2.getPath();

                // Volumes are scaled by 0.01 and then doubled: a view value of 50 becomes 1.0 and
                // 100 becomes 2.0.
                float input1Volume = mixView.getVolume1() * 0.01f;
                input1Volume *= 2;
                float input2Volume = mixView.getVolume2() * 0.01f;
                input2Volume *= 2;

                // Any duration id other than the longest radio button selects the shortest mode.
                String duration = MixConstants.SHORTEST;
                if (mixView.getDurationId() == R.id.longest_radio_button) {
                    duration = MixConstants.LONGEST;
                }

                // For saveDir /dir and name song the result is /dir/song_ followed by
                // AudioPath.getSaveDate() and .mp3; the name is used as typed.
                final String outputPath = saveDir + File.separator + name + "_" +
                        AudioPath.getSaveDate() + ".mp3";

                MixCommand command;
                // Each volume stays paired with its own path, so swapping changes input order but
                // not which file gets which level; when both, neither or only the second input is
                // mp3, the order is kept.
                if ("mp3".equalsIgnoreCase(audio1.getExtension()) &&
                        !"mp3".equalsIgnoreCase(audio2.getExtension())) {
                    // Only the first input is mp3: swap the inputs
                    command = new MixCommand(input2Path, input1Path, input2Volume, input1Volume, duration, outputPath);
                } else {
                    command = new MixCommand(input1Path, input2Path, input1Volume, input2Volume, duration, outputPath);
                }
                command.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        MixReporter.reportMixSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress is dropped once the activity is finishing or the dialog is
                        // gone, so setProgress never touches a closed dialog.
                        if (mixView.isFinishing()) {
                            return;
                        }
                        if (processingDialog == null || !processingDialog.isShowing()) {
                            return;
                        }
                        processingDialog.setProgress(message);
                    }

                    // Closes the progress dialog, asks DeviceManager to scan the new file, opens
                    // the creations list and shows a toast, in that order.
                    @Override
                    public void onSuccess() {
                        // Handle processing dialog
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }

                        // Scan
                        DeviceManager.scanMediaFile(10006, outputPath);

                        // Creation list activity
                        CreationActivity.start(MusicEditorApplication.applicationContext(),
                                10006);

                        // Toast
                        Toast.makeText(MusicEditorApplication.applicationContext(),
                                R.string.common_save_successfully,
                                Toast.LENGTH_LONG).show();

                        MixReporter.reportMixSaveSuccess();
                    }

                    // Failure only closes the dialog, shows a toast and reports; no file is
                    // scanned.
                    @Override
                    public void onFailure() {
                        // Handle processing dialog
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CommonException.crash(e);
                            }
                        }

                        Toast.makeText(MusicEditorApplication.applicationContext(),
                                R.string.common_save_failed,
                                Toast.LENGTH_LONG).show();

                        MixReporter.reportMixSaveFailure();
                    }
                });
                // Starts the mix; results come back only through the listener set above.
                command.execute();
            }
        });
        // Shown after its listener is attached, so a confirmation always reaches onOK.
        nameDialog.show();
    }

    /**
     * Any open preview is dismissed first, which triggers MixPlayDialog.onDismiss and its
     * presenter's onDismiss; the new dialog gets the raw view volumes, not the doubled values used
     * for saving.
     */
    private void onPlayClicked() {
        if (mixView.isFinishing()) {
            return;
        }
        if (mixPlayDialog != null && mixPlayDialog.isShowing()) {
            mixPlayDialog.dismiss();
        }

        String durationType = MixConstants.SHORTEST;
        if (mixView.getDurationId() == R.id.longest_radio_button) {
            durationType = MixConstants.LONGEST;
        }
        mixPlayDialog = new MixPlayDialog(mixView.getActivity(),
                audio1,
                audio2,
                durationType,
                mixView.getVolume1(),
                mixView.getVolume2());
        mixPlayDialog.show();
    }

    /**
     * Uses the same 10006 as the save path and the post-save navigation.
     */
    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(),
                10006);
    }

    /**
     * Passes 20006, a different code from the 10006 used for saving and creations.
     */
    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(),
                20006);
    }
}
