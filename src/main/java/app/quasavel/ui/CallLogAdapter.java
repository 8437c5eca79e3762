/*
 * Binds call-log entries to list rows. Each row shows the number, an icon for block status or call
 * direction, and a subtitle built from the number type and a relative date. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every getView pass resets each property an
 * earlier item may have changed. Clicks go to an optional ItemClickListener, which can be set
 * after construction.
 */
package app.quasavel.ui;

import android.content.Context;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class CallLogAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is stored by reference. Later changes to it show up on the next getCount
     * or getView, once the adapter is told the data changed.
     */
    private List<CallLogEntity> items;
    /**
     * May stay null, in which case row clicks are ignored.
     */
    private ItemClickListener<CallLogEntity> listener;

    public CallLogAdapter(Context context, List<CallLogEntity> newList) {
        this.mContext = context;
        this.items = newList;
    }

    public void setOnItemClickListener(ItemClickListener<CallLogEntity> clickListener) {
        listener = clickListener;
    }

    @Override
    public int getCount() {
        // A list that Check.isEmpty reports as empty counts as zero rows, so the list view makes
        // no getView calls for it.
        return Check.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 5 on a
        // 3-item list gives null.
        return Check.isEmpty(items) || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow rows, not entries, when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Relies on the list view only asking for positions below getCount.
        final CallLogEntity item = items.get(position);
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated with
        // attachToRoot false so the list view can add it itself.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_call_log_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The title turns red for missed or rejected calls, or when the block field is exactly the
        // string "1". A null or "0" block value leaves the decision to the call type alone.
        boolean isBlock = (item.getType() == CallLog.Calls.MISSED_TYPE || item.getType() == CallLog.Calls.REJECTED_TYPE || "1".equals(item.getBlock()));//是否是未接、拒接或拦截电话
        viewHolder.mTvTitle.setText(item.getNumber());

        // Block status wins over call type: a blocked incoming call gets the block icon, not the
        // incoming icon.
        if ("1".equals(item.getBlock())) {
            viewHolder.mIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_detail_block).into(viewHolder.mIv);
        } else {
            // Visibility is restored in both branches because a recycled row may have been hidden
            // by the default branch.
            viewHolder.mIv.setVisibility(View.VISIBLE);
            // Missed calls fall to the default branch, so they show no icon but still get a red
            // title through isBlock.
            switch (item.getType()) {
                case CallLog.Calls.INCOMING_TYPE://来电
                    Glide.with(mContext).load(R.mipmap.ic_call_type_in).into(viewHolder.mIv);
                    break;
                case CallLog.Calls.OUTGOING_TYPE://去电
                    Glide.with(mContext).load(R.mipmap.ic_call_type_out).into(viewHolder.mIv);
                    break;
                case CallLog.Calls.REJECTED_TYPE://拒接
                    Glide.with(mContext).load(R.mipmap.ic_call_type_non).into(viewHolder.mIv);
                    break;
                default:
                    viewHolder.mIv.setVisibility(View.GONE);
                    // Clearing the image stops a recycled row from showing the previous item's
                    // icon.
                    viewHolder.mIv.setImageResource(0);
                    break;
            }

        }
        StringBuilder stringBuilder = new StringBuilder();
        // Any number type other than home, mobile or work, including custom types, is labelled as
        // other.
        switch (item.getNumber_type()) {
            case CommonDataKinds.Phone.TYPE_HOME:
                stringBuilder.append(mContext.getString(R.string.home));
                break;
            case CommonDataKinds.Phone.TYPE_MOBILE:
                stringBuilder.append(mContext.getString(R.string.mobile));
                break;
            case CommonDataKinds.Phone.TYPE_WORK:
                stringBuilder.append(mContext.getString(R.string.work));
                break;

            default:
                stringBuilder.append(mContext.getString(R.string.other));
                break;
        }

        // A date of zero or below leaves the subtitle as just the type label.
        long date = item.getDate();
        if (date > 0) {
            // When DateFormatter.toDayNumber matches for the call and now, the subtitle shows the
            // time and the today label. A call in the same week shows the time and weekday, and an
            // older call shows only the date. For example, a mobile call from a day earlier this
            // week gives "<mobile> , <time> , <weekday>".
            if (DateFormatter.toDayNumber(date) == DateFormatter.toDayNumber(System.currentTimeMillis())) {
                stringBuilder.append(" , " + DateFormatter.formatTime(date) + " , " + mContext.getString(R.string.today));
            } else if (DateFormatter.isSameWeek(date)) {
                stringBuilder.append(" , " + DateFormatter.formatTime(date) + " , " + DateFormatter.formatWeekday(date));
            } else {
                stringBuilder.append(" , " + DateFormatter.formatDate(date));
            }
        }
        viewHolder.mTvSubtitle.setText(stringBuilder.toString());
        // Both colours are set on every bind because a recycled row may still be red from an
        // earlier item.
        viewHolder.mTvSubtitle.setTextColor(mContext.getResources().getColor(R.color.subtitle_color));
        if (isBlock) {
            viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        } else {
            viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }

        // A new click listener is attached each bind so it captures this item and position. The
        // listener field is read at click time, so one set later still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        return view;
    }


    /**
     * Looks up the three child views once per inflated row, so later binds skip findViewById.
     */
    public class ViewHolder {
        TextView mTvTitle, mTvSubtitle;
        ImageView mIv;

        public ViewHolder(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            mIv = (ImageView) view.findViewById(R.id.iv_type);
        }
    }
}
