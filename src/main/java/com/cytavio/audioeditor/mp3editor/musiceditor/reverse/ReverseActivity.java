/*
 * Connects a layout's buttons and text fields to a ReversePresenter. initUI builds the views and
 * loads a banner ad, and initData creates the presenter, hands it the launching Intent and
 * registers for bus events. Every click and every ReverseSelectAudioEvent goes to the presenter,
 * which calls back through the IReverseView methods to fill the title, duration and path fields or
 * to close the screen. onDestroy undoes the bus registration.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.event.ReverseSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.presenter.ReversePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReverseActivity extends AudioPlayActivity implements IReverseView {

    private ImageView backView;
    private ImageView saveView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView playView;

    private ImageView myCreationsView;
    private ImageView selectAudioView;

    /**
     * This field is assigned in initData. The click listener and the bus handler both dereference
     * it, so they work only after initData has run.
     */
    private ReversePresenter reversePresenter;

    @Override
    public void initUI() {
        super.initUI();
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_reverse);

        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(onClickListener);

        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);

        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);

    }

    @Override
    public void initData() {
        super.initData();

        // The presenter gets this activity as its view and receives the launch Intent, which start
        // filled with the chosen Audio.
        reversePresenter = new ReversePresenter(this);
        reversePresenter.initData(getIntent());

        // Registration comes after the presenter exists, so an event delivered to the handler
        // below finds a presenter to forward to.
        Bus.registerEventFor(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReverseSelectAudioEvent(ReverseSelectAudioEvent event) {

        reversePresenter.onReverseSelectAudioEvent(event);
    }

    /**
     * One listener serves all five clickable views, and the presenter chooses the action from the
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            reversePresenter.onViewClicked(v.getId());
        }
    };

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setTitle(String title) {

        titleView.setText(title);
    }

    @Override
    public void setDuration(String duration) {

        durationView.setText(duration);
    }

    @Override
    public void setPath(String path) {

        pathView.setText(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This balances the registration in initData, so the bus stops delivering events to a
        // destroyed activity.
        Bus.unregisterEventFor(this);
    }

    public static void start(Context context, Audio audio) {

        Intent intent = new Intent(context, ReverseActivity.class);
        // NEW_TASK is set because Android requires it when startActivity is called from a Context
        // that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
