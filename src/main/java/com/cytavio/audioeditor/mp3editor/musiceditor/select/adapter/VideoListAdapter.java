/*
 * Feeds a list of videos to a ListView: setData swaps in a list and refreshes, and getView
 * inflates a row only when none can be reused, keeps its views in a ViewHolder stored as the row's
 * tag, and rebinds that holder for each position. Taps on the play and playing icons go to a
 * VideoPlayListener; the adapter only shows each video's state as its getState reports it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

import java.util.List;

/**
 * Row adapter for the video list, built like VideoListAdapter; each row shows a frame of the
 * video, title, size, duration and extension, plus a play or playing icon.
 */
public class VideoListAdapter extends BaseAdapter {

    private List<Video> videoList;
    private LayoutInflater inflater;
    private Context context;
    private VideoPlayListener videoPlayListener;

    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Video> videoList) {
        // The list is kept, not copied, so later changes to it show only after another setData or
        // notifyDataSetChanged.
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData, or after setData(null), the adapter has no rows.
        if (videoList == null) {
            return 0;
        }
        return videoList.size();
    }

    @Override
    public Video getItem(int position) {
        if (videoList == null) {
            return null;
        }
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row slot, not a particular video.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has type 1 while a list is set; with no list there are no rows to type.
        if (videoList != null) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row brings its holder in the tag, so findViewById runs only once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_video_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindView(getItem(position));
        return convertView;
    }

    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    private class ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView playView;
        public ImageView playingView;

        public ViewHolder(View v) {
            coverView = v.findViewById(R.id.cover_view);
            titleView = v.findViewById(R.id.title_view);
            descriptionView = v.findViewById(R.id.description_view);

            playView = v.findViewById(R.id.play_view);
            playingView = v.findViewById(R.id.playing_view);
        }

        public void bindView(final Video video) {
            // getItem gives null only when no list is set; the row is then left as it was.
            if (video == null) {
                return;
            }

            // Cover
            Glide.with(MusicEditorApplication.applicationContext())
                    .load(video.getPath())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(coverView);
            // Title
            titleView.setText(video.getTitle());
            // Details
            descriptionView.setText(String.format("%s   %s   %s", SizeFormatter.format(video.getSize()), DurationFormatter.format(video.getDuration()), video.getExtension()));
            // Play state
            int state = video.getState();
            // State 1 shows the play icon and halts the animation, state 2 shows the animated
            // playing icon; stopping matters because a recycled row may still be animating from an
            // earlier video.
            if (state == 1) {
                playView.setVisibility(View.VISIBLE);
                playingView.setVisibility(View.GONE);
                getPlayingDrawable().stop();
            } else if (state == 2) {
                playView.setVisibility(View.GONE);
                playingView.setVisibility(View.VISIBLE);
                getPlayingDrawable().start();
            }

            // Listeners are set again on each bind so a reused row acts on its current video.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the tap.
                    if (videoPlayListener != null) {
                        videoPlayListener.startPlay(video);
                    }
                }
            });

            // Tapping the animated icon asks the listener to stop this row's video; like the play
            // icon, a null listener makes the tap do nothing.
            playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayListener != null) {
                        videoPlayListener.stopPlay(video);
                    }
                }
            });
        }

        /**
         * The cast needs the playing view's image to be an AnimationDrawable; any other drawable
         * throws ClassCastException during bind.
         */
        private AnimationDrawable getPlayingDrawable() {
            return (AnimationDrawable) playingView.getDrawable();
        }
    }

    /**
     * Receives the tapped row's video; the adapter changes no state itself, so after starting or
     * stopping, the implementer must update the video's state and refresh the list for the icons
     * to change.
     */
    public interface VideoPlayListener {

        /**
         * Starts the preview
         *
         * @param video
         */
        void startPlay(Video video);

        /**
         * Stops the preview
         *
         * @param video
         */
        void stopPlay(Video video);
    }
}
