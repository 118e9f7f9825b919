/*
 * Lists video items for picking and serves as the view side of SelectVideoPresenter, mirroring the
 * audio screen step for step. initUI binds the list, its adapter and the loading and empty panels.
 * initData builds the presenter from the fragment arguments, and the presenter then calls
 * onInitStart and then onInitSuccess or onInitFailure, each leaving one of the three panels
 * visible. Row clicks and per-row play and stop taps are passed to the presenter, which owns
 * playback and selection. The presenter can also ask for a list redraw or for the host activity to
 * close.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter.VideoListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter.SelectVideoPresenter;

import java.util.List;

public class SelectVideoFragment extends BaseFragment implements ISelectVideoView {

    private SelectVideoPresenter selectVideoPresenter;
    private ListView videoListView;
    private VideoListAdapter videoListAdapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    /**
     * Holds no state of its own; each call reads selectVideoPresenter at tap time, and that field
     * is null until initData runs.
     */
    private VideoListAdapter.VideoPlayListener videoPlayListener = new VideoListAdapter.VideoPlayListener() {

        @Override
        public void startPlay(Video video) {
            selectVideoPresenter.startPlay(video);
        }

        @Override
        public void stopPlay(Video video) {
            selectVideoPresenter.stopPlay(video);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is used directly as the index into the adapter's data.
            selectVideoPresenter.onVideoListItemClicked(videoListAdapter.getItem(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_video, container, false);
    }

    @Override
    public void initUI() {
        // Needs the view returned by onCreateView. The panel fields set below must exist before
        // the presenter's first onInit call.
        videoListView = getView().findViewById(R.id.video_list_view);
        videoListAdapter = new VideoListAdapter(getContext());
        videoListAdapter.setVideoPlayListener(videoPlayListener);
        videoListView.setAdapter(videoListAdapter);
        videoListView.setOnItemClickListener(onItemClickListener);

        loadingLayout = getView().findViewById(R.id.loading_layout);
        emptyLayout = getView().findViewById(R.id.empty_layout);
    }

    @Override
    public void initData() {
        // The arguments carry the FROM code written by instance and are handed to the presenter
        // untouched.
        selectVideoPresenter = new SelectVideoPresenter(this);
        selectVideoPresenter.initData(getArguments());
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.select_audio_gallery);
    }

    @Override
    public void onInitStart() {
        videoListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInitSuccess(List<Video> videoList) {
        videoListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The panels switch before the data is set. setData also triggers the list redraw, so no
        // separate refresh is needed.
        videoListAdapter.setData(videoList);
    }

    @Override
    public void onInitFailure() {
        videoListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshVideoList() {
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFinishing() {
        // With no activity attached, true is returned so the presenter stops treating the screen
        // as live.
        if (getActivity() != null) {
            return getActivity().isFinishing();
        }
        return true;
    }

    @Override
    public void doFinish() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        selectVideoPresenter.onPause();
    }

    /**
     * Creating the fragment through this method is what places FROM in the arguments that initData
     * forwards.
     */
    public static SelectVideoFragment instance(int from) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("FROM", from);

        fragment.setArguments(arguments);
        return fragment;
    }
}
