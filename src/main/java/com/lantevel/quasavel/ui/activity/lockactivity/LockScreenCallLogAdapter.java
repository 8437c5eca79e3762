/*
 * Feeds call-log entries into a RecyclerView on the lock screen, one row per entry in the public
 * callLogs list. onCreateViewHolder inflates item_lock_screen_log into a LockScreenViewHolder.
 * onBindViewHolder then fills that holder with an avatar, a name or number, a number-type label
 * and a click handler. An avatar is taken from the ContactsRepository cache when present;
 * otherwise it is loaded through an Observable composed with ioToMain. That load is added to the
 * CompositeSubscription passed in by the caller, so unsubscribing it cancels pending loads.
 */
package com.lantevel.quasavel.ui.activity.lockactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ContactsRepository;
import rx.subscriptions.CompositeSubscription;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.ResponseTransformers;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;

public class LockScreenCallLogAdapter extends LayoutSlotAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Set from outside the adapter. While it is null the adapter reports zero items. bindHolder
     * indexes it directly, so a bound position must be below its current size.
     */
    public List<CallLogEntity> callLogs;
    /**
     * Owned by the caller and may be null. When it is null, avatar-load subscriptions are not
     * tracked.
     */
    private CompositeSubscription subscriptions;
    private ContactsRepository imageLoader;
    private OnCallLogClickListener itemClickListener;

    public LockScreenCallLogAdapter(Context context, ContactsRepository imageLoader, CompositeSubscription subscriptions, OnCallLogClickListener itemClickListener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.subscriptions = subscriptions;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LockScreenViewHolder
        // instances; viewType is ignored.
        bindHolder((LockScreenViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }



    public LockScreenViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new LockScreenViewHolder(inflater.inflate(R.layout.item_lock_screen_log, parent, false));
    }

    public void bindHolder(LockScreenViewHolder holder, final int positon) {
        final CallLogEntity log = callLogs.get(positon);
        loadAvatar(holder.mIvAvatar, log);
        bindName(holder.mTvNumber, log);
        bindNumberType(holder.mTvType, log);
        setItemClick(holder.mLlItemLock, log, positon);

    }

    /**
     * Maps the number-type code to a label: 1 gives home, 2 mobile, 3 work, and any other value,
     * such as 0 or 7, gives other. Each case ends with break, so exactly one setText runs.
     */
    private void bindNumberType(TextView textView, CallLogEntity log) {

        switch (log.getNumber_type()) {
            case 2: {
                textView.setText(mContext.getString(R.string.mobile));
            }
            break;
            case 1: {
                textView.setText(mContext.getString(R.string.home));
            }
            break;
            case 3: {
                textView.setText(mContext.getString(R.string.work));
            }
            break;
            default: {
                textView.setText(mContext.getString(R.string.other));
            }
        }
    }

    /**
     * The listener captures the entry and position at bind time. A recycled row gets a new
     * listener on its next bind, which replaces this one. Clicks are ignored when
     * itemClickListener is null.
     */
    private void setItemClick(LinearLayout mLlItemLock, final CallLogEntity log, final int positon) {

        mLlItemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onCallLogClick(log, positon);
                }
            }
        });
    }

    /**
     * Falls back to the raw number when Check.isEmpty reports the name empty. For example, a name
     * of "" with number 5550100 shows 5550100.
     */
    private void bindName(TextView textView, CallLogEntity log) {
        if (!Check.isEmpty(log.getName())) {
            textView.setText(log.getName());
        } else {
            textView.setText(log.getNumber());
        }
    }

    private void loadAvatar(final ImageView avatar, final CallLogEntity log) {
        // The view keeps the entry it now shows, so a late result for a recycled row is dropped.
        avatar.setTag(R.id.entity, log);
        if (log.getAvatarUri() != null) {
            // The URI path is the cache key both for this lookup and for cacheDrawable below, so
            // the two must build the key the same way.
            final Drawable cachedDrawable = imageLoader.getCachedDrawable(log.getAvatarUri().getPath());
            if (cachedDrawable != null) {
                avatar.setImageDrawable(cachedDrawable);
            } else {
                addSubscription(imageLoader.loadDrawable(log.getAvatarUri())
                        .compose(ResponseTransformers.<Drawable>ioToMain())
                        .subscribe(new Subscriber<Drawable>() {
                            @Override
                            public void onNext(Drawable drawable) {
                                onAvatarLoaded(drawable);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                                showDefaultAvatar(avatar);
                            }

                            public void onAvatarLoaded(Drawable drawable) {

                                if (drawable != null) {
                                    imageLoader.cacheDrawable(log.getAvatarUri().getPath(), drawable);
                                    // The drawable is cached even if the row has since been
                                    // rebound. It is only shown when the view's tag is still this
                                    // same entry object (an identity comparison), so a fast scroll
                                    // does not paint another row's avatar.
                                    if (avatar.getTag(R.id.entity) == log) avatar.setImageDrawable(drawable);
                                } else {
                                    showDefaultAvatar(avatar);
                                }
                            }
                        })
                );
            }

        } else {
            showDefaultAvatar(avatar);

        }
    }

    private void showDefaultAvatar(ImageView avatar) {

    }


    @Override
    public int getItemCount() {

        return (callLogs == null) ? 0 : callLogs.size();
    }

    /**
     * The container is caller-owned. When it is null, the subscription is simply not tracked and
     * cannot be cancelled through it.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }



    /**
     * Receives the entry and the adapter position captured when the row was bound.
     */
    public interface OnCallLogClickListener {
        void onCallLogClick(CallLogEntity entity, int position);
    }

    /**
     * A non-static inner class, so it can only be created through an adapter instance.
     * ButterKnife.bind fills its fields by finding the matching LockScreenViewHolder_ViewBinding
     * class by name.
     */
    public class LockScreenViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item_lock)
        LinearLayout mLlItemLock;
        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_type)
        TextView mTvType;

        public LockScreenViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
