/*
 * Screen contract for tag editing: the presenter pushes loaded tags and cover changes in, then
 * reads back edited fields, with the numbers already parsed to int.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.tag.bean.Tag;

public interface ITagView {

  Activity getActivity();

  void onInitFinish(Tag tag);

  void setCover(String path);

  void removeCover();

  String getName();

  String getArtist();

  String getAlbum();

  String getComposer();

  int getYear();

  int getDisc();

  int getTrack();

  boolean isFinishing();

  void doFinish();
}
