/*
 * Full-screen dialog with move down, move up, move to bottom, move to top and remove actions for
 * one item of a list. The constructor builds a MergeMorePresenter from the list size, the item
 * position and this dialog as its IMergeMoreView, then inflates the layout. Every click, including
 * one on the root layout, is passed to the presenter as a view id. The caller's listener is handed
 * to the presenter rather than kept here. The presenter can close the dialog through doDismiss.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.presenter.MergeMorePresenter;

public class MergeMoreDialog extends Dialog implements IMergeMoreView{

    private RelativeLayout rootLayout;
    private TextView moveToDownView;
    private TextView moveToUpView;
    private TextView moveToBottomView;
    private TextView moveToTopView;
    private TextView removeView;

    private MergeMorePresenter mergeMorePresenter;

    public MergeMoreDialog(Context context, int size, int position) {
        super(context, R.style.CommonDialogStyle);
        // The presenter must exist before init wires the clicks. The onClickListener field is
        // already set at this point, because field initializers run right after the super call.
        this.mergeMorePresenter = new MergeMorePresenter(this, size, position);
        init();
    }

    private void init() {
        setContentView(R.layout.merge_more_dialog);
        rootLayout = findViewById(R.id.root_layout);
        // The root layout is clickable too, so a tap outside the option rows reaches the presenter
        // with the root_layout id.
        rootLayout.setOnClickListener(onClickListener);
        moveToDownView = findViewById(R.id.move_to_down_view);
        moveToDownView.setOnClickListener(onClickListener);
        moveToUpView = findViewById(R.id.move_to_up_view);
        moveToUpView.setOnClickListener(onClickListener);
        moveToBottomView = findViewById(R.id.move_to_bottom_view);
        moveToBottomView.setOnClickListener(onClickListener);
        moveToTopView = findViewById(R.id.move_to_top_view);
        moveToTopView.setOnClickListener(onClickListener);
        removeView = findViewById(R.id.remove_view);
        removeView.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        super.show();
        // The window is made to fill the screen after showing, overriding the size that
        // CommonDialogStyle gives it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mergeMorePresenter.onViewClicked(v.getId());
        }
    };

    /**
     * Only the presenter holds the listener, so setting it again replaces the one the presenter
     * uses.
     */
    public void setMergeMoreListener(MergeMorePresenter.MergeMoreListener mergeMoreListener) {
        this.mergeMorePresenter.setMergeMoreListener(mergeMoreListener);
    }

    @Override
    public void doDismiss() {
        // The guard makes repeated calls, or a call after the dialog is closed, do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
