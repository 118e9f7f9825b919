/*
 * Sets up the selection screen from the launching intent and handles its back and next buttons.
 * initData reads the source code and closes the screen when the intent is null or the code is
 * unset. Otherwise it clears the shared selection cache, shows the selected-audio panel for the
 * multi-pick codes, and gives the view one fragment: a video list for 10005/20005 and an audio
 * list for every other code. The next button checks the cache count for the merge and mix codes,
 * then either opens the merge or mix screen with a copy of the selection or sends the copy as an
 * event. onDestroy clears the cache again.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.MergeActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.event.MergeSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.MixActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.event.MixSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.ISelectView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectAudioFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectVideoFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.cache.AudioSelectedCache;

import java.util.ArrayList;

public class SelectPresenter {
    /**
     * Set by initData; it stays 0 when the intent is null. getFrom exposes it.
     */
    private int from;

    private ISelectView selectView;

    public SelectPresenter(ISelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * 初始化数据
     */
    public void initData(Intent intent) {
        if (null == intent) {
            selectView.doFinish();
            return;
        }

        // 10001 表示未指定来源
        from = intent.getIntExtra("FROM", 10001);
        if (10001 == from) {
            selectView.doFinish();
            return;
        }

        // The cache is a shared singleton that the audio list fills on taps. Emptying it here
        // keeps picks from an earlier selection screen from carrying over.
        AudioSelectedCache.instance().clear();
        if (20003 == from
                || 20006 == from
                || 10006 == from
                || 10003 == from) {
            selectView.showAudioSelected();
        }

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Only these two codes get the video list. Every other code, including ones the audio list
        // ignores, gets the audio list.
        if (10005 == from || 20005 == from) {
            selectView.setTitle(MusicEditorApplication.applicationContext().getString(R.string.select_video_title));
            fragments.add(SelectVideoFragment.instance(from));
        } else {
            selectView.setTitle(MusicEditorApplication.applicationContext().getString(R.string.select_audio_title));
            fragments.add(SelectAudioFragment.instance(from));
        }

        selectView.onInitDataFinish(fragments);
    }

    public void onViewClicked(int id) {
        if (R.id.back_view == id) {
            onBackClicked();
        } else if (R.id.next_view == id) {
            onNextClicked();
        }
    }

    /**
     * 返回
     */
    private void onBackClicked() {
        selectView.doFinish();
    }

    /**
     * 确认
     */
    private void onNextClicked() {
        // Merge needs at least two picks. Size 0 shows the no-selection toast, size 1 shows the
        // two-audio toast, and size 2 or more opens the merge screen and closes this one.
        if (10003 == from) {
            if (AudioSelectedCache.instance().size() <= 0) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (AudioSelectedCache.instance().size() <= 1) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_merge_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                // Copying into a new list means that clearing the cache later, in onDestroy,
                // leaves the list passed on intact.
                ArrayList<Audio> selectedList = new ArrayList<>();
                selectedList.addAll(AudioSelectedCache.instance().getAllItem());
                MergeActivity.start(MusicEditorApplication.applicationContext(), selectedList);
                selectView.doFinish();
            }
        } else if (20003 == from) {
            // Unlike 10003, a single pick is enough here, and the picks go out as a
            // MergeSelectAudioEvent.
            if (AudioSelectedCache.instance().size() <= 0) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
                return;
            }

            ArrayList<Audio> selectedList = new ArrayList<>();
            selectedList.addAll(AudioSelectedCache.instance().getAllItem());
            new MergeSelectAudioEvent(selectedList).send();
            selectView.doFinish();
        } else if (10006 == from) {
            // Applies the same two-pick rule as merge, with the mix message. The tap handler adds
            // audio only while the cache holds fewer than two.
            if (AudioSelectedCache.instance().size() <= 0) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (AudioSelectedCache.instance().size() < 2) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_mix_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<Audio> selectedList = new ArrayList<>();
                selectedList.addAll(AudioSelectedCache.instance().getAllItem());
                MixActivity.start(MusicEditorApplication.applicationContext(), selectedList);
                selectView.doFinish();
            }
        } else if (20006 == from) {
            // Runs the same checks as 10006, but sends the picks as a MixSelectAudioEvent instead
            // of starting a screen.
            if (AudioSelectedCache.instance().size() <= 0) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (AudioSelectedCache.instance().size() < 2) {
                Toast.makeText(MusicEditorApplication.applicationContext(), R.string.select_mix_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<Audio> selectedList = new ArrayList<>();
                selectedList.addAll(AudioSelectedCache.instance().getAllItem());
                new MixSelectAudioEvent(selectedList).send();
                selectView.doFinish();
            }
        }

    }

    public int getFrom() {
        return from;
    }

    public void onDestroy() {
        // Clears the shared cache so that selections do not outlive this screen.
        AudioSelectedCache.instance().clear();
    }
}
