/*
 * Lists call-log entries in a RecyclerView, each row showing an avatar, a name or number, and a
 * checkbox for picking entries. setCallLogs keeps a first list and appends later batches to it.
 * Each bind tags the avatar and the row with their entity, sets the text, and shows an avatar from
 * the repository's cache or loads one through an Rx subscription. It then wires click and check
 * events to the action listener. Async avatar results are applied only while the avatar's tag
 * still holds the same entity, which keeps recycled rows from showing another entry's picture.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.Logger;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import app.quasavel.ui.ContactsRepository;

import java.util.List;

public class AddBlackNameAdapter extends LayoutSlotAdapter {
    /**
     * Null until the first setCallLogs; the same object is returned by getCallLogs.
     */
    public List<CallLogEntity> callLogs;
    private LayoutInflater inflater;
    private Context mContext;
    private OnItemActionListener actionListener;
    private ContactsRepository avatarCache;

    /**
     * The first call keeps the given list object itself. Later calls append to it: with 10 entries
     * held and 5 passed, the notice is notifyItemRangeInserted(10, 5).
     */
    public void setCallLogs(List<CallLogEntity> callLogs) {
        if (this.callLogs == null) {
            this.callLogs = callLogs;
            notifyDataSetChanged();
        } else {
            int currPos = this.callLogs.size();
            this.callLogs.addAll(callLogs);
            notifyItemRangeInserted(currPos, this.callLogs.size() - currPos);
        }
    }

    //填充视图
    public class AddBlackNameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CircleImageView mAvatar;
        @BindView(R.id.tv_phone_number)
        TextView mTvPhoneNumber;
        @BindView(R.id.cb)
        AppCompatCheckBox mCb;
        @BindView(R.id.ll_item)
        LinearLayout mLl;

        public AddBlackNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AddBlackNameViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        return new AddBlackNameViewHolder(inflater.inflate(R.layout.item_add_black_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AddBlackNameViewHolder) holder, position);
    }

    public void bindViewHolder(final AddBlackNameViewHolder holder, final int position) {
        CallLogEntity callLog = callLogs.get(position);
        // The avatar is tagged with its entity, so a late load for an earlier entity is dropped.
        holder.mAvatar.setTag(R.id.entity, callLog);
        loadAvatar(callLog, holder.mAvatar, position);
        setDisplayName(callLog, holder.mTvPhoneNumber);
        // bindItemListeners reads the entity back from this tag, so the tag must be set before
        // that call.
        holder.mLl.setTag(R.id.entity, callLog);
        bindItemListeners(position, holder.mCb, holder.mLl);
    }

    private void bindItemListeners(final int position, final AppCompatCheckBox checkBox, final LinearLayout llWrapper) {
        // Both listeners capture this entity and the bind-time position. The checkbox shows and
        // keeps the entity's select flag, so a reused row shows its own entry's state.
        final CallLogEntity callLog = (CallLogEntity) llWrapper.getTag(R.id.entity);
        llWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(callLog, position, checkBox);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callLog.setSelect(isChecked);
                if (actionListener != null) {
                    actionListener.onItemChecked(callLog, position, isChecked);
                }
            }
        });
        // The new listener is installed before setChecked. If a recycled checkbox changes state
        // here, the callback updates this row's entity and reports onItemChecked for it, not for
        // the row's previous entity.
        checkBox.setChecked(callLog.isSelect());
    }

    //设置名称
    private void setDisplayName(CallLogEntity callLog, TextView tvDisplayName) {
        final String name = callLog.getName();
        // A null or empty name falls back to the phone number.
        if (Check.isEmpty(name)) {
            tvDisplayName.setText(callLog.getNumber());
        } else {
            tvDisplayName.setText(name);
        }
    }

    private static final String TAG = AddBlackNameAdapter.class.getSimpleName();

    //加载头像
    private void loadAvatar(final CallLogEntity callLog, final CircleImageView avatar, final int position) {
        if (callLog.getAvatarUri() != null) {
            // The drawable cache is keyed by the avatar URI's path, the same key showAvatar stores
            // under.
            Drawable cache = avatarCache.getCachedDrawable(callLog.getAvatarUri().getPath());
            if (cache != null) {
                avatar.setImageDrawable(cache);
            } else {
                // The subscription is kept in the adapter's composite so it is tracked together
                // with other avatar loads.
                addSubscription(avatarCache.loadDrawable(callLog.getAvatarUri())
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Logger.d(TAG, "onCompleted: 加载头像成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d(TAG, "------>onError: ");
                                // On failure the default icon is shown, but only if the avatar
                                // still belongs to this entity.
                                if (avatar.getTag(R.id.entity) == callLog) setDefaultAvatar(avatar, position);
                            }

                            @Override
                            public void onNext(Object o) {
                                showAvatar((Drawable) o);
                            }

                            public void showAvatar(Drawable d) {
                                Logger.d(TAG, "------>onNext: 加载头像成功");
                                if (d != null) {
                                    // The drawable is cached even when the row has moved on, so
                                    // the next bind of this entry takes the synchronous cache
                                    // path.
                                    avatarCache.cacheDrawable(callLog.getAvatarUri().getPath(),d);
                                    if (avatar.getTag(R.id.entity) == callLog) avatar.setImageDrawable(d);
                                } else if (avatar.getTag(R.id.entity) == callLog) {
                                    setDefaultAvatar(avatar, position);
                                }
                            }
                        }));
            }
        } else {
            // Entries without an avatar URI get the position-based default icon straight away.
            setDefaultAvatar(avatar, position);
        }
    }

    @Override
    public int getItemCount() {
        return callLogs == null ? 0 : callLogs.size();
    }

    public AddBlackNameAdapter(Context context, ContactsRepository avatarCache) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.avatarCache = avatarCache;
    }

    /**
     * Keeps the same list object, so a later setCallLogs appends into it and reports an insert
     * starting at 0.
     */
    public void clear() {
        if (callLogs != null) {
            callLogs.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 默认圆形图标
     */
    private void setDefaultAvatar(CircleImageView avatar, int position) {
        // The four default icons cycle by position: position 6 gives 6 % 4 = 2 and shows
        // ic_contacts_2, and position 7 falls to the default branch with ic_contacts_3.
        switch (position % 4) {
            case 0:
                try {
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public interface OnItemActionListener {
        void onItemClick(CallLogEntity callLog, int position, AppCompatCheckBox cb);

        void onItemChecked(CallLogEntity callLog, int position, boolean isChecked);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Created on the first addSubscription call, so it stays null while every avatar comes from
     * the cache or no URI is present.
     */
    private CompositeSubscription subscriptions;

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public List<CallLogEntity> getCallLogs() {
        return callLogs;
    }
}
