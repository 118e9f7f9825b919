/*
 * Hosts the merge screen: a vertical RecyclerView of Audio items that can be reordered by drag and
 * drop, swapped for an empty layout when the adapter reports no items. initData hands the launch
 * intent to MergePresenter and registers for MergeSelectAudioEvent on the bus. Clicks, row
 * play/stop requests and incoming events all go to the presenter, which calls back through
 * IMergeView to set, append or redraw the list. onPause notifies the presenter and cancels any
 * drag, and onDestroy unregisters from the bus and releases the list machinery.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.adapter.MergeListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.event.MergeSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.presenter.MergePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeActivity extends BaseActivity implements IMergeView {

    private ImageView backView;
    private ImageView saveView;
    private RecyclerView mergeListView;
    private RecyclerView.LayoutManager mergeListLayoutManager;
    /**
     * Handles drag and drop for mergeListView by wrapping mergeListAdapter; it is released and
     * nulled in onDestroy.
     */
    private RecyclerViewDragDropManager mergeListDragDropManager;
    private MergeListAdapter mergeListAdapter;
    /**
     * The wrapper the RecyclerView actually holds; data and notifications still go through
     * mergeListAdapter.
     */
    private RecyclerView.Adapter mergeListWrappedAdapter;
    private LinearLayout emptyLayout;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private MergePresenter mergePresenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_merge);

        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);
        mergeListView = findViewById(R.id.merge_list_view);
        mergeListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mergeListView.setLayoutManager(mergeListLayoutManager);
        mergeListDragDropManager = new RecyclerViewDragDropManager();
        // Listeners are set on the adapter before it is wrapped. Wrapping, setAdapter and
        // attachRecyclerView then run in that order, so the drag manager attaches to a list that
        // already holds its wrapped adapter.
        mergeListAdapter = new MergeListAdapter(this);
        mergeListAdapter.setListener(mergeListAdapterListener);
        mergeListAdapter.setAudioPlayListener(audioPlayListener);
        mergeListWrappedAdapter = mergeListDragDropManager.createWrappedAdapter(mergeListAdapter);
        mergeListView.setAdapter(mergeListWrappedAdapter);
        mergeListDragDropManager.attachRecyclerView(mergeListView);
        emptyLayout = findViewById(R.id.empty_layout);
        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);
        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        mergePresenter = new MergePresenter(this);
        mergePresenter.initData(getIntent());

        // Registration follows presenter creation because onMergeSelectAudioEvent forwards
        // straight to mergePresenter.
        Bus.registerEventFor(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the list can be touched in the
     * handling code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeSelectAudioEvent(MergeSelectAudioEvent event) {
        mergePresenter.onMergeSelectAudioEvent(event);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void onInitFinish(ArrayList<Audio> audioList) {
        mergeListAdapter.setAudioList(audioList);
    }

    @Override
    public void addAudioList(ArrayList<Audio> audioList) {
        mergeListAdapter.addAudioList(audioList);
    }

    @Override
    public void refreshMergeList() {
        // Redraws every row from the adapter's current list without replacing it.
        mergeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        mergePresenter.onPause();

        // A drag still in progress is cancelled so the list is not left mid-reorder while paused.
        mergeListDragDropManager.cancelDrag();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initData so the bus drops its reference to this
        // activity.
        Bus.unregisterEventFor(this);

        // The drag manager is released first, then the wrapped adapter is detached from the list,
        // and finally every list reference is dropped.
        if (mergeListDragDropManager != null) {
            mergeListDragDropManager.release();
            mergeListDragDropManager = null;
        }

        if (mergeListView != null) {
            mergeListView.setAdapter(null);
            mergeListView = null;
        }

        mergeListLayoutManager = null;
        mergeListAdapter = null;
        mergeListWrappedAdapter = null;
    }

    public static void start(Context context, ArrayList<Audio> audioList) {
        Intent intent = new Intent(context, MergeActivity.class);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list goes in through the Serializable overload of putExtra, so every Audio in it
        // must be serializable; this intent is what MergePresenter.initData receives.
        intent.putExtra("AUDIO_LIST", audioList);
        context.startActivity(intent);
    }

    /**
     * Back, save, My Creations and select-audio clicks pass only the view id to the presenter.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mergePresenter.onViewClicked(view.getId());
        }
    };

    /**
     * The adapter decides when to switch; each call leaves exactly one of the list and the empty
     * layout visible.
     */
    private MergeListAdapter.Listener mergeListAdapterListener = new MergeListAdapter.Listener() {
        @Override
        public void showMergeList() {
            mergeListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void showEmpty() {
            mergeListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Row play and stop requests pass the Audio straight to the presenter, and no playback state
     * is kept here.
     */
    private MergeListAdapter.AudioPlayListener audioPlayListener = new MergeListAdapter.AudioPlayListener() {
        @Override
        public void startPlay(Audio audio) {
            mergePresenter.startPlay(audio);
        }

        @Override
        public void stopPlay(Audio audio) {
            mergePresenter.stopPlay(audio);
        }
    };
}
