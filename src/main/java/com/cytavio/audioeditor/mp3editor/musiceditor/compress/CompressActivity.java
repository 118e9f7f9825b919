/*
 * Runs the audio compression screen. initUI binds the views and wires their listeners, and
 * initData creates a CompressPresenter, hands it the launching intent and registers for bus
 * events. Clicks and selected-audio events go to the presenter. The presenter reads the chosen
 * channel, bitrate and sampling rate back through the getters and pushes the title, duration and
 * path in through the setters. The bitrate and sampling-rate choices are each spread over three
 * radio groups, and listeners clear the other two groups whenever one changes, so that each set
 * acts as a single choice.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.compress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.event.CompressSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.compress.presenter.CompressPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompressActivity extends AudioPlayActivity implements ICompressView {
    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private RadioGroup channelRadioGroup;
    private RadioGroup bitrateRadioGroup1;
    private RadioGroup bitrateRadioGroup2;
    private RadioGroup bitrateRadioGroup3;
    private RadioGroup samplingRateRadioGroup1;
    private RadioGroup samplingRateRadioGroup2;
    private RadioGroup samplingRateRadioGroup3;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private CompressPresenter compressPresenter;

    /**
     * Re-entry guards. clearCheck on a sibling group fires that group's listener with NO_ID, which
     * calls back into the same handler. Without the flag, that nested call would clear the group
     * the user just checked. Bitrate and sampling rate use separate flags so that the two sets do
     * not block each other.
     */
    private boolean isBitrateCheckedChanged;
    private boolean isSamplingRateCheckedChanged;

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_compress);
        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        channelRadioGroup = findViewById(R.id.channel_radio_group);
        bitrateRadioGroup1 = findViewById(R.id.bitrate_radio_group_1);
        bitrateRadioGroup1.setOnCheckedChangeListener(onBitrate1CheckedChangeListener);
        bitrateRadioGroup2 = findViewById(R.id.bitrate_radio_group_2);
        bitrateRadioGroup2.setOnCheckedChangeListener(onBitrate2CheckedChangeListener);
        bitrateRadioGroup3 = findViewById(R.id.bitrate_radio_group_3);
        bitrateRadioGroup3.setOnCheckedChangeListener(onBitrate3CheckedChangeListener);
        samplingRateRadioGroup1 = findViewById(R.id.sample_rate_radio_group_1);
        samplingRateRadioGroup1.setOnCheckedChangeListener(onSamplingRate1CheckedChangeListener);
        samplingRateRadioGroup2 = findViewById(R.id.sample_rate_radio_group_2);
        samplingRateRadioGroup2.setOnCheckedChangeListener(onSamplingRate2CheckedChangeListener);
        samplingRateRadioGroup3 = findViewById(R.id.sample_rate_radio_group_3);
        samplingRateRadioGroup3.setOnCheckedChangeListener(onSamplingRate3CheckedChangeListener);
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
        // The presenter must exist before the bus registration, because an event delivered right
        // after registering would otherwise reach a null presenter.
        compressPresenter = new CompressPresenter(this);
        compressPresenter.initData(getIntent());
        Bus.registerEventFor(this);
    }

    /**
     * MAIN thread mode runs the presenter's handling on the UI thread, so it can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressSelectAudioEvent(CompressSelectAudioEvent compressSelectAudioEvent) {
        compressPresenter.onCompressSelectAudioEvent(compressSelectAudioEvent);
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

    @Override
    public int getChannelId() {
        // Unlike the bitrate and sampling-rate getters, this one has no fallback and returns
        // View.NO_ID when no channel is checked.
        return channelRadioGroup.getCheckedRadioButtonId();
    }

    /**
     * Checks the groups in order 1, 2, 3 and returns the first checked id. For example, if only
     * group 2 has a check, its id is returned. If none is checked, it returns the same 32 bitrate
     * default that setDefaultOutputFormat selects.
     */
    @Override
    public int getBitrateId() {
        if (bitrateRadioGroup1.getCheckedRadioButtonId() != View.NO_ID) {
            return bitrateRadioGroup1.getCheckedRadioButtonId();
        } else if (bitrateRadioGroup2.getCheckedRadioButtonId() != View.NO_ID) {
            return bitrateRadioGroup2.getCheckedRadioButtonId();
        }
        return bitrateRadioGroup3.getCheckedRadioButtonId() != View.NO_ID ? bitrateRadioGroup3.getCheckedRadioButtonId() : R.id.bitrate_32_radio_button;
    }

    /**
     * Same search order and fallback as getBitrateId, here defaulting to the 8000 sampling-rate
     * button.
     */
    @Override
    public int getSamplingRateId() {
        if (samplingRateRadioGroup1.getCheckedRadioButtonId() != View.NO_ID) {
            return samplingRateRadioGroup1.getCheckedRadioButtonId();
        } else if (samplingRateRadioGroup2.getCheckedRadioButtonId() != View.NO_ID) {
            return samplingRateRadioGroup2.getCheckedRadioButtonId();
        }
        return samplingRateRadioGroup3.getCheckedRadioButtonId() != View.NO_ID ? samplingRateRadioGroup3.getCheckedRadioButtonId() : R.id.sampling_rate_8000_radio_button;
    }

    @Override
    public void setDefaultOutputFormat() {
        // Clearing all three groups before checking the default leaves exactly one button checked
        // per set, whichever group held the previous choice.
        channelRadioGroup.check(R.id.mono_radio_button);
        bitrateRadioGroup1.clearCheck();
        bitrateRadioGroup2.clearCheck();
        bitrateRadioGroup3.clearCheck();
        bitrateRadioGroup1.check(R.id.bitrate_32_radio_button);
        samplingRateRadioGroup1.clearCheck();
        samplingRateRadioGroup2.clearCheck();
        samplingRateRadioGroup3.clearCheck();
        samplingRateRadioGroup1.check(R.id.sampling_rate_8000_radio_button);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so this activity stops receiving events once it
        // is destroyed.
        Bus.unregisterEventFor(this);
    }

    private RadioGroup.OnCheckedChangeListener onBitrate1CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateCheckedChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener onBitrate2CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateCheckedChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener onBitrate3CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateCheckedChanged(group);
        }
    };

    /**
     * Runs for both checks and clears in any bitrate group. Trace: the user checks a button in
     * group 3, the flag is false, so it is set and groups 1 and 2 are cleared. Their listeners
     * re-enter here, see the flag set and do nothing. The flag is then reset. An unknown group id
     * changes nothing.
     */
    private void onBitrateCheckedChanged(RadioGroup group) {
        if (!isBitrateCheckedChanged) {
            isBitrateCheckedChanged = true;
            if (group.getId() == R.id.bitrate_radio_group_1) {
                bitrateRadioGroup2.clearCheck();
                bitrateRadioGroup3.clearCheck();
            } else if (group.getId() == R.id.bitrate_radio_group_2) {
                bitrateRadioGroup1.clearCheck();
                bitrateRadioGroup3.clearCheck();
            } else if (group.getId() == R.id.bitrate_radio_group_3) {
                bitrateRadioGroup1.clearCheck();
                bitrateRadioGroup2.clearCheck();
            }
            isBitrateCheckedChanged = false;
        }
    }

    private RadioGroup.OnCheckedChangeListener onSamplingRate1CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSamplingRateCheckedChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener onSamplingRate2CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSamplingRateCheckedChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener onSamplingRate3CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSamplingRateCheckedChanged(group);
        }
    };

    /**
     * Mirrors onBitrateCheckedChanged for the three sampling-rate groups, with its own guard flag.
     */
    private void onSamplingRateCheckedChanged(RadioGroup group) {
        if (!isSamplingRateCheckedChanged) {
            isSamplingRateCheckedChanged = true;
            if (group.getId() == R.id.sample_rate_radio_group_1) {
                samplingRateRadioGroup2.clearCheck();
                samplingRateRadioGroup3.clearCheck();
            } else if (group.getId() == R.id.sample_rate_radio_group_2) {
                samplingRateRadioGroup1.clearCheck();
                samplingRateRadioGroup3.clearCheck();
            } else if (group.getId() == R.id.sample_rate_radio_group_3) {
                samplingRateRadioGroup1.clearCheck();
                samplingRateRadioGroup2.clearCheck();
            }
            isSamplingRateCheckedChanged = false;
        }
    }

    /**
     * One listener is shared by back, save, play, my creations and select audio. The presenter
     * tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            compressPresenter.onViewClicked(v.getId());
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The audio goes under
     * the "AUDIO" key of the intent that initData passes to the presenter.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, CompressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
