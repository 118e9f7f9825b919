/*
 * Shows the waveform of one audio file between a green start marker and a red end marker, and lets
 * the user move the markers, scroll the view and play parts of the audio. Loading runs on two
 * worker threads: one prepares a MediaPlayer for the file and the other parses it into a
 * CheapSoundFile, whose result is posted to the main-thread handler so that finishOpeningSoundFile
 * can set up the waveform, the marker positions and the caption. Positions are held in waveform
 * pixels (mStartPos, mEndPos, mOffset) and updateDisplay turns them into a redraw and marker
 * layout. While a scroll ease, a fling or playback is under way, waveformDraw calls updateDisplay
 * again. A 100 ms timer writes the marker times into the labels, and the presenter reads the
 * selection in seconds through getStartTime and getEndTime.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.presenter.TrimPresenter;
import com.rallelio.waveformandroid.waveform.soundfile.CheapSoundFile;
import com.rallelio.waveformandroid.waveform.view.MarkerView;
import com.rallelio.waveformandroid.waveform.view.WaveformView;

import java.io.File;
import java.io.FileInputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the listener for both markers and the waveform, so all
 * touch callbacks land on the shared position fields below.
 */
public class TrimActivity extends BaseActivity implements ITrimView, MarkerView.MarkerListener, WaveformView.WaveformListener {

