/*
 * Plays back one stored call recording, shows its caller, number, call direction and length, and
 * lets the user pause, seek, delete it, share the app or call the number back. Record details
 * arrive as intent extras in onNewIntent and fill recordEntity, whose start time also names the
 * .amr file that preparePlayer hands to a MediaPlayer in onResume. Playback moves through
 * PlayState: the player listeners mark ready, finished and error, while resumePlayback and
 * pausePlayback move between playing and paused. The elapsed label and bar are driven by a
 * once-a-second ticker that adds to playedTime rather than reading the player's position. The play
 * icon's tag, "playing" or "pause", is what the tap handler reads to choose between the two.
 */
package com.lantevel.quasavel.ui.activity.recorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.RecordEntity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ThemeHelper;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.FileUtils;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SimCallHelper;
import app.quasavel.ui.AdManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Acts as its own seek bar listener, so a drag updates the elapsed label and, on release, moves
 * the player.
 */
public class PlayRecorderActivity extends InjectedActivity implements SeekBar.OnSeekBarChangeListener {


    /**
     * Injected in injectComponents; used here only to delete the record keyed by its start time.
     */
    @Inject
    public QuasaVelRepository dataManager;
    @BindView(R.id.tv_name)
    TextView                 mTvName;
    @BindView(R.id.tv_tel_number)
    TextView                 mTvTelNumber;
    @BindView(R.id.tv_file_name)
    TextView                 mTvFileName;
    @BindView(R.id.seek_bar)
    SeekBar                  mSeekBar;
    @BindView(R.id.tv_play_time)
    TextView                 mTvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView                 mTvTotalTime;
    @BindView(R.id.iv_play)
    ImageView                mIvPlay;
    @BindView(R.id.fl_ad_record)
    FrameLayout              mFlAdRecord;
    @BindView(R.id.iv_del_record)
    ImageView                mIvDelRecord;
    @BindView(R.id.iv_share_record)
    ImageView                mIvShareRecord;
    @BindView(R.id.iv_call_record)
    ImageView                mIvCallRecord;
    @BindView(R.id.iv_type)
    ImageView                mIvType;
    /**
     * Created lazily by preparePlayer and set back to null only by releasePlayer, which this class
     * calls from onDestroy, so one player serves the activity across resumes.
     */
    private MediaPlayer      mediaPlayer;
    private RecordEntity     recordEntity;
    /**
     * Elapsed milliseconds as counted by the ticker, not read from the player; set from the bar on
     * seek and zeroed when a finished recording is replayed.
     */
    private long             playedTime   = 0;
    /**
     * True while the user's finger is on the seek bar, so the ticker stops writing the label and
     * bar until release.
     */
    private boolean          tracking     = false;
    /**
     * Guards every MediaPlayer call; the play icon's tag holds the on-screen play or pause choice
     * separately.
     */
    private PlayState        playState    = PlayState.STATE_IDLE;
    /**
     * Formats a millisecond count as minutes and seconds of the hour, so 65000 gives 01:05 and
     * lengths of an hour or more wrap, 3665000 also giving 01:05.
     */
    private SimpleDateFormat timeFormat   = new SimpleDateFormat("mm:ss");
    /**
     * Kept apart from the activity's subscriptions, which a pause or a completion clears, so event
     * 147 still arrives after them; unsubscribed at destroy.
     */
    private Subscription     busSubscription;
    /**
     * prepareAsync reports here; only from STATE_PREPARING_OK can resumePlayback make the first
     * start.
     */
    private MediaPlayer.OnPreparedListener   preparedListener   = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            playState = PlayState.STATE_PREPARING_OK;
        }
    };
    /**
     * At the end, marks the state finished so the next play tap restarts from zero, stops the
     * ticker and shows the play icon. The label is set to the full length, then setProgress(100),
     * when it changes the bar, fires onProgressChanged, which rewrites the label as
     * (duration/100)*100, so 65050 shows as 65000.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playState = PlayState.STATE_PLAY_OK;
            mTvPlayTime.setText(timeFormat.format(new Date(recordEntity.getRecordDurationTime())));
            mSeekBar.setProgress(100);
            clearSubscriptions();
            mIvPlay.setTag("pause");
            mIvPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));

        }
    };
    /**
     * Returning false tells MediaPlayer the error was not handled, so it also calls the completion
     * listener, which then replaces STATE_ERROR with STATE_PLAY_OK.
     */
    private MediaPlayer.OnErrorListener      errorListener      = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            playState = PlayState.STATE_ERROR;
            return false;
        }
    };

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_recorder_layout;
    }

    /**
     * Order matters: recordEntity must exist before onNewIntent fills it, and the labels it writes
     * need the UTC zone set just before. The ad call is skipped once the activity is finishing.
     */
    @Override
    public void initData(Bundle bundle) {
        FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "显示");

        if (!isFinishing()) {
            AdManager.getInstance(this).showAd(4);
        }

        // The labels show lengths of time, which must not move with the device's zone offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        registerBusEvents();
        recordEntity = new RecordEntity();
        onNewIntent(getIntent());
        initSeekBar();
    }

    /**
     * Events are observed on the main thread because the handler touches views. Errors are only
     * printed, and in RxJava an error ends the subscription, so later events would no longer
     * arrive.
     */
    private void registerBusEvents() {
        busSubscription = EventBus.getInstance().toObservable(EventMessage.class)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       EventMessage event = (EventMessage) o;
                                       switch (event.what) {
                                           // Only code 147 is handled here. Like the pause
                                           // tap, it also stops the ticks and shows the play icon.
                                           case 147:
                                               pausePlayback();
                                               clearSubscriptions();
                                               mIvPlay.setTag("pause");
                                               mIvPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
                                               break;
                                       }
                                   }
                               }, new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       Throwable throwable = (Throwable) o;
                                       logError(throwable);
                                   }

                                   public void logError(Throwable throwable) {
                                       throwable.printStackTrace();
                                   }
                               });
    }

    /**
     * The bar works in percent, 0 to 100, of the recorded duration; onProgressChanged and
     * onStopTrackingTouch convert back at duration/100 milliseconds per step.
     */
    private void initSeekBar() {
        mSeekBar.setMax(100);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Called directly from initData for the launch intent and by the platform for later ones;
     * setIntent keeps getIntent current. Fields are refilled only when a STARTTIME extra is
     * present, otherwise the previous record stays, and a missing DURATION reads as -1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("STARTTIME")) {
            recordEntity.setContactName(intent.getStringExtra("NAME"));
            recordEntity.setTelNumber(intent.getStringExtra("TELNUMBER"));
            recordEntity.setRecordStartTime(intent.getLongExtra("STARTTIME", -1));
            recordEntity.setRecordDurationTime(intent.getLongExtra("DURATION", -1));
            recordEntity.setType(intent.getStringExtra("TYPE"));
        }
        bindRecordInfo();
    }

    /**
     * When Check.isEmpty reports the contact name empty, the name row is hidden rather than left
     * blank. A null type shows no direction icon, "1" the outgoing icon and any other value the
     * incoming one; both are tinted with the theme start color, and a color string that fails to
     * parse only leaves the icon untinted.
     */
    private void bindRecordInfo() {
        if (!Check.isEmpty(recordEntity.getContactName())) {
            mTvName.setText(recordEntity.getContactName());
        } else {
            mTvName.setVisibility(View.GONE);
        }
        mTvTelNumber.setText(recordEntity.getTelNumber());
        if (recordEntity.getType() == null) {

        } else if (recordEntity.getType().equals("1")) {
            mIvType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_type_out));
            try {
                mIvType.getDrawable().setColorFilter(
                        Color.parseColor(SettingsHelper.getStartColor(this)), PorterDuff.Mode.SRC_ATOP);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mIvType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_type_in));
            try {
                mIvType.getDrawable().setColorFilter(Color.parseColor(SettingsHelper.getStartColor(this)),
                                                     PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A start time of 12345 gives the name 12345.amr, the same name preparePlayer opens.
        mTvFileName.setText(recordEntity.getRecordStartTime() + ".amr");
        mTvTotalTime.setText(timeFormat.format(new Date(recordEntity.getRecordDurationTime())));
    }

    /**
     * preparePlayer does nothing once a player exists, so coming back to the activity keeps the
     * current position and state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tintIcons();
        ThemeHelper.applyThemeBackground(mIvPlay, this);
        preparePlayer();
    }

    /**
     * All three action icons get the same start color from one try, so a bad color string leaves
     * all of them untinted.
     */
    private void tintIcons() {
        try {
            mIvDelRecord.getDrawable()
                        .setColorFilter(
                                Color.parseColor(SettingsHelper.getStartColor(this)), PorterDuff.Mode.SRC_ATOP);
            mIvShareRecord.getDrawable()
                          .setColorFilter(
                                  Color.parseColor(SettingsHelper.getStartColor(this)), PorterDuff.Mode.SRC_ATOP);
            mIvCallRecord.getDrawable()
                         .setColorFilter(
                                 Color.parseColor(SettingsHelper.getStartColor(this)), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tag is the toggle: "playing" means a tap pauses, anything else, including the initial
     * null tag, means a tap plays. Each play tap starts a new ticker and each pause tap clears the
     * subscriptions, so alternating taps never leave two tickers running.
     */
    @OnClick(R.id.iv_play)
    public void onViewClicked() {
        if (mIvPlay.getTag() != null && mIvPlay.getTag().equals("playing")) {
            FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "点击暂停按钮");
            pausePlayback();
            clearSubscriptions();
            mIvPlay.setTag("pause");
            mIvPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));

        } else {
            FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "点击播放按钮");
            resumePlayback();
            mIvPlay.setTag("playing");
            mIvPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
            startProgressTimer();
        }
    }

    /**
     * Shared handler for the three action icons, told apart by view id.
     */
    @OnClick({
            R.id.iv_del_record,
            R.id.iv_share_record,
            R.id.iv_call_record
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_del_record:
                FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "点击删除录音");
                showDeleteDialog();
                break;
            case R.id.iv_share_record:
                FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "点击分享录音");
                // Shares a text invitation with the app name and its store page, not the recording
                // file itself.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); // 纯文本

                intent.putExtra(Intent.EXTRA_SUBJECT, String.format(
                        getResources().getString(R.string.share_subject),
                        getString(R.string.app_name)));
                intent.putExtra(Intent.EXTRA_TEXT, String.format(
                        getString(R.string.share_text),
                        getString(R.string.app_name),
                        "https://play.google.com/store/apps/details?id=com.stools.bluecallblocker"));
                startActivity(Intent.createChooser(intent, "Choose type"));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_call_record:
                FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "点击拨打该条电话");
                // Hands the record's number to the SIM chooser helper.
                SimCallHelper.showSimChooser(this, recordEntity.getTelNumber());
                break;

        }
    }

    /**
     * Deletion happens only from the positive button; the dialog is not shown once the activity is
     * finishing, and any exception while building it is printed and swallowed.
     */
    private void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.del_record_pop)
                                               .setPositiveButton(R.string.delete, new DialogInterface
                                                                           .OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       deleteRecord();
                                                   }
                                               })
                                               .setNegativeButton(R.string.cancel, new DialogInterface
                                                                           .OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       dialog.dismiss();
                                                   }
                                               });
            if (!isFinishing()) {
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by start time, the same key that names the file, composed with
     * ResponseTransformers.ioToMain. Whatever Boolean comes back, event 151 is posted, which
     * RecorderInfoActivity answers by reloading its list, and the screen closes.
     */
    private void deleteRecord() {
        addSubscription(dataManager
                                .deleteRecord(recordEntity.getRecordStartTime())
                                .compose(ResponseTransformers.ioToMain())
                                .subscribe(new Action1() {
                                    @Override                                                                         // 删除电话成功后发送 event 刷新recorderInfoActivity
                                    public void call(Object o) {
                                        Boolean result = (Boolean) o;
                                        onDeleted(result);
                                    }

                                    public void onDeleted(Boolean aBoolean) {
                                        EventBus.getInstance().post(new EventMessage(151));
                                        finish();
                                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    }
                                }));
    }

    /**
     * interval(0, ...) emits at once, so the first tick already adds a second and the label shows
     * 00:01 right after the tap. Ticks past the recorded duration, or with a duration of zero or
     * the -1 default, change nothing, which also keeps the percentage division from running with a
     * zero divisor. With duration 65000 and playedTime 13000 the bar goes to 20, and that
     * setProgress then triggers onProgressChanged, which rewrites the label from the bar.
     */
    private void startProgressTimer() {
        addSubscription(Observable
                                .interval(0, 1000, TimeUnit.MILLISECONDS)
                                .compose(ResponseTransformers.ioToMain())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        Long aLong = (Long) o;
                                        onTick(aLong);
                                    }

                                    public void onTick(Long aLong) {
                                        playedTime += 1000;
                                        //到达总时长后不再更新进度
                                        if (playedTime <= recordEntity.getRecordDurationTime() &&
                                                !tracking) {                   //拖动时停止更新
                                            mTvPlayTime.setText(timeFormat.format(new Date(playedTime)));
                                            mSeekBar.setProgress((int) (playedTime * 100 /
                                                                                recordEntity.getRecordDurationTime()));
                                        }
                                    }
                                }));
    }

    /**
     * Runs for user drags and also for the ticker's own setProgress calls, writing
     * (duration/100)*percent: duration 65000 at 20 gives 13000, shown as 00:13. The integer
     * division drops any part of the duration below one percent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        mTvPlayTime.setText(timeFormat.format(new Date((recordEntity.getRecordDurationTime() / 100) * i)));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    /**
     * With no player the drag only moves the bar and label. Otherwise the player seeks to the same
     * percent-rounded position, for example 650*40 = 26000 ms for duration 65000; a paused
     * recording stays paused, and a finished one restarts through resumePlayback's finished
     * branch, which zeroes playedTime and the bar after the seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            FirebaseEventTracker.getInstance(this).logEvent("录音播放界面", "拖动进度条");
            playedTime = (recordEntity.getRecordDurationTime() / 100) * seekBar.getProgress();
            mediaPlayer.seekTo((int) playedTime);
            if (playState == PlayState.STATE_PLAY_OK) { //点击播放结束后的播放按钮，拖动进度条时应该重置startProgressTimer();
                resumePlayback();
                startProgressTimer();
                mIvPlay.setTag("playing");
                mIvPlay.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play));
            }
        }
        tracking = false;
    }

    private void releasePlayer() {
        // Stop runs only while playing or paused, the states in which stop() is accepted. Release
        // runs in any state, so a finished, prepared, unprepared or failed player is freed too.
        if (mediaPlayer != null) {
            try {
                if (playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_PAUSE) {
                    mediaPlayer.stop();
                }
                playState = PlayState.STATE_STOP;
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when both the tracked state and the player agree that audio is playing; otherwise
     * it does nothing and the caller still changes the icon.
     */
    public void pausePlayback() {
        if (playState == PlayState.STATE_PLAYING && mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
                playState = PlayState.STATE_PAUSE;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three starting points: first start after preparation, resume after pause, and replay after
     * the end, where the bar and playedTime go back to zero before start. In STATE_IDLE
     * (prepareAsync not yet done), STATE_ERROR or STATE_STOP no branch runs.
     */
    private void resumePlayback() {
        if (playState == PlayState.STATE_PREPARING_OK && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.start();
                playState = PlayState.STATE_PLAYING;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (playState == PlayState.STATE_PAUSE && mediaPlayer != null) {
            try {
                mediaPlayer.start();
                playState = PlayState.STATE_PLAYING;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (playState == PlayState.STATE_PLAY_OK && mediaPlayer != null) {
            try {
                mSeekBar.setProgress(0);
                playedTime = 0;
                mediaPlayer.start();
                playState = PlayState.STATE_PLAYING;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the player only when none exists; listeners are attached before prepareAsync so the
     * ready callback has somewhere to go. If setDataSource throws IOException the unprepared
     * player stays in the field in STATE_IDLE, so later resumes do not try again.
     */
    private void preparePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setDataSource(FileUtils.getFilePath(this,
                                                                recordEntity.getRecordStartTime() + ".amr"));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frees the player, stops the ticker and any pending delete, and lastly drops the bus
     * subscription that clearSubscriptions leaves alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        clearSubscriptions();
        busSubscription.unsubscribe();
    }

    /**
     * States written by the player listeners and the playback methods; STATE_PREPARING_OK means
     * ready for the first start and STATE_PLAY_OK means playback reached the end.
     */
    public enum PlayState {
        STATE_IDLE,
        STATE_PREPARING_OK,
        STATE_PLAYING,
        STATE_PLAY_OK,
        STATE_PAUSE,
        STATE_ERROR,
        STATE_STOP,
        STATE_RELEASE
    }
}
