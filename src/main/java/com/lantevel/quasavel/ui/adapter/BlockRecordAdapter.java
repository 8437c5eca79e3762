/*
 * RecyclerView adapter for block records. Each row shows the blocked number, the formatted block
 * time, and a checkbox that is visible only in select mode. The selection lives in two places: a
 * select flag on each entity, and selectedRecords keyed by record id. updateSelection, selectAll,
 * bindCheckBox and deleteSelected keep the two in step. deleteSelected hands a copy of the
 * selection to QuasaVelRepository, removes each record it emits from the list and the map, and
 * posts EventMessage 102 on the EventBus once the list is empty. Clicks and long clicks go to an
 * OnRecordActionListener.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.DateFormatter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlockRecordAdapter extends LayoutSlotAdapter {

    private static final String TAG = BlockRecordAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until the first addRecords call. selectAll iterates it without a null check.
     */
    public List<BlockRecordEntity> records;
    private CompositeSubscription subscriptions;
    private OnRecordActionListener listener;
    private QuasaVelRepository recordManager;
    /**
     * Read by bindCheckBox on every bind, so a change only shows after rows rebind.
     */
    private boolean selectMode = false;
    /**
     * Keyed by getId, so two entities with the same id share one entry.
     */
    private Map<Long, BlockRecordEntity> selectedRecords = new HashMap<>();
    private boolean deleting = false;
    /**
     * Holds the latest select-all pass so a newer call can cancel it.
     */
    private Subscription selectAllSubscription;

    /**
     * Returns the live map, so changes by the caller affect which records deleteSelected removes.
     */
    public Map<Long, BlockRecordEntity> getSelectedRecords() {
        return selectedRecords;
    }

    /**
     * Expects the entity's flag to be set already and mirrors it into the map. put replaces an
     * entry with the same id, and removing an absent id does nothing.
     */
    public void updateSelection(BlockRecordEntity entity) {
        if (entity.isSelect()) {
            selectedRecords.put(entity.getId(), entity);
        } else {
            selectedRecords.remove(entity.getId());
        }
    }

    public BlockRecordAdapter(Context context, QuasaVelRepository recordManager) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.recordManager = recordManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntity((BlockRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * The first call adopts the caller's list, and later calls append with a range notify. For
     * example, 20 records plus 10 gives notifyItemRangeInserted(20, 10).
     */
    public void addRecords(List<BlockRecordEntity> recordsIn) {
        if (records == null) {
            records = recordsIn;
            notifyDataSetChanged();
        } else {
            int size = records.size();
            records.addAll(recordsIn);
            notifyItemRangeInserted(size, records.size() - size);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * The full refresh reruns bindCheckBox for every visible row. Turning select mode off clears
     * the map and the flags of the rows that bind, while entities not bound yet keep their flag
     * until their row is bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Cancels a select-all pass that is still running, so only the latest request notifies the
     * list. The pass walks records directly on the main thread, where the list and the selection
     * are also changed, so records must already be set. An empty list just triggers a notify.
     */
    public void selectAll(final boolean select) {
        if (selectAllSubscription != null && !selectAllSubscription.isUnsubscribed()) {
            selectAllSubscription.unsubscribe();
            selectAllSubscription = null;
        }
        // The pass emits the list once and never calls onCompleted, so its subscription stays
        // active until the next selectAll unsubscribes it.
        selectAllSubscription = Observable.create(new Observable.OnSubscribe<List<BlockRecordEntity>>() {
            @Override
            public void call(Subscriber<? super List<BlockRecordEntity>> subscriber) {
                Iterator<BlockRecordEntity> iterator = records.iterator();
                while (iterator.hasNext()) {
                    BlockRecordEntity entity = iterator.next();
                    // Selecting sets every flag and puts every record by id. Deselecting clears
                    // every flag and removes each id, which leaves entries for ids outside records
                    // in the map.
                    if (select) {
                        entity.setSelect(true);
                        selectedRecords.put(entity.getId(), entity);
                    } else {
                        entity.setSelect(false);
                        selectedRecords.remove(entity.getId());
                    }
                }
                subscriber.onNext(records);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BlockRecordEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<BlockRecordEntity> blockRecordEntities) {
                        refresh(blockRecordEntities);
                    }

                    public void refresh(List<BlockRecordEntity> blockRecordEntities) {
                        notifyDataSetChanged();
                    }
                });
        addSubscription(selectAllSubscription);
    }

    public void deleteSelected() {
        // An empty selection starts no request.
        if (!Check.isEmpty(selectedRecords)) {
            deleting = true;
            Subscription subscription = recordManager.deleteBlockRecords(new HashMap<>(selectedRecords).entrySet())
                    .compose(ResponseTransformers.<BlockRecordEntity>ioToMain())
                    .subscribe(new Subscriber<BlockRecordEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BlockRecordEntity blockRecordEntity) {
                            // Each record the repository emits is removed from the list and the
                            // selection as it arrives; the repository walks a copy of the
                            // selection. onError does nothing, so records never emitted stay
                            // listed.
                            removeRecord(blockRecordEntity);
                        }

                        public void removeRecord(BlockRecordEntity record) {
                            records.remove(record);
                            selectedRecords.remove(record.getId());
                            notifyDataSetChanged();
                            // Runs after each removal, so the event is posted as soon as the last
                            // listed record goes.
                            if (records != null && records.size() == 0)
                                EventBus.getInstance().post(new EventMessage(102));

                        }
                    });
            addSubscription(subscription);
        }
    }

    public List<BlockRecordEntity> getRecords() {
        return records;
    }

    public BlockRecordViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new BlockRecordViewHolder(inflater.inflate(R.layout.item_block_record, parent, false));
    }

    /**
     * The checkbox is bound before the tag and listeners, so the selection map is synced for this
     * row on every bind.
     */
    public void bindEntity(BlockRecordViewHolder holder, int position) {
        BlockRecordEntity entity = records.get(position);
        setPhoneText(entity, holder.mTvName);
        setTime(entity, holder.mTvTime);
        bindCheckBox(entity, holder.mCbSelect);
        holder.mLlParent.setTag(R.id.entity, entity);
        setRowListeners(holder.mLlParent, position);
    }

    private void setRowListeners(View itemView, final int position) {
        // Reads the entity from the tag set in bindEntity, so both listeners report this bind's
        // record and position.
        final BlockRecordEntity entity = (BlockRecordEntity) itemView.getTag(R.id.entity);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(entity, position);
                    // The long click is consumed only when a listener is set. Otherwise false lets
                    // normal click handling go on.
                    return true;
                }
                return false;
            }
        });
    }

    private void setTime(BlockRecordEntity entity, TextView tvTime) {
        tvTime.setText(DateFormatter.formatDateTime(entity.getBlockTime()));
    }

    private void setPhoneText(BlockRecordEntity entity, TextView tvName) {
        tvName.setText(entity.getPhoneNumber());
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Empties the list in place but leaves selectedRecords unchanged.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    /**
     * The checkbox has no change listener in this adapter, so its state only reflects the entity
     * flag. Flags change through updateSelection or selectAll. In select mode the map is resynced
     * from the flag, so a record with id 5 and its flag set is put under 5.
     */
    private void bindCheckBox(BlockRecordEntity record, AppCompatCheckBox cb) {
        if (selectMode) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(record.isSelect());
            if (record.isSelect()) {
                selectedRecords.put(record.getId(), record);
            } else {
                selectedRecords.remove(record.getId());
            }
        } else {
            // Outside select mode the whole selection is dropped
            cb.setVisibility(View.GONE);
            selectedRecords.clear();
            // Resetting the flag means a row bound here shows unchecked when select mode is turned
            // back on.
            record.setSelect(false);
            cb.setChecked(record.isSelect());
        }
    }


    public class BlockRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        AppCompatCheckBox mCbSelect;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.ll_parent)
        LinearLayout mLlParent;

        public BlockRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Both callbacks receive the position captured at bind time, not one looked up at click time.
     */
    public interface OnRecordActionListener {
        void onItemClick(BlockRecordEntity entity, int position);

        void onItemLongClick(BlockRecordEntity entity, int position);
    }
}
