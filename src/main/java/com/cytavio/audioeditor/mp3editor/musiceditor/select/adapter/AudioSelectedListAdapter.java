/*
 * Backs a reorderable list of already selected audio items whose data lives only in the
 * AudioSelectedCache singleton. Counts, items, removals and moves all go straight to that cache.
 * Each row shows a cover, a title and a line of size, duration and extension, plus a remove
 * control and a drag handle. Removing an item drops it from the cache and sends
 * SelectAudioEvent(false). Drags are run by the advrecyclerview draggable library, which calls the
 * DraggableItemAdapter methods to decide where a drag may start and to commit the move.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.util.ViewUtils;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.cache.AudioSelectedCache;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.event.SelectAudioEvent;

public class AudioSelectedListAdapter extends RecyclerView.Adapter<AudioSelectedListAdapter.ViewHolder> implements DraggableItemAdapter<AudioSelectedListAdapter.ViewHolder> {

    private LayoutInflater inflater;

    public AudioSelectedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        // The draggable library requires stable ids; here the id is simply the position.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.select_audio_selected_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null item from the cache leaves the row unbound.
        final Audio item = getItem(position);
        if (item != null) {
            Glide.with(MusicEditorApplication.applicationContext())
                    .load(new AudioCover(item.getPath()))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(holder.coverView);

            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(String.format("%s   %s   %s", SizeFormatter.format(item.getSize()), DurationFormatter.format(item.getDuration()), item.getExtension()));

            // item is captured at bind time, so the tap removes that Audio object even if rows
            // have shifted since.
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioSelectedCache.instance().removeItem(item);
                    new SelectAudioEvent(false).send();
                }
            });
        }
    }

    public Audio getItem(int position) {
        return AudioSelectedCache.instance().getItem(position);
    }

    @Override
    public int getItemCount() {
        return AudioSelectedCache.instance().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        // Converts the touch point into coordinates relative to the row root, including any drag
        // translation. Adding 0.5 before the int cast rounds non-negative values: left 0 and
        // translationX 12.6 give offsetX 13, so a touch at x 50 is tested at 37 against the
        // handle.
        final int offsetX = holder.rootLayout.getLeft() + (int) (holder.rootLayout.getTranslationX() + 0.5f);
        final int offsetY = holder.rootLayout.getTop() + (int) (holder.rootLayout.getTranslationY() + 0.5f);

        // Only a touch inside dragView can start a drag; touches elsewhere on the row cannot.
        return ViewUtils.hitTest(holder.dragView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // No range is returned, so items are not limited to one section of the list.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Called once the drag is dropped; during the drag the library keeps each item's id.
        AudioSelectedCache.instance().moveItem(fromPosition, toPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding every row when a drag starts and when it ends keeps the rows in step with the
        // cache after the move.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public class ViewHolder extends AbstractDraggableItemViewHolder {

        public LinearLayout rootLayout;
        public ImageView dragView;
        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView removeView;

        public ViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.root_layout);
            dragView = v.findViewById(R.id.drag_view);
            coverView = v.findViewById(R.id.cover_view);
            titleView = v.findViewById(R.id.title_view);
            descriptionView = v.findViewById(R.id.description_view);
            removeView = v.findViewById(R.id.remove_view);
        }
    }
}
