/*
 * Shows a list of audio items for picking and acts as the view half of a presenter pair. initUI
 * wires the list, its adapter and the loading and empty panels, and initData creates
 * SelectAudioPresenter with the fragment arguments. The presenter then drives the screen through
 * onInitStart and then onInitSuccess or onInitFailure, each of which leaves exactly one of the
 * three panels visible. It also calls refreshAudioList and doFinish. Row clicks and per-row play
 * and stop taps are forwarded to the presenter unchanged, so the presenter owns play state and
 * selection.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter.AudioListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter.SelectAudioPresenter;

import java.util.List;

public class SelectAudioFragment extends BaseFragment implements ISelectAudioView {

    private SelectAudioPresenter selectAudioPresenter;
    private ListView audioListView;
    private AudioListAdapter audioListAdapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    /**
     * Built at construction, but it reads selectAudioPresenter only when a row's play or stop
     * control is tapped, so taps must come after initData has set it.
     */
    private AudioListAdapter.AudioPlayListener audioPlayListener = new AudioListAdapter.AudioPlayListener() {

        @Override
        public void startPlay(Audio audio) {
            selectAudioPresenter.startPlay(audio);
        }

        @Override
        public void stopPlay(Audio audio) {
            selectAudioPresenter.stopPlay(audio);
        }
    };

    /**
     * Maps the clicked position straight to the adapter's list entry, with no header or footer
     * offset applied.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectAudioPresenter.onAudioListItemClicked(audioListAdapter.getItem(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_audio, container, false);
    }

    @Override
    public void initUI() {
        // getView is non-null only after onCreateView has returned the inflated layout, so initUI
        // must run after it. The panel fields found here are used by every onInit callback.
        audioListView = getView().findViewById(R.id.audio_list_view);
        audioListAdapter = new AudioListAdapter(getContext());
        audioListAdapter.setAudioPlayListener(audioPlayListener);
        audioListView.setAdapter(audioListAdapter);
        audioListView.setOnItemClickListener(onItemClickListener);

        loadingLayout = getView().findViewById(R.id.loading_layout);
        emptyLayout = getView().findViewById(R.id.empty_layout);
    }

    @Override
    public void initData() {
        // The presenter is created here rather than at construction, and it reads the arguments
        // set by instance, such as the FROM value.
        selectAudioPresenter = new SelectAudioPresenter(this);
        selectAudioPresenter.initData(getArguments());
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.select_audio_gallery);
    }

    @Override
    public void onInitStart() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInitSuccess(List<Audio> audioList) {
        audioListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        audioListAdapter.setData(audioList);
    }

    @Override
    public void onInitFailure() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean isFinishing() {
        // A detached fragment has no activity and reports itself as finishing, so the presenter
        // treats it as gone.
        if (getActivity() != null) {
            return getActivity().isFinishing();
        }
        return true;
    }

    @Override
    public void refreshAudioList() {
        audioListAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFinish() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        selectAudioPresenter.onPause();
    }

    /**
     * Stores the caller's origin code under the FROM key without checking it; the presenter reads
     * it back in initData.
     */
    public static SelectAudioFragment instance(int from) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("FROM", from);

        fragment.setArguments(arguments);
        return fragment;
    }
}
