/*
 * Shows one page of the user guide: an image, a detail text and a try button inflated from a
 * layout. setContentVisible picks the page content. A tap on the try button travels through
 * GuideTryClickListener to handleTryClick, then to the OnTryClickListener set by
 * setOnClickListener, if there is one.
 */
package app.quasavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

public class GuideView extends FrameLayout {
    private ImageView guideImage;
    private TextView mTvDetail;
    private TextView tryButton;
    private OnTryClickListener listener;

    public interface OnTryClickListener{
        void onTryClick();
    }

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated layout its child, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.view_guide_user_layout, this,
                true);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        tryButton = (TextView) findViewById(R.id.tv_try);
        tryButton.setOnClickListener(GuideTryClickListener.create(this));
    }

    /**
     * The clicked view is not used, and with no listener set the tap does nothing.
     */
    final void handleTryClick(final View view){
        if(listener != null){
            listener.onTryClick();
        }
    }

    public void setContentVisible(int page){
        // Only page 0 gets the first image and text, with the try button hidden; any other value,
        // such as 1 or -1, shows the second content with the button visible.
        if(page == 0){
            guideImage.setImageResource(R.mipmap.guide_user);
            mTvDetail.setText(R.string.guide_user_one);
            tryButton.setVisibility(GONE);
        } else {
            guideImage.setImageResource(R.mipmap.guide_user_switch);
            mTvDetail.setText(R.string.guide_user_two);
            tryButton.setVisibility(VISIBLE);
        }
    }


    /**
     * This overloads View.setOnClickListener rather than overriding it, so passing a
     * View.OnClickListener still reaches the View version.
     */
    public void setOnClickListener(OnTryClickListener listener){
        this.listener = listener;
    }
}
