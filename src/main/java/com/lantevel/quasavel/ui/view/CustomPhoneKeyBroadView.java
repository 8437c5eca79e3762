/*
 * Inflates a keypad layout into this LinearLayout, binds its child views through ButterKnife, and
 * routes taps on the twelve key rows and the delete and call buttons into onClick, with long
 * presses going to onLongClick. Every edit rewrites mTvNumber's text. A TextWatcher on that text
 * forwards each new value to the single listener, so setCurrentNumber is reported just like a key
 * press. The close view posts EventMessage code 145 on the shared EventBus, and clearing the
 * number posts code 143. The bindings are released when the view is detached from the window.
 */
package com.lantevel.quasavel.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.EventBus;
import app.quasavel.ui.EventMessage;

import java.util.List;

/**
 * Dial pad that builds a number from 0-9, *, # and + in mTvNumber. It reports every change and
 * call presses to the listener and posts EventMessage events on the EventBus.
 */
public class CustomPhoneKeyBroadView
        extends LinearLayout
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * These fields are package-private and non-final because CustomPhoneKeyBroadView_ViewBinding
     * assigns them from the same package.
     */
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_phone_call)
    ImageView mIvPhoneCall;
    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;
    @BindView(R.id.ll_0)
    LinearLayout mLl0;
    @BindView(R.id.ll_1)
    LinearLayout mLl1;
    @BindView(R.id.ll_2)
    LinearLayout mLl2;
    @BindView(R.id.ll_3)
    LinearLayout mLl3;
    @BindView(R.id.ll_4)
    LinearLayout mLl4;
    @BindView(R.id.ll_5)
    LinearLayout mLl5;
    @BindView(R.id.ll_6)
    LinearLayout mLl6;
    @BindView(R.id.ll_7)
    LinearLayout mLl7;
    @BindView(R.id.ll_8)
    LinearLayout mLl8;
    @BindView(R.id.ll_9)
    LinearLayout mLl9;
    @BindView(R.id.ll_a)
    LinearLayout mLlA;
    @BindView(R.id.ll_b)
    LinearLayout mLlB;
    @BindView(R.id.ll_keyboard)
    LinearLayout mLlKeyBoard;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.view_bg_hint)
    View mViewHint;
    
    public CustomPhoneKeyBroadView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    public CustomPhoneKeyBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    public CustomPhoneKeyBroadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    
    /**
     * Used only by initView, to get the LayoutInflater.
     */
    private Context mContext;
    
    /**
     * Holds the digit and symbol labels followed by their *_char labels, 23 views in all;
     * setTextViewColors recolors every one of them.
     */
    @BindViews({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9,
            R.id.tv_0, R.id.tv_a, R.id.tv_b, R.id.tv_2_char, R.id.tv_3_char, R.id.tv_4_char, R.id.tv_5_char, R.id
            .tv_6_char, R.id.tv_7_char, R.id.tv_8_char, R.id.tv_9_char, R.id.tv_0_char, R.id.tv_a_char, R.id
            .tv_b_char})
    List<TextView> mTvViews;
    private Unbinder mUnbinder;
    
    /**
     * Runs from every constructor. ButterKnife.bind must follow inflate because it finds the bound
     * ids among the inflated children, and the listener wiring below dereferences those fields.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_phone_key_broad_custom, this, true);
        mUnbinder = ButterKnife.bind(this);
        
        mLl0.setOnClickListener(this);
        mLl1.setOnClickListener(this);
        mLl2.setOnClickListener(this);
        mLl3.setOnClickListener(this);
        mLl4.setOnClickListener(this);
        mLl5.setOnClickListener(this);
        mLl6.setOnClickListener(this);
        mLl7.setOnClickListener(this);
        mLl8.setOnClickListener(this);
        mLl9.setOnClickListener(this);
        mLlA.setOnClickListener(this);
        mLlB.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mIvPhoneCall.setOnClickListener(this);
        // Only the 0 key and the delete button take long presses: one adds "+" and the other
        // clears the number.
        mLl0.setOnLongClickListener(this);
        mIvDelete.setOnLongClickListener(this);
        mTvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            
            }
            
            // Fires after every text change, including those made by appendNumber,
            // deleteLastDigit, onLongClick and setCurrentNumber, so the listener always receives
            // the full current string.
            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                if (mListener != null) {
                    mListener.onNumberChanged(number);
                }
            }
        });
        // Consuming each touch that reaches the pad itself keeps taps on its empty areas from
        // reaching whatever lies behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
    
    /**
     * Sets the call button's background, not its image source; res is a drawable resource id.
     */
    public void setIvCallImageResource(int res) {
        mIvPhoneCall.setBackgroundResource(res);
        this.invalidate();
    }
    
    public void setIvCallImageResource(Drawable res) {
        // Does nothing when given null or when the field is null. setBackground exists from API
        // 16, and older releases use the deprecated setBackgroundDrawable.
        if (mIvPhoneCall == null || res == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mIvPhoneCall.setBackground(res);
        } else {
            //noinspection deprecation
            mIvPhoneCall.setBackgroundDrawable(res);
        }
        this.invalidate();
    }
    
    
    public void setBackGround(int res) {
        mLlKeyBoard.setBackgroundResource(res);
        this.invalidate();
    }
    
    public void setBackGround(Drawable res) {
        if (mLlKeyBoard == null || res == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLlKeyBoard.setBackground(res);
        } else {
            //noinspection deprecation
            mLlKeyBoard.setBackgroundDrawable(res);
        }
        this.invalidate();
    }
    
    /**
     * res is a color resource id, resolved again for each view, and applied to the divider, the
     * number and every view in mTvViews.
     */
    public void setTextViewColors(int res) {
        mViewDivider.setBackgroundColor(getResources().getColor(res));
        this.mTvNumber.setTextColor(getResources().getColor(res));
        for (int i = 0; i < mTvViews.size(); i++) {
            TextView textView = mTvViews.get(i);
            textView.setTextColor(getResources().getColor(res));
        }
    }
    
    /**
     * Replaces the delete button's image with the drawable resource res.
     */
    public void setIvDeleteTintColor(int res) {
        mIvDelete.setImageResource(res);
    }
    
    @OnClick(R.id.view_close)
    public void closeKeyBoard() {
        EventBus.getInstance().post(new EventMessage(145));
    }
    
    /**
     * Flashes the pressed key: both hint views become visible, fade together from 0.7 to full
     * alpha, and are hidden again when the set ends.
     */
    private void setKeyBoardHint(String string) {
        mViewHint.setVisibility(VISIBLE);
        mTvHint.setVisibility(VISIBLE);
        
        mTvHint.setText(string);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTvHint, "alpha", 0.7f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mViewHint, "alpha", 0.7f, 1f);
        animator.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvHint.setVisibility(GONE);
                mViewHint.setVisibility(GONE);
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        // Ids not listed fall through and do nothing. ll_a enters "*" and ll_b enters "#", and
        // each key appends its character before showing the hint.
        switch (view.getId()) {
            case R.id.iv_delete:
                deleteLastDigit();
                break;
            case R.id.ll_1:
                appendNumber("1");
                setKeyBoardHint("1");
                break;
            case R.id.ll_2:
                appendNumber("2");
                setKeyBoardHint("2");
                break;
            case R.id.ll_3:
                appendNumber("3");
                setKeyBoardHint("3");
                break;
            case R.id.ll_4:
                appendNumber("4");
                setKeyBoardHint("4");
                break;
            case R.id.ll_5:
                appendNumber("5");
                setKeyBoardHint("5");
                break;
            case R.id.ll_6:
                appendNumber("6");
                setKeyBoardHint("6");
                break;
            case R.id.ll_7:
                appendNumber("7");
                setKeyBoardHint("7");
                break;
            case R.id.ll_8:
                appendNumber("8");
                setKeyBoardHint("8");
                break;
            case R.id.ll_9:
                appendNumber("9");
                setKeyBoardHint("9");
                break;
            case R.id.ll_a:
                appendNumber("*");
                setKeyBoardHint("*");
                break;
            case R.id.ll_0:
                appendNumber("0");
                setKeyBoardHint("0");
                break;
            case R.id.ll_b:
                appendNumber("#");
                setKeyBoardHint("#");
                break;
            // The current text is passed as is, possibly empty, and nothing is sent when no
            // listener is set.
            case R.id.iv_phone_call:
                if (mListener != null) {
                    mListener.onCallClicked(mTvNumber.getText().toString());
                }
                break;
        }
    }
    
    /**
     * Goes through the same TextWatcher, so onNumberChanged fires with this text.
     */
    public void setCurrentNumber(String text) {
        mTvNumber.setText(text);
    }
    
    /**
     * Returns the number as shown. If reading it throws, for example after unbind has set
     * mTvNumber to null, the caller gets "" instead.
     */
    public String getSearchNumber() {
        try {
            String searchNumber = mTvNumber.getText().toString();
            return searchNumber;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Returning true consumes the long press, so releasing the key does not also run onClick: a
     * long press on 0 adds only "+", without a hint flash. Clearing here posts code 143 in
     * addition to the watcher reporting "".
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.ll_0) {
            appendNumber("+");
        } else if (view.getId() == R.id.iv_delete) {
            mTvNumber.setText("");
            EventBus.getInstance().post(new EventMessage(143));
        }
        return true;
    }
    
    /**
     * Builds the new text from the old one, so "12" plus "3" gives "123"; on blank text the first
     * character simply replaces it.
     */
    private void appendNumber(String s) {
        String number = mTvNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            mTvNumber.setText(s);
        } else {
            mTvNumber.setText(number + s);
        }
    }
    
    /**
     * Removes one character from the end, so "12" becomes "1", and leaves an empty number alone.
     * Code 143 is posted only when this deletion empties the text, as in "5" to "".
     */
    private void deleteLastDigit() {
        String number = mTvNumber.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            String newNumber = number.substring(0, number.length() - 1);
            mTvNumber.setText(newNumber);
            if (TextUtils.isEmpty(newNumber)) {
                EventBus.getInstance().post(new EventMessage(143));
            }
        }
    }
    
    private OnKeyBroadClickedListener mListener;
    
    /**
     * A null listener is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public void setOnKeyBroadClickedListener(OnKeyBroadClickedListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }
    
    /**
     * After unbind every bound field is null, and initView runs only from the constructors, so a
     * detached instance keeps no view references.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
    
    /**
     * onNumberChanged receives the full text after each change, and onCallClicked receives the
     * text when the call button is tapped.
     */
    public interface OnKeyBroadClickedListener {
        void onNumberChanged(String number);
        
        void onCallClicked(String number);
    }
} //end class
