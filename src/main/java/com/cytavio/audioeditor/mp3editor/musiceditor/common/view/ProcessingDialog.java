/*
 * Shows a full-screen progress overlay with an animated image and a progress text that the caller
 * updates. The animation starts once, from the constructor, not on each show. While the dialog is
 * visible the screen is kept on, so the display does not sleep during a long job.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;

public class ProcessingDialog extends Dialog {

  private ImageView processingView;
  private TextView progressView;

  public ProcessingDialog(Context context) {
    super(context, R.style.CommonDialogStyle);
    init();
  }

  private void init() {
    setContentView(R.layout.processing_dialog);

    processingView = findViewById(R.id.processing_view);
    progressView = findViewById(R.id.progress_view);

    startAnimation();
  }

  private void startAnimation() {
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.processing_anim);
    // A linear interpolator keeps the animation rate constant instead of easing in and out.
    animation.setInterpolator(new LinearInterpolator());
    processingView.startAnimation(animation);
  }

  /**
   * Takes text that is already formatted; no number formatting happens here.
   */
  public void setProgress(String progress) {
    progressView.setText(progress);
  }

  @Override
  public void show() {
    super.show();

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);
    // FLAG_KEEP_SCREEN_ON lasts only while this window is visible, so the screen can sleep again
    // after dismissal.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
