/*
 * A Dialog whose content view, width, outside-touch dismissal and optional theme are set through a
 * fluent Builder. The Builder inflates the layout first and then fills text and click handlers
 * into it. build passes the Builder to one of two constructors, depending on whether a theme was
 * set. The view and width are applied in onCreate, which runs the first time the dialog is shown.
 */
package app.quasavel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自定义 dialog
 */
public class CustomDialog extends Dialog {
    private Context context;
    private boolean cancelable;
    private int height;
    private int width;
    private View view;

    public CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.view = builder.view;

    }

    public CustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.view = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);

        // The builder's cancelable flag only controls dismissal by touching outside the dialog.
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is in pixels, taken from the value setWidthDp already converted.
        layoutParams.width = width;
        window.setAttributes(layoutParams);

    }

    public static final class Builder {
        private Context context;
        private int height;
        private int width;
        /**
         * The value -1 means no theme was chosen, so build uses the constructor without a theme.
         */
        private int themeResId = -1;
        private boolean cancelable;
        private View view;

        /**
         * 构造器
         */
        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置布局view
         */
        public Builder setLayoutRes(int redId) {
            // Inflated with no parent. This must be called before setText and
            // setOnClickListener, which look up views in this layout.
            view = LayoutInflater.from(context).inflate(redId, null);
            return this;
        }

        /**
         * 设置弹框高度
         * 单位：dp
         */
        public Builder setHeightDp(int height) {
            // Converted immediately with DisplayUtils.dpToPx, so the builder stores pixels, not
            // dp.
            this.height = DisplayUtils.dpToPx(context, height);
            return this;
        }

        /**
         * 设置弹框宽度
         * 单位：dp
         */
        public Builder setWidthDp(int width) {
            // Stored as pixels for the same reason as the height.
            this.width = DisplayUtils.dpToPx(context, width);
            return this;
        }

        /**
         * 设置弹框主题
         */
        public Builder setThemeResId(int resId) {
            this.themeResId = resId;
            return this;
        }

        /**
         * 设置点击弹框外部是否可消失
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置text
         */
		public Builder setText(int viewid, String text) {
			// viewid must name a TextView in the inflated layout, or the cast or setText call
			// throws.
			TextView textView = (TextView) view.findViewById(viewid);
			textView.setText(text);
			return this;
		}


		/**
		 * 绑定事件
		 */
		public Builder setOnClickListener(int id, View.OnClickListener listener) {
			// Throws NullPointerException if the id is not in the layout, since findViewById then
			// returns null.
			view.findViewById(id).setOnClickListener(listener);
			return this;
		}


        public CustomDialog build() {
            // Any resource id other than -1 selects the themed constructor.
            if (themeResId != -1) {
                return new CustomDialog(this, themeResId);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}
