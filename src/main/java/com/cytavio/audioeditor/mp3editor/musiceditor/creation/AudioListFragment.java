/*
 * Shows one folder of saved audio as a list; subclasses supply the folder through getPath and an
 * integer tag through getFrom. initUI binds the views and the adapter, and initData hands the path
 * to an AudioListPresenter. The presenter answers through the IAudioListView callbacks, which
 * switch between the loading, list and empty states. The fragment is registered on the event bus
 * from view creation until view destruction, and it acts on delete events only when their tag
 * equals its own.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.adapter.AudioListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.DeleteAllAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.DeleteAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter.AudioListPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.source.DeleteAllSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AudioListFragment extends BaseFragment implements IAudioListView {

    private ListView audioListView;
    private AudioListAdapter audioListAdapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private AudioListPresenter audioListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister call in onDestroyView.
        Bus.registerEventFor(this);
        return inflater.inflate(R.layout.fragment_audio_list, container, false);
    }

    @Override
    public void initUI() {
        audioListView = getView().findViewById(R.id.audio_list_view);
        audioListView.setOnItemClickListener(onItemClickListener);
        audioListAdapter = new AudioListAdapter(getActivity());
        // The adapter asks the fragment for its tag through this listener, so one adapter class
        // serves every subclass.
        audioListAdapter.setListener(new AudioListAdapter.Listener() {
            @Override
            public int getFrom() {
                return AudioListFragment.this.getFrom();
            }
        });
        audioListView.setAdapter(audioListAdapter);
        loadingLayout = getView().findViewById(R.id.loading_layout);
        emptyLayout = getView().findViewById(R.id.empty_layout);
    }

    @Override
    public void initData() {
        audioListPresenter = new AudioListPresenter(this, getPath());
        audioListPresenter.initData();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAudioEvent(DeleteAudioEvent event) {
        if (event == null) {
            return;
        }
        // Every list fragment subscribes to the same event types, so this tag check keeps a delete
        // meant for one tab from changing the others.
        if (event.getFrom() != getFrom()) {
            return;
        }
        audioListAdapter.delete(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAllAudioEvent(DeleteAllAudioEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFrom() != getFrom()) {
            return;
        }
        // The adapter is cleared first, then DeleteAllSource is given this fragment's folder.
        audioListAdapter.deleteAll();
        DeleteAllSource source = new DeleteAllSource(getPath());
        source.execute();
    }

    @Override
    public void onInitStart() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInitSuccess(List<Audio> audios) {
        // An empty list still shows the list view; here only onInitFailure shows the empty layout.
        audioListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        audioListAdapter.setData(audios);
    }

    @Override
    public void onInitFailure() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAudioList() {
        // Redraws from the adapter's current data without replacing it.
        audioListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unregisterEventFor(this);
    }

    /**
     * Folder that is listed and that is cleared on delete-all.
     */
    public abstract String getPath();

    /**
     * Tag compared with event tags and handed to the adapter.
     */
    public abstract int getFrom();

}
