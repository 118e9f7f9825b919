/*
 * Declares a fixed set of string event keys as compile-time constants, and each value spells out
 * exactly its own field name. Five keys cover the main, creation, more and my-creations entries.
 * The rest come in one group per editing feature, and most groups share the same six suffixes:
 * CREATED, CLICKED, SAVE_CLICKED, SAVE_START, SAVE_SUCCESS and SAVE_FAILURE. Because the fields
 * are static final Strings set from literals, Java inlines their values into the classes that read
 * them, so a changed value reaches those classes only after they are recompiled. The class holds
 * no state and no methods.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report.util;

/**
 * Every member is a static constant, so code reads the fields through the class name and needs no
 * instance.
 */
public class ReportConstants {

    /**
     * The top-level keys use a shorter set than the feature groups: a CREATED key for the main,
     * creation and more entries, and CLICKED keys for the more and my-creations entries.
     */
    public final static String MAIN_CREATED  = "MAIN_CREATED";
    public final static String CREATION_CREATED = "CREATION_CREATED";
    public final static String MORE_CREATED = "MORE_CREATED";
    public final static String MORE_CLICKED = "MORE_CLICKED";
    public final static String MY_CREATIONS_CLICKED = "MY_CREATIONS_CLICKED";

    /**
     * Each value is distinct from every other, because each value equals its field name and field
     * names are unique within a class. A new key keeps that property only if it follows the same
     * rule.
     */
    public final static String TAG_CREATED = "TAG_CREATED";
    public final static String TAG_CLICKED = "TAG_CLICKED";
    public final static String TAG_SAVE_CLICKED = "TAG_SAVE_CLICKED";
    /**
     * The save stage uses four keys per group: the click on save, the start of the work, and two
     * separate outcome keys, SUCCESS and FAILURE.
     */
    public final static String TAG_SAVE_START = "TAG_SAVE_START";
    public final static String TAG_SAVE_SUCCESS = "TAG_SAVE_SUCCESS";
    public final static String TAG_SAVE_FAILURE = "TAG_SAVE_FAILURE";

    /**
     * The convert group has the same six suffixes as the tag group above.
     */
    public final static String CONVERT_CREATED = "CONVERT_CREATED";
    public final static String CONVERT_CLICKED = "CONVERT_CLICKED";
    public final static String CONVERT_SAVE_CLICKED = "CONVERT_SAVE_CLICKED";
    public final static String CONVERT_SAVE_START = "CONVERT_SAVE_START";
    public final static String CONVERT_SAVE_SUCCESS = "CONVERT_SAVE_SUCCESS";
    public final static String CONVERT_SAVE_FAILURE = "CONVERT_SAVE_FAILURE";

    /**
     * The merge keys follow the shared pattern of one CREATED key, one CLICKED key and four
     * save-stage keys.
     */
    public final static String MERGE_CREATED = "MERGE_CREATED";
    public final static String MERGE_CLICKED = "MERGE_CLICKED";
    public final static String MERGE_SAVE_CLICKED = "MERGE_SAVE_CLICKED";
    public final static String MERGE_SAVE_START = "MERGE_SAVE_START";
    public final static String MERGE_SAVE_SUCCESS = "MERGE_SAVE_SUCCESS";
    public final static String MERGE_SAVE_FAILURE = "MERGE_SAVE_FAILURE";

    /**
     * Mix group; the values match the field names, as in every group.
     */
    public final static String MIX_CREATED = "MIX_CREATED";
    public final static String MIX_CLICKED = "MIX_CLICKED";
    public final static String MIX_SAVE_CLICKED = "MIX_SAVE_CLICKED";
    public final static String MIX_SAVE_START = "MIX_SAVE_START";
    public final static String MIX_SAVE_SUCCESS = "MIX_SAVE_SUCCESS";
    public final static String MIX_SAVE_FAILURE = "MIX_SAVE_FAILURE";

    /**
     * Mute group, with the full six-key pattern.
     */
    public final static String MUTE_CREATED = "MUTE_CREATED";
    public final static String MUTE_CLICKED = "MUTE_CLICKED";
    public final static String MUTE_SAVE_CLICKED = "MUTE_SAVE_CLICKED";
    public final static String MUTE_SAVE_START = "MUTE_SAVE_START";
    public final static String MUTE_SAVE_SUCCESS = "MUTE_SAVE_SUCCESS";
    public final static String MUTE_SAVE_FAILURE = "MUTE_SAVE_FAILURE";

    /**
     * Reverse group; these keys share their prefix with the reverse screen's package, but nothing
     * in this class links the two.
     */
    public final static String REVERSE_CREATED = "REVERSE_CREATED";
    public final static String REVERSE_CLICKED = "REVERSE_CLICKED";
    public final static String REVERSE_SAVE_CLICKED = "REVERSE_SAVE_CLICKED";
    public final static String REVERSE_SAVE_START = "REVERSE_SAVE_START";
    public final static String REVERSE_SAVE_SUCCESS = "REVERSE_SAVE_SUCCESS";
    public final static String REVERSE_SAVE_FAILURE = "REVERSE_SAVE_FAILURE";

