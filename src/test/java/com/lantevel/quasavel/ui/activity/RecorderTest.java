/*
 * Checks the call recorder end to end under Robolectric. The call-blocking service reacts to phone
 * state changes and shows a floating button during an answered call. Each recording is saved both
 * as a repository row and as an AMR file in the app's files directory. A stubbed microphone and
 * AMR encoder stand in for the device's audio path, so the app's file can be checked byte by byte.
 * The second test inserts a contact and a saved recording directly, then walks the recordings list
 * and the player through play, pausing on a ringing call, seeking, sharing, calling back and
 * deleting. setUp fetches both repositories from the application's component, and the tests use
 * them to read the saved rows.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.ui.activity.recorder.PlayRecorderActivity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.stools.bluecallblocker.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.RecorderFloatView;
import app.quasavel.ui.SettingsHelper;
import stubserver.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call recorder: the floating button during a call, then the recordings list and player. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    /**
     * Started once for the class and shared by both tests.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private Application app;
    private QuasaVelRepository repo;
    private ContactsRepository settings;
    /**
     * Saved so that tearDown can undo the zone change made by the list test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
        DeviceProviders.install();
        repo = QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository();
        settings = QuasaVelApplication.getInstance().getComponent().getContactsRepository();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Sends a down and an up at the same instant and point through dispatchTouchEvent, so the
     * view's own touch handling decides what the tap does, rather than a click listener being
     * called directly.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** With the recorder on, an answered call shows the button; two taps, or a tap and the hang-up, record and save. */
    @Test
    public void answeredCallIsRecordedFromTheFloatingButton() throws Exception {
        // The floating button only appears when this setting is on.
        SettingsHelper.setRecordCall(app, true);
        // The device: a microphone delivering 8 kHz 16-bit audio in real time, and an AMR-NB
        // encoder turning each 20 ms frame into a 12.2 kbit/s frame (table of contents byte + 31).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // 8 kHz of 16-bit samples is 16 bytes per millisecond, so a read of 320 bytes
                    // sleeps 20 ms, as a real microphone would; the minimum of 1 ms keeps tiny
                    // reads from returning at once.
                    Thread.sleep(Math.max(1, sizeInBytes / 16));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return sizeInBytes;
            }
        });
        // 320 bytes is one 20 ms frame of that audio; each call writes the byte 0x3c and then at
        // most 31 bytes of input, so at most 32 bytes in all.
        ShadowMediaCodec.addEncoder("audio/3gpp", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            if (in.hasRemaining()) {
                out.put((byte) 0x3c);
                // Lowering the limit stops out.put from copying more than 31 bytes; an empty input
                // buffer writes nothing.
                in.limit(Math.min(in.limit(), in.position() + 31));
                out.put(in);
            }
        }));
        // startCommand runs the service's start path, as when the app starts it, so it begins
        // reacting to the call states set below.
        Robolectric.buildService(BlockCallService.class).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing followed by off-hook is an answered call, and that is what makes the service
        // show the floating button.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5557654321");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5557654321");
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View button = null;
        // The button is found among the views that the window manager holds; if there are several,
        // the last one is kept.
        for (View view : windows.getViews()) {
            if (view instanceof RecorderFloatView) {
                button = view;
            }
        }

        // The first tap starts the recording, and the second, 300 ms later, stops and saves it.
        tap(button);
        Thread.sleep(300);
        tap(button);
        // Saving runs in the background, so the test polls the repository until the row appears.
        Screens.waitUntil(() -> repo.loadRecords(settings).toBlocking().single().size() == 1);
        RecordEntity record = repo.loadRecords(settings).toBlocking().single().get(0);
        assertEquals("5557654321", record.getTelNumber());
        assertEquals("0", record.getType());
        final File amr = new File(app.getFilesDir(), record.getRecordStartTime() + ".amr");
        // The file grows past its 6-byte AMR header once a frame is written, and the .pcm file
        // with the same start time is gone once encoding is over.
        Screens.waitUntil(() -> amr.length() > 6 && !new File(app.getFilesDir(), record.getRecordStartTime() + ".pcm").exists());
        assertEquals("#!AMR\n", new String(Files.readAllBytes(amr.toPath()), "US-ASCII").substring(0, 6));
        // Byte 6 is the first byte of the first frame, which the stub encoder always writes as
        // 0x3c.
        assertEquals(0x3c, Files.readAllBytes(amr.toPath())[6]);
        // The 300 ms sleep between the taps bounds the length from below.
        assertTrue(record.getRecordDurationTime() >= 300);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Hanging up removes the button, and because the recording had already stopped, no second
        // row is added.
        assertFalse(windows.getViews().contains(button));
        assertEquals(1, repo.loadRecords(settings).toBlocking().single().size());

        // A recording still running when the call ends is stopped and saved at hang-up, with its file.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001111");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550001111");
        // Only one tap this time, so the recording is still running at the hang-up.
        tap(windows.getViews().stream().filter(view -> view instanceof RecorderFloatView).findFirst().get());
        Thread.sleep(300);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Screens.waitUntil(() -> repo.loadRecords(settings).toBlocking().single().size() == 2);
        // The list comes newest first, so index 0 is this second recording.
        RecordEntity hungUp = repo.loadRecords(settings).toBlocking().single().get(0);
        assertEquals("5550001111", hungUp.getTelNumber());
        assertTrue(hungUp.getRecordDurationTime() >= 300);
        File hungUpAmr = new File(app.getFilesDir(), hungUp.getRecordStartTime() + ".amr");
        // The hang-up recording's file also gets at least one frame.
        Screens.waitUntil(() -> hungUpAmr.length() > 6);
        assertEquals(0x3c, Files.readAllBytes(hungUpAmr.toPath())[6]);
    }

    /**
     * A recording is listed under its day with the caller's name; the player plays, seeks,
     * shares, calls back and deletes it, and the list empties.
     */
    @Test
    public void recordingIsListedPlayedAndDeleted() throws Exception {
        // Lengths shown do not move with a half-hour zone offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ContentValues contact = new ContentValues();
        contact.put(Phone.CONTACT_ID, 1);
        contact.put(Phone.DISPLAY_NAME, "Ann");
        contact.put(Phone.NUMBER, "5557654321");
        app.getContentResolver().insert(Phone.CONTENT_URI, contact);
        // A 10000 ms recording of Ann's number, saved directly; the list shows its length as
        // "(00:10)".
        RecordEntity saved = new RecordEntity(null, "5557654321", null, System.currentTimeMillis(), 10000, "", "0");
        repo.saveRecord(saved).toBlocking().single();
        File amr = new File(app.getFilesDir(), saved.getRecordStartTime() + ".amr");
        // Only the AMR header is written, because the media player shadow below supplies the
        // length instead of real audio.
        Files.write(amr.toPath(), "#!AMR\n".getBytes("US-ASCII"));
        // Tells the player shadow that this file lasts 10000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // A one-element array lets the lambda store the most recently created player, so player[0]
        // always refers to the latest player screen's player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);

        RecorderInfoActivity list = Robolectric.buildActivity(RecorderInfoActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        Screens.waitUntil(() -> Screens.texts(rv).contains("Ann"));
        // The sticky header at position 0 names the day; the recording was saved now, so it reads
        // "today".
        TextView day = (TextView) ((StickyRecyclerHeadersDecoration) rv.getItemDecorationAt(0)).getHeaderView(rv, 0);
        assertEquals(app.getString(R.string.today), day.getText().toString());
        assertTrue(Screens.texts(rv).contains("(00:10)"));
        Screens.row(rv, R.id.ll_item_record, "Ann").performClick();
        // The row's click queues the intent for the player screen, which is then built twice from
        // it.
        Intent open = shadowOf(list).getNextStartedActivity();
        // Closed without being played, the player is still released.
        Robolectric.buildActivity(PlayRecorderActivity.class, open).setup().pause().stop().destroy();
        // The first player screen is ended before it plays, and its player must still reach the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        // The second player screen replaces player[0] with its own player.
        PlayRecorderActivity play = Robolectric.buildActivity(PlayRecorderActivity.class, open).setup().get();
        Screens.waitUntil(() -> true);
        // The total time comes from the 10000 ms that the shadow reports, shown as minutes and
        // seconds.
        assertEquals("00:10", ((TextView) play.findViewById(R.id.tv_total_time)).getText().toString());
        Screens.click(play.findViewById(R.id.iv_play));
        assertTrue(player[0].isPlaying());
        SeekBar seekBar = play.findViewById(R.id.seek_bar);
        // Each ringing call pauses the sound, the ticks and the button; a tap plays on.
        for (int call = 0; call < 2; call++) {
            // The event is posted in both rounds, so pausing is also checked after a resume.
            EventBus.getInstance().post(new EventMessage(147));
            Screens.waitUntil(() -> !player[0].isPlaying());
            assertEquals("pause", play.findViewById(R.id.iv_play).getTag());
            int progress = seekBar.getProgress();
            // Through 1.2 real seconds and an idle of the main looper the seek bar must not move,
            // which shows the progress ticks stop along with the sound.
            Thread.sleep(1200);
            Screens.waitUntil(() -> true);
            assertEquals(progress, seekBar.getProgress());
            Screens.click(play.findViewById(R.id.iv_play));
            assertTrue(player[0].isPlaying());
        }
        // Setting progress 50 and then ending the drag makes the player seek, to at least 5000 ms,
        // half of the 10000 ms length.
        seekBar.setProgress(50);
        play.onStopTrackingTouch(seekBar);
        Screens.waitUntil(() -> player[0].getCurrentPosition() >= 5000);

        Screens.click(play.findViewById(R.id.iv_share_record));
        // Sharing goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());
        Screens.click(play.findViewById(R.id.iv_call_record));
        assertEquals("tel:5557654321", shadowOf(play).getNextStartedActivity().getDataString());

        Screens.click(play.findViewById(R.id.iv_del_record));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> play.isFinishing());
        assertTrue(repo.loadRecords(settings).toBlocking().single().isEmpty());
        // The list screen, still alive, then shows its empty-state view.
        Screens.waitUntil(() -> list.findViewById(R.id.fl_no_data).isShown());
    }
}
