/*
 * What SelectPresenter drives on the selection screen: the title, the tab fragments once loaded,
 * showing the selected-audio panel, and closing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public interface ISelectView {

    void setTitle(String title);

    void onInitDataFinish(List<BaseFragment> fragmentList);

    void showAudioSelected();

    void doFinish();
}