    /**
     * Compress group, with the full six-key pattern.
     */
    public final static String COMPRESS_CREATED = "COMPRESS_CREATED";
    public final static String COMPRESS_CLICKED = "COMPRESS_CLICKED";
    public final static String COMPRESS_SAVE_CLICKED = "COMPRESS_SAVE_CLICKED";
    public final static String COMPRESS_SAVE_START = "COMPRESS_SAVE_START";
    public final static String COMPRESS_SAVE_SUCCESS = "COMPRESS_SAVE_SUCCESS";
    public final static String COMPRESS_SAVE_FAILURE = "COMPRESS_SAVE_FAILURE";

    /**
     * Remove group, with the full six-key pattern.
     */
    public final static String REMOVE_CREATED = "REMOVE_CREATED";
    public final static String REMOVE_CLICKED = "REMOVE_CLICKED";
    public final static String REMOVE_SAVE_CLICKED = "REMOVE_SAVE_CLICKED";
    public final static String REMOVE_SAVE_START = "REMOVE_SAVE_START";
    public final static String REMOVE_SAVE_SUCCESS = "REMOVE_SAVE_SUCCESS";
    public final static String REMOVE_SAVE_FAILURE = "REMOVE_SAVE_FAILURE";

    /**
     * Split group, with the full six-key pattern.
     */
    public final static String SPLIT_CREATED = "SPLIT_CREATED";
    public final static String SPLIT_CLICKED = "SPLIT_CLICKED";
    public final static String SPLIT_SAVE_CLICKED = "SPLIT_SAVE_CLICKED";
    public final static String SPLIT_SAVE_START = "SPLIT_SAVE_START";
    public final static String SPLIT_SAVE_SUCCESS = "SPLIT_SAVE_SUCCESS";
    public final static String SPLIT_SAVE_FAILURE = "SPLIT_SAVE_FAILURE";

    /**
     * Speed group, with the full six-key pattern.
     */
    public final static String SPEED_CREATED = "SPEED_CREATED";
    public final static String SPEED_CLICKED = "SPEED_CLICKED";
    public final static String SPEED_SAVE_CLICKED = "SPEED_SAVE_CLICKED";
    public final static String SPEED_SAVE_START = "SPEED_SAVE_START";
    public final static String SPEED_SAVE_SUCCESS = "SPEED_SAVE_SUCCESS";
    public final static String SPEED_SAVE_FAILURE = "SPEED_SAVE_FAILURE";

    /**
     * Volume group, with the full six-key pattern.
     */
    public final static String VOLUME_CREATED = "VOLUME_CREATED";
    public final static String VOLUME_CLICKED = "VOLUME_CLICKED";
    public final static String VOLUME_SAVE_CLICKED = "VOLUME_SAVE_CLICKED";
    public final static String VOLUME_SAVE_START = "VOLUME_SAVE_START";
    public final static String VOLUME_SAVE_SUCCESS = "VOLUME_SAVE_SUCCESS";
    public final static String VOLUME_SAVE_FAILURE = "VOLUME_SAVE_FAILURE";

    /**
     * Trim group. Its prefix is also the start of TRIM_ADVANCED_, so matching keys by prefix alone
     * would pick up both groups.
     */
    public final static String TRIM_CREATED = "TRIM_CREATED";
    public final static String TRIM_CLICKED = "TRIM_CLICKED";
    public final static String TRIM_SAVE_CLICKED = "TRIM_SAVE_CLICKED";
    public final static String TRIM_SAVE_START = "TRIM_SAVE_START";
    public final static String TRIM_SAVE_SUCCESS = "TRIM_SAVE_SUCCESS";
    public final static String TRIM_SAVE_FAILURE = "TRIM_SAVE_FAILURE";

    /**
     * This group has five keys and no CLICKED entry, so its names go straight from CREATED to
     * SAVE_CLICKED.
     */
    public final static String TRIM_ADVANCED_CREATED = "TRIM_ADVANCED_CREATED";
    public final static String TRIM_ADVANCED_SAVE_CLICKED = "TRIM_ADVANCED_SAVE_CLICKED";
    public final static String TRIM_ADVANCED_SAVE_START = "TRIM_ADVANCED_SAVE_START";
    public final static String TRIM_ADVANCED_SAVE_SUCCESS = "TRIM_ADVANCED_SAVE_SUCCESS";
    public final static String TRIM_ADVANCED_SAVE_FAILURE = "TRIM_ADVANCED_SAVE_FAILURE";

    /**
     * The video-to-audio group ends the list with the full six-key pattern.
     */
    public final static String VIDEO_TO_AUDIO_CREATED = "VIDEO_TO_AUDIO_CREATED";
    public final static String VIDEO_TO_AUDIO_CLICKED = "VIDEO_TO_AUDIO_CLICKED";
    public final static String VIDEO_TO_AUDIO_SAVE_CLICKED = "VIDEO_TO_AUDIO_SAVE_CLICKED";
    public final static String VIDEO_TO_AUDIO_SAVE_START = "VIDEO_TO_AUDIO_SAVE_START";
    public final static String VIDEO_TO_AUDIO_SAVE_SUCCESS = "VIDEO_TO_AUDIO_SAVE_SUCCESS";
    public final static String VIDEO_TO_AUDIO_SAVE_FAILURE = "VIDEO_TO_AUDIO_SAVE_FAILURE";

}
