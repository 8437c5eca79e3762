/*
 * Shows a draggable floating recorder button whose red dot blinks while recording events are
 * active. The constructor inflates the layout and subscribes to the EventBus. Event 149 starts the
 * blinking through a self-rescheduling Handler when AppFlags.saveRecords is set, and event 150
 * hides the dot and stops the loop. A tap that moves less than 10 pixels goes to the
 * RecorderClickListener, while a larger drag moves the window using the LayoutParams from
 * setParams. The close button stops AudioRecorder and hides the window. Detaching clears the
 * subscription and any pending blink messages.
 */
package app.quasavel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantevel.quasavel.ui.view.RedPointView;
import com.stools.bluecallblocker.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.Field;

public class RecorderFloatView extends LinearLayout {
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * Created lazily by addSubscription and nulled by clearSubscriptions.
     */
    public CompositeSubscription subscriptions;

    /**
     * The only stop signal for the blink loop. A message that arrives while this is false does
     * nothing and schedules no follow-up.
     */
    private boolean isBlinking = false;

    /**
     * May be null, in which case taps are ignored.
     */
    private RecorderClickListener listener;

    private ImageView mIvRecorder;

    private RedPointView redPoint;

    private ImageView mIvClose;

    // 红点在两种颜色间交替闪烁
    private Handler mHandler = new Handler() {
        // Messages 0 and 1 alternate. Message 0 paints grey and schedules 1 after 500 ms, and 1
        // paints red and schedules 0, so the dot changes colour every half second. The no-argument
        // Handler is bound to the Looper of the thread that built this view.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isBlinking) {
                if (msg.what == 0) {
                    redPoint.setPaintColor("#798186");
                    mHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    redPoint.setPaintColor("#EF5557");
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };


    /**
     * 小悬浮窗的构造函数,引入布局并绑定控件的事件
     *
     * @param context
     */
    public RecorderFloatView(final Context context, RecorderClickListener listener) {
        super(context);
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_recorder_view, this);
        mIvRecorder = (ImageView) findViewById(R.id.iv_recorder);
        redPoint = (RedPointView) findViewById(R.id.red_point);
        mIvClose = (ImageView) findViewById(R.id.iv_close_record);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is stopped before the window is hidden.
                AudioRecorder.getInstance().stopRecording();
                RecordFloatWindow.hideFloatWindow(context);
            }
        });
        View view = findViewById(R.id.recorder_layout);
        // Static, so the latest instance overwrites the size for all readers. These are the
        // declared layout sizes, not measured ones.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // Subscribing in the constructor means events can arrive before the view is attached.
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        EventMessage event = (EventMessage) o;
                        if (event.what == 149) {
                            // 显示红点并开始闪烁
                            if (AppFlags.saveRecords) {
                                redPoint.setVisibility(VISIBLE);
                                isBlinking = true;
                                mHandler.sendEmptyMessageDelayed(0, 500);
                            }
                        } else if (event.what == 150) {
                            // 隐藏红点并停止闪烁
                            redPoint.setVisibility(GONE);
                            // Clearing the flag lets the one pending message run without
                            // rescheduling. The dot is already hidden, so that last colour change
                            // is not seen.
                            isBlinking = false;
                        }
                    }
                }, new Action1() {
                    // This only prints the trace. In Rx an error ends the subscription, so later
                    // 149 and 150 events are no longer received.
                    @Override
                    public void call(Object o) {
                        ((Throwable) o).printStackTrace();
                    }
                }));

    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Must be called before the first drag, because updatePosition uses layoutParams outside
        // its try.
        layoutParams = params;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearSubscriptions();
        // clearSubscriptions runs first, so no later 149 event can reach the handler after it is
        // nulled. Clearing the flag and removing both message codes ends the blink loop.
        isBlinking = false;
        if (mHandler != null) {
            try {
                mHandler.removeMessages(0);
                mHandler.removeMessages(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时与按下时的位置相差不到10像素，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 10 && Math.abs(yDownInScreen - yInScreen) < 10) {
                    // The listener receives the recorder ImageView, not this container.
                    if (listener != null && mIvRecorder != null) {
                        listener.onRecorderClick(mIvRecorder);
                    }
                }
                break;
        }
        // Returning true claims the gesture, which keeps the MOVE and UP events coming.
        return true;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updatePosition() {
        // Example: a grab offset of (40, 10) with the finger at (300, 600) after the status-bar
        // shift places the window at (260, 590).
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Cached in a static after the first success. If the reflection fails, it stays 0, y
        // values go unshifted, and the next call retries.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Callback for taps on the floating recorder. It receives the recorder ImageView.
     */
    public interface RecorderClickListener {
        void onRecorderClick(ImageView iv);
    }
}
