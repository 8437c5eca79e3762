/*
 * Shows one SMS conversation as a RecyclerView. Each message is drawn with a received or a sent
 * layout, chosen from its Telephony type. Rows show body and date; sent rows also show a progress
 * spinner, a delivered mark or an error mark chosen from the status. The list starts from the
 * constructor, grows at the top through prependItems and at the bottom through addItem. addItem
 * returns the new row's position, which callers pass to updateStatus or removeItem. Taps and long
 * presses on both the text and the whole row go to the ItemListener.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.SmsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsDetailAdapter extends LayoutSlotAdapter {
    private static final String TAG = SMSDetailActivity.class.getSimpleName();

    public List<SmsEntity> items;
    private Context mContext;
    private LayoutInflater inflater;
    private ItemListener listener;
    private int viewType;

    /**
     * The list is adopted as given and may be null; getItemCount then reports zero.
     */
    public SmsDetailAdapter(Context mContext, List<SmsEntity> data) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.items = data;
    }

    /**
     * Reverses the caller's list in place before inserting it at the top. Example: items [C, D]
     * and data [B, A] become [A, B, C, D], followed by notifyItemRangeInserted(0, 2). When items
     * is null, the reversed list itself becomes items.
     */
    public void prependItems(List<SmsEntity> data) {
        if (this.items == null) {
            Collections.reverse(data);
            this.items = data;
            this.notifyDataSetChanged();
        } else {
            Collections.reverse(data);
            this.items.addAll(0,data);
            this.notifyItemRangeInserted(0, data.size());
        }
    }

    public void clearItems() {
        if (this.items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and returns that index. Example: with 5 items the message lands at 5,
     * notifyItemInserted(5) runs, and 5 is returned.
     */
    public int addItem(SmsEntity item) {
        int position;
        if (items == null) {
            items = new ArrayList<>();
            items.add(item);
            notifyDataSetChanged();
            position = 0;
        } else {
            position = items.size();
            items.add(item);
            notifyItemInserted(getItemCount() - 1);
            position = items.size() - 1;
        }
        return position;
    }

    /**
     * The position must lie within the list, or the remove call throws.
     */
    public void removeItem(int position) {
        if (items != null) {
            notifyItemRemoved(position);
            items.remove(position);
        }
    }

    /**
     * Only the changed row is rebound. A position returned by addItem stays valid only until
     * prependItems or removeItem shifts the rows before it.
     */
    public void updateStatus(int position, int status) {
        if (items != null) {
            items.get(position).setStatus(status);
            notifyItemChanged(position);
        }
    }

    // Type 1 uses the received layout, everything else the sent one
    @Override
    public int getItemViewType(int position) {
        // The result is also stored in viewType; inflateViewHolder chooses the layout from the
        // type it is given.
        if (items.get(position).getType() == Telephony.Sms.MESSAGE_TYPE_INBOX)
            viewType = 1;
        else
            viewType = 2;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * getItemViewType only ever returns 1 or 2, so in practice one of the first two branches is
     * taken.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new ViewHolder(inflater.inflate(R.layout.sms_detail_item_receive, parent, false));
        else if (viewType == 2)
            return new ViewHolder(inflater.inflate(R.layout.sms_detail_item_send, parent, false));
        else
            return null;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        final SmsEntity item = items.get(position);

        bindBody(item, holder.mTextView);
        bindDate(item, holder.mDateView);
        // Sent messages: -1 delivered, 64 error, 888 still sending, anything else error
        if (item.getType() == Telephony.Sms.MESSAGE_TYPE_SENT) {
            // Each branch sets all three indicators and the date colour, because the holder may
            // have shown another status before. Messages that are not of the sent type leave these
            // views as the layout or earlier binds set them.
            if(item.getStatus() == -1){
                holder.mPbSendLoading.setVisibility(View.GONE);
                holder.mImageViewError.setVisibility(View.GONE);
                holder.mDeliveredIndicator.setVisibility(View.VISIBLE);
                holder.mDateView.setTextColor(mContext.getResources().getColor(R.color.subtitle_color));
            }else if(item.getStatus() == Telephony.Sms.STATUS_FAILED) {
                holder.mPbSendLoading.setVisibility(View.GONE);
                holder.mDeliveredIndicator.setVisibility(View.GONE);
                holder.mImageViewError.setVisibility(View.VISIBLE);
                holder.mDateView.setTextColor(mContext.getResources().getColor(R.color.red_dark));
            } else if(item.getStatus() == 888) {
                holder.mImageViewError.setVisibility(View.GONE);
                holder.mDeliveredIndicator.setVisibility(View.GONE);
                holder.mPbSendLoading.setVisibility(View.VISIBLE);
                holder.mDateView.setTextColor(mContext.getResources().getColor(R.color.subtitle_color));
            }else{
                holder.mPbSendLoading.setVisibility(View.GONE);
                holder.mDeliveredIndicator.setVisibility(View.GONE);
                holder.mImageViewError.setVisibility(View.VISIBLE);
                holder.mDateView.setTextColor(mContext.getResources().getColor(R.color.red_dark));
            }
        }
        // Both the text and the row container report the same item and bind-time position, so a
        // tap on the text reaches the listener as well.
        setTextListeners(item, position, holder.mTextView);
        setLayoutListeners(item, position, holder.mLinearLayout);

    }

    private void setTextListeners(final SmsEntity item, final int position, TextView mTextView) {
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(item, position);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    private void setLayoutListeners(final SmsEntity item, final int position, LinearLayout mLinearLayout) {
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
        mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(item, position);
                // As on the text view, the long press is consumed here.
                return true;
            }
        });
    }

    private void bindDate(SmsEntity item, TextView dateView) {
        dateView.setText(item.getDate());
    }

    private void bindBody(SmsEntity item, TextView textView) {
        textView.setText(item.getBody());
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemListener {
        void onItemClick(SmsEntity item, int position);

        void onItemLongClick(SmsEntity item, int position);
    }

    /**
     * Its fields are filled through SmsDetailAdapter$ViewHolder_ViewBinding, so the received and
     * sent layouts must both contain all six ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view)
        TextView mTextView;

        @BindView(R.id.date_view)
        TextView mDateView;

        @BindView(R.id.pb_send_loading)
        ProgressBar mPbSendLoading;

        @BindView(R.id.delivered_indicator)
        ImageView mDeliveredIndicator;

        @BindView(R.id.details_indicator)
        ImageView mImageViewError;

        @BindView(R.id.mms_layout_view_parent)
        LinearLayout mLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
