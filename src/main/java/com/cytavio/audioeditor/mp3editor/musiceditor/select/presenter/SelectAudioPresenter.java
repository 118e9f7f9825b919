/*
 * Loads the audio list for a selection screen and decides what tapping an audio does, based on a
 * source code read from the saved-state bundle. Audio comes from an asynchronous source that a
 * factory picks for that code, and its listener forwards the start, the result and any error to
 * the view. Preview playback keeps at most one player and one current audio: startPlay stops the
 * previous audio, marks the new one, builds a player and prepares it, and playback begins in the
 * prepared callback. A tap either adds the audio to the shared selection cache or opens an editor
 * or sends an event, and then closes the screen.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.CompressActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.event.CompressSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.ConvertActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.event.ConvertSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.MuteActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.event.MuteSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.RemoveActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.event.RemoveSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.ReverseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.reverse.event.ReverseSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.ISelectAudioView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.cache.AudioSelectedCache;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.event.SelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.util.SelectAudioSourceFactory;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.SpeedActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.event.SpeedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.SplitActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.event.SplitSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.TagActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.event.TagSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.TrimActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimAdvancedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.VolumeActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectAudioEvent;

import java.util.List;

public class SelectAudioPresenter {
    /**
     * Set by initData from the bundle. It stays 0 when there is no bundle, and 10001 when the
     * bundle has no code; with either value, no branch in onAudioListItemClicked matches.
     */
    private int from;

    private ISelectAudioView selectAudioView;
    /**
     * Created only in initData, so it stays null when no usable source code is given.
     */
    private AsyncSource<Void, List<Audio>> selectAudioSource;

    /**
     * The audio last marked as playing. stopPlay resets its state but keeps this reference, so a
     * later startPlay or onPause stops it again.
     */
    private Audio currentAudio;
    /**
     * Holds at most one player; releasePlay releases it and clears the field.
     */
    private AudioPlayer audioPlayer;

    //region Callback
    private AsyncSource.AsyncSourceListener<List<Audio>> selectAudioSourceListener = new AsyncSource.AsyncSourceListener<List<Audio>>() {
        @Override
        public void onStart() {
            selectAudioView.onInitStart();
        }

        @Override
        public void onFinish(List<Audio> data) {
            // An exception thrown by the view while it shows the result is logged and not
            // rethrown, so the view gets no failure callback for it.
            try {
                selectAudioView.onInitSuccess(data);
            } catch (Exception ex) {
                Log.e("SelectAudioPresenter", ex.getMessage());

            }
        }

        @Override
        public void onError() {
            selectAudioView.onInitFailure();
        }
    };
    //endregion

    public SelectAudioPresenter(ISelectAudioView selectAudioView) {
        this.selectAudioView = selectAudioView;
    }

    public void initData(Bundle savedInstanceState) {
        // Without a bundle, or with the unset code 10001, no source is created and no view
        // callback fires.
        if (null != savedInstanceState) {
            // 10001 表示未指定来源
            from = savedInstanceState.getInt("FROM", 10001);
            if (10001 != from) {
                selectAudioSource = SelectAudioSourceFactory.create(from);

                // The listener is attached before execute, so the source already has it when it
                // reports start, result or error.
                selectAudioSource.setAsyncSourceListener(selectAudioSourceListener);
                selectAudioSource.execute();
            }
        }
    }


    /**
     * 播放音乐文件
     */
    public void startPlay(Audio selectorAudio) {
        if (null == selectorAudio) {
            return;
        }

        // Stopping the previous audio first sets its state to 1, refreshes the list and releases
        // its player, so only one row carries the playing state.
        if (null != currentAudio) {
            stopPlay(currentAudio);
        }

        currentAudio = selectorAudio;
        // State 2 is the value this method sets and stopPlay later replaces with 1. The list is
        // refreshed so the row shows the change before the player is built.
        currentAudio.setState(2);
        selectAudioView.refreshAudioList();

        // Clears any existing player before the field is replaced by a new one.
        releasePlay();

        audioPlayer = new AudioPlayer();
        audioPlayer.setPath(selectorAudio.getPath());
        audioPlayer.setCallback(new AudioPlayer.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                // Playback starts only from the prepared callback, after prepare() below has been
                // called.
                audioPlayer.play();
            }

            @Override
            public void onError(int errorCode) {
                // Error and completion both stop the current audio, which resets its row and
                // releases this player. This is skipped while the screen is finishing, so a
                // closing view gets no list refresh.
                if (!selectAudioView.isFinishing()) {
                    stopPlay(currentAudio);
                }
            }

            @Override
            public void onCompletion() {
                // Has the same finishing check as onError, so a track that plays to the end
                // returns its row to state 1.
                if (!selectAudioView.isFinishing()) {
                    stopPlay(currentAudio);
                }
            }
        });
        audioPlayer.prepare();
    }

    private void releasePlay() {
        // Does nothing when no player exists. Because the field is cleared, startPlay and stopPlay
        // can call this more than once.
        if (null != audioPlayer) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * 停止播放音乐文件
     */
    public void stopPlay(Audio selectorAudio) {
        // A null audio, as when onPause runs before anything has played, returns without touching
        // the view.
        if (null == selectorAudio) {
            return;
        }

        selectorAudio.setState(1);
        selectAudioView.refreshAudioList();
        releasePlay();
    }

    public void onPause(){

        // Stops whichever audio played last. If nothing has played yet, currentAudio is null and
        // nothing happens.
        stopPlay(currentAudio);
    }

    /**
     * Routes a tapped audio by source code. 10003/20003 and 10006/20006 add it to the shared
     * cache, broadcast a SelectAudioEvent and keep the screen open. The other 1xxxx codes handled
     * here start the matching editor with the audio, and the other 2xxxx codes send the matching
     * event; both then close the screen. A null audio or an unlisted code does nothing.
     */
    public void onAudioListItemClicked(Audio audio) {
        if (null != audio) {
            if (from == 10003 || 20003 == from) {
                // Adds the audio with no count limit here. SelectPresenter checks the count when
                // the next button is pressed.
                AudioSelectedCache.instance().addItem(audio);
                new SelectAudioEvent(true).send();
            } else if (10002 == from) {
                TrimActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20001 == from) {
                new TrimSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (20002 == from) {
                new TrimAdvancedSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10006 == from || 20006 == from) {
                // 最多只能选择两个音频
                if (AudioSelectedCache.instance().size() < 2) {
                    AudioSelectedCache.instance().addItem(audio);
                    new SelectAudioEvent(true).send();
                } else {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_mix_maximum_two_audio, Toast.LENGTH_LONG).show();
                }
            } else if (10004 == from) {
                ConvertActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20004 == from) {
                new ConvertSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10007 == from) {
                CompressActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20007 == from) {
                new CompressSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10008 == from) {
                TagActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20008 == from) {
                new TagSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10009 == from) {
                SplitActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20009 == from) {
                new SplitSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10010 == from) {
                ReverseActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20010 == from) {
                new ReverseSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10011 == from) {
                SpeedActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20011 == from) {
                new SpeedSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10012 == from) {
                RemoveActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20012 == from) {
                new RemoveSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10013 == from) {
                MuteActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20013 == from) {
                new MuteSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            } else if (10014 == from) {
                VolumeActivity.start(MusicEditorApplication.applicationContext(), audio);
                selectAudioView.doFinish();
            } else if (20014 == from) {
                new VolumeSelectAudioEvent(audio).send();
                selectAudioView.doFinish();
            }
        }
    }
}
