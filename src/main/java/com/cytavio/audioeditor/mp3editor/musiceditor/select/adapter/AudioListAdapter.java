/*
 * Supplies rows for the audio picking list. Each Audio is rendered with a cover loaded through
 * Glide, its title, a line of size, duration and extension, and one of two play controls chosen by
 * the item's state. The list is replaced whole through setData, and rows are recycled through a
 * ViewHolder stored as the view tag. Taps on a row's play or playing control are reported to the
 * AudioPlayListener set by the owner, which decides what playback does.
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
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCover;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Null means no data yet, which getCount reports as zero rows.
     */
    private List<Audio> audioList;
    private LayoutInflater inflater;
    private Context context;
    private AudioPlayListener audioPlayListener;

    public AudioListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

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
        if (audioList == null) {
            return null;
        }
        return audioList.get(position);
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
        if (audioList != null) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list has none to recycle. Otherwise the holder saved
        // in the tag is reused, so the layout's views are looked up once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_audio_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped when the item is null.
        holder.bindView(getItem(position));
        return convertView;
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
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

        public void bindView(final Audio audio) {
            if (audio == null) {
                return;
            }

            //封面
            Glide.with(MusicEditorApplication.applicationContext())
                    .load(new AudioCover(audio.getPath()))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(coverView);
            //标题
            titleView.setText(audio.getTitle());
            //详细信息
            descriptionView.setText(String.format("%s   %s   %s", SizeFormatter.format(audio.getSize()), DurationFormatter.format(audio.getDuration()), audio.getExtension()));
            //播放状态
            int state = audio.getState();
            // State 1 shows the play control with the animation stopped, and state 2 shows the
            // animated playing control. Any other value leaves both views untouched.
            if (state == 1) {
                playView.setVisibility(View.VISIBLE);
                playingView.setVisibility(View.GONE);
                getPlayingDrawable().stop();
            } else if (state == 2) {
                playView.setVisibility(View.GONE);
                playingView.setVisibility(View.VISIBLE);
                getPlayingDrawable().start();
            }

            // The listeners are set again on every bind so that each one captures the audio now
            // bound to this recycled row. With no AudioPlayListener set, taps do nothing.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.startPlay(audio);
                    }
                }
            });

            playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.stopPlay(audio);
                    }
                }
            });
        }

        /**
         * Casts the playing view's drawable, so the layout must give playing_view an
         * AnimationDrawable or this throws ClassCastException.
         */
        private AnimationDrawable getPlayingDrawable() {
            return (AnimationDrawable) playingView.getDrawable();
        }
    }

    /**
     * Implemented by the owning screen. startPlay comes from the play control and stopPlay from
     * the playing control, each with the row's Audio.
     */
    public interface AudioPlayListener {

        /**
         * 开始播放
         *
         * @param audio
         */
        void startPlay(Audio audio);

        /**
         * 停止播放
         *
         * @param audio
         */
        void stopPlay(Audio audio);
    }
}
