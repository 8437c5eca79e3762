/*
 * Backs a RecyclerView of call log rows mixed with ad slots, chosen by each entity's view type: 0
 * gives a call row and any other value gives an ad. createHolder records the type for the
 * ViewHolder constructor. bindHolder fills the texts, tags views with the entity and sends clicks
 * out to OnItemActionListener. Selection is kept both in each entity's select flag and in
 * selectedEntities, and bindCheckBox, updateSelection, selectAll and deleteSelected keep the two
 * in step. Block and unblock go through QuasaVelRepository with ioToMain, and on completion they
 * update the row and post events.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import rx.functions.Action1;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.QuasaVelRepository;
import rx.subscriptions.CompositeSubscription;
import app.quasavel.ui.CustomDialog;
import app.quasavel.ui.DateFormatter;
import rx.Emitter;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import com.bumptech.glide.Glide;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import rx.Observable;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SimCallHelper;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentsAdapter extends LayoutSlotAdapter {
    private static final String TAG = RecentsAdapter.class.getSimpleName();
    /**
     * Stays null until the first addCallLogs. That first list is kept by reference, and later adds
     * append into it, so the caller's list changes as well.
     */
    public List<CallLogEntity> callLogs;
    private QuasaVelRepository blockManager;
    private boolean selectionMode = false;
    /**
     * Keyed by entity _id, so two entities with the same id share one entry.
     */
    private Map<String, CallLogEntity> selectedEntities = new HashMap<>();
    private LayoutInflater inflater;
    private boolean deleting = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-DD");
    private ContactsRepository imageLoader;
    private OnItemActionListener listener;
    /**
     * Supplied by the caller. The adapter only adds to it, so pending loads stop only when the
     * caller unsubscribes it.
     */
    private CompositeSubscription subscriptions;
    // 当前展开项的位置
    private int expandedPosition = -1;
    private Context mContext; //上下文信息
    // 最近一次创建的ViewHolder类型
    private int viewType;
    /**
     * The latest selectAll run, kept so that the next call can unsubscribe it.
     */
    private Subscription subscription;
    private SharedPreferences prefs;

    public RecentsAdapter(Context mContext, ContactsRepository imageLoader, QuasaVelRepository blockManager, CompositeSubscription subscriptions, SharedPreferences prefs) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.blockManager = blockManager;
        this.imageLoader = imageLoader;
        this.subscriptions = subscriptions;
        this.prefs = prefs;
    }

    /**
     * Does not refresh the list, so the caller must notify for the change to show.
     */
    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    public int getExpandedPosition() {
        return expandedPosition;
    }

    /**
     * The first call replaces the whole data set. Later calls append and notify only the new
     * range: with 20 rows held and 10 added, startPos is 20 and the count is 30 - 20 = 10. An
     * empty list adds a range of 0.
     */
    public void addCallLogs(List<CallLogEntity> callLogs) {
        if (this.callLogs == null) {
            this.callLogs = callLogs;
            notifyDataSetChanged();
        } else {
            int startPos = this.callLogs.size();
            this.callLogs.addAll(callLogs);
            notifyItemRangeInserted(startPos, this.callLogs.size() - startPos);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map, so callers see, and can make, later changes.
     */
    public Map<String, CallLogEntity> getSelectedEntities() {
        return selectedEntities;
    }

    /**
     * Reads the entity's select flag, so the caller must set the flag before calling.
     */
    public void updateSelection(CallLogEntity entity) {
        if (entity.isSelect()) {
            selectedEntities.put(entity.get_id(), entity);
        } else {
            selectedEntities.remove(entity.get_id());
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * CheckBox是否展示
     *
     * @param selectionMode
     */
    public void setSelectionMode(boolean selectionMode) {
        // The refresh rebinds every row, and bindCheckBox then either syncs the map with the
        // entity flags or clears it.
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Any earlier select-all run is unsubscribed first, so two passes cannot interleave their
     * writes to the selection map. The pass runs on the main thread, where the list and the map
     * are also changed. Each entity refreshes the whole list, so N rows trigger N full
     * refreshes. Errors, including a null callLogs, reach the empty onError and are dropped.
     */
    public void selectAll(final boolean selected) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // BUFFER mode queues emitted entities if the subscriber falls behind.
        subscription = Observable.create(new Action1<Emitter<CallLogEntity>>() {
            @Override
            public void call(Emitter<CallLogEntity> emitter) {
                // Sets each entity's flag as well as the map, so rows rebound later by
                // bindCheckBox keep the same state.
                for (CallLogEntity entity : callLogs) {
                    if (selected) {
                        entity.setSelect(true);
                        selectedEntities.put(entity.get_id(), entity);
                    } else {
                        entity.setSelect(false);
                        selectedEntities.remove(entity.get_id());
                    }
                    emitter.onNext(entity);
                }
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CallLogEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CallLogEntity callLogEntity) {
                        notifyDataSetChanged();
                    }
                });
        // Kept both in the field and in the shared composite. The composite lets the caller cancel
        // the run.
        subscriptions.add(subscription);
    }

    /**
     * Does nothing when nothing is selected. The deleting flag is set here but never cleared here;
     * only setDeleting resets it. The loader walks a copy of the selection. Each entity it emits
     * is removed by equality from the list and from the selection, and event 102 is posted once
     * the list becomes empty.
     */
    public void deleteSelected() {
        if (!Check.isEmpty(selectedEntities)) {
            deleting = true;
            // The loader gets a copy because onNext removes entries from selectedEntities while
            // the loader may still be walking the entries.
            Subscription subscription = imageLoader.observeEntries(new HashMap<>(selectedEntities).entrySet())
                    .compose(ResponseTransformers.<CallLogEntity>ioToMain())
                    .subscribe(new Subscriber<CallLogEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CallLogEntity entity) {
                            // remove relies on CallLogEntity equality to find the emitted
                            // entity in callLogs.
                            callLogs.remove(entity);
                            // Drops the id from the selection too, so a later deleteSelected does
                            // not ask for it again.
                            selectedEntities.remove(entity.get_id());
                            notifyDataSetChanged();
                            if (callLogs != null) {
                                if (callLogs.size() == 0) {
                                    EventBus.getInstance().post(new EventMessage(102));
                                }
                            }
                        }
                    });
            // Uses the null-checked add, unlike selectAll.
            addSubscription(subscription);
        }
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public List<CallLogEntity> getCallLogs() {
        return callLogs;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls back to the base class type. Otherwise each row's type comes
        // from its entity.
        if (Check.isEmpty(callLogs)) {
            return super.getItemViewType(position);
        } else {
            return callLogs.get(position).getViewType();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is built by createHolder, so the cast holds.
        bindHolder((ViewHolder) holder, position);
    }

    /**
     * Type 0 inflates the call row layout, and any other type inflates the ad layout. The field is
     * written first because the ViewHolder constructor uses it to decide between ButterKnife
     * binding and finding the ad container.
     */
    public ViewHolder createHolder(final ViewGroup parent, int viewType) {
        this.viewType = viewType;
        if (viewType == 0) {
            return new ViewHolder(inflater.inflate(R.layout.item_recent_layout, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_80_ad_layout, parent, false));
    }

    @SuppressWarnings("ConstantConditions")
    public void bindHolder(ViewHolder holder, final int position) {
        final CallLogEntity entity = callLogs.get(position);
        if (entity.getViewType() != 0) {
            // Ad holders have only adContainer; the row fields were never bound. So this branch
            // must match the type that createHolder used.
            showInLayout(mContext, holder.adContainer, 1);
        } else {
            // The avatar reloads only when the icon's tagged entity has a different _id. A row
            // rebound after notifyDataSetChanged with the same entity keeps its current image and
            // starts no new load.
            if (holder.mIvIcon.getTag(R.id.entity) == null ||
                    !((CallLogEntity) holder.mIvIcon.getTag(R.id.entity)).get_id().equals(entity.get_id())) {
                holder.mIvIcon.setTag(R.id.entity, entity);
                loadAvatar(holder.mIvIcon);
            }
            //设置数据信息加载
            boolean missed = entity.getType() == CallLog.Calls.MISSED_TYPE || entity.getType() == CallLog.Calls.REJECTED_TYPE;
            bindName(entity, holder.mTvName, missed);
            bindDetail(entity, holder.mTvDetail, missed);
            bindTime(entity, holder.mTvTime, missed);
            //呼叫类型
            if (holder.mIvCallType.getTag(R.id.entity) == null ||
                    !((CallLogEntity) holder.mIvCallType.getTag(R.id.entity)).get_id().equals(entity.get_id())) {
                holder.mIvCallType.setTag(R.id.entity, entity);
                bindCallTypeIcon(holder.mIvCallType);
            }
            // This can change selectedEntities as a side effect of binding.
            bindCheckBox(entity, holder.mCheckBox);
            //item点击事件
            holder.mLlParent.setTag(R.id.entity, entity);
            setItemClickListeners(holder.mLlParent, position);
            //详情点击事件
            holder.mIvDetail.setTag(R.id.entity, entity);
            setDetailClickListener(holder.mIvDetail, position);
            // Only the row at expandedPosition shows the action panel. With -1 every row hides it.
            if (expandedPosition == position) {
                holder.mLlExpandableRv.setVisibility(View.VISIBLE);
            } else {
                holder.mLlExpandableRv.setVisibility(View.GONE);
            }
            //相关信息点击事件
            setSendMessageClick(holder.mLlSendMessageRv, entity, position);
            // The dial action uses the number of the entity captured at this bind.
            holder.mLlCallRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseEventTracker.getInstance(mContext).logEvent("最近通话记录界面", "拨打电话");
                    SimCallHelper.showSimChooser(mContext, entity.getNumber());
                }
            });
            // "1" is tested first, so a value holding both digits shows as blocked. A value with
            // neither digit leaves the icon and colour as the recycled view last had them.
            if (entity.getBlock().contains("1")) {
                holder.mLlBlockIv.setImageResource(R.mipmap.blocked);
                holder.mLlBlockTv.setTextColor(mContext.getResources().getColor(R.color.red_dark));
            } else if (entity.getBlock().contains("0")) {
                holder.mLlBlockIv.setImageResource(R.mipmap.block);
                holder.mLlBlockTv.setTextColor(mContext.getResources().getColor(R.color.title_color));
            }
            setBlockClick(entity, holder.mLlBlockRv, holder.mLlBlockIv, holder.mLlBlockTv);
        }
    }

    //短信点击事件
    private void setSendMessageClick(final LinearLayout mLlSendMessageRv, final CallLogEntity entity, final int position) {
        // The position is the one from bind time, not one read when the click happens.
        mLlSendMessageRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendMessageClick(entity, position);
                }
            }
        });
    }

    //拦截点击事件
    private void setBlockClick(final CallLogEntity entity, final LinearLayout mLlBlockRv, final ImageView mLlBlockIv, final TextView mLlBlockTv) {
        // The block string is read at click time, so after a block or unblock completes and
        // updates the entity, the next click takes the other branch.
        mLlBlockRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getBlock().contains("1")) {
                    unblockNumber(entity, mLlBlockIv, mLlBlockTv);
                } else if (entity.getBlock().contains("0")) {
                    showBlockDialog(entity, mLlBlockIv, mLlBlockTv);
                }
            }
        });
    }

    /**
     * 将号码移出黑名单
     *
     * @param entity 通话记录
     */
    private void unblockNumber(final CallLogEntity entity, final ImageView mLlBlockIv, final TextView mLlBlockTv) {
        final BlackNameEntity blackNameEntity = new BlackNameEntity();
        blackNameEntity.setContactsId(entity.getContactId());
        blackNameEntity.setName(entity.getName());
        blackNameEntity.setPhoneNumber(entity.getNumber());
        // The Boolean result in onNext is ignored, and only completion changes the row. An error
        // is dropped, so the row keeps its blocked look.
        Subscription subscription = blockManager.removeBlackNameAndMatches(blackNameEntity, prefs)
                .compose(ResponseTransformers.<Boolean>ioToMain())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // A ContactsEntity mirroring the call log contact is posted as event 109.
                        // Then the entity and the row views switch to unblocked, and event 112
                        // follows with the same object.
                        ContactsEntity contactsEntity = new ContactsEntity();
                        contactsEntity.set_id(entity.getContactId());
                        contactsEntity.setName(entity.getName());
                        contactsEntity.setPhone(entity.getNumber());
                        contactsEntity.setBlock("0");
                        EventBus.getInstance().post(new EventMessage(109, contactsEntity));
                        entity.setBlock("0");
                        mLlBlockIv.setImageResource(R.mipmap.block);
                        mLlBlockTv.setTextColor(mContext.getResources().getColor(R.color.title_color));
                        EventBus.getInstance().post(new EventMessage(112, contactsEntity));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * One dialog per adapter. Each showBlockDialog overwrites it, and the button listeners cancel
     * whatever the field holds when they run.
     */
    private CustomDialog dialog;

    private void showBlockDialog(final CallLogEntity entity, final ImageView mLlBlockIv, final TextView mLlBlockTv) {
        dialog = new CustomDialog.Builder(mContext)
                .setWidthDp(270)
                .setCancelable(true)
                .setThemeResId(R.style.Theme_Light_Dialog)
                .setLayoutRes(R.layout.dialog_confrim_layout)
                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseEventTracker.getInstance(mContext).logEvent("通话记录界面展开的Block点击", "点击取消");
                        dialog.cancel();
                    }
                }).setOnClickListener(R.id.tv_block, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseEventTracker.getInstance(mContext).logEvent("通话记录界面展开的Block点击", "点击确认加入");
                        // The block request starts before the dialog closes. Its result arrives
                        // later through blockNumber's subscriber.
                        blockNumber(entity, mLlBlockIv, mLlBlockTv);
                        dialog.cancel();
                    }
                }).build();

        // If show throws, the failure is only logged and tracked, and no dialog appears.
        try {
            FirebaseEventTracker.getInstance(mContext).logEvent("RecentsAdapter000", "Dialog显示问题");
            dialog.show();
        } catch (Exception e) {
            FirebaseEventTracker.getInstance(mContext).logEvent("RecentsAdapter111", "Dialog显示问题");
            e.printStackTrace();
        }
    }

    /**
     * 设置拦截箱
     *
     * @param entity 通话记录
     */
    private void blockNumber(final CallLogEntity entity, final ImageView mLlBlockIv, final TextView mLlBlockTv) {
        BlackNameEntity blackNameEntity = new BlackNameEntity();
        blackNameEntity.setContactsId(entity.getContactId());
        blackNameEntity.setName(entity.getName());
        blackNameEntity.setPhoneNumber(entity.getNumber());
        // This check runs on the calling thread before any subscription. If the number already
        // matches, nothing happens and the row is left unchanged.
        if (!blockManager.matchesBlackName(entity.getNumber())) {
            //blackNameEntity不存在
            Subscription subscription = blockManager.addBlackName(blackNameEntity, prefs)
                    .compose(ResponseTransformers.<Boolean>ioToMain())
                    .subscribe(new Subscriber<Boolean>() {
                        // Mirrors unblockNumber's completion: event 109, then the entity and views
                        // switch to blocked, then event 112.
                        @Override
                        public void onCompleted() {
                            ContactsEntity contactsEntity = new ContactsEntity();
                            contactsEntity.set_id(entity.getContactId());
                            contactsEntity.setName(entity.getName());
                            contactsEntity.setPhone(entity.getNumber());
                            contactsEntity.setBlock("1");
                            EventBus.getInstance().post(new EventMessage(109, contactsEntity));
                            entity.setBlock("1");
                            mLlBlockIv.setImageResource(R.mipmap.blocked);
                            mLlBlockTv.setTextColor(mContext.getResources().getColor(R.color.red_dark));
                            EventBus.getInstance().post(new EventMessage(112, contactsEntity));
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 用于存放当前未释放连接
     *
     * @param subscription
     */
    protected void addSubscription(Subscription subscription) {
        // When no composite was supplied, the subscription is simply not tracked.
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * 设置默认头像
     *
     * @param ivIcon
     */
    private void setDefaultAvatar(ImageView ivIcon) {
        try {
            // A missing drawable is only printed, and the icon keeps its previous image.
            ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.message_avatar));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载头像图片
     *
     * @param ivIcon
     */
    private void loadAvatar(final ImageView ivIcon) {
        // The entity comes from the view tag set in bindHolder. The cache is keyed by the avatar
        // URI path. A hit is applied at once; a miss loads asynchronously and caches the result,
        // and shows it only if the view still shows this entity.
        final CallLogEntity entity = (CallLogEntity) ivIcon.getTag(R.id.entity);
        if (entity.getAvatarUri() != null) {
            Drawable drawable = imageLoader.getCachedDrawable(entity.getAvatarUri().getPath());
            if (drawable != null) {
                ivIcon.setImageDrawable(drawable);
            } else {
                Subscription subscription = imageLoader.loadDrawable(entity.getAvatarUri())
                        .compose(ResponseTransformers.<Drawable>ioToMain())
                        .subscribe(new Subscriber<Drawable>() {
                            @Override
                            public void onCompleted() {
                                Logger.debug(TAG, "onCompleted: 加载头像成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.debug(TAG, "------>onError: ");
                                // The check compares the view's tag by reference, not by _id, so a
                                // view rebound to another entity object keeps the image it has
                                // now.
                                if (ivIcon.getTag(R.id.entity) == entity) setDefaultAvatar(ivIcon);
                            }

                            @Override
                            public void onNext(Drawable drawable) {
                                Logger.debug(TAG, "------>onNext: 加载头像成功");
                                if (drawable != null) {
                                    // The result is cached even when the view has moved on, so a
                                    // later bind of this entity gets a cache hit.
                                    imageLoader.cacheDrawable(entity.getAvatarUri().getPath(), drawable);
                                    if (ivIcon.getTag(R.id.entity) == entity) ivIcon.setImageDrawable(drawable);
                                } else if (ivIcon.getTag(R.id.entity) == entity) {
                                    setDefaultAvatar(ivIcon);
                                }
                            }
                        });
                addSubscription(subscription);
            }
        } else {
            setDefaultAvatar(ivIcon);
        }
    }

    /**
     * 设置呼叫Number信息
     *
     * @param entity
     * @param tvName
     * @param missed
     */
    private void bindName(CallLogEntity entity, TextView tvName, boolean missed) {
        // An empty name falls back to the number. A count other than "" or "1" is appended: a
        // count of "3" gives "<name or number> (3)".
        String name = entity.getName();
        if (Check.isEmpty(name)) {
            if (!entity.getCallLogCount().equals("") && !entity.getCallLogCount().equals("1")) {
                tvName.setText(entity.getNumber() + " (" + entity.getCallLogCount() + ")");
            } else {
                tvName.setText(entity.getNumber());
            }
        } else {
            if (!entity.getCallLogCount().equals("") && !entity.getCallLogCount().equals("1")) {
                tvName.setText(name + " (" + entity.getCallLogCount() + ")");
            } else {
                tvName.setText(name);
            }
        }
        if (missed) {
            tvName.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }
    }

    /**
     * 设置呼叫详情相关信息
     *
     * @param entity
     * @param tvDetail
     * @param missed
     */
    private void bindDetail(CallLogEntity entity, TextView tvDetail, boolean missed) {
        StringBuilder builder = new StringBuilder();
        // Home, mobile and work get their own labels. Any other number type falls to the "other"
        // label. The location is then appended with no separator.
        switch (entity.getNumber_type()) {
            case CommonDataKinds.Phone.TYPE_HOME:
                builder.append(mContext.getString(R.string.home));
                break;
            case CommonDataKinds.Phone.TYPE_MOBILE:
                builder.append(mContext.getString(R.string.mobile));
                break;
            case CommonDataKinds.Phone.TYPE_WORK:
                builder.append(mContext.getString(R.string.work));
                break;
            default:
                builder.append(mContext.getString(R.string.other));
                break;
        }
        if (!Check.isEmpty(entity.getLocation())) {
            builder.append(entity.getLocation());
        }
        tvDetail.setText(builder.toString());
        if (missed) {
            tvDetail.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        } else {
            tvDetail.setTextColor(mContext.getResources().getColor(R.color.subtitle_color));
        }
    }

    /**
     * 设置呼叫时间
     *
     * @param entity
     * @param tvTime
     * @param missed
     */
    private void bindTime(CallLogEntity entity, TextView tvTime, boolean missed) {
        // Compares day numbers. A difference of 0 shows the time, 1 shows "yesterday", and
        // anything else shows the date. With currentDay 100 and itemDay 98 the difference is 2, so
        // the date is shown. A future date gives a negative difference, which also shows the date.
        long itemDay = DateFormatter.toDayNumber(entity.getDate());
        long currentDay = DateFormatter.toDayNumber(System.currentTimeMillis());
        if (currentDay - itemDay == 0) {
            tvTime.setText(DateFormatter.formatTime(entity.getDate()));
        } else if (currentDay - itemDay == 1) {
            tvTime.setText(mContext.getString(R.string.yesterday));
        } else {
            tvTime.setText(DateFormatter.formatDate(entity.getDate()));
        }
        if (missed) {
            tvTime.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        } else {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }
    }

    /**
     * 设置呼叫类型icon
     *
     * @param ivCallType
     */
    private void bindCallTypeIcon(ImageView ivCallType) {
        // Incoming, outgoing and rejected calls load their icon through Glide. Missed calls and
        // unknown types clear the image with resource 0.
        switch (((CallLogEntity) ivCallType.getTag(R.id.entity)).getType()) {
            case CallLog.Calls.INCOMING_TYPE: // 呼入
                Glide.with(mContext).load(R.mipmap.ic_call_type_in).into(ivCallType);
                break;
            case CallLog.Calls.OUTGOING_TYPE: // 呼出
                Glide.with(mContext).load(R.mipmap.ic_call_type_out).into(ivCallType);
                break;
            case CallLog.Calls.REJECTED_TYPE://拒绝接听
                Glide.with(mContext).load(R.mipmap.ic_call_type_non).into(ivCallType);
                break;
            case CallLog.Calls.MISSED_TYPE:
            default:
                ivCallType.setImageResource(0);
                break;
        }
    }

    /**
     * 设置checkBox的选项
     *
     * @param entity
     * @param checkBox
     */
    private void bindCheckBox(CallLogEntity entity, AppCompatCheckBox checkBox) {
        // In selection mode the entity flag is the source of truth and the map follows it. Outside
        // it, the whole map is cleared and the flag reset, so leaving selection mode drops every
        // selection as rows rebind.
        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(entity.isSelect());
            if (entity.isSelect()) {
                selectedEntities.put(entity.get_id(), entity);
            } else {
                selectedEntities.remove(entity.get_id());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            selectedEntities.clear();
            entity.setSelect(false);
            checkBox.setChecked(entity.isSelect());
        }
    }

    /**
     * item的点击事件
     *
     * @param view
     */
    private void setItemClickListeners(View view, final int position) {
        // The entity comes from the tag set just before this call, and it is captured once for
        // both listeners.
        final CallLogEntity entity = (CallLogEntity) view.getTag(R.id.entity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long click is consumed only when a listener is set. Otherwise it returns false
                // and the event is not consumed.
                if (listener != null) {
                    listener.onItemLongClick(entity, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 展开设置箭头的点击事件
     *
     * @param ivDetail
     * @param position
     */
    private void setDetailClickListener(ImageView ivDetail, final int position) {
        final CallLogEntity entity = (CallLogEntity) ivDetail.getTag(R.id.entity);
        ivDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(entity, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows before the first addCallLogs.
        return callLogs == null ? 0 : callLogs.size();
    }

    /**
     * An inner class, so its constructor can read the adapter's viewType field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //文字列表的展示
        @BindView(R.id.ll_parent)
        LinearLayout mLlParent;
        @BindView(R.id.cb_select)
        AppCompatCheckBox mCheckBox;
        @BindView(R.id.iv_icon)
        CircleImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_detail)
        TextView mTvDetail;
        @BindView(R.id.iv_call_type)
        ImageView mIvCallType;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv_detail)
        ImageView mIvDetail;
        //相关信息的展示
        @BindView(R.id.ll_expandable_rv)
        LinearLayout mLlExpandableRv; //TextRv 展开项
        @BindView(R.id.ll_send_message_rv)
        LinearLayout mLlSendMessageRv; //短信
        @BindView(R.id.ll_call_rv)
        LinearLayout mLlCallRv;  //拨打
        @BindView(R.id.ll_block_iv)
        ImageView mLlBlockIv; //图片
        @BindView(R.id.ll_block_tv)
        TextView mLlBlockTv; //文字
        @BindView(R.id.ll_block_rv)
        LinearLayout mLlBlockRv; //block拦截箱
        //广告布局
        FrameLayout adContainer;//广告嵌入布局

        public ViewHolder(View view) {
            super(view);
            // Ad holders set only adContainer, and the row holders leave it null. The other fields
            // stay null in ad holders.
            if (viewType != 0) {
                adContainer = (FrameLayout) view.findViewById(R.id.fl_ad);
            } else {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Clears the held list in place, which also empties the caller's list kept by addCallLogs. It
     * is a no-op before the first add and leaves selectedEntities unchanged.
     */
    public void clearCallLogs() {
        if (callLogs != null) {
            callLogs.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 列表项的点击监听事件
     */
    public interface OnItemActionListener {

        /**
         * Each callback gets the entity and the position captured when the row was last bound.
         */
        void onItemClick(CallLogEntity callLog, int position);

        void onItemLongClick(CallLogEntity callLog, int position);

        void onDetailClick(CallLogEntity callLog, int position);

        void onSendMessageClick(CallLogEntity callLog, int position);
    }
}
