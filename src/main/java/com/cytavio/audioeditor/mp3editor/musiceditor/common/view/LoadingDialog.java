/*
 * Shows a full-screen loading overlay with one line of text. Tapping the background layout closes
 * it unless cancelling has been turned off. The setCancelable override copies the flag into a
 * field, so the tap handler follows the same setting as back-key cancelling.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {

  private LinearLayout loadingLayout;
  private TextView loadingView;

  /**
   * Starts true, matching a Dialog's default of being cancelable.
   */
  private boolean cancelable = true;

  public LoadingDialog(Context context) {
    super(context, R.style.CommonDialogStyle);
    init();
  }

  private void init() {
    setContentView(R.layout.loading_dialog);

    loadingLayout = findViewById(R.id.loading_layout);
    loadingLayout.setOnClickListener(this);

    loadingView = findViewById(R.id.loading_view);
  }

  public void setText(int textId) {
    loadingView.setText(textId);
  }

  @Override
  public void setCancelable(boolean flag) {
    super.setCancelable(flag);

    cancelable = flag;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.loading_layout) {
      if (cancelable) {
        if (isShowing()) {
          dismiss();
        }
      }
    }
  }

  @Override
  public void show() {
    super.show();

    // Applied after super.show(), so each show stretches the window to fill the screen instead of
    // wrapping the content.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);
  }
}
