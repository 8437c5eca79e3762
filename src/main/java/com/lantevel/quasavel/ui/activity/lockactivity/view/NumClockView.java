/*
 * Shows the current time as four flip digits split by a colon, with weekday and date lines below.
 * The XML constructor reads colour and pixel sizes from styled attributes, then initViews builds
 * every child view and fills them once through updateTime. While the view is attached,
 * timeReceiver calls updateTime on each minute tick, clock or time-zone change and screen-on.
 * Registration in onAttachedToWindow and removal in onDetachedFromWindow must stay paired.
 * updateTime and the receiver share lastUpdateTime, which decides whether the digits animate.
 */
package com.lantevel.quasavel.ui.activity.lockactivity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.FlipTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NumClockView extends LinearLayout {

	private TextView weekText = null;
	private TextView dateText = null;
	private int mTextColor = Color.BLACK;
	/**
	 * Sizes are pixel values, applied with COMPLEX_UNIT_PX in initViews.
	 */
	private float timeTextSize =20;
	private float weekTextSize =15;
	private float dateTextSize =15;
	private Context mContext = null;

	// 拿到日期对象
	private Calendar calendar = null;

	// 分别为小时的十位、个位、分钟的十位、个位

	private FlipTextView hourTensView;
	private FlipTextView hourOnesView;
	private FlipTextView minuteTensView;
	private FlipTextView minuteOnesView;
	private TextView colonView;
	private IntentFilter intentFilter = null;

	private final String TAG = getClass().getSimpleName();
	
	private long lastUpdateTime=0;

	public NumClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray array = mContext.obtainStyledAttributes(attrs,
				R.styleable.NumClockView);
		mTextColor = array.getColor(
				R.styleable.NumClockView_clockTextColor, Color.BLACK);
		// getDimension already converts the attribute or resource to pixels, which is why every
		// setTextSize call below passes COMPLEX_UNIT_PX.
		timeTextSize = array.getDimension(
				R.styleable.NumClockView_timeTextSize, getResources()
						.getDimension(R.dimen.time_text_size));
		weekTextSize = array.getDimension(
				R.styleable.NumClockView_weekTextSize, getResources()
						.getDimension(R.dimen.week_text_size));
		dateTextSize = array.getDimension(
				R.styleable.NumClockView_dateTextSize, getResources()
						.getDimension(R.dimen.week_text_size));

		// The TypedArray must not be read after recycle, so all attributes are taken first.
		array.recycle();
		initViews();
	}

	/**
	 * Built from code, the view keeps the field defaults: black text, 20 px time and 15 px weekday
	 * and date.
	 */
	public NumClockView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		// Clearing first means a second call rebuilds the children instead of stacking duplicates.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);

		setGravity(Gravity.CENTER);

		LinearLayout timeContainer = new LinearLayout(mContext);
		android.widget.LinearLayout.LayoutParams timeContainerParam = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		timeContainer.setLayoutParams(timeContainerParam);
		timeContainer.setOrientation(LinearLayout.HORIZONTAL);
		timeContainer.setGravity(Gravity.CENTER);

		hourTensView = new FlipTextView(mContext);
		hourTensView.setTextColor(mTextColor);
		hourTensView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		hourOnesView = new FlipTextView(mContext);
		hourOnesView.setTextColor(mTextColor);
		hourOnesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		minuteTensView = new FlipTextView(mContext);
		minuteTensView.setTextColor(mTextColor);
		minuteTensView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		minuteOnesView = new FlipTextView(mContext);
		minuteOnesView.setTextColor(mTextColor);
		minuteOnesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		colonView = new TextView(mContext);
		colonView.setTextColor(mTextColor);
		colonView.setText(":");
		colonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		LinearLayout.LayoutParams colonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Full parent height plus centre gravity lets the colon sit vertically centred beside the
		// taller digit views.
		colonLayoutParams.gravity=Gravity.CENTER;
		
		timeContainer.addView(hourTensView);
		timeContainer.addView(hourOnesView);
		colonView.setGravity(Gravity.CENTER_VERTICAL);
		timeContainer.addView(colonView, colonLayoutParams);
		timeContainer.addView(minuteTensView);
		timeContainer.addView(minuteOnesView);

		this.addView(timeContainer);
		// 分别是星期和日期
		weekText = new TextView(mContext);
		weekText.setTextColor(mTextColor);
		weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekTextSize);

		dateText = new TextView(mContext);
		dateText.setTextColor(mTextColor);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);

		// The weekday and date rows reuse the colon's params object, so editing colonLayoutParams
		// changes all three.
		this.addView(weekText, colonLayoutParams);

		this.addView(dateText, colonLayoutParams);
		updateTime();
	}

	private void updateTime() {
		// A new Calendar on each call picks up the current instant and any time-zone change.
		calendar = Calendar.getInstance(TimeZone.getDefault());

		int hour = calendar.get(Calendar.HOUR);
		// HOUR_OF_DAY gives 0 to 23, so the clock reads in 24-hour form.
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Splits each value into digits: at 14:07, hour1=1, hour2=4, minute1=0, minute2=7.
		int hour1 = hour / 10;
		int hour2 = hour - hour1 * 10;
		int minute1 = minute / 10;
		int minute2 = minute - minute1 * 10;

		Log.e(TAG, "time:"+(System.currentTimeMillis()-lastUpdateTime));
		// 只在时间跨度大于90秒时做翻转动画
		if (System.currentTimeMillis()-lastUpdateTime>90000){
			hourTensView.setNumber(hour1, true);
			hourOnesView.setNumber(hour2, true);
			minuteTensView.setNumber(minute1, true);
			minuteOnesView.setNumber(minute2, true);
		}else{
			hourTensView.setNumber(hour1, false);
			hourOnesView.setNumber(hour2, false);
			minuteTensView.setNumber(minute1, false);
			minuteOnesView.setNumber(minute2, false);
		}

		weekText.setText(formatDate("EEEE"));
		// MMMM yields the full month name in the default locale, e.g. a date rendered as
		// month/day./year.
		dateText.setText(formatDate("MMMM/dd./yyyy"));
		
		
		// Stamped after the update, so the next call measures its gap from this refresh.
		lastUpdateTime=System.currentTimeMillis();
		Log.e(TAG, "hour:minute" + hour + ":" + minute);

	}

	/**
	 * 监听系统时间
	 */
	BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Zeroing the stamp makes the refresh that follows screen-on animate the digits.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				lastUpdateTime=0;
			}
				updateTime();
		}
	};

	/*
	 * 按照格式，从系统获取系统时间，年，月，日 EEEE--星期
	 */
	public String formatDate(String formatStr) {
		Date date = new Date();
		// A new formatter per call uses the default locale and time zone at that moment.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        
		intentFilter.setPriority(1000);

		// Registered on the constructor's context. The same context must unregister it.
		mContext.registerReceiver(timeReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering a receiver that was never registered throws, so this depends on
		// onAttachedToWindow having run first.
		mContext.unregisterReceiver(timeReceiver);
	}
	
	
	/**
	 * Reference screen size that posX and posY are expressed in.
	 */
	private final double designWidth = 720;
	private final double designHeight = 1280;
	private double marginRatioX = 0.0;
	private double marginRatioY = 0.0;
	private int posX = 0;
	private int posY = 0;
	private int screenWidth =0;
	private int screenHeight =0;
	private boolean adjustPosition = false;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(adjustPosition){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
			params.gravity = Gravity.TOP|Gravity.LEFT;
			// Scales the design position to the real screen and shifts it by a share of the view's
			// own size. With posX=360, screenWidth=1080, w=200 and marginRatioX=0.5, the result is
			// 360/720*1080-100 = 440 px.
			params.leftMargin = (int)((double)posX / designWidth * (double)screenWidth -(double)w * marginRatioX);
			params.topMargin = (int)((double)posY / designHeight * (double)screenHeight -(double)h * marginRatioY);
			setLayoutParams(params);
		}
	}
	

}
