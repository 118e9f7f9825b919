/*
 * Shared constants for the app: single-character separators, one sub-folder name per kind of
 * editing operation plus a default, a suffix that starts with a dot, a timestamp pattern for saved
 * output, a string key equal to its own name, a permission request code, and a total and step for
 * a simulated countdown.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common.util;

public class CommonConstants {

  public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

  public static final String EMPTY = "";
  public static final String SPACE = " ";
  public static final String SLASH = "/";
  public static final String DOT = ".";
  public static final String MINUS = "-";
  public static final String UNDERLINE = "_";
  public static final String PLUS = "+";
  public static final String EQUAL = "=";

  public static final String DEFAULT_DIR = "Default";
  public static final String TRIM_DIR = "Trim";
  public static final String MERGE_DIR = "Merge";
  public static final String CONVERT_DIR = "Convert";
  public static final String MIX_DIR = "Mix";
  public static final String COMPRESS_DIR = "Compress";
  public static final String MUTE_DIR = "Mute";
  public static final String SPEED_DIR = "Speed";
  public static final String VOLUME_DIR = "Volume";
  public static final String REMOVE_DIR = "Remove";
  public static final String REVERSE_DIR = "Reverse";
  public static final String TAG_DIR = "Tag";
  public static final String SPLIT_DIR = "Split";
  public static final String VIDEO_DIR = "Video";

  public static final String FILE_PROVIDER = ".fileprovider";

  /**
   * Underscores in place of spaces or colons keep a formatted time usable in a file name, and the
   * SSS millisecond field keeps names made within the same second apart.
   */
  public static final String SAVE_DATE_PATTERN = "yyyy_MM_dd_HH_mm_ss_SSS";

  public static final String PACKAGE = "package:";

  public static final String DO_NOT_ASK_STORAGE_PERMISSION_AGAIN = "DO_NOT_ASK_STORAGE_PERMISSION_AGAIN";

  public static final int REQUEST_STORAGE_PERMISSION = 10001;

  /**
   * With a total of 8000 and a step of 1000 in the same unit, a countdown built from this pair
   * ticks about eight times.
   */
  public static final int MOCK_PROCESSING_COUNT_DOWN_FUTURE = 8000;
  public static final int MOCK_PROCESSING_COUNT_DOWN_INTERVAL = 1000;

}
