/*
 * Shows the selected audio in a vertical RecyclerView whose adapter is wrapped by
 * RecyclerViewDragDropManager so rows can be dragged. The fragment subscribes to the event bus
 * while its view exists and refreshes the list on each SelectAudioEvent. AudioSelectedPresenter
 * receives this fragment as IAudioSelectedView: it handles clicks and can set the list's height.
 * onDestroyView releases the drag manager, detaches the adapter and drops the view and adapter
 * references.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter.AudioSelectedListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.event.SelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter.AudioSelectedPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioSelectedFragment extends BaseFragment implements IAudioSelectedView {

    private AudioSelectedPresenter audioSelectedPresenter;

    private ImageView dragView;
    private RecyclerView audioSelectedListView;

    private RecyclerView.LayoutManager audioSelectedListLayoutManager;
    private AudioSelectedListAdapter audioSelectedListAdapter;
    private RecyclerViewDragDropManager audioSelectedListDragDropManager;
    private RecyclerView.Adapter audioSelectedListWrappedAdapter;

    /**
     * Forwards the clicked view's id to the presenter. Here only drag_view gets this listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            audioSelectedPresenter.onViewClicked(view.getId());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so onSelectAudioEvent is only subscribed
        // while the view exists.
        Bus.registerEventFor(this);
        return inflater.inflate(R.layout.fragment_audio_selected, container, false);
    }

    @Override
    public void initUI() {
        // Relies on getView() returning the layout inflated in onCreateView.
        dragView = getView().findViewById(R.id.drag_view);
        dragView.setOnClickListener(onClickListener);

        audioSelectedListView = getView().findViewById(R.id.audio_selected_list_view);

        audioSelectedListLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        audioSelectedListView.setLayoutManager(audioSelectedListLayoutManager);

        audioSelectedListDragDropManager = new RecyclerViewDragDropManager();
        audioSelectedListAdapter = new AudioSelectedListAdapter(getContext());
        // The RecyclerView gets the wrapped adapter, not AudioSelectedListAdapter itself. The drag
        // manager is attached only after that adapter is set.
        audioSelectedListWrappedAdapter = audioSelectedListDragDropManager.createWrappedAdapter(audioSelectedListAdapter);
        audioSelectedListView.setAdapter(audioSelectedListWrappedAdapter);
        audioSelectedListDragDropManager.attachRecyclerView(audioSelectedListView);
    }

    @Override
    public void initData() {
        // The click listener dereferences this presenter, so it exists only after initData has
        // run.
        audioSelectedPresenter = new AudioSelectedPresenter(this);
        audioSelectedPresenter.initData();
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.select_audio_title);
    }

    @Override
    public void setAudioSelectedListHeight(int height) {
        // The cast requires the list's parent to be a LinearLayout. Any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioSelectedListView.getLayoutParams();
        params.height = height;
        audioSelectedListView.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAudioEvent(SelectAudioEvent audioEvent) {
        // Any event redraws the whole list. When the event is an add, the list scrolls toward the
        // end so the new row comes into view.
        audioSelectedListAdapter.notifyDataSetChanged();
        if (audioEvent != null && audioEvent.isAdd()) {
            audioSelectedListView.smoothScrollToPosition(audioSelectedListAdapter.getItemCount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drag manager is released before the adapter is detached. All references are then
        // nulled so the fragment holds nothing from the destroyed view.
        Bus.unregisterEventFor(this);
        if (audioSelectedListDragDropManager != null) {
            audioSelectedListDragDropManager.release();
            audioSelectedListDragDropManager = null;
        }
        if (audioSelectedListView != null) {
            audioSelectedListView.setAdapter(null);
            audioSelectedListView = null;
        }
        audioSelectedListLayoutManager = null;
        audioSelectedListAdapter = null;
        audioSelectedListWrappedAdapter = null;
    }

    public static AudioSelectedFragment instance() {
        return new AudioSelectedFragment();
    }
}
