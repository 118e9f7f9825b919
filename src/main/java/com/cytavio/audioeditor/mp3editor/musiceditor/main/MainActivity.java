/*
 * Hosts the home screen. initUI inflates activity_main, loads a banner ad, hooks the pro button
 * and six feature tiles to one shared click listener and sizes those tiles, and initData creates
 * the MainPresenter. Each click reaches the presenter only as a view id. onResume also goes
 * through the presenter, which uses getActivity to show dialogs and start the next screens.
 * Permission results skip the presenter and go straight to PermissionManager.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PermissionManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.ScreenManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.main.presenter.MainPresenter;
import com.snteam.sell.ads.AdmobHelp;

public class MainActivity extends BaseActivity implements IMainView {

    private ImageView proView;
    private LinearLayout trimAudioLayout;
    private LinearLayout mergeAudioLayout;
    private LinearLayout audioConverterLayout;
    private LinearLayout videoToAudioLayout;
    private LinearLayout myCreationsLayout;
    private LinearLayout moreLayout;

    /**
     * Created in initData; onResume and every click dereference it, so it must be set before
     * either of them runs or the call throws a NullPointerException.
     */
    private MainPresenter mainPresenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_main);

        AdmobHelp.getInstance().loadBanner(this);

        // Every clickable view below shares onClickListener, so which action runs is decided
        // solely by the id matching a case in MainPresenter.onViewClicked.
        proView = findViewById(R.id.pro_view);
        proView.setOnClickListener(onClickListener);

        trimAudioLayout = findViewById(R.id.trim_audio_layout);
        trimAudioLayout.setOnClickListener(onClickListener);
        mergeAudioLayout = findViewById(R.id.merge_audio_layout);
        mergeAudioLayout.setOnClickListener(onClickListener);
        audioConverterLayout = findViewById(R.id.audio_converter_layout);
        audioConverterLayout.setOnClickListener(onClickListener);
        videoToAudioLayout = findViewById(R.id.video_to_audio_layout);
        videoToAudioLayout.setOnClickListener(onClickListener);
        myCreationsLayout = findViewById(R.id.my_creations_layout);
        myCreationsLayout.setOnClickListener(onClickListener);
        moreLayout = findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(onClickListener);

        // Each entry takes half of the remaining width; its height is 0.875 of that width
        int screenWidth = ScreenManager.getScreenWidth();
        int parentPadding = ScreenManager.dp2px(20);
        int horizontalSpace = ScreenManager.dp2px(10);
        int imageSize = ScreenManager.dp2px(20);
        // The parent padding, horizontal space and image size are all taken off before halving.
        // For example, if dp2px(20) returns 60 and dp2px(10) returns 30 on a 1080 px screen, width
        // is 1080 - 60 - 30 - 60 = 930, singleWidth is 465, and singleHeight is (int) 406.875 =
        // 406, since the cast truncates.
        int width = screenWidth - parentPadding - horizontalSpace - imageSize;
        int singleWidth = width / 2;
        int singleHeight = (int) (singleWidth * 0.875F);

        // The cast holds only while each tile sits inside a LinearLayout; any other parent type
        // throws ClassCastException here. Only the height is replaced, the width stays as the
        // layout file sets it, and setLayoutParams is what applies the new height.
        LinearLayout.LayoutParams trimAudioLayoutParams = (LinearLayout.LayoutParams) trimAudioLayout.getLayoutParams();
        trimAudioLayoutParams.height = singleHeight;
        trimAudioLayout.setLayoutParams(trimAudioLayoutParams);

        LinearLayout.LayoutParams mergeAudioLayoutParams = (LinearLayout.LayoutParams) mergeAudioLayout.getLayoutParams();
        mergeAudioLayoutParams.height = singleHeight;
        mergeAudioLayout.setLayoutParams(mergeAudioLayoutParams);

        LinearLayout.LayoutParams audioConverterLayoutParams = (LinearLayout.LayoutParams) audioConverterLayout.getLayoutParams();
        audioConverterLayoutParams.height = singleHeight;
        audioConverterLayout.setLayoutParams(audioConverterLayoutParams);

        LinearLayout.LayoutParams videoToAudioLayoutParams = (LinearLayout.LayoutParams) videoToAudioLayout.getLayoutParams();
        videoToAudioLayoutParams.height = singleHeight;
        videoToAudioLayout.setLayoutParams(videoToAudioLayoutParams);

        LinearLayout.LayoutParams myCreationsLayoutParams = (LinearLayout.LayoutParams) myCreationsLayout.getLayoutParams();
        myCreationsLayoutParams.height = singleHeight;
        myCreationsLayout.setLayoutParams(myCreationsLayoutParams);

        LinearLayout.LayoutParams moreLayoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        moreLayoutParams.height = singleHeight;
        moreLayout.setLayoutParams(moreLayoutParams);
    }

    @Override
    public void initData() {
        mainPresenter = new MainPresenter(this);
    }

    @Override
    public void onResume() {
        // Each return to this screen lets the presenter check again whether the rating dialog is
        // due.
        super.onResume();

        mainPresenter.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result, whatever its requestCode, is handed to PermissionManager together with
        // this activity.
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * This initializer runs when the activity is constructed, before initData, but reads
     * mainPresenter only once a click arrives.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mainPresenter.onViewClicked(view.getId());
        }
    };
}