    /**
     * Wall-clock time of the last waveform touch-down, which waveformTouchEnd uses to tell a tap
     * of under 300 ms from a drag.
     */
    private long mWaveformTouchStartMsec;
    private TrimPresenter trimPresenter;
    private ImageView backView;
    private ImageView saveView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;
    private ImageView greenMinusView;
    private TextView greenValueView;
    private ImageView greenPlusView;
    private ImageView redMinusView;
    private TextView redValueView;
    private ImageView redPlusView;
    private TextView infoView;
    private TextView titleView;
    private ImageView playLeftView;
    private ImageView playView;
    private ImageView playRightView;
    private CheckBox playOnlySelectedCheckbox;
    private LinearLayout mLoadingLayout;
    private Handler mHandler;
    /**
     * Set while a file is loading so that initAudio ignores another request, and cleared by
     * finishOpeningSoundFile or loadFailed; a request that comes in meanwhile is dropped, not
     * queued.
     */
    private boolean isSoundFileLoading;
    private String mFilename;
    private float mDensity;
    private WaveformView mWaveformView;
    private AbsoluteLayout mWaveformLayout;
    private MarkerView mStartMarker;
    private MarkerView mEndMarker;
    /**
     * Both insets are 12 dp converted to pixels, and updateDisplay subtracts each one twice when
     * placing a marker.
     */
    private int mMarkerLeftInset;
    private int mMarkerRightInset;
    /**
     * Measured width of the waveform view, stored on each waveformDraw; it is zero until the first
     * draw, and half of it is used to centre a position in the view.
     */
    private int mWidth;
    /**
     * Pixel length of the whole waveform, taken from the view once a file is loaded; trap clamps
     * every position into 0..mMaxPos, so before loading everything clamps to 0.
     */
    private int mMaxPos;
    /**
     * Marker positions in waveform pixels; the handlers that move one marker toward the other stop
     * it at the other.
     */
    private int mStartPos;
    private int mEndPos;
    /**
     * True while a finger is on the waveform or a marker; updateDisplay then skips the offset
     * animation and setOffsetGoalNoUpdate ignores new goals.
     */
    private boolean mTouchDragging;
    private float mTouchStart;
    private int mTouchInitialOffset;
    /**
     * Pixel offset of the view's left edge into the waveform, and the target that updateDisplay
     * eases it toward step by step.
     */
    private int mOffset;
    private int mOffsetGoal;
    /**
     * Fling speed; each updateDisplay moves the offset by a thirtieth of it and lowers its size by
     * 80.
     */
    private int mFlingVelocity;
    private int mTouchInitialStartPos;
    private int mTouchInitialEndPos;
    /**
     * Marker positions last written to the labels; -1 never equals a real position, so the timer
     * writes both labels again after a load.
     */
    private int mLastDisplayedStartPos;
    private int mLastDisplayedEndPos;
    /**
     * Playback window in milliseconds of the whole file, set by onPlay.
     */
    private int mPlayStartMsec;
    private int mPlayEndMsec;
    private MediaPlayer mPlayer;
    private boolean mIsPlaying;
    private CheapSoundFile mSoundFile;
    private File mFile;
    private String mCaption = "";
    /**
     * Millisecond point in the file where the player's data source begins, or 0 when it holds the
     * whole file; adding it to getCurrentPosition gives file time.
     */
    private int mPlayStartOffset;

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Binds the views and their click handlers before calling loadUI, because loadUI's
     * enableDisableButtons already needs playView.
     */
    @Override
    public void initUI() {
        setContentView(R.layout.activity_trim);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);


        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);

        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);

        greenMinusView = findViewById(R.id.green_minus_view);
        greenMinusView.setOnClickListener(greenClickListener);

        greenValueView = findViewById(R.id.green_value_view);
        greenPlusView = findViewById(R.id.green_plus_view);
        greenPlusView.setOnClickListener(greenClickListener);


        redMinusView = findViewById(R.id.red_minus_view);
        redMinusView.setOnClickListener(redClickListener);

        redValueView = findViewById(R.id.red_value_view);

        redPlusView = findViewById(R.id.red_plus_view);
        redPlusView.setOnClickListener(redClickListener);

        titleView = findViewById(R.id.title_view);

        infoView = findViewById(R.id.info_view);

        // The rewind and forward buttons seek the player by 5 s while it plays, and otherwise move
        // the start marker by getStep seconds.
        playLeftView = findViewById(R.id.play_left_view);
        playLeftView.setOnClickListener(mRewindListener);
        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(mPlayListener);
        playRightView = findViewById(R.id.play_right_view);
        playRightView.setOnClickListener(mFwdListener);

        playOnlySelectedCheckbox = findViewById(R.id.play_only_selected_checkbox);

        loadUI();
    }

    /**
     * Prepares the waveform area before any file is loaded: the insets come from the screen
     * density, the marker listeners are set, and updateDisplay lays out the markers with all
     * positions still at zero.
     */
    public void loadUI() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        mDensity = dm.density;
        // For example, a density of 2.0 gives an inset of 24 px.
        mMarkerLeftInset = (int) (12 * dm.density);
        mMarkerRightInset = (int) (12 * dm.density);

        enableDisableButtons();
        mWaveformLayout = findViewById(R.id.waveform_layout);
        mWaveformView = findViewById(R.id.waveform_view);
        mWaveformView.setListener(this);

        mLoadingLayout = findViewById(R.id.loading_layout);

        mMaxPos = 0;
        mLastDisplayedStartPos = -1;
        mLastDisplayedEndPos = -1;

        mStartMarker = findViewById(R.id.green_marker_view);
        mStartMarker.setListener(this);


        mEndMarker = findViewById(R.id.red_marker_view);
        mEndMarker.setListener(this);
        updateDisplay();

    }

    @Override
    public void initData() {
        mHandler = new Handler(Looper.getMainLooper());
        trimPresenter = new TrimPresenter(this);
        // The bus is registered after the presenter exists, since onTrimSelectAudioEvent forwards
        // straight to it.
        trimPresenter.initData(getIntent());
        Bus.registerEventFor(this);
    }

    /**
     * Delivered on the main thread and passed on unchanged to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrimSelectAudioEvent(TrimSelectAudioEvent trimSelectAudioEvent) {
        trimPresenter.onTrimSelectAudioEvent(trimSelectAudioEvent);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Resets playback, shows zero values in the labels and caption, restarts the label timer and
     * begins loading the given file.
     */
    @Override
    public void initAudio(Audio audio) {
        if (isSoundFileLoading){
            return;
        }
        isSoundFileLoading = true;
        // The player of the audio loaded before is stopped and let go.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        mIsPlaying = false;
        mFilename = audio.getPath();
        mSoundFile = null;
        // Removing pending posts first keeps a single timer chain running, since the runnable
        // reposts itself.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 100);
        greenValueView.setText(DurationFormatter.format(0));
        redValueView.setText(DurationFormatter.format(0));
        // A placeholder caption of extension, zero rate, zero bitrate and zero duration, which
        // finishOpeningSoundFile replaces with real values.
        StringBuffer caption = new StringBuffer();
        caption.append(trimPresenter.getAudio().getExtension());
        caption.append(getString(R.string.audio_comma));
        caption.append(0);
        caption.append(getString(R.string.audio_hz));
        caption.append(0);
        caption.append(getString(R.string.audio_kbps));
        caption.append(DurationFormatter.format(0));
        caption.append(getString(R.string.audio_seconds));
        mCaption = caption.toString();
        infoView.setText(mCaption);
        mWaveformView.setDuration(audio.getDuration());
        loadSoundFile();
    }

    @Override
    public float getStartTime() {
        // Gives seconds, for example 1500 ms becomes 1.5f, and -1 when no waveform is ready yet,
        // so callers can tell that no selection exists.
        if (isWaveformInitialized()) {
            return mWaveformView.pixelsToMillisecs(mStartPos) / 1000.0f;
        }else {
            return -1;
        }
    }

    @Override
    public float getEndTime() {
        if (isWaveformInitialized()) {
            return mWaveformView.pixelsToMillisecs(mEndPos) / 1000.0f;
        }else {
            return -1;
        }
    }

    /**
     * Starts two threads at once: one only prepares the player and the other parses the file for
     * the waveform, and only the second one drives what the screen shows.
     */
    private void loadSoundFile() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mWaveformLayout.setVisibility(View.GONE);

        mFile = new File(mFilename);
        new Thread() {
            @Override
            public void run() {
                try {
                    // If this throws before the assignment, mPlayer keeps the null set in
                    // initAudio and play requests return at once.
                    MediaPlayer tmpPlayer = new MediaPlayer();
                    tmpPlayer.setDataSource(mFile.getAbsolutePath());
                    tmpPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    tmpPlayer.prepare();
                    // If the activity is finishing or gone by the time prepare returns, the player
                    // is released here, because onDestroy may already have run.
                    mPlayer = tmpPlayer;
                    if ((isFinishing() || isDestroyed()) && mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                } catch (Exception e) {
                    CommonException.crash(e);
                }
            }
        }.start();

        mLoadingLayout.setVisibility(View.VISIBLE);
        // The progress callback keeps no state and answers true on every call.
        final CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
            @Override
            public boolean reportProgress(double fractionComplete) {
                return true;
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    // Parsing runs off the UI thread; finishOpeningSoundFile touches views, so it
                    // is posted to the main-thread handler.
                    mSoundFile = CheapSoundFile.create(mFile.getAbsolutePath(), listener);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finishOpeningSoundFile();
                            } catch (Exception e) {
                                CommonException.crash(e);
                                loadFailed();
                            }
                        }
                    });
                } catch (Exception e) {
                    CommonException.crash(e);
                    // The failure path is posted as well, so the flag reset and the dialog run on
                    // the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Clears the loading flag before the finishing check, so the flag never stays set even when
     * the screen is closing.
     */
    private void loadFailed() {
        isSoundFileLoading =false;
        if (isFinishing()) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mWaveformLayout.setVisibility(View.GONE);
        showLoadFailed();
    }

    /**
     * Shows a dialog that can't be dismissed: cancel closes this screen, and OK opens
     * TrimAdvancedActivity with the same audio and then closes this one. Any exception while
     * building or showing it is swallowed.
     */
    private void showLoadFailed() {
        if (isFinishing()) {
            return;
        }
        try {
            new CommonDialog(this).title(R.string.trim_failure_dialog_title)
                    .message(R.string.trim_failure_dialog_message)
                    .cancelable(false)
                    .addCancelClickListener(new CommonDialog.CancelClickListener() {
                        @Override
                        public void onClick(CommonDialog alertDialog) {
                            doFinish();
                        }
                    }).addOkClickListener(new CommonDialog.OKClickListener() {
                @Override
                public void onClick(CommonDialog alertDialog) {
                    TrimAdvancedActivity.start(TrimActivity.this, trimPresenter.getAudio());
                    doFinish();
                }
            })
                    .show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Runs on the UI thread once parsing ends, whether it produced frames or not.
     */
    private void finishOpeningSoundFile() {
        isSoundFileLoading =false;
        if (isFinishing()) {
            return;
        }
        if (isSoundFileLoadSuccess()) {
            int sampleRate = 0;
            try {
                sampleRate = mSoundFile.getSampleRate();
            } catch (Exception e) {
                CommonException.crash(e);
            }

            int avgBitrate = 0;
            try {
                avgBitrate = mSoundFile.getAvgBitrateKbps();
            } catch (Exception e) {
                CommonException.crash(e);
            }

            // A getter that threw leaves its value at 0, so it lands here too; the file then
            // counts as failed even though it has frames.
            if (sampleRate <= 0 || avgBitrate <= 0) {
                mLoadingLayout.setVisibility(View.GONE);
                mWaveformLayout.setVisibility(View.GONE);
                showLoadFailed();
                return;
            }
            mLoadingLayout.setVisibility(View.GONE);
            mWaveformLayout.setVisibility(View.VISIBLE);

            // The order matters: the view needs the sound file and heights before maxPos is read,
            // and resetPositions below depends on mMaxPos.
            mWaveformView.setSoundFile(mSoundFile);
            mWaveformView.recomputeHeights(mDensity);
            mMaxPos = mWaveformView.maxPos();
            mLastDisplayedStartPos = -1;
            mLastDisplayedEndPos = -1;


            mTouchDragging = false;

            // A newly loaded file always opens scrolled to the start, with no fling left from the
            // previous one.
            mOffset = 0;
            mOffsetGoal = 0;
            mFlingVelocity = 0;
            resetPositions();


            StringBuffer caption = new StringBuffer();
            String fileType = "";
            try {
                fileType = mSoundFile.getFiletype();
            } catch (Exception e) {
                CommonException.crash(e);
            }
            // The file's own type name is used when there is one, otherwise the extension from the
            // presenter's audio.
            if (TextUtils.isEmpty(fileType)) {
                caption.append(trimPresenter.getAudio().getExtension());
            } else {
                caption.append(fileType);
            }
            caption
                    .append(getString(R.string.audio_comma))
                    .append(sampleRate).append(getString(R.string.audio_hz))
                    .append(avgBitrate).append(getString(R.string.audio_kbps))
                    .append(formatTime(mMaxPos)).append(getString(R.string.audio_seconds));
            mCaption = caption.toString();
            infoView.setText(mCaption);
            updateDisplay();
        } else {
            loadFailed();
        }
    }

    private boolean isSoundFileLoadSuccess() {
        // Counts as loaded only when parsing returned a file with at least one frame; the timer
        // also uses this check before writing the labels.
        return mSoundFile != null && mSoundFile.getNumFrames() > 0;
    }

    @Override
    public boolean isWaveformInitialized() {
        return mWaveformView != null && mWaveformView.isInitialized();
    }

    // WaveformListener

    @Override
    public void waveformDraw() {
        // Calls updateDisplay only while something is moving: the offset easing toward its goal,
        // the playback cursor, or a fling. updateDisplay invalidates the view, so each draw that
        // reaches here in those states asks for another frame.
        mWidth = mWaveformView.getMeasuredWidth();
        if (mOffsetGoal != mOffset) {
            updateDisplay();
        } else if (mIsPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    public void waveformTouchStart(float x) {
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialOffset = mOffset;
        mFlingVelocity = 0;
        // Setting the fling to zero stops any scroll still coasting from a previous fling.
        mWaveformTouchStartMsec = System.currentTimeMillis();
    }

    public void waveformTouchMove(float x) {
        // Moving the finger left scrolls forward: with a start offset of 100, dragging from x=300
        // to x=250 gives 150, which trap keeps in 0..mMaxPos.
        mOffset = trap((int)(mTouchInitialOffset + (mTouchStart - x)));
        updateDisplay();
    }

    public void waveformTouchEnd() {
        mTouchDragging = false;
        // Setting the goal to the current offset stops updateDisplay from easing the view back to
        // where it was.
        mOffsetGoal = mOffset;

        long elapsedMsec = System.currentTimeMillis() - mWaveformTouchStartMsec;
        if (elapsedMsec < 300) {
            if (mIsPlaying) {
                // mTouchStart + mOffset is the tapped point in waveform pixels. Subtracting
                // mPlayStartOffset turns file time into player time: with a source starting at
                // 10000 ms, a tap at 12500 ms seeks to 2500.
                int seekMsec = mWaveformView.pixelsToMillisecs((int)(mTouchStart + mOffset));
                // && binds before ||, so the tap seeks when it falls inside the play window or
                // whenever the checkbox is off, and otherwise stops playback.
                if (seekMsec >= mPlayStartMsec &&
                        seekMsec < mPlayEndMsec ||
                        !playOnlySelectedCheckbox.isChecked()){
                    mPlayer.seekTo(seekMsec - mPlayStartOffset);
                } else {
                    stopPlay();
                }
            } else {
                // onPlay receives a pixel position here and converts it to milliseconds itself.
                onPlay((int)(mTouchStart + mOffset),true);
            }
        }
    }

    public void waveformFling(float x) {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        // The sign is flipped so that a positive x lowers the offset, which scrolls the view back
        // toward the start.
        mFlingVelocity = (int)(-x);
        updateDisplay();
    }

    // MarkerListener

    public void markerTouchStart(MarkerView marker, float x) {
        mTouchDragging = true;
        mTouchStart = x;
        // Both positions are saved because markerTouchMove adds the drag distance to whichever
        // marker is being moved.
        mTouchInitialStartPos = mStartPos;
        mTouchInitialEndPos = mEndPos;
    }

    /**
     * A start marker at 200 dragged 250 px right gives 450, which is cut to the end marker at 400;
     * the end marker likewise stops at the start marker and at mMaxPos.
     */
    public void markerTouchMove(MarkerView marker, float x) {
        float delta = x - mTouchStart;

        if (marker == mStartMarker) {
            mStartPos = trap((int)(mTouchInitialStartPos + delta));
            if (mStartPos > mEndPos)
                mStartPos = mEndPos;
        } else {
            mEndPos = trap((int)(mTouchInitialEndPos + delta));
            if (mEndPos < mStartPos)
                mEndPos = mStartPos;
        }

        updateDisplay();
    }

    public void markerTouchEnd(MarkerView marker) {
        // Dragging is cleared first; otherwise setOffsetGoalNoUpdate would ignore the new goal
        // that centres the view on the released marker.
        mTouchDragging = false;
        if (marker == mStartMarker) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    // Periodically refreshes the start and end time labels
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Only update the labels when the positions have actually changed.
            if (!isFinishing()) {


                // Until a file with frames has loaded, the labels keep the zero times set by
                // initAudio.
                if (isSoundFileLoadSuccess()) {
                    if (mStartPos != mLastDisplayedStartPos) {
                        String startTimeStr = formatTime(mStartPos);
                        // formatTime returns an empty string while the waveform isn't initialized,
                        // and the label then stays as it was.
                        if (!TextUtils.isEmpty(startTimeStr)) {
                            greenValueView.setText(startTimeStr);
                        }
                        mLastDisplayedStartPos = mStartPos;
                    }

                    if (mEndPos != mLastDisplayedEndPos) {
                        String endTimeStr=formatTime(mEndPos);
                        if (!TextUtils.isEmpty(endTimeStr)){
                            redValueView.setText(endTimeStr);
                        }
                        mLastDisplayedEndPos = mEndPos;
                    }

                }

                // Reposts only while the activity isn't finishing, and onDestroy also removes any
                // pending post.
                mHandler.postDelayed(mTimerRunnable, 100);
            }
        }
    };

    /**
     * Runs in four steps: follow the playback cursor, advance a fling or ease the offset, push the
     * positions to the waveform, then place the markers. It shares a lock with onPlay and
     * stopPlay.
     */
    private synchronized void updateDisplay() {
        if (mIsPlaying) {
            if (mPlayer != null) {
                // Player time plus mPlayStartOffset gives file time: with a source starting at
                // 10000 ms and a player position of 2500, the cursor goes to 12500 ms. The goal
                // then keeps the cursor centred.
                int now = mPlayer.getCurrentPosition() + mPlayStartOffset;
                int frames = mWaveformView.millisecsToPixels(now);
                mWaveformView.setPlayback(frames);
                setOffsetGoalNoUpdate(frames - mWidth / 2);
                // Playback stops at the window end only when the checkbox is ticked; otherwise it
                // runs until the completion listener fires.
                if (now >= mPlayEndMsec &&
                        playOnlySelectedCheckbox.isChecked()) {
                    stopPlay();
                }
            }
        }

        if (!mTouchDragging) {
            int offsetDelta;

            if (mFlingVelocity != 0) {
                // With a velocity of 900 the offset moves 30 px and the velocity drops to 820,
                // then 27 px and 740, and so on; once it lies within ±80 it becomes 0.
                offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;


                // The fling stops where the view's centre would pass the end of the waveform, or
                // where the offset would go below 0.
                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2;
                    mFlingVelocity = 0;
                }

                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                mOffsetGoal = mOffset;
            } else {
                // Moves a tenth of the remaining distance, then single pixels over the last 10:
                // going from 100 to a goal of 300 gives 120, then 138, and so on.
                offsetDelta = mOffsetGoal - mOffset;

                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                mOffset += offsetDelta;
            }
        }

        mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
        mWaveformView.invalidate();

        // Marker x is relative to the visible window, shifted left by twice the inset: a start of
        // 200, an offset of 50 and an inset of 24 give 102.
        int startX = mStartPos - mOffset - mMarkerLeftInset * 2;
        int endX = mEndPos - mOffset - mMarkerRightInset * 2;

        mStartMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, 0));

        mEndMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX, 0));
    }

    /**
     * Converts pixels to seconds through the waveform, then to whole milliseconds for the
     * formatter; it gives an empty string before initialization.
     */
    private String formatTime(int pixels) {
        if (isWaveformInitialized()) {
            double seconds = mWaveformView.pixelsToSeconds(pixels);


            return DurationFormatter.format((int)(seconds * 1000));
        }
        return "";
    }

    /**
     * Only swaps the play icon between pause and play to match mIsPlaying.
     */
    private void enableDisableButtons() {
        if (mIsPlaying) {
            playView.setImageResource(R.mipmap.trim_play_pause);
        } else {
            playView.setImageResource(R.mipmap.trim_play_play);
        }
    }

    /**
     * The first selection is 17% in from each end of the screen width or of the waveform,
     * whichever is shorter. With a screen of 1080 and mMaxPos of 5000 it spans 183..897; with
     * mMaxPos of 600 it spans 102..498.
     */
    private void resetPositions() {
        int screenWidth = getScreenWidth();
        if (mMaxPos > screenWidth) {
            mStartPos = (int) (screenWidth * 0.17f);
            mEndPos = screenWidth - mStartPos;

        } else {
            mStartPos = (int) (mMaxPos * 0.17f);
            mEndPos = mMaxPos - mStartPos;

        }
    }

    private int getScreenWidth() {
        Point screenSize = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
        return screenSize.x;
    }

    /**
     * Clamps a pixel position into 0..mMaxPos.
     */
    private int trap(int pos) {
        if (pos < 0)
            return 0;
        if (pos > mMaxPos)
            return mMaxPos;
        return pos;
    }

    private void setOffsetGoalStart() {
        setOffsetGoal(mStartPos - mWidth / 2);
    }

    private void setOffsetGoalEnd() {
        setOffsetGoal(mEndPos - mWidth / 2);
    }

    private void setOffsetGoal(int offset) {
        setOffsetGoalNoUpdate(offset);
        updateDisplay();
    }

    /**
     * Ignored during a drag so that easing doesn't fight the finger. Otherwise the goal is clamped
     * so that the view's centre stays within mMaxPos: with a width of 1000 and a max of 3000, a
     * goal of 2800 becomes 2500. If mMaxPos is less than half the width, the second check brings
     * the goal to 0.
     */
    private void setOffsetGoalNoUpdate(int offset) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = offset;
        if (mOffsetGoal + mWidth / 2 > mMaxPos)
            mOffsetGoal = mMaxPos - mWidth / 2;
        if (mOffsetGoal < 0)
            mOffsetGoal = 0;
    }

    /**
     * Pauses rather than resets, so the prepared player can be used again; -1 hides the playback
     * cursor. It does nothing harmful when mPlayer is null.
     */
    public synchronized void stopPlay() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        if (mWaveformView != null) {
            mWaveformView.setPlayback(-1);
        }
        mIsPlaying = false;
        enableDisableButtons();
    }

    /**
     * Works as a toggle: a call while playing only stops. The argument is a pixel position that
     * becomes the window start.
     */
    private synchronized void onPlay(int seekMsec, boolean fromTouch) {
        if (!isWaveformInitialized() || mPlayer == null) {
            return;
        }
        if (mIsPlaying) {
            stopPlay();
            return;
        }
        try {

            mPlayStartMsec = mWaveformView.pixelsToMillisecs(seekMsec);
            // A start before the green marker plays up to the marker, a start past the red marker
            // plays to the end of the waveform, and a start between them plays to the red marker.
            if (seekMsec < mStartPos) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mStartPos);
            } else if (seekMsec > mEndPos) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mMaxPos);
            } else {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
            }
            mPlayStartOffset = 0;

            // Milliseconds become frames and then byte offsets of seekable frames, and the player
            // is given just that byte range, so its position 0 is mPlayStartMsec. If either offset
            // is negative, the data source stays as it was and mPlayStartOffset stays 0.
            int startFrame = mWaveformView.secondsToFrames(mPlayStartMsec * 0.001);
            int endFrame = mWaveformView.secondsToFrames(mPlayEndMsec * 0.001);
            int startByte = mSoundFile.getSeekableFrameOffset(startFrame);
            int endByte = mSoundFile.getSeekableFrameOffset(endFrame);
            if (startByte >= 0 && endByte >= 0) {
                try {
                    mPlayer.reset();
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    FileInputStream subsetInputStream = new FileInputStream(mFile.getAbsolutePath());
                    mPlayer.setDataSource(subsetInputStream.getFD(), startByte,
                            endByte - startByte);
                    // The player keeps its own copy of the descriptor.
                    subsetInputStream.close();
                    mPlayer.prepare();
                    mPlayStartOffset = mPlayStartMsec;
                } catch(Exception e) {
                    // If the ranged source fails, the player falls back to the whole file and file
                    // time equals player time, so the offset is 0.
                    CommonException.crash(e);
                    mPlayer.reset();
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mPlayer.setDataSource(mFile.getAbsolutePath());
                    mPlayer.prepare();
                    mPlayStartOffset = 0;
                }
            }

            // The listener is set again on each play, and it stops playback when the source runs
            // out.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlay();
                }
            });

            mIsPlaying = true;

            // A player given the byte range already begins at mPlayStartMsec; one given the whole
            // file seeks there when only the selection plays or the waveform was tapped.
            if (mPlayStartOffset == 0 &&
                    (playOnlySelectedCheckbox.isChecked() || fromTouch)) {
                mPlayer.seekTo(mPlayStartMsec);
            } else if (!playOnlySelectedCheckbox.isChecked()) {
                mPlayer.seekTo(0);
            }
            mPlayer.start();
            updateDisplay();
            enableDisableButtons();
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back, save, my-creations and select-audio are all handled by the presenter, keyed by
            // view id.
            trimPresenter.onViewClicked(view.getId());
        }
    };

    private View.OnClickListener greenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.green_minus_view:
                    if (isWaveformInitialized()) {
                        // Moving the start back needs only trap, while moving it forward below is
                        // also held at the end marker.
                        mStartPos = trap(mStartPos - mWaveformView.secondsToPixels(1.0));
                        updateDisplay();
                    }
                    break;
                case R.id.green_plus_view:
                    if (isWaveformInitialized()) {
                        mStartPos = trap(mStartPos +
                                mWaveformView.secondsToPixels(1.0));
                        if (mStartPos >= mEndPos) {
                            mStartPos = mEndPos;
                        }
                        updateDisplay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener redClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.red_minus_view:
                    if (isWaveformInitialized()) {
                        // Moving the end back is held at the start marker, while moving it forward
                        // is only clamped to mMaxPos.
                        mEndPos = trap(mEndPos - mWaveformView.secondsToPixels(1.0));
                        if (mEndPos < mStartPos) {
                            mEndPos = mStartPos;
                        }
                        updateDisplay();
                    }
                    break;
                case R.id.red_plus_view:
                    if (isWaveformInitialized()) {
                        mEndPos = trap(mEndPos + mWaveformView.secondsToPixels(1.0));
                        updateDisplay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Longer audio gets a coarser step: 1 h or more gives 600 s, 30 min gives 300, 5 min gives 60,
     * and anything shorter 5. For example, 2000 s gives 2000/3600 = 0 and 2000/1800 = 1, so 300.
     */
    private int getStep() {
        int seconds = (int)mWaveformView.pixelsToSeconds(mWaveformView.maxPos());
        if (seconds / 3600 > 0) {
            return 600;
        } else if (seconds / 1800 > 0) {
            return 300;
        } else if (seconds / 300 > 0) {
            return 60;
        } else {
            return 5;
        }
    }

    private View.OnClickListener mPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The play button always starts from the start marker; fromTouch is false, so with the
            // box unticked and the whole file as source, playback begins at 0.
            onPlay(mStartPos, false);
        }
    };

    private View.OnClickListener mRewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsPlaying && mPlayer != null) {
                // Rewinding while playing goes 5 s back on the player's clock, but never below
                // mPlayStartMsec.
                int newPos = mPlayer.getCurrentPosition() - 5000;
                if (newPos < mPlayStartMsec) {
                    newPos = mPlayStartMsec;
                }
                mPlayer.seekTo(newPos);
            } else {
                if (isWaveformInitialized()) {
                    // When not playing, the start marker moves back by one step and trap keeps it
                    // at 0 or above.
                    mStartPos = trap(mStartPos - mWaveformView.secondsToPixels(getStep()));
                    updateDisplay();
                }
            }
        }
    };

    private View.OnClickListener mFwdListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (mIsPlaying && mPlayer != null) {
                // Fast-forwarding while playing goes 5 s ahead, capped at mPlayEndMsec.
                int newPos = 5000 + mPlayer.getCurrentPosition();
                if (newPos > mPlayEndMsec) {
                    newPos = mPlayEndMsec;
                }
                mPlayer.seekTo(newPos);
            } else {
                if (isWaveformInitialized()) {
                    // When not playing, the start marker moves forward by one step but never past
                    // the end marker.
                    int newPos = trap(mStartPos + mWaveformView.secondsToPixels(getStep()));
                    if (newPos >= mEndPos) {
                        newPos = mEndPos;
                    }
                    mStartPos = newPos;
                    updateDisplay();
                }

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player is kept, so play works again after the screen comes back.
        stopPlay();
    }

    @Override
    public void onDestroy() {
        // The player is released, the label refresh stopped and the bus unregistered here,
        // matching the registration in initData.
        mHandler.removeCallbacks(mTimerRunnable);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Clearing the waveform makes isWaveformInitialized false, so getStartTime and getEndTime
        // return -1 from here on.
        mSoundFile = null;
        mWaveformView = null;
        Bus.unregisterEventFor(this);
        super.onDestroy();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that isn't an activity; the audio
     * travels as the "AUDIO" extra of the intent that initData hands to the presenter.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, TrimActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }

}
