/*
 * Runs CreationModel's delete-all for one stored path as an AsyncSource task; onBackground takes
 * no input and passes the model's Void result straight through.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.source;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.model.CreationModel;

public class DeleteAllSource extends AsyncSource<Void, Void>{
    private String path;

    public DeleteAllSource(String path) {
        this.path = path;
    }

    @Override
    public Void onBackground(Void... nothing) {
        return new CreationModel().deleteAllAudioBy(path);
    }
}
