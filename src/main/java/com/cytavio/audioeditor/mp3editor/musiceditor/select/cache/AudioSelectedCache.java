package com.cytavio.audioeditor.mp3editor.musiceditor.select.cache;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio picked so far in a multi-pick, in the order they will be merged or mixed. Used on the
 * main thread only.
 */
public class AudioSelectedCache {

    private static AudioSelectedCache instance;

    private final List<Audio> audioList = new ArrayList<>();

    /**
     * Created lazily on first call with no locking, which depends on the main-thread-only rule
     * above.
     */
    public static AudioSelectedCache instance() {
        if (instance == null) {
            instance = new AudioSelectedCache();
        }
        return instance;
    }

    public int size() {
        return audioList.size();
    }

    public void addItem(Audio audio) {
        audioList.add(audio);
    }

    /**
     * Removes this very item; the same audio picked twice stays once.
     */
    public void removeItem(Audio audio) {
        for (int i = 0; i < audioList.size(); i++) {
            // Compared by identity, not equals, so only this exact object is removed.
            if (audioList.get(i) == audio) {
                audioList.remove(i);
                return;
            }
        }
    }

    /**
     * Null for a position outside the list.
     */
    public Audio getItem(int position) {
        if (position < 0 || position >= audioList.size()) {
            return null;
        }
        return audioList.get(position);
    }

    /**
     * Moves one item, e.g. [A,B,C] from 0 to 2 gives [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // remove runs first, so toPosition counts in the shortened list; a position outside the
        // list throws IndexOutOfBoundsException.
        audioList.add(toPosition, audioList.remove(fromPosition));
    }

    public List<Audio> getAllItem() {
        // The live list, not a copy: changes made by the caller show in the cache.
        return audioList;
    }

    public void clear() {
        audioList.clear();
    }
}
