/*
 * Full-screen two-button dialog whose no and ok taps are handed by view id to a RatingPresenter.
 * Views are bound first, then the presenter is created with this dialog as its IRatingView and
 * initialised. The presenter can close the dialog through doDismiss and reach a Context through
 * the getContext method inherited from Dialog.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.presenter.RatingPresenter;

public class RatingDialog extends Dialog implements IRatingView {
    private TextView noView;//否
    private TextView okView;//确定
    private RatingPresenter ratingPresenter;//presenter
    /**
     * This reads ratingPresenter when a tap happens, so the field only has to be set before the
     * dialog can receive clicks.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ratingPresenter.onViewClicked(v.getId());
        }
    };

    /**
     * 构造方法
     *
     * @param context context
     */
    public RatingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        init();
    }

    /**
     * init the dialog
     */
    private void init() {
        initUI();
        initData();
    }

    /**
     * inflate the layout
     */
    private void initUI() {
        setContentView(R.layout.rating_dialog);
        noView = findViewById(R.id.no_view);
        noView.setOnClickListener(onClickListener);
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(onClickListener);
    }

    /**
     * init the data
     */
    private void initData() {
        // The presenter is created after initUI, unlike the player dialogs, and still before
        // show() can deliver any click.
        ratingPresenter = new RatingPresenter(this);
        ratingPresenter.initData();
    }

    @Override
    public void doDismiss() {
        // A repeated call is a no-op once the dialog is hidden, and there is no dismiss listener
        // here.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // After super.show() the window is widened and heightened to match the parent, covering
        // the screen.
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
