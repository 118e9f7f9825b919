/*
 * Drives the split screen: it loads an Audio from the launching Intent or a later
 * SplitSelectAudioEvent, fills the view's labels, centres the split seek bar, and routes button
 * clicks by view id. Saving checks the split point, asks for two output names, then starts a
 * SplitCommand alongside a timed progress dialog. The command's listener and the timer share
 * isFinish and result. The listener records only its first outcome. The timer's finish step waits
 * for that outcome before dismissing the dialog and then either scans both saved files and opens
 * the creations screen, or shows a failure toast.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.split.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.TwoNameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.SplitReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.ISplitView;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.command.SplitCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.event.SplitSelectAudioEvent;

import java.io.File;

public class SplitPresenter {

  private ISplitView splitView;
  /**
   * Current input; null until initData finds one, and replaced by each select event.
   */
  private Audio audio;

  public SplitPresenter(ISplitView splitView) {
    this.splitView = splitView;
    SplitReporter.reportSplitCreated();
  }

  /**
   * Closes the screen when there is no Intent or it carries no Audio under "AUDIO"; otherwise
   * shows that audio.
   */
  public void initData(Intent intent) {
    if (intent == null) {
      splitView.doFinish();
      return;
    }

    audio = (Audio) intent.getSerializableExtra("AUDIO");
    if (audio == null) {
      splitView.doFinish();
      return;
    }

    initAudio();
  }

  private void initAudio() {
    splitView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title),
      audio.getTitle()));

    splitView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration),
      DurationFormatter.format(audio.getDuration())));

    splitView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path),
      audio.getPath()));

    // The seek bar's range equals the raw duration and it starts at half, so 90500 gives a start
    // of 45250.
    splitView.setSplitSeekBarMaxProgress(audio.getDuration());
    splitView.setSplitSeekBarProgress((int) (audio.getDuration() * 0.5));
  }

  /**
   * Swaps in a newly chosen audio and resets all labels and the seek bar; a null event or null
   * audio is ignored.
   */
  public void onSplitSelectAudioEvent(SplitSelectAudioEvent event) {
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
   * Updates the selected-time label; ignored until an audio is loaded, and any formatting error
   * goes to CommonException.crash.
   */
  public void onProgressChanged(int progress) {
    if (audio == null) {
      return;
    }

    try {
      splitView.setSelected(String.format(MusicEditorApplication.applicationContext().getString(R.string.split_audio_selected),
        DurationFormatter.format(progress)));
    } catch (Exception e) {
      CommonException.crash(e);
    }
  }

  /**
   * Unknown ids are ignored.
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
      default:
        break;
    }
  }

  private void onBackClicked() {
    splitView.doFinish();
  }

  /**
   * isFinish marks that the command has reported and result whether it succeeded; both are written
   * by the command listener and read by the timer's finish step.
   */
  private boolean isFinish;
  private boolean result;
  private final Handler handler = new Handler(Looper.getMainLooper());

  private TwoNameDialog twoNameDialog;

  private void onSaveClicked() {
    SplitReporter.reportSplitSaveClicked();

    // Cleared on every click, before any check can return.
    isFinish = false;

    if (splitView.isFinishing()) {
      return;
    }
    // The split point must lie strictly inside the audio: zero or less is ignored here, and the
    // upper bound is checked below.
    final float splitTime = splitView.getSplitTime();
    if (splitTime <= 0) {
      return;
    }
    // Duration is converted to the split time's units before comparing, with its fraction, so
    // 90500 becomes 90.5.
    final float duration = audio.getDuration() / 1000f;
    if (splitTime >= duration) {
      return;
    }

    // A second tap while the name dialog is open does nothing.
    if (twoNameDialog != null && twoNameDialog.isShowing()) {
      return;
    }

    final String saveDirBy = AudioPath.getSaveDirBy(10009);

    if (TextUtils.isEmpty(saveDirBy)) {
      Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
      return;
    }

    splitView.stopPlay();

    twoNameDialog = new TwoNameDialog(splitView.getActivity(),
      audio.getTitle() + " " + MusicEditorApplication.applicationContext().getString(R.string.split_audio_part_1),
      audio.getTitle() + " " + MusicEditorApplication.applicationContext().getString(R.string.split_audio_part_2));
    twoNameDialog.setListener(new TwoNameDialog.Listener() {
      @Override
      public void onOK(String name1, String name2) {
        // Qualified because the converted local duration shadows the field; the field keeps the
        // raw value for the progress dialog's labels.
        SplitPresenter.this.duration = audio.getDuration();

        // Each path is the save dir, the entered name, _1_ or _2_, the save date and the
        // lowercased extension, so name "a" with extension "MP3" ends in a_1_<date>.mp3.
        savePath1 = saveDirBy + File.separator + name1 + "_1_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
        savePath2 = saveDirBy + File.separator + name2 + "_2_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();

        // Reset before the timer starts.
        result = false;
        // The progress dialog and its timer start before the command runs; the result is only read
        // when the 8 seconds are up and the command has reported.
        mockProcessing();

        // Receives the converted duration captured from onSaveClicked, not the field.
        final SplitCommand splitCommand = new SplitCommand(splitTime, duration,
          audio.getPath(),
          savePath1, savePath2);
        splitCommand.setListener(new BaseCommand.Listener() {

          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess() {
            // Only the first report counts; a later onSuccess or onFailure is ignored until the
            // next save click clears isFinish.
            if (!isFinish) {
              isFinish = true;
              result = true;
            }
          }

          @Override
          public void onFailure() {
            if (!isFinish) {
              isFinish = true;
              result = false;
            }
          }

          @Override
          public void onProgress(String output) {

          }
        });
        splitCommand.execute();
      }
    });
    twoNameDialog.show();
  }

  private String savePath1;
  private String savePath2;
  private float duration;

  private ProcessingDialog processingDialog;

  // Shows a simulated progress for at least 8 seconds, then reports the command's result.
  private void mockProcessing() {
    // A dialog left open from an earlier save is closed before a new one replaces it.
    if (processingDialog != null && processingDialog.isShowing()) {
      try {
        processingDialog.dismiss();
      } catch (Exception e) {
        CommonException.crash(e);
      }
    }

    processingDialog = new ProcessingDialog(splitView.getActivity());
    processingDialog.setProgress(MusicEditorApplication.applicationContext().getString(R.string.common_progress_default));
    // Not cancelable, so it stays until the timer's finish step dismisses it.
    processingDialog.setCancelable(false);
    processingDialog.show();

    SplitReporter.reportSplitSaveStart();

    // Progress comes from elapsed time, not the command. A command still running after 8 seconds
    // is waited for; one that finishes sooner waits for the timer.
    new CountDownTimer(CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE, CommonConstants.MOCK_PROCESSING_COUNT_DOWN_INTERVAL) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (splitView.isFinishing()) {
          return;
        }

        if (processingDialog == null || !processingDialog.isShowing()) {
          return;
        }

        // Gives the percent of the timer elapsed. With a quarter of the total left, progress is
        // 75. The label then shows 75% of the raw duration, so 90500 gives 67875.
        int progress = (int) ((CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE - millisUntilFinished * 1F)
          / CommonConstants.MOCK_PROCESSING_COUNT_DOWN_FUTURE * 100F);
        processingDialog.setProgress(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_progress_value), progress,
          DurationFormatter.format((int) (duration * progress * 0.01F)), DurationFormatter.format((int) (duration))));
      }

      @Override
      public void onFinish() {
        // If the command is not done yet, this same finish step is retried on the main thread
        // every 1000 ms until the listener sets isFinish.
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

        // On success both new files go to the media scanner and the creations screen opens.
        if (result) {
          DeviceManager.scanMediaFile(10009, savePath1);
          DeviceManager.scanMediaFile(10009, savePath2);
          CreationActivity.start(MusicEditorApplication.applicationContext(), 10009);
          Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
          SplitReporter.reportSplitSaveSuccess();
        } else {
          Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
          SplitReporter.reportSplitSaveFailure();
        }
      }
    }.start();
  }

  private void onPlayClicked() {
    splitView.startPlay(audio);
  }

  private void onMyCreationsClicked() {
    CreationActivity.start(MusicEditorApplication.applicationContext(), 10009);
  }

  private void onSelectAudioClicked() {
    SelectActivity.start(MusicEditorApplication.applicationContext(), 20009);
  }
}
