/*
 * Feeds a RecyclerView with SMS rows showing avatar, name or address, body, date, an unread marker
 * and, in select mode, a checkbox. Rows come from addItems. Selection is kept in two places: a
 * flag on each SmsEntity and the selectedItems map, keyed by address. Binding keeps the map in
 * step with the flags, and selectAll updates both. deleteSelected passes the map's entries to the
 * SmsRepository and removes each entity it emits from the list. Both Rx subscriptions are added to
 * the CompositeSubscription that the caller supplies, so the caller decides when they end.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SmsEntity;
import app.quasavel.ui.SmsRepository;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSAdapter extends LayoutSlotAdapter {
    private static final String TAG = SMSAdapter.class.getSimpleName();
    /**
     * Stays null until the first addItems call; getItemCount treats null as an empty list.
     */
    public List<SmsEntity> items;
    private Context mContext;
    private LayoutInflater inflater;
    private ItemListener listener;

    private SmsRepository deleteSource;
    private CompositeSubscription subscriptions;

    private boolean selectMode = false;
    /**
     * Set to true by deleteSelected; in this class only setDeleting sets it back.
     */
    private boolean deleting = false;
    /**
     * Kept so that a second selectAll call can cancel a run that is still emitting.
     */
    private Subscription selectSubscription;

    // Selected messages, keyed by address
    private Map<String, SmsEntity> selectedItems = new HashMap<>();

    public SMSAdapter(Context mContext, SmsRepository deleteSource, CompositeSubscription subscriptions) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.deleteSource = deleteSource;
        this.subscriptions = subscriptions;
    }

    /**
     * The first call adopts the caller's list object itself, so later calls append into that same
     * list. Example: with 20 items, adding 10 calls notifyItemRangeInserted(20, 10).
     */
    public void addItems(List<SmsEntity> data) {
        if (this.items == null) {
            this.items = data;
            this.notifyDataSetChanged();
        } else {
            int x = items.size();
            this.items.addAll(data);
            this.notifyItemRangeInserted(x, this.items.size() - x);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * A full refresh is needed because updateCheckBox shows or hides every checkbox and, when
     * leaving select mode, clears the selection map.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        if (selectSubscription != null && !selectSubscription.isUnsubscribed()) {
            selectSubscription.unsubscribe();
            selectSubscription = null;
        }

        // Each item's flag and map entry change inside the emitter, and each emitted item triggers
        // a full notifyDataSetChanged. Selecting N items therefore refreshes the list N times.
        selectSubscription = Observable.create(new Action1<Emitter<SmsEntity>>() {
            @Override
            public void call(Emitter<SmsEntity> emitter) {
                for(SmsEntity item: items){
                    if(select){
                        item.setSelect(true);
                        // Because the map is keyed by address, two messages from the same address
                        // share one entry, and the later one replaces the earlier.
                        selectedItems.put(item.getAddress(), item);
                    }else{
                        item.setSelect(false);
                        selectedItems.remove(item.getAddress());
                    }
                    emitter.onNext(item);
                }
            }
        },Emitter.BackpressureMode.BUFFER)
        .compose(ResponseTransformers.ioToMain())
        .subscribe(new Subscriber<SmsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SmsEntity itm) {
                refresh(itm);
            }

            public void refresh(SmsEntity itm) {
                notifyDataSetChanged();
            }
        });
        subscriptions.add(selectSubscription);
    }

    /**
     * Does nothing when nothing is selected. Otherwise it passes the map's live entry set to the
     * repository and removes rows one by one as the repository emits their entities.
     */
    public void deleteSelected() {
        if(!Check.isEmpty(selectedItems)){
            deleting = true;
            addSubscription(
                deleteSource.deleteMatchingSms(selectedItems.entrySet())
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber<SmsEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SmsEntity item) {
                            removeIfPresent(item);
                        }

                        public void removeIfPresent(SmsEntity item) {
                            // The contains and remove calls match by SmsEntity equality, so an
                            // emitted entity that is no longer in the list is ignored.
                            if(items.contains(item)){
                                items.remove(item);
                                notifyDataSetChanged();
                            }
                        }
                })
            );
        }
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public List<SmsEntity> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void clearItems() {
        if (this.items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.sms_adapter_item, parent, false));
    }

    /**
     * Every view of the holder is written on each bind, because a holder that is scrolled off
     * screen is reused for another message.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        final SmsEntity item = items.get(position);
        bindAvatar(item, holder.mIvAvatar);
        bindName(item, holder.mTvName);
        bindDetail(item, holder.mTvDetail);
        bindTime(item, holder.mTvTime);
        updateReadIcon(item, holder.mIvRead);
        updateCheckBox(item, holder.mCbSelect);
        setItemListeners(item, position, holder.mLlParent);
    }

    /**
     * Binding feeds the selection. In select mode the row's flag decides whether its entry is put
     * or, when the entry is this row's, removed; outside it the whole map is cleared and the flag
     * reset. Visibility and checked state are set on every bind because holders are reused.
     */
    private void updateCheckBox(SmsEntity item, AppCompatCheckBox mCbSelect) {
        if (this.selectMode) {
            mCbSelect.setVisibility(View.VISIBLE);
            mCbSelect.setChecked(item.isSelect());
            // The identity check matters when addresses repeat. Example: A and B share an address
            // and B is bound unselected after A was put; the entry holds A, not B, so A stays
            // selected.
            if (item.isSelect())
                selectedItems.put(item.getAddress(), item);
            else if (selectedItems.get(item.getAddress()) == item)
                selectedItems.remove(item.getAddress());

        } else {
            mCbSelect.setVisibility(View.GONE);
            selectedItems.clear();
            item.setSelect(false);
            mCbSelect.setChecked(item.isSelect());
        }
    }

    /**
     * The listeners capture the item and its position at bind time. After removals, a row that has
     * not been rebound reports its old position.
     */
    private void setItemListeners(final SmsEntity item, final int position, LinearLayout mLlParent) {
        mLlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
        mLlParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(item, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    // Unread messages show the read indicator
    private void updateReadIcon(SmsEntity item, ImageView imageView) {
        if (item.getRead() == 0)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);
    }

    private void bindTime(SmsEntity item, TextView textView) {
        textView.setText(item.getDate());
    }

    private void bindDetail(SmsEntity item, TextView textView) {
        textView.setText(item.getBody());
    }

    private void bindName(SmsEntity item, TextView textView) {
        // When the name is empty, as judged by Check.isEmpty, the row shows the sender's address
        // instead.
        String name = item.getName();
        if (Check.isEmpty(name))
            textView.setText(item.getAddress());
        else
            textView.setText(name);
    }

    /**
     * Entities without a drawable get the default avatar, so a reused holder never keeps the
     * previous row's picture.
     */
    private void bindAvatar(SmsEntity item, CircleImageView imageView) {
        if (item.getDrawable() != null)
            imageView.setImageDrawable(item.getDrawable());
        else
            imageView.setImageResource(R.mipmap.ic_recent_avatar);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Subscriptions are dropped without being tracked when no CompositeSubscription was given.
     */
    protected void addSubscription(Subscription s) {
        if(subscriptions != null)
            subscriptions.add(s);
    }

    /**
     * Implemented by the screen that hosts the list; it receives the bound item and its position
     * for taps and long presses.
     */
    public interface ItemListener {
        void onItemClick(SmsEntity item, int position);

        void onItemLongClick(SmsEntity item, int position);
    }

    /**
     * Its fields are filled by ButterKnife.bind through SMSAdapter$ViewHolder_ViewBinding, so
     * sms_adapter_item must contain all seven ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        AppCompatCheckBox mCbSelect;
        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_detail)
        TextView mTvDetail;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv_read)
        ImageView mIvRead;
        @BindView(R.id.ll_parent)
        LinearLayout mLlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
