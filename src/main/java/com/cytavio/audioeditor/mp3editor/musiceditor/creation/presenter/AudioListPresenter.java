/*
 * Loads the audio list for one folder path through a CreationSource and forwards its start, finish
 * and error callbacks to the list view. The constructor attaches the listener field to the source,
 * so initData only has to start the load.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.IAudioListView;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.source.CreationSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;
import java.util.List;

public class AudioListPresenter {
    private IAudioListView audioListView;
    private CreationSource creationSource;

    private AsyncSource.AsyncSourceListener<List<Audio>> audioSourceListener = new AsyncSource.AsyncSourceListener<List<Audio>>() {
        @Override
        public void onStart() {
            audioListView.onInitStart();
        }

        @Override
        public void onFinish(List<Audio> audioList) {
            // A null or empty result becomes a new empty list, so onInitSuccess never receives
            // null.
            if (audioList == null || audioList.size() <= 0) {
                audioList = new ArrayList<>();
            }
            audioListView.onInitSuccess(audioList);
        }

        @Override
        public void onError() {
            audioListView.onInitFailure();
        }
    };

    public AudioListPresenter(IAudioListView audioListView, String path) {
        this.audioListView = audioListView;
        this.creationSource = new CreationSource(path);
        this.creationSource.setAsyncSourceListener(audioSourceListener);
    }

    public void initData() {
        creationSource.execute();
    }
}
