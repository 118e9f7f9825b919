/*
 * What CreationPresenter needs from the creations screen: closing it, receiving the tab fragments,
 * selecting a page and starting playback of an Audio.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

public interface ICreationView {

    void doFinish();

    void onInitFinish(List<BaseFragment> fragments);

    void setCurrentItem(int position);

    void startPlay(Audio audio);

}
