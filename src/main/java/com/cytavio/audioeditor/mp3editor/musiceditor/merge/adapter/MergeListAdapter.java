/*
 * Shows the merge list's audio items as draggable rows and keeps their order in audioList, which
 * binding, moving and removing all work on. Each row shows a cover, a title, a
 * size/duration/extension line, and a play or playing icon chosen from the item's state. Play and
 * stop taps go to AudioPlayListener. Rows are reordered either by a drag that starts on the row's
 * drag handle or through the MergeMoreDialog menu, whose callbacks end in onMoveItem or
 * onRemoveItem. Every data change is followed by notifyDataSetChanged, and after loads and
 * removals Listener is told whether to show the list or the empty view.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCover;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.presenter.MergeMorePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.util.ViewUtils;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.view.MergeMoreDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;

public class MergeListAdapter extends RecyclerView.Adapter<MergeListAdapter.ViewHolder> implements DraggableItemAdapter<MergeListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setAudioList or addAudioList is called. getItem, getItemCount, onMoveItem and
     * onRemoveItem all treat null as an empty list.
     */
    private ArrayList<Audio> audioList;

    private Listener listener;

    public MergeListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so an item that moves takes the id of its new
        // index.
        return position;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop target is accepted, so a dragged row can land at any index.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder viewHolder, int position) {
        // Returning null puts no range limit on where a drag may go.
        return null;
    }

    /**
     * 设置列表数据
     * @param list 列表数据
     */
    public void setAudioList(ArrayList<Audio> list){
        // The field is assigned the caller's list reference, so later moves and removals change
        // that same list object.
        this.audioList = list;
        this.notifyDataSetChanged();
        // showUI does nothing until setListener has been called, so the listener must be set
        // before data arrives for the empty or list view to be chosen.
        showUI();
    }

    /**
     * 显示UI
     */
    private void showUI() {
        if(listener == null){
            return;
        }
        // For example, after the last row is removed the count is 0, so showEmpty is called.
        if(getItemCount() > 0){
            listener.showMergeList();
        }else{
            listener.showEmpty();
        }
    }

    /**
     * 新增列表数据
     * @param list 列表数据
     */
    public void addAudioList(ArrayList<Audio> list) {
        // The list argument must not be null, because addAll is called on it in both branches. A
        // null audioList is replaced by a new list first.
        if(audioList != null){
            audioList.addAll(list);
        }else{
            audioList = new ArrayList<>();
            audioList.addAll(list);
        }
        notifyDataSetChanged();
        showUI();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Rows are inflated with attachToRoot false, because RecyclerView attaches them itself.
        View contentView = inflater.inflate(R.layout.merge_list_item, viewGroup, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final Audio audio = getItem(position);
        // getItem returns null only when no list is set. In that case the row keeps whatever the
        // recycled view showed.
        if (audio != null) {
            // The cover is loaded through the application context, so the load is not tied to the
            // activity's lifecycle. The default cover shows until the image arrives.
            Glide.with(MusicEditorApplication.applicationContext())
                    .load(new AudioCover(audio.getPath()))
                    .apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
                    .into(viewHolder.coverView);
            viewHolder.titleView.setText(audio.getTitle());
            // Size, duration and extension are joined with three spaces, and size and duration are
            // each formatted by their helper.
            viewHolder.descriptionView.setText(String.format("%s   %s   %s",
                    SizeFormatter.format(audio.getSize()),
                    DurationFormatter.format(audio.getDuration()),
                    audio.getExtension()));
            int state = audio.getState();
            // State 1 shows the play button with the animation stopped, and state 2 shows the
            // animated playing icon. MergePresenter sets 1 when it stops an item and 2 when it
            // starts one.
            if(state == 1){
                viewHolder.playView.setVisibility(View.VISIBLE);
                viewHolder.playingView.setVisibility(View.GONE);
                viewHolder.getPlayingDrawable().stop();
            }else if(state == 2){
                viewHolder.playView.setVisibility(View.GONE);
                viewHolder.playingView.setVisibility(View.VISIBLE);
                viewHolder.getPlayingDrawable().start();
            }
            // Taps go to audioPlayListener when one is set and are dropped otherwise. The Audio
            // captured here is the one bound to this row.
            viewHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.startPlay(audio);
                    }
                }
            });
            viewHolder.playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.stopPlay(audio);
                    }
                }
            });
            viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the position captured when this row was bound and the item
                    // count read at tap time. MergeMorePresenter uses both to compute move
                    // targets.
                    MergeMoreDialog mergeMoreDialog = new MergeMoreDialog(context, position, getItemCount());
                    mergeMoreDialog.setMergeMoreListener(mergeMoreListener);
                    mergeMoreDialog.show();
                }
            });
        }
    }

    /**
     * All four move actions end in onMoveItem, with targets already chosen by MergeMorePresenter,
     * and remove ends in onRemoveItem.
     */
    private MergeMorePresenter.MergeMoreListener mergeMoreListener = new MergeMorePresenter.MergeMoreListener() {
        @Override
        public void onMoveToDown(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void onMoveToUp(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void onMoveToBottom(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void onMoveToTop(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void onRemove(int position) {
            onRemoveItem(position);
        }
    };

    public Audio getItem(int index) {
        if (audioList == null) {
            return null;
        }
        // An index outside 0..size-1 makes ArrayList.get throw.
        return audioList.get(index);
    }

    @Override
    public int getItemCount() {
        if (audioList == null) {
            return 0;
        }
        return audioList.size();
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder viewHolder, int position, int x, int y) {
        // The touch point is given relative to the item view. It is shifted into rootLayout's
        // coordinates by subtracting rootLayout's left or top edge plus its translation rounded to
        // the nearest pixel. A drag may start only when ViewUtils.hitTest reports that point on
        // dragView. Example: left 16, translationX 3.6 and touch x 30 give 30 - (16 + 4) = 10.
        return ViewUtils.hitTest(viewHolder.dragView,
                x - (viewHolder.rootLayout.getLeft() + (int) (viewHolder.rootLayout.getTranslationX() + 0.5f)),
                y - (viewHolder.rootLayout.getTop() + (int) (viewHolder.rootLayout.getTranslationY() + 0.5f)));
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        if(audioList == null){
            return;
        }
        // The removed item is re-inserted at toPosition in the shortened list. Example: moving [A,
        // B, C, D] from 0 to 2 gives [B, C, D] and then [B, C, A, D], so A ends at index 2.
        audioList.add(toPosition, audioList.remove(fromPosition));
        // All rows are rebound, not only the moved ones.
        notifyDataSetChanged();
    }

    private void onRemoveItem(int position){
        if(audioList == null){
            return;
        }

        // Removing the item that is playing (state 2) also asks audioPlayListener to stop it, so
        // playback does not outlive its row.
        Audio audio = audioList.remove(position);
        if(audio != null && audio.getState() == 2 && audioPlayListener != null){
            audioPlayListener.stopPlay(audio);
        }
        notifyDataSetChanged();
        // After the last item is removed, showUI switches to the empty view.
        showUI();
    }

    public class ViewHolder extends AbstractDraggableItemViewHolder {
        public LinearLayout rootLayout;
        public ImageView dragView;
        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView playView;
        public ImageView playingView;
        public ImageView moreView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            dragView = itemView.findViewById(R.id.drag_view);
            coverView = itemView.findViewById(R.id.cover_view);
            titleView = itemView.findViewById(R.id.title_view);
            descriptionView = itemView.findViewById(R.id.description_view);
            playView = itemView.findViewById(R.id.play_view);
            playingView = itemView.findViewById(R.id.playing_view);
            moreView = itemView.findViewById(R.id.more_view);
        }

        public AnimationDrawable getPlayingDrawable() {
            // The drawable set on playing_view must be an AnimationDrawable, or this cast throws.
            return (AnimationDrawable) playingView.getDrawable();
        }
    }

    @Override
    public void onItemDragStarted(int position) {
        // Both drag callbacks rebind every row.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives play and stop taps, and removals of a playing item. When it is null, those actions
     * only change the list.
     */
    private AudioPlayListener audioPlayListener;

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    public interface AudioPlayListener {
        void startPlay(Audio audio);

        void stopPlay(Audio audio);
    }

    /**
     * Told whether the list has items after setAudioList, addAudioList and onRemoveItem. Moves do
     * not call it, since they keep the count.
     */
    public interface Listener {
        void showEmpty();

        void showMergeList();
    }
}
