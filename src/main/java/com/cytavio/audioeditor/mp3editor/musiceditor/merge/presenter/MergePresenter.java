/*
 * Drives the merge screen. It loads the starting audio list from the Intent's "AUDIO_LIST" extra,
 * handles the screen's clicks, previews one item at a time, and merges every item's path into one
 * mp3 after asking for a name. Playback state lives in each Audio's state (1 stopped, 2 playing),
 * in currentAudio and in audioPlayer. Each start first stops the current item and releases the old
 * player, and the view list is refreshed after every state change. Saving needs at least two
 * items, no open name dialog and a non-empty save directory. A non-cancelable processing dialog
 * then shows progress until MergeCommand reports success or failure.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.IMergeView;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.command.MergeCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.event.MergeSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.MergeReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;
import java.util.ArrayList;

public class MergePresenter {
    private IMergeView mergeView;

    private ArrayList<Audio> audioList;

    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    private AudioPlayer audioPlayer;
    /**
     * The item last started. stopPlay resets its state but leaves this field set, so a later
     * stopPlay on it only sets state 1 again and refreshes.
     */
    private Audio currentAudio;

    public MergePresenter(IMergeView mergeView) {
        this.mergeView = mergeView;
        // The screen's creation is reported once per presenter instance.
        MergeReporter.reportMergeCreated();
    }

    public void initData(Intent intent) {
        if (intent == null) {
            mergeView.doFinish();
            return;
        }
        // The extra is cast unchecked to ArrayList<Audio>.
        audioList = (ArrayList<Audio>) intent.getSerializableExtra("AUDIO_LIST");
        if (audioList != null && audioList.size() > 0) {
            for (Audio audio : audioList) {
                // Every item starts in state 1, which the adapter shows as a play button.
                audio.setState(1);
            }
            mergeView.onInitFinish(audioList);
        } else {
            // A missing or empty list closes the screen, as a null intent does.
            mergeView.doFinish();
        }
    }

    public void onMergeSelectAudioEvent(MergeSelectAudioEvent mergeSelectAudioEvent) {
        if (mergeSelectAudioEvent == null) {
            return;
        }
        ArrayList<Audio> audioList = mergeSelectAudioEvent.getAudioList();
        // Null or empty selections are dropped without touching the view.
        if (audioList == null || audioList.size() <= 0) {
            return;
        }
        mergeView.addAudioList(audioList);
    }

    public void onViewClicked(int resourceId) {
        switch (resourceId) {
            case R.id.my_creations_view:
                onMyCreationsClicked();
                break;
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.select_audio_view:
                onSelectAudioClicked();
                break;
            case R.id.save_view:
                onSaveClicked();
        }
    }

    /**
     * 返回点击
     */
    private void onBackClicked() {
        mergeView.doFinish();
    }

    /**
     * 保存点击
     */
    private void onSaveClicked() {
        // The click is reported before any check, so rejected saves are counted too.
        MergeReporter.reportMergeSaveClicked();
        if (mergeView.isFinishing()) {
            return;
        }
        // A merge needs at least two items. With 0 or 1 item, a toast is shown and the method
        // stops here.
        if (audioList == null || audioList.size() <= 1) {
            Toast.makeText(MusicEditorApplication.applicationContext(),
                    R.string.select_merge_requires_two_audio,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // An open name dialog means a save is already being named, so a second tap is ignored.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        final String saveDir = AudioPath.getSaveDirBy(10003);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(),
                    R.string.common_save_failed,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Any preview is stopped before the name dialog opens and the merge runs.
        stopPlay(currentAudio);

        // The suggested name is the first item's title.
        nameDialog = new NameDialog(mergeView.getActivity(), audioList.get(0).getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // A leftover processing dialog is dismissed first. An exception from dismiss goes
                // to CommonException.crash instead of propagating.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                processingDialog = new ProcessingDialog(mergeView.getActivity());
                // The dialog cannot be cancelled, so it stays up until onSuccess or onFailure
                // dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                ArrayList<String> list = new ArrayList<>();
                for (Audio audio : audioList) {
                    list.add(audio.getPath());
                }
                // Paths are merged in list order. For the name mix, the output is saveDir, a
                // separator, mix_, the value of AudioPath.getSaveDate(), and .mp3.
                final String path = saveDir + File.separator + name + "_" + AudioPath.getSaveDate() + ".mp3";
                MergeCommand mergeCommand = new MergeCommand(list, path);
                mergeCommand.setListener(new BaseCommand.Listener() {
                    @Override
                    public void onStart() {
                        MergeReporter.reportMergeSaveStart();
                    }

                    @Override
                    public void onProgress(final String s) {
                        // Progress is dropped once the screen is finishing or the dialog is gone.
                        // Otherwise the text is passed on unchanged.
                        if (mergeView.isFinishing()) {
                            return;
                        }
                        if (processingDialog == null || !processingDialog.isShowing()) {
                            return;
                        }
                        processingDialog.setProgress(s);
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
                        // The new file is passed to DeviceManager.scanMediaFile before the
                        // creations screen opens.
                        DeviceManager.scanMediaFile(10003, path);
                        CreationActivity.start(MusicEditorApplication.applicationContext(), 10003);
                        Toast.makeText(MusicEditorApplication.applicationContext(),
                                R.string.common_save_successfully,
                                Toast.LENGTH_LONG).show();
                        MergeReporter.reportMergeSaveSuccess();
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
                        Toast.makeText(MusicEditorApplication.applicationContext(),
                                R.string.common_save_failed,
                                Toast.LENGTH_LONG).show();
                        MergeReporter.reportMergeSaveFailure();
                    }
                });
                mergeCommand.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * 我的创作点击
     */
    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10003);
    }

    /**
     * 选择音频点击
     */
    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20003);
    }

    /**
     * 开始播放
     */
    public void startPlay(Audio audio) {
        if (audio == null) {
            return;
        }
        // Stopping the old item first resets its state and releases its player. Example: tapping
        // play on the item already playing stops it and then starts it again from the beginning.
        if (currentAudio != null) {
            stopPlay(currentAudio);
        }

        currentAudio = audio;
        audio.setState(2);
        // The row shows the playing icon before the player has been prepared.
        mergeView.refreshMergeList();

        // Ensures no earlier player remains before a new one is built. It does nothing when
        // stopPlay above has already released the player.
        releasePlay();

        audioPlayer = new AudioPlayer();
        audioPlayer.setPath(audio.getPath());
        audioPlayer.setCallback(new AudioPlayer.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                // Playback begins only after prepare has finished, through this callback.
                audioPlayer.play();
            }

            @Override
            public void onError(int code) {
                if (mergeView.isFinishing()) {
                    return;
                }
                // Errors and completion both reset whichever item is current when they fire,
                // unless the screen is finishing.
                stopPlay(currentAudio);
            }

            @Override
            public void onCompletion() {
                if (mergeView.isFinishing()) {
                    return;
                }
                stopPlay(currentAudio);
            }
        });
        audioPlayer.prepare();
    }

    /**
     * 释放播放器
     */
    private void releasePlay() {
        if (audioPlayer != null) {
            audioPlayer.release();
            // Clearing the field makes repeated calls do nothing.
            audioPlayer = null;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay(Audio audio) {
        if (audio == null) {
            return;
        }
        // State 1 brings back the play icon once the list is refreshed.
        audio.setState(1);
        mergeView.refreshMergeList();

        releasePlay();
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Pausing the screen stops any preview. Nothing happens if no item was ever started.
        stopPlay(currentAudio);
    }

}
