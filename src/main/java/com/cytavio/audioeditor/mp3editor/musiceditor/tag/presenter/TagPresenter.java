/*
 * Drives the tag editing screen: it reads the chosen audio's current metadata, lets the user pick
 * or remove a cover, and saves a tagged copy. Loading runs ParseTagCommand into a timestamped text
 * file under the parse directory, parses it into a Tag and hands that to the view. Saving asks for
 * a file name and runs TagCommand while a CountDownTimer shows progress based on elapsed time. The
 * command's listener sets result and isFinish, and the timer reports only once both its countdown
 * and the command are done. Cover choices stay in isCoverChanged and coverPath until the next
 * save, and onDestroy stops the timer and its retries and clears the temporary parse and photo
 * files.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PhotoCompressor;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.LoadingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.TagReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.ITagView;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.bean.Tag;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.command.ParseTagCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.command.TagCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.event.TagSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.model.TagModel;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.util.TagConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class TagPresenter {

    /**
     * Copied from the audio when a save starts and used only to label progress in the dialog.
     */
    private float duration;
    /**
     * Set to true by picking or removing a cover and passed to TagCommand to choose its branch; it
     * is not reset when another audio is loaded.
     */
    private boolean isCoverChanged;
    private Audio audio;
    private ITagView tagView;
    private LoadingDialog loadingDialog;
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;
    /**
     * Written by the TagCommand listener and read by the timer's onFinish: isFinish says the
     * command has reported, and result says whether it succeeded.
     */
    private boolean result;
    private boolean isFinish;
    private CountDownTimer timer;
    /**
     * A main-looper handler that re-posts the timer's onFinish every second while the command is
     * still running.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Full path of the file being saved, kept so that a successful save can be passed to the media
     * scanner.
     */
    private String savePath;
    /**
     * Path of the compressed cover copy, or "" after a removal; it stays null until a cover is
     * picked or removed.
     */
    private String coverPath;

    /**
     * The loading dialog is built here and made non-cancelable, so it exists before initData
     * starts a parse and the user cannot close it mid-parse.
     */
    public TagPresenter(ITagView view) {
        this.tagView = view;
        loadingDialog = new LoadingDialog(tagView.getActivity());
        loadingDialog.setCancelable(false);
        TagReporter.reportTagCreated();
    }

    /**
     * Expects the Audio as a Serializable extra under "AUDIO"; a missing intent or extra closes
     * the screen instead of parsing.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            tagView.doFinish();
            return;
        }
        audio = (Audio) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            tagView.doFinish();
            return;
        }
        initAudio();
    }

    private void initAudio() {
        // Every AudioPath call in this class passes 10008, so the parse, audio and photo folders
        // sit under one base directory.
        String dir = AudioPath.getSaveDirBy(10008);
        if (TextUtils.isEmpty(dir)) {
            tagView.doFinish();
            return;
        }
        File fileDir = new File(dir, TagConstants.PARSE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // mkdirs can fail, so existence is checked again, and the screen closes rather than
        // letting ffmpeg write into a missing folder.
        if (!fileDir.exists()) {
            tagView.doFinish();
            return;
        }
        loadingDialog.show();
        // Each parse gets a new file named by the current time in milliseconds, so reparsing after
        // another audio is chosen does not reuse an older dump.
        final String path = fileDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".txt";
        ParseTagCommand command = new ParseTagCommand(audio.getPath(), path);
        command.setListener(new ParseTagCommand.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onSuccess() {
                onParseSuccess(path);
            }

            @Override
            public void onFailure() {
                // On failure only the dialog is closed; the view keeps whatever tag it showed
                // before.
                loadingDialog.dismiss();
            }
        });
        command.execute();
    }

    /**
     * Reads the dump line by line into a fresh Tag, so any key absent from the file keeps the
     * Tag's "" default.
     */
    private void onParseSuccess(String path) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            Tag tag = new Tag();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                // 跳过不是 key=value 形式的行（如文件头）
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                if (str.contains("=")) {
                    // Only lines that split into exactly two parts are used. For "title=My Song"
                    // the head is "title" and the tail is "My Song". "title=" gives one part
                    // because String.split drops trailing empty strings, and "a=b=c" gives three,
                    // so both are skipped. Heads are compared to TagConstants with equals, so case
                    // matters.
                    if (str.split("=").length == 2) {
                        String[] strings = str.split("=");
                        String head = strings[0];
                        String tail = strings[1];
                        if (TagConstants.TITLE.equals(head)) {
                            tag.setTitle(tail);
                        } else if (TagConstants.ARTIST.equals(head)) {
                            tag.setArtist(tail);
                        } else if (TagConstants.ALBUM.equals(head)) {
                            tag.setAlbum(tail);
                        } else if (TagConstants.COMPOSER.equals(head)) {
                            tag.setComposer(tail);
                        } else if (TagConstants.YEAR.equals(head)) {
                            tag.setYear(tail);
                        } else if (TagConstants.DISC.equals(head)) {
                            tag.setDisc(tail);
                        } else if (TagConstants.TRACK.equals(head)) {
                            // The track key fills the track.
                            tag.setTrack(tail);
                        }
                        // Other keys, such as encoder, are left out.
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            // The path comes from the Audio rather than from the dump.
            tag.setPath(audio.getPath());

            tagView.onInitFinish(tag);
            loadingDialog.dismiss();

            inputStreamReader.close();
            bufferedReader.close();
            inputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the current audio and reparses its tags; a null event or null audio leaves
     * everything as it was. isCoverChanged and coverPath are not touched.
     */
    public void onTagSelectAudioEvent(TagSelectAudioEvent event) {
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
     * The preview and gallery views both open the image picker; unknown ids are ignored.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.save_view:
                onSaveClicked();
                break;
            case R.id.preview_view:
            case R.id.gallery_view:
                onGalleryClicked();
                break;
            case R.id.remove_view:
                onRemoveClicked();
                break;
            case R.id.my_creations_view:
                onMyCreationsClicked();
                break;
            case R.id.select_audio_view:
                onSelectAudioClicked();
                break;
            default:
                break;
        }
    }

    private void onBackClicked() {
        tagView.doFinish();
    }

    /**
     * Returns early while the screen is finishing or a name dialog is already showing, so repeated
     * taps do not open a second dialog.
     */
    private void onSaveClicked() {
        TagReporter.reportTagSaveClicked();
        if (tagView.isFinishing()) {
            return;
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // Unlike loading, a missing save directory only shows a failure toast and keeps the screen
        // open.
        String dir = AudioPath.getSaveDirBy(10008);
        if (TextUtils.isEmpty(dir)) {
            Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        File fileDir = new File(dir, TagConstants.AUDIO_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final String audioDir = fileDir.getAbsolutePath();
        // The dialog is prefilled with the audio's title; the name entered there only names the
        // output file.
        nameDialog = new NameDialog(tagView.getActivity(), audio.getTitle());
        nameDialog.setListener(new NameDialog.Listener() {
            @Override
            public void onOK(String name) {
                // 歌名、作者、专辑、作曲、年份、碟片号、音轨号、封面地址、输入文件地址、输出文件地址、是否修改了封面。
                String title = tagView.getName();
                // The title tag comes from the view's name field, not from the dialog's name.
                String artist = tagView.getArtist();
                String album = tagView.getAlbum();
                String composer = tagView.getComposer();
                String year = "";
                String disc = "";
                String track = "";
                // Integer.MIN_VALUE is treated as unset and becomes ""; any other value is written
                // as its digits, so 2021 becomes "2021".
                if (tagView.getYear() != Integer.MIN_VALUE) {
                    year = String.valueOf(tagView.getYear());
                }
                if (tagView.getDisc() != Integer.MIN_VALUE) {
                    disc = String.valueOf(tagView.getDisc());
                }
                if (tagView.getTrack() != Integer.MIN_VALUE) {
                    track = String.valueOf(tagView.getTrack());
                }
                duration = audio.getDuration();
                // Lower-cased, so an input extension "MP3" gives an output ending in ".mp3".
                String extension = audio.getExtension().toLowerCase();
                // 用户看到的输出地址
                savePath = audioDir + File.separator + name + "_" + AudioPath.getSaveDate() + "." + extension;
                // Both flags are cleared before the timer starts, so a result left from an earlier
                // save cannot end this one early.
                result = false;
                isFinish = false;
                // The progress dialog and its 8 second timer start before the command runs. The
                // outcome is shown only when the timer has ended and the command has reported.
                mockProcessing();
                // coverPath and isCoverChanged are read at this moment, so the cover picked or
                // removed before confirming decides which TagCommand branch runs.
                TagCommand command = new TagCommand(title, artist, album, composer, year, disc, track, coverPath, audio.getPath(), savePath, isCoverChanged);
                command.setListener(new TagCommand.Listener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(String message) {

                    }

                    @Override
                    public void onSuccess() {
                        // Only flags are set here; the dialog, toast and report all come from the
                        // timer's onFinish.
                        result = true;
                        isFinish = true;
                    }

                    @Override
                    public void onFailure() {
                        result = false;
                        isFinish = true;
                    }
                });
                command.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * Shows progress from elapsed time, not from ffmpeg output. Over 8 seconds it ticks once per
     * second; a command still running then is waited for, a second at a time.
     */
    private void mockProcessing() {
        // A dialog still showing from an earlier save is dismissed before the field is replaced;
        // an exception there goes to CommonException.crash.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
        processingDialog = new ProcessingDialog(tagView.getActivity());
        processingDialog.setProgress(MusicEditorApplication.applicationContext().getString(R.string.common_progress_default));
        processingDialog.setCancelable(false);
        processingDialog.show();
        TagReporter.reportTagSaveStart();
        final long time = CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE;
        timer = new CountDownTimer(time, CommonConstants.MOCK_PROCESSING_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the screen starts finishing or the dialog is gone are
                // ignored.
                if (tagView.isFinishing() || processingDialog == null || !processingDialog.isShowing()) {
                    return;
                }
                // Progress is the elapsed share of the countdown in percent; 1.0f forces float
                // division. With a 10000 ms future and 7500 ms left it is (10000 - 7500) / 10000 *
                // 100 = 25.
                int progress = (int) ((time - 1.0f * millisUntilFinished) / time * 100);
                // finish is that share of the duration: a duration of 200 at 25 percent gives 50,
                // in the same units, formatted by DurationFormatter.
                String finish = DurationFormatter.format((int) (duration * progress * 0.01f));
                String sum = DurationFormatter.format((int) duration);
                processingDialog.setProgress(String.format(
                        MusicEditorApplication.applicationContext().getString(R.string.common_progress_value), progress, finish, sum));
            }

            @Override
            public void onFinish() {
                // If the command has not reported yet, this method is posted again after 1000 ms
                // and keeps polling until isFinish is set.
                if (!isFinish) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    }, 1000);
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CommonException.crash(e);
                    }
                }
                // On success the new file is handed to the media scanner and the creations screen
                // is started from the application context.
                if (result) {
                    DeviceManager.scanMediaFile(10008, savePath);
                    CreationActivity.start(MusicEditorApplication.applicationContext(), 10008);
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    TagReporter.reportTagSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    TagReporter.reportTagSaveFailure();
                }
            }
        };
        timer.start();
    }

    /**
     * Starts an ACTION_PICK for images; the pick comes back through onActivityResult with
     * PICK_IMAGE.
     */
    private void onGalleryClicked() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType(TagConstants.IMAGE_MIME_TYPE);
        tagView.getActivity().startActivityForResult(intent, TagConstants.PICK_IMAGE);
    }

    /**
     * Turns the picked image's Uri into a file path through TagModel, then compresses a copy into
     * the photo directory. The copy's name is a random UUID followed by the original name, so
     * picking the same image twice gives two files. If any step fails, including compression, the
     * cover state stays as it was.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == TagConstants.PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    TagModel tagModel = new TagModel();
                    String source = tagModel.queryPhotoPathBy(uri);
                    if (!TextUtils.isEmpty(source)) {
                        File sourceFile = new File(source);
                        if (sourceFile.exists()) {
                            String dir = AudioPath.getSaveDirBy(10008);
                            if (!TextUtils.isEmpty(dir)) {
                                File fileDir = new File(dir, TagConstants.PHOTO_DIR);
                                if (!fileDir.exists()) {
                                    fileDir.mkdirs();
                                }
                                if (fileDir.exists()) {
                                    File targetFile = new File(fileDir, UUID.randomUUID() + sourceFile.getName());
                                    String targetPath = targetFile.getAbsolutePath();
                                    boolean result = PhotoCompressor.doCompress(source, targetPath, 300, 300);
                                    if (result) {
                                        isCoverChanged = true;
                                        coverPath = targetPath;
                                        tagView.setCover(targetPath);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Marks the cover as changed with an empty path, which sends TagCommand down its -vn branch so
     * the saved copy carries no picture.
     */
    private void onRemoveClicked() {
        isCoverChanged = true;
        coverPath = "";
        tagView.removeCover();
    }

    private void onMyCreationsClicked() {
        CreationActivity.start(MusicEditorApplication.applicationContext(), 10008);
    }

    private void onSelectAudioClicked() {
        SelectActivity.start(MusicEditorApplication.applicationContext(), 20008);
    }

    /**
     * Deletes the temporary parse outputs and compressed covers. Saved audio in "Audio" is kept.
     * A save still counting down reports nothing to the closed screen.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // The handler is cleared as well as the timer, because onFinish may already be re-posting
        // itself every second after the countdown has ended.
        handler.removeCallbacksAndMessages(null);
        String dir = AudioPath.getSaveDirBy(10008);
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File fileDir = new File(dir, TagConstants.PARSE_DIR);
        if (fileDir.exists()) {
            // Only direct children are deleted. File.delete reports failure by returning false, so
            // the catch sees only thrown exceptions such as SecurityException.
            File[] files = fileDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                }
            }
        }
        File phoneDir = new File(dir, TagConstants.PHOTO_DIR);
        if (phoneDir.exists()) {
            File[] files = phoneDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                }
            }
        }
    }

}
