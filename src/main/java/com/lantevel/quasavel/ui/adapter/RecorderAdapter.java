/*
 * Lists call recordings under sticky day headers. Each row shows the contact name or number, start
 * time, duration and the size of a file named after the start time, and wires two clicks: one
 * passes the number to SimCallHelper, the other reports to the OnRecordClickListener. Headers
 * group records whose start times fall on the same local calendar day, and the current day's
 * header shows a fixed string instead of the date.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.RecordEntity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.FileUtils;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.SimCallHelper;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 适配录音文件列表
 */
public class RecorderAdapter extends LayoutSlotAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    private List<RecordEntity> records;

    /**
     * Row time of day in the device time zone; dateFormat gives the day used for header ids and
     * text.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Durations are formatted as a Date in UTC, so only minutes and seconds show, e.g. 125000 ms
     * gives "02:05" in any time zone.
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private OnRecordClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnRecordClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public RecorderAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        // Set here, before any bind, so an epoch-based duration is not shifted by the device's
        // offset.
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Appends rather than replaces once a list exists: with 20 records, passing 10 inserts
     * positions 20 to 29. The first list passed is kept itself, so appends and clearData change
     * it.
     */
    public void setData(List<RecordEntity> records) {
        if (this.records == null) {
            this.records = records;
            notifyDataSetChanged();
        } else {
            int start = this.records.size();
            this.records.addAll(records);
            notifyItemRangeInserted(start, this.records.size() - start);
        }
    }

    /**
     * Empties the list in place and redraws; does nothing before data has been set.
     */
    public void clearData() {
        if (this.records != null) {
            this.records.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Every row uses one layout, so viewType is ignored.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recorder_layout, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder viewHolder, final int position) {
        final RecordEntity record = this.records.get(position);
        // Uses the number when the contact name is null or empty.
        if (Check.isEmpty(record.getContactName())) {
            viewHolder.mTvName.setText(record.getTelNumber());
        } else {
            viewHolder.mTvName.setText(record.getContactName());
        }
        viewHolder.mTvDatetime.setText(timeFormat.format(new Date(record.getRecordStartTime())));
        viewHolder.mTvDuration.setText("(" + durationFormat.format(new Date(record.getRecordDurationTime())) + ")");
        // The size is looked up by a file name built from the start time, e.g. start time 1234
        // gives "1234.amr".
        String fileSize = FileUtils.getFileSizeText(mContext,record.getRecordStartTime() + ".amr");
        // The size view is hidden when the text equals either checked value and shown otherwise;
        // its text is set in both cases.
        if (fileSize.equals("") || fileSize.equals(".00BT")){
            viewHolder.mTvFileSize.setVisibility(View.GONE);
        }else {
            viewHolder.mTvFileSize.setVisibility(View.VISIBLE);
        }
        viewHolder.mTvFileSize.setText(fileSize);

        // Type "0" gets the incoming icon and "1" the outgoing one; null or any other type leaves
        // the background as it was.
        if (record.getType() != null && record.getType().equals("0")) {
            try {
                // setBackground exists only from API 16; on older systems the NoSuchMethodError
                // falls back to setBackgroundDrawable.
                viewHolder.mIvType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_call_type_in));
            }catch (NoSuchMethodError e){
                viewHolder.mIvType.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ic_call_type_in));
                e.printStackTrace();
            }
        } else if (record.getType() != null && record.getType().equals("1")) {
            try {
                viewHolder.mIvType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_call_type_out));
            }catch (NoSuchMethodError e){
                viewHolder.mIvType.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ic_call_type_out));
                e.printStackTrace();
            }
        }

        // Both listeners are replaced on every bind and capture this record and position.
        viewHolder.mCallRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimCallHelper.showSimChooser(mContext,record.getTelNumber());
            }
        });

        viewHolder.mLlItemRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onRecordClick(record, position);
                }
            }
        });
    }

    @Override
    public long getHeaderId(int position) {

        // Drops the time of day by formatting the start time as a date and parsing it back, which
        // gives local midnight: records at 09:15 and 18:40 on one day share an id. If parsing
        // fails, the raw start time stays the id.
        long time = this.records.get(position).getRecordStartTime();
        try {
            time = dateFormat.parse(dateFormat.format(new Date(records.get(position).getRecordStartTime()))).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this.records == null ? 0 :  time;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header root must be a TextView because onBindHeaderViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_recorder_header_layout, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!Check.isEmpty(records)){
            TextView tvHeader = (TextView) viewHolder.itemView;
            String time = dateFormat.format(new Date(records.get(position).getRecordStartTime()));
            System.out.println("time -----> "+ time);
            // Compares date strings, so any record from the current local day shows the today
            // string.
            if (dateFormat.format(new Date(System.currentTimeMillis())).equals(time)){
                tvHeader.setText(R.string.today);
            }else {
                tvHeader.setText(time);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero until data is set.
        return this.records == null ? 0 : this.records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item_record)
        LinearLayout mLlItemRecord;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_datetime)
        TextView mTvDatetime;
        @BindView(R.id.tv_duration)
        TextView mTvDuration;
        @BindView(R.id.tv_file_size)
        TextView mTvFileSize;
        @BindView(R.id.call_recorder)
        ImageView mCallRecorder;
        @BindView(R.id.iv_type)
        ImageView mIvType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the record and the position captured when its row was bound.
     */
    public interface OnRecordClickListener {
        void onRecordClick(RecordEntity record, int position);
    }
}
