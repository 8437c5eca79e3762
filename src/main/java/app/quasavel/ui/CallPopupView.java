/*
 * Shows a draggable floating bubble during a call with the caller's avatar, name, number, area,
 * operation text and recent log. The constructor inflates the layout, captures the views and
 * subscribes to the app EventBus. bind fills the views once. Later EventMessage codes 110, 111 and
 * 146, delivered on the main thread, update the area or spam line, the avatar and the operation
 * text. Dragging needs setParams to have supplied the window's LayoutParams first, because each
 * move rewrites their x and y and pushes them to the WindowManager. Detaching from the window
 * unsubscribes, so events stop reaching the view.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevel.quasavel.ui.service.BlockCallService;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.Field;

/**
 * 去电、来电气泡
 *
 */
public class CallPopupView extends LinearLayout {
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


    private final TextView numberText;

    private final CircleImageView avatarView;

    private final TextView nameText;

    private final ImageView belongIcon;

    private final TextView areaText;

    private final ImageView closeView;

    private final TextView recentLogText;

    private final TextView operationText;

    private FrameLayout backgroundView;

    /**
     * Created lazily by addSubscription and set back to null by clearSubscriptions. It is
     * therefore null both before the first subscription and after detach.
     */
    public CompositeSubscription subscriptions;

    /**
     * This class only ever makes the tag visible and never hides it. Once shown for a non-empty
     * BlockCallService.spamTag, it stays shown for this view's lifetime.
     */
    private final TextView mTvTag;

