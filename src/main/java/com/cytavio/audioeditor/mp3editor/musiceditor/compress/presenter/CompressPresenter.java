/*
 * Runs the compress screen. initData reads the Audio from the launching Intent, or finishes the
 * view if there is none, and a later select event can replace it. Each time, the title, duration
 * and path labels are refilled. Click ids go to back, save, play, my creations or select audio.
 * Saving runs in order: a name dialog, then a non-cancelable processing dialog, then a
 * CompressCommand built from the view's channel, bitrate and sample-rate choices. Its listener
 * either scans the new file and opens the creations screen or shows a failure toast, and each
 * stage is reported through CompressReporter.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.compress.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DeviceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.ICompressView;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.command.CompressCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.event.CompressSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.CompressReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;

public class CompressPresenter {
	private ICompressView compressView;
	/**
	 * Set by initData or by a select event, and read by the save and play handlers.
	 */
	private Audio audio;
	/**
	 * Kept so that a second save tap while the dialog is showing is ignored.
	 */
	private NameDialog nameDialog;
	private ProcessingDialog processingDialog;

	/**
	 * 初始化
	 *
	 * @param compressView 接口
	 */
	public CompressPresenter(ICompressView compressView) {
		this.compressView = compressView;
		CompressReporter.reportCompressCreated();
	}


	/**
	 * 页面数据传递
	 *
	 * @param intent
	 */
	public void initData(Intent intent) {
		if (intent == null) {
			compressView.doFinish();
			return;
		}

		// The "AUDIO" key is the same one ConvertActivity.start uses to put its audio extra.
		this.audio = (Audio) intent.getSerializableExtra("AUDIO");
		if (this.audio == null) {
			compressView.doFinish();
			return;
		}

		initAudio();
	}

	// 显示音频信息
	private void initAudio() {
		// Each label is built from a string resource with one format argument, using the
		// application context rather than the activity.
		compressView.setTitle(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle()));
		compressView.setDuration(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration())));
		compressView.setPath(String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath()));
		// Runs after every audio change, both from initData and from a select event.
		compressView.setDefaultOutputFormat();
	}

	/**
	 * 选择音频事件管理
	 *
	 * @param compressSelectAudioEvent 选择音频事件
	 */
	public void onCompressSelectAudioEvent(CompressSelectAudioEvent compressSelectAudioEvent) {
		if (compressSelectAudioEvent == null) {
			return;
		}

		Audio audio = compressSelectAudioEvent.getAudio();
		if (audio == null) {
			return;
		}

		// Only a non-null event carrying a non-null audio replaces the current one and refreshes
		// the labels.
		this.audio = audio;
		initAudio();
	}

	/**
	 * 页面操作
	 *
	 * @param id 控件id
	 */
	public void onViewClicked(int id) {
		// Ids not listed here are ignored.
		switch (id) {
			case R.id.back_view: {
				onBackClicked();
				break;
			}

			case R.id.save_view: {
				onSaveClicked();
				break;
			}

			case R.id.play_view: {
				onPlayClicked();
				break;
			}

			case R.id.my_creations_view: {
				onMyCreationsClicked();
				break;
			}

			case R.id.select_audio_view: {
				onSelectAudioClicked();
				break;
			}
		}
	}

	// 后退命令
	private void onBackClicked() {
		compressView.doFinish();
	}

	// 保存存储
	private void onSaveClicked() {
		CompressReporter.reportCompressSaveClicked();

		// No dialog is built for an activity that is already finishing.
		if (compressView.isFinishing()) {
			return;
		}

		if (nameDialog != null && nameDialog.isShowing()) {
			return;
		}

		// The same key, 10007, is later passed to scanMediaFile and CreationActivity.start. An
		// empty directory path aborts the save with a failure toast.
		final String dirPath = AudioPath.getSaveDirBy(10007);
		if (TextUtils.isEmpty(dirPath)) {
			Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
			return;
		}

		// Playback is stopped before the name prompt appears.
		compressView.stopPlay();

		nameDialog = new NameDialog(compressView.getActivity(), audio.getTitle());
		nameDialog.setListener(new NameDialog.Listener() {
			@Override
			public void onOK(String name) {


				// Any processing dialog still showing from an earlier save is closed before a new
				// one replaces the field. A failure while closing it goes to
				// CommonException.crash.
				if (processingDialog != null && processingDialog.isShowing()) {
					try {
						processingDialog.dismiss();
					} catch (Exception e) {
						CommonException.crash(e);
					}
				}

				processingDialog = new ProcessingDialog(compressView.getActivity());
				// The user cannot dismiss it; only onSuccess or onFailure closes it.
				processingDialog.setCancelable(false);
				processingDialog.show();

				// 声道：立体声为 2，其余为 1
				int channel = compressView.getChannelId() == R.id.stereo_radio_button ? 2 : 1;

				// 32 kbps is the fallback when no listed bitrate button is checked. For example,
				// the 128 button gives 128000.
				int bitRate = 32 * 1000;
				switch (compressView.getBitrateId()) {
					case R.id.bitrate_96_radio_button: {
						bitRate = 96 * 1000;
						break;
					}
					case R.id.bitrate_128_radio_button: {
						bitRate = 128 * 1000;
						break;
					}
					case R.id.bitrate_192_radio_button: {
						bitRate = 192 * 1000;
						break;
					}
					case R.id.bitrate_256_radio_button: {
						bitRate = 256 * 1000;
						break;
					}

					case R.id.bitrate_320_radio_button: {
						bitRate = 320 * 1000;
						break;
					}
				}

				// 8000 Hz is the fallback when no listed rate button is checked.
				int sampleRate = 8000;
				switch (compressView.getSamplingRateId()) {
					case R.id.sample_rate_11025_radio_button: {
						sampleRate = 11025;
						break;
					}
					case R.id.sample_rate_22050_radio_button: {
						sampleRate = 22050;
						break;
					}
					case R.id.sample_rate_32000_radio_button: {
						sampleRate = 32000;
						break;
					}
					case R.id.sample_rate_48000_radio_button: {
						sampleRate = 48000;
						break;
					}

					case R.id.sample_rate_44100_radio_button: {
						sampleRate = 44100;
						break;
					}
				}

				// The output keeps the source's extension in lower case. For example, dirPath
				// "/x", name "song" and extension "MP3" give "/x/song_" plus getSaveDate's text
				// plus ".mp3".
				final String outputPath = dirPath + File.separator + name + "_" + AudioPath.getSaveDate() + "." + audio.getExtension().toLowerCase();
				// Stereo with 128 kbps and 44100 Hz yields CompressCommand(2, 128000, 44100,
				// source path, outputPath).
				CompressCommand compressCommand = new CompressCommand(channel, bitRate, sampleRate, audio.getPath(), outputPath);
				compressCommand.setListener(new BaseCommand.Listener() {
					@Override
					public void onStart() {
						CompressReporter.reportCompressSaveStart();
					}

					@Override
					public void onProgress(String progress) {
						// Progress is shown only while the activity is alive and the dialog is
						// still up.
						if (!compressView.isFinishing() && processingDialog != null && processingDialog.isShowing()) {
							processingDialog.setProgress(progress);
						}
					}

					@Override
					public void onSuccess() {
						if (processingDialog != null && processingDialog.isShowing()) {
							try {
								processingDialog.dismiss();
							} catch (Exception e) {
								CommonException.crash(e);
							}
						}

						// The new file is scanned under the same key used to pick the save
						// directory, and then the creations screen for that key is opened.
						DeviceManager.scanMediaFile(10007, outputPath);
						CreationActivity.start(MusicEditorApplication.applicationContext(), 10007);
						Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

						CompressReporter.reportCompressSaveSuccess();
					}

					@Override
					public void onFailure() {
						if (processingDialog != null && processingDialog.isShowing()) {
							try {
								processingDialog.dismiss();
							} catch (Exception e) {
								CommonException.crash(e);
							}
						}

						Toast.makeText(MusicEditorApplication.applicationContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

						CompressReporter.reportCompressSaveFailure();
					}
				});
				compressCommand.execute();

			}
		});
		nameDialog.show();
	}

	// 播放命令
	private void onPlayClicked() {
		compressView.startPlay(audio);
	}

	// 开始点击我的创作音频
	private void onMyCreationsClicked() {
		CreationActivity.start(MusicEditorApplication.applicationContext(), 10007);
	}

	// 改变音频
	private void onSelectAudioClicked() {
		// Uses key 20007, not the 10007 used for saving and creations.
		SelectActivity.start(MusicEditorApplication.applicationContext(), 20007);
	}
}
