package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

/**
 * Events for the more screen, with one event per tool entry it lists.
 */
public class MoreReporter {
    public static void reportMoreCreated() {
        FAReporter.report("MORE_CREATED", new Bundle());
    }

    /**
     * The tap names match the feature prefixes of the other reporters, such as MIX_CLICKED to
     * MIX_CREATED.
     */
    public static void reportMixClicked() {
        FAReporter.report("MIX_CLICKED", new Bundle());
    }

    public static void reportCompressClicked() {
        FAReporter.report("COMPRESS_CLICKED", new Bundle());
    }

    public static void reportTagClicked() {
        FAReporter.report("TAG_CLICKED", new Bundle());
    }

    public static void reportSplitClicked() {
        FAReporter.report("SPLIT_CLICKED", new Bundle());
    }

    public static void reportReverseClicked() {
        FAReporter.report("REVERSE_CLICKED", new Bundle());
    }

    public static void reportSpeedClicked() {
        FAReporter.report("SPEED_CLICKED", new Bundle());
    }

    /**
     * Opening the remove tool, whose own events are in RemoveReporter.
     */
    public static void reportRemoveClicked() {
        FAReporter.report("REMOVE_CLICKED", new Bundle());
    }

    public static void reportMuteClicked() {
        FAReporter.report("MUTE_CLICKED", new Bundle());
    }

    public static void reportVolumeClicked() {
        FAReporter.report("VOLUME_CLICKED", new Bundle());
    }
}