    /**
     * 小悬浮窗的构造函数,引入布局并绑定控件的事件
     *
     * @param context
     */
    public CallPopupView(final Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this as root attaches the layout as this LinearLayout's child. rootView
        // is this view itself, and the findViewById calls below search its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        avatarView = (CircleImageView) rootView.findViewById(R.id.contact_avatar);
        nameText = (TextView) rootView.findViewById(R.id.contact_name);
        belongIcon = (ImageView) rootView.findViewById(R.id.iv_belong);
        areaText = (TextView) rootView.findViewById(R.id.belong_area);
        mTvTag = (TextView) rootView.findViewById(R.id.tv_tag);
        // The tag comes from the static BlockCallService.spamTag at construction. A null or empty
        // tag leaves the tag view in its layout-defined visibility.
        if (BlockCallService.spamTag != null && !BlockCallService.spamTag.equals("")) {
            mTvTag.setVisibility(View.VISIBLE);
            mTvTag.setText(BlockCallService.spamTag);
        }
        closeView = (ImageView) rootView.findViewById(R.id.close_pop);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingWindowManager.hideFloatingWindow(context);
            }
        });
        numberText = (TextView) rootView.findViewById(R.id.contact_number);
        recentLogText = (TextView) rootView.findViewById(R.id.contact_recent_log);
        operationText = (TextView) rootView.findViewById(R.id.operation);
        backgroundView = (FrameLayout) rootView.findViewById(R.id.fl_pop_background);
        View view = rootView.findViewById(R.id.small_window_layout);
        // viewWidth and viewHeight are static, so each new popup overwrites them for every reader.
        // They are the inner layout's declared LayoutParams sizes, not a measured size.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // Subscribing here means events can update the views before bind runs or the view is
        // attached. Only onDetachedFromWindow or clearSubscriptions stops them.
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        EventMessage message = (EventMessage) o;
                        // For code 110, message.text drives the area line and message.arg carries
                        // a count. For example, arg 3 is turned into the string "3", formatted
                        // into R.string.call_spam and rendered as HTML.
                        if (message.what == 110) {
                            // 更新归属地UI
                            if (message.text != null && !message.text.equals("")) {
                                areaText.setVisibility(View.VISIBLE);
                                belongIcon.setVisibility(View.VISIBLE);
                                areaText.setText(message.text);
                            } else {
                                areaText.setVisibility(View.GONE);
                                belongIcon.setVisibility(View.GONE);
                            }
                            // 号码被标记为Spam时的提醒
                            if (message.arg > 0 || (BlockCallService.spamTag != null && BlockCallService.spamTag.equals("Spam Call"))) {
                                belongIcon.setVisibility(GONE);
                                if (message.arg > 0) {
                                    areaText.setText(Html.fromHtml(String.format(getResources().getString(R.string.call_spam), "" + message.arg)));
                                } else {
                                    areaText.setVisibility(GONE);
                                }
                                backgroundView.setBackgroundResource(R.drawable.bg_junk_call_pop);
                            }
                        } else if (message.what == 111) {
                            // 更新头像UI
                            Drawable drawable = (Drawable) message.obj;
                            // Code 111 expects message.obj to be a Drawable or null, otherwise the
                            // cast above throws. A null falls back to the same default avatar that
                            // bind uses.
                            if (drawable != null) {
                                avatarView.setImageDrawable(drawable);
                            } else {
                                avatarView.setImageResource(R.mipmap.ic_pop_avatar);
                            }
                        } else if (message.what == 146) {
                            // With code 146, a null text leaves the operation view unchanged,
                            // while an empty string does clear it.
                            if (message.text != null) {
                                operationText.setText(message.text);
                            }
                        }
                    }
                }, new Action1() {
                    // This handler only prints the trace. In Rx an error ends the subscription, so
                    // after one error this view receives no more events.
                    @Override
                    public void call(Object o) {
                        ((Throwable) o).printStackTrace();
                    }
                }));

    }

    protected void addSubscription(Subscription subscription) {
        // Creating a new composite when none exists lets addSubscription work again after
        // clearSubscriptions. An already unsubscribed CompositeSubscription would immediately
        // unsubscribe anything added to it.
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
        // Unsubscribing on detach stops the event stream from holding and updating a view that is
        // no longer on screen.
        clearSubscriptions();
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
                // Example: with a grab offset of (30, 20), a status bar of 50 and the finger at
                // raw (200, 500), yInScreen becomes 450. updatePosition then sets x to 170 and y
                // to 430.
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {

                }
                break;
        }
        // Returning true for every event claims the gesture, which is what keeps the MOVE and UP
        // events coming after DOWN.
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updatePosition() {
        // layoutParams is null until setParams is called, and this line sits outside the try. A
        // drag before setParams therefore throws NullPointerException.
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);
        try {
            // If updateViewLayout fails, for example because the view is not added to this
            // WindowManager, the trace is printed and that move is dropped.
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定义bind绑定方法，使外部注入控件信息。
     *
     * @param number
     * @param name
     * @param operation
     * @param recentLog
     */
    public void bind(Context context, Drawable drawable, String name, String area, String number,
                     String operation, String recentLog, int backgroundRes, boolean displaySpam) {
        // The caller passes the pop-up's background drawable in this slot.
        backgroundView.setBackgroundResource(backgroundRes);
        // As in the constructor, the tag is shown when spamTag is non-empty and otherwise left as
        // it was.
        if (BlockCallService.spamTag != null && !BlockCallService.spamTag.equals("")) {
            mTvTag.setVisibility(View.VISIBLE);
            mTvTag.setText(BlockCallService.spamTag);
        }
        if (drawable != null) {
            avatarView.setImageDrawable(drawable);
        } else {
            avatarView.setImageResource(R.mipmap.ic_pop_avatar);
        }
        nameText.setText(name);
        // When Check.isEmpty reports the operation as empty, the view keeps whatever it already
        // shows, which may be text from an earlier code 146 event.
        if (!Check.isEmpty(operation)) {
            operationText.setText(operation);
        }
        // An empty area hides both the area text and the icon. The displaySpam branch below then
        // sets the icon's visibility again.
        if (Check.isEmpty(area)) {
            areaText.setVisibility(GONE);
            belongIcon.setVisibility(GONE);
        } else {
            areaText.setVisibility(VISIBLE);
            belongIcon.setVisibility(VISIBLE);
        }
        // With displaySpam, the area argument is formatted into R.string.call_spam as HTML and the
        // icon is hidden. Otherwise the icon is set visible and the area is shown as plain text.
        if (displaySpam) {
            belongIcon.setVisibility(GONE);
            areaText.setText(Html.fromHtml(String.format(getResources().getString(R.string.call_spam), area)));
        } else {
            belongIcon.setVisibility(VISIBLE);
            areaText.setText(area);
        }
        numberText.setText(number);
        recentLogText.setText(recentLog);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The static value is cached after the first successful lookup. If the reflection fails,
        // it stays 0, y coordinates go unadjusted, and the lookup is retried on the next call.
        if (statusBarHeight == 0) {
            try {
                // The resource id is read by reflection from the platform's internal dimen class
                // and then converted to pixels with this view's resources.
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
}
