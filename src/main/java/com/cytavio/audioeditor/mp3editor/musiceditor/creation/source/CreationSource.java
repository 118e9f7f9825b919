/*
 * Runs CreationModel's audio listing for one path as an AsyncSource task; the path is fixed at
 * construction, and onBackground ignores its arguments and returns whatever list the model
 * produces.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.source;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.model.CreationModel;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

public class CreationSource extends AsyncSource<Void, List<Audio>>{
    private String path;

    public CreationSource(String path) {
        this.path = path;
    }

    @Override
    public List<Audio> onBackground(Void... nothing) {
        return new CreationModel().getAudioListBy(path);
    }
}
