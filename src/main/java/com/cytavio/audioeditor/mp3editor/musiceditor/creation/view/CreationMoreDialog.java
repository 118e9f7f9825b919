/*
 * Full-screen options dialog for one Audio item. Every tappable view, the backdrop included,
 * forwards only its view id to CreationMorePresenter, and the presenter decides the action. The
 * constructor inflates the views first and then builds the presenter with the position, audio and
 * from values, which the dialog passes on but never reads itself. The presenter talks back through
 * ICreationMoreView to get the host Activity and to close the dialog with doDismiss.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter.CreationMorePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class CreationMoreDialog extends Dialog implements ICreationMoreView{
    private Activity activity;
    private RelativeLayout rootLayout;
    private TextView shareView;
    private TextView deleteView;
    private TextView deleteAllView;
    private TextView detailsView;
    private int position;
    private Audio audio;
    private int from;

    private CreationMorePresenter creationMorePresenter;

    public CreationMoreDialog(Activity activity, int position, Audio audio, int from) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        this.position = position;
        this.audio = audio;
        this.from = from;
        init();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init() attaches it. It reads creationMorePresenter only at click time, and by then initData
     * has set it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            creationMorePresenter.onViewClicked(v.getId());
        }
    };

    private void init(){
        initUI();
        initData();
    }

    private void initUI() {
        this.setContentView(R.layout.creation_more_dialog);
        this.rootLayout = this.findViewById(R.id.root_layout);
        // The root layout gets the same listener, so a tap outside the four options also reaches
        // the presenter, as the root_layout id.
        this.rootLayout.setOnClickListener(onClickListener);
        this.shareView = this.findViewById(R.id.share_view);
        this.shareView.setOnClickListener(onClickListener);
        this.deleteView = this.findViewById(R.id.delete_view);
        this.deleteView.setOnClickListener(onClickListener);
        this.deleteAllView = this.findViewById(R.id.delete_all_view);
        this.deleteAllView.setOnClickListener(onClickListener);
        this.detailsView = this.findViewById(R.id.details_view);
        this.detailsView.setOnClickListener(onClickListener);
    }

    private void initData() {
        creationMorePresenter = new CreationMorePresenter(this, position, audio, from);
    }

    @Override
    public void show() {
        super.show();
        // Sizing is set after super.show(), so each showing stretches the window to match the
        // parent in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void doDismiss() {
        // The isShowing guard makes a call on a hidden dialog do nothing.
        if(this.isShowing()){
            this.dismiss();
        }
    }

}
