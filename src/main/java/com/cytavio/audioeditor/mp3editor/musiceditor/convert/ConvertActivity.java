/*
 * Hosts the convert screen on top of AudioPlayActivity. initUI inflates the layout, loads a banner
 * and wires the clickable views to one listener that forwards view ids to ConvertPresenter. The
 * IConvertView methods let the presenter fill the labels and show, hide or check the output-format
 * buttons. initData creates the presenter, gives it the launching Intent and then registers for
 * bus events, which are forwarded to the presenter. onDestroy unregisters.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.event.ConvertSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.presenter.ConvertPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertActivity extends AudioPlayActivity implements IConvertView {

	private ConvertPresenter convertPresenter;
	private ImageView backView, saveView;
	private TextView titleView, durationView, pathView;
	private RadioGroup outputFormatRadioGroup;
	private RadioButton mp3RadioButton, aacRadioButton, m4aRadioButton, wavRadioButton;
	private TextView playView;
	private ImageView myCreationsView, selectAudioView;

	@Override
	public void initUI() {
		super.initUI();
		setContentView(R.layout.activity_convert);


		AdmobHelp.getInstance().loadBanner(this);

		backView = findViewById(R.id.back_view);
		backView.setOnClickListener(onClickListener);

		saveView = findViewById(R.id.save_view);
		saveView.setOnClickListener(onClickListener);

		titleView = findViewById(R.id.title_view);
		durationView = findViewById(R.id.duration_view);
		pathView = findViewById(R.id.path_view);

		outputFormatRadioGroup = findViewById(R.id.output_format_radio_group);
		mp3RadioButton = findViewById(R.id.mp3_radio_button);
		aacRadioButton = findViewById(R.id.aac_radio_button);
		m4aRadioButton = findViewById(R.id.m4a_radio_button);
		wavRadioButton = findViewById(R.id.wav_radio_button);

		playView = findViewById(R.id.play_view);
		playView.setOnClickListener(onClickListener);

		myCreationsView = findViewById(R.id.my_creations_view);
		myCreationsView.setOnClickListener(onClickListener);

		selectAudioView = findViewById(R.id.select_audio_view);
		selectAudioView.setOnClickListener(onClickListener);

	}

	@Override
	public void initData() {
		super.initData();

		convertPresenter = new ConvertPresenter(this);
		convertPresenter.initData(getIntent());
		// Registration comes after the presenter is created, so a forwarded event always finds it.
		Bus.registerEventFor(this);
	}

	/**
	 * Reads convertPresenter at click time, so clicks only work once initData has set it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			convertPresenter.onViewClicked(v.getId());
		}
	};

	/**
	 * Delivered on the main thread, so the presenter can update views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConvertSelectAudioEvent(ConvertSelectAudioEvent convertSelectAudioEvent) {
		convertPresenter.onConvertSelectAudioEvent(convertSelectAudioEvent);
	}

	@Override
	public void doFinish() {
		finish();
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void setDuration(String duration) {
		durationView.setText(duration);
	}

	@Override
	public void setPath(String path) {
		pathView.setText(path);
	}

	/**
	 * Also checks MP3, resetting any earlier format choice.
	 */
	@Override
	public void showAllRadioButton() {
		mp3RadioButton.setVisibility(View.VISIBLE);
		aacRadioButton.setVisibility(View.VISIBLE);
		m4aRadioButton.setVisibility(View.VISIBLE);
		wavRadioButton.setVisibility(View.VISIBLE);
		outputFormatRadioGroup.check(R.id.mp3_radio_button);
	}

	/**
	 * Moves the check to AAC so that a hidden button is not left selected. The other hide methods
	 * leave the check unchanged.
	 */
	@Override
	public void hideMP3RadioButton() {
		mp3RadioButton.setVisibility(View.GONE);
		outputFormatRadioGroup.check(R.id.aac_radio_button);
	}

	@Override
	public void hideAACRadioButton() {
		aacRadioButton.setVisibility(View.GONE);
	}

	@Override
	public void hideM4ARadioButton() {
		m4aRadioButton.setVisibility(View.GONE);
	}

	@Override
	public void hideWAVRadioButton() {
		wavRadioButton.setVisibility(View.GONE);
	}

	@Override
	public int getOutputFormatId() {
		// Returns -1 when no button in the group is checked.
		return outputFormatRadioGroup.getCheckedRadioButtonId();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Bus.unregisterEventFor(this);
	}

	public static void start(Context context, Audio audio) {
		Intent intent = new Intent(context, ConvertActivity.class);
		// Needed because the given context may not be an Activity, such as the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("AUDIO", audio);
		context.startActivity(intent);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
