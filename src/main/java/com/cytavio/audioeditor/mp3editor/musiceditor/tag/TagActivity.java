/*
 * Tag-editing screen that implements ITagView and forwards every click, selected-audio event,
 * activity result and destroy to a TagPresenter. initData builds the presenter from the launching
 * Intent and only then registers for bus events, so events arrive only once the presenter exists.
 * The presenter fills the form through onInitFinish and swaps the cover through setCover and
 * removeCover. It reads back the trimmed text fields and the parsed year, disc and track through
 * the getters.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCover;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.bean.Tag;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.event.TagSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.presenter.TagPresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagActivity extends BaseActivity implements ITagView {

  private ImageView backView;
  private ImageView saveView;

  private EditText titleView;
  private EditText artistView;
  private EditText albumView;
  private EditText composerView;
  private EditText yearView;
  private EditText diskNoView;
  private EditText trackNoView;

  private ImageView previewView;
  private ImageView galleryView;
  private ImageView removeView;

  private ImageView myCreationsView;
  private ImageView selectAudioView;

  private TagPresenter tagPresenter;

  /**
   * Every clickable view shares this listener; the presenter decides what to do by view id.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      tagPresenter.onViewClicked(v.getId());
    }
  };

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void initUI() {
    setContentView(R.layout.activity_tag);

    AdmobHelp.getInstance().loadBanner(this);

    backView = findViewById(R.id.back_view);
    backView.setOnClickListener(onClickListener);

    saveView = findViewById(R.id.save_view);
    saveView.setOnClickListener(onClickListener);

    titleView = findViewById(R.id.title_view);
    artistView = findViewById(R.id.artist_view);
    albumView = findViewById(R.id.album_view);
    composerView = findViewById(R.id.composer_view);
    yearView = findViewById(R.id.year_view);
    diskNoView = findViewById(R.id.disk_no_view);
    trackNoView = findViewById(R.id.track_no_view);

    previewView = findViewById(R.id.preview_view);
    previewView.setOnClickListener(onClickListener);

    galleryView = findViewById(R.id.gallery_view);
    galleryView.setOnClickListener(onClickListener);

    removeView = findViewById(R.id.remove_view);
    removeView.setOnClickListener(onClickListener);

    myCreationsView = findViewById(R.id.my_creations_view);
    myCreationsView.setOnClickListener(onClickListener);

    selectAudioView = findViewById(R.id.select_audio_view);
    selectAudioView.setOnClickListener(onClickListener);
  }

  @Override
  public void initData() {
    tagPresenter = new TagPresenter(this);
    tagPresenter.initData(getIntent());

    Bus.registerEventFor(this);
  }

  /**
   * Delivered on the main thread, and only between registration in initData and unregistration in
   * onDestroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTagSelectAudioEvent(TagSelectAudioEvent event) {
    tagPresenter.onTagSelectAudioEvent(event);
  }

  @Override
  public void doFinish() {
    finish();
  }

  /**
   * Fills the form from a loaded tag and places the cursor at the end of the title.
   */
  @Override
  public void onInitFinish(Tag tag) {
    titleView.setText(tag.getTitle());
    titleView.setSelection(titleView.getText().length());
    artistView.setText(tag.getArtist());
    albumView.setText(tag.getAlbum());
    composerView.setText(tag.getComposer());
    // Each numeric field has its own try, so a failed conversion is reported to
    // CommonException.crash and leaves that field unchanged without skipping the others.
    try {
      yearView.setText(String.valueOf(Integer.valueOf(tag.getYear())));
    } catch (Exception e) {
      CommonException.crash(e);
    }
    try {
      diskNoView.setText(String.valueOf(Integer.valueOf(tag.getDisc())));
    } catch (Exception e) {
      CommonException.crash(e);
    }
    try {
      trackNoView.setText(String.valueOf(Integer.valueOf(tag.getTrack())));
    } catch (Exception e) {
      CommonException.crash(e);
    }

    // The cover is loaded from the audio file's path through AudioCover, not from an image path as
    // in setCover.
    Glide.with(MusicEditorApplication.applicationContext())
      .load(new AudioCover(tag.getPath()))
      .into(previewView);
  }

  @Override
  public void setCover(String path) {
    Glide.with(MusicEditorApplication.applicationContext())
      .load(path)
      .into(previewView);
  }

  @Override
  public void removeCover() {
    // Only clears the preview image.
    previewView.setImageDrawable(null);
  }

  @Override
  public String getName() {
    return titleView.getText().toString().trim();
  }

  @Override
  public String getArtist() {
    return artistView.getText().toString().trim();
  }

  @Override
  public String getAlbum() {
    return albumView.getText().toString().trim();
  }

  @Override
  public String getComposer() {
    return composerView.getText().toString().trim();
  }

  @Override
  public int getYear() {
    // Parses the trimmed text: " 1999 " gives 1999, while empty or non-numeric text is reported
    // and yields Integer.MIN_VALUE.
    try {
      return Integer.valueOf(yearView.getText().toString().trim());
    } catch (Exception e) {
      CommonException.crash(e);
    }
    return Integer.MIN_VALUE;
  }

  @Override
  public int getDisc() {
    // Same parsing and Integer.MIN_VALUE fallback as getYear.
    try {
      return Integer.valueOf(diskNoView.getText().toString().trim());
    } catch (Exception e) {
      CommonException.crash(e);
    }
    return Integer.MIN_VALUE;
  }

  @Override
  public int getTrack() {
    // Same parsing and Integer.MIN_VALUE fallback as getYear.
    try {
      return Integer.valueOf(trackNoView.getText().toString().trim());
    } catch (Exception e) {
      CommonException.crash(e);
    }
    return Integer.MIN_VALUE;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not passed on; the presenter sees only the request code and the data.
    tagPresenter.onActivityResult(requestCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregistered before the presenter is torn down, so no event reaches it afterwards.
    Bus.unregisterEventFor(this);

    tagPresenter.onDestroy();
  }

  public static void start(Context context, Audio audio) {
    Intent starter = new Intent(context, TagActivity.class);
    // Needed because the context may be the application context, which cannot start an activity
    // without a new task.
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Stored under "AUDIO", the key the split screen's presenter also reads.
    starter.putExtra("AUDIO", audio);
    context.startActivity(starter);
  }
}
