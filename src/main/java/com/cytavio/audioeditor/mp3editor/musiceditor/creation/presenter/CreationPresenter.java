/*
 * Sets up the creation screen: it reports creation when constructed, builds thirteen tool
 * fragments in a fixed order, hands them to the view and selects the starting tab from the FROM
 * intent extra. The view receives the fragment list before setCurrentItem is called, so the tab
 * index refers to pages that already exist. It also starts playback for PlayEvents that carry
 * audio, and finishes the view on back or when no intent is given.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter;

import android.content.Intent;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CompressFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.ConvertFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.ICreationView;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.MergeFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.MixFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.MuteFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.RemoveFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.ReverseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.SpeedFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.SplitFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.TagFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.TrimFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.VideoFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.VolumeFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.PlayEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.CreationReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;

public class CreationPresenter {
    private ICreationView creationView;
    /**
     * Read from the intent and kept as a field, though only initData uses it.
     */
    private int from;

    public CreationPresenter(ICreationView creationView) {
        this.creationView = creationView;
        // Reported once for each presenter constructed, before any intent is read.
        CreationReporter.reportCreationCreated();
    }

    public void initData(Intent intent) {
        // Without an intent there is no from code, so the screen closes instead of opening a
        // default tab.
        if (intent == null) {
            creationView.doFinish();
            return;
        }

        // A missing FROM extra defaults to 10001, which matches no branch below and so opens tab
        // 0.
        from = intent.getIntExtra("FROM", 10001);
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        // Insertion order fixes the tab indexes, 0 Trim through 12 Volume, and the from codes
        // below depend on this order.
        fragmentList.add(TrimFragment.instance());
        fragmentList.add(MergeFragment.instance());
        fragmentList.add(ConvertFragment.instance());
        fragmentList.add(VideoFragment.instance());
        fragmentList.add(MixFragment.instance());
        fragmentList.add(CompressFragment.instance());
        fragmentList.add(TagFragment.instance());
        fragmentList.add(SplitFragment.instance());
        fragmentList.add(ReverseFragment.instance());
        fragmentList.add(SpeedFragment.instance());
        fragmentList.add(RemoveFragment.instance());
        fragmentList.add(MuteFragment.instance());
        fragmentList.add(VolumeFragment.instance());
        creationView.onInitFinish(fragmentList);
        // Select the tab that matches the screen the user came from
        if (10003 == from) {
            // Codes 10003 to 10014 map to tabs 1 to 12 as code minus 10002; for example, 10006
            // gives tab 4, the Mix fragment.
            creationView.setCurrentItem(1);
        } else if (10004 == from) {
            creationView.setCurrentItem(2);
        } else if (10005 == from) {
            creationView.setCurrentItem(3);
        } else if (10006 == from) {
            creationView.setCurrentItem(4);
        } else if (10007 == from) {
            creationView.setCurrentItem(5);
        } else if (10008 == from) {
            creationView.setCurrentItem(6);
        } else if (10009 == from) {
            creationView.setCurrentItem(7);
        } else if (10010 == from) {
            creationView.setCurrentItem(8);
        } else if (10011 == from) {
            creationView.setCurrentItem(9);
        } else if (10012 == from) {
            creationView.setCurrentItem(10);
        } else if (10013 == from) {
            creationView.setCurrentItem(11);
        } else if (10014 == from) {
            creationView.setCurrentItem(12);
        } else {
            // Any other code, including the 10001 default, opens tab 0, the Trim fragment.
            creationView.setCurrentItem(0);
        }
    }

    public void onPlayEvent(PlayEvent playEvent) {
        // Events without audio are ignored.
        if (playEvent != null && playEvent.getAudio() != null) {
            Audio audio = playEvent.getAudio();
            creationView.startPlay(audio);
        }
    }

    public void onViewClicked(int id) {
        // Only the back view is handled; other ids do nothing.
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
        }
    }

    private void onBackClicked() {
        creationView.doFinish();
    }
}
