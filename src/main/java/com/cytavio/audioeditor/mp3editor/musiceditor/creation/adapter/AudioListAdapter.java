/*
 * Backs a list of Audio rows. setData stores the caller's list and refreshes, getView binds each
 * row's cover, title, detail line and two buttons, and delete and deleteAll change that same list
 * in place. A play tap posts a PlayEvent. A more tap opens CreationMoreDialog with the row
 * position, the item and the code from the Listener, so setListener must be called before that
 * button is used.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.PlayEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.view.CreationMoreDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCover;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<Audio> audioList;
    private Listener listener;

    public AudioListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the reference without copying, so delete and deleteAll also change the caller's list.
     * Null is allowed and reads as an empty list.
     */
    public void setData(List<Audio> audioList) {
        this.audioList = audioList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (audioList == null) {
            return 0;
        }
        return audioList.size();
    }

    @Override
    public Audio getItem(int position) {
        return audioList == null ? null : audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 whenever a list is set, even an empty one, and 0 otherwise. Both values stay
        // below the count of 2, and getView inflates the same layout for either.
        return audioList != null ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses a recycled row and its cached ViewHolder when one is given, so findViewById runs
        // only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.creation_audio_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Audio item = getItem(position);
        if (item != null) {
            // Loads the cover asynchronously from the audio file's path and shows the default
            // cover image until it arrives.
            Glide.with(MusicEditorApplication.applicationContext())
                    .load(new AudioCover(item.getPath()))
                    .apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
                    .into(viewHolder.coverView);

            viewHolder.titleView.setText(item.getTitle());
            // Joins the formatted size, the formatted duration and the raw extension with three
            // spaces between each.
            viewHolder.descriptionView.setText(String.format("%s   %s   %s", SizeFormatter.format(item.getSize()),
                    DurationFormatter.format(item.getDuration()), item.getExtension()));
            viewHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PlayEvent(item).send();
                }
            });
            viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position and item are captured at each bind, so a recycled button acts
                    // on the row it was last bound to. The listener must be non-null at click
                    // time.
                    new CreationMoreDialog(activity, position, item , listener.getFrom()).show();
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView  playView;
        public ImageView  moreView;

        public ViewHolder(View view) {
            coverView = view.findViewById(R.id.cover_view);
            titleView = view.findViewById(R.id.title_view);
            descriptionView = view.findViewById(R.id.description_view);
            playView = view.findViewById(R.id.play_view);
            moreView = view.findViewById(R.id.more_view);
        }
    }
    public void delete(int position){
        try{
            // Positions at or past the end are ignored; for example, with size 3, position 3
            // leaves the list unchanged. Any exception from remove, such as one from a negative
            // index, goes to CommonException.crash.
            if(audioList != null && audioList.size() > position) {
                audioList.remove(position);
                notifyDataSetChanged();
            }
        }catch (Exception e){
            CommonException.crash(e);
        }
    }
    public void deleteAll(){
        // Clears in place, so the caller's list empties too. With no list yet, an empty one is
        // installed, so getItemViewType then reports 1.
        if(audioList != null) {
            audioList.clear();
        }else {
            audioList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    public void setListener(Listener listener){
        this.listener = listener;
    }
    /**
     * Implemented by the host to supply the code passed to CreationMoreDialog when a more button
     * is tapped.
     */
    public interface Listener{
        int getFrom();
    }
}
