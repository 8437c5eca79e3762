/*
 * Feeds a RecyclerView with contact rows and ad rows drawn from one list, plus sticky letter
 * headers. Each entity's view type picks the layout in createItemViewHolder. The holder
 * constructor then reads the adapter's viewType field to choose between binding the contact views
 * and finding the ad container, so that field must be set just before each holder is built.
 * Binding tags views with their contact so avatar loads and click handlers can read it back and
 * tell whether a recycled view still shows it. Avatars come from the shared ContactsRepository
 * cache, and load subscriptions go into the CompositeSubscription passed in by the owner.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.ItemClickListener;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.Logger;
import app.quasavel.ui.ResponseTransformers;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

/**
 * 联系人列表
 */
public class ContactAdapter extends LayoutSlotAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    private static final String TAG = ContactAdapter.class.getSimpleName();
    private Context mContext;

    private LayoutInflater inflater;
    /**
     * Owned by the caller; avatar load subscriptions are added here so they can be cancelled
     * together, and none are kept when it is null.
     */
    private CompositeSubscription subscriptions;
    private ItemClickListener<ContactsEntity> itemClickListener;
    private List<ContactsEntity> contacts;
    /**
     * Source and cache of avatar drawables, keyed by the avatar URI path.
     */
    private ContactsRepository imageCache;
    /**
     * Set by createItemViewHolder and read by the ViewHolder constructor right after; any value
     * other than 0 is treated as an ad row.
     */
    private int viewType;//0 联系人 1广告

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(ItemClickListener<ContactsEntity> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ContactAdapter(Context context, ContactsRepository imageCache, CompositeSubscription sub) {
        mContext = context;
        this.imageCache = imageCache;
        inflater = LayoutInflater.from(mContext);
        this.subscriptions=sub;
    }

    /**
     * The first call adopts the given list itself, not a copy, so later appends and clearData
     * change the caller's list. Later calls append and notify only the new range: with 10
     * contacts, adding 5 inserts positions 10 to 14.
     */
    public void addData(List<ContactsEntity> entities) {
        if (contacts == null) {
            contacts = entities;
            notifyDataSetChanged();
        } else {
            int start = contacts.size();
            contacts.addAll(entities);
            notifyItemRangeInserted(start, contacts.size() - start);
        }
    }

    /**
     * Replaces the list reference and redraws everything; the previous list is not cleared.
     */
    public void setData(List<ContactsEntity> entities) {
        contacts = entities;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which is the list the caller handed in; does nothing
     * before any data is set.
     */
    public void clearData() {
        if (contacts != null) {
            contacts.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no contacts it falls back to the superclass type; otherwise each entity carries its
        // own type, 0 for a contact row.
        return Check.isEmpty(contacts)? super.getItemViewType(position) : contacts.get(position).getViewType();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Must be stored before the holder is built, because the ViewHolder constructor reads it
        // to choose between binding the contact views and finding the ad container.
        this.viewType=viewType;
        if (viewType == 0){
            return new ViewHolder(inflater.inflate(R.layout.item_contact_layout, parent, false));
        }else {
            return new ViewHolder(inflater.inflate(R.layout.item_80_ad_layout, parent, false));
        }
    }

    public void bindItem(final ViewHolder holder, final int position) {
        ContactsEntity contact = contacts.get(position);
        if (contact.getViewType() == 0) {
            // Reloads the avatar only when the icon has no contact yet or holds one with a
            // different id, so rebinding the same contact keeps its image and starts no new load.
            if (holder.mIvIcon.getTag(R.id.entity) == null || ((ContactsEntity)holder.mIvIcon.getTag(R.id.entity)).get_id() != contact.get_id()){
                // The tag must be set first: loadAvatar reads the contact from it and its
                // callbacks compare against it.
                holder.mIvIcon.setTag(R.id.entity, contact);
                loadAvatar(holder.mIvIcon, position);
            }

            // bindName and setItemClick read the contact back from these tags, so each tag is set
            // before its call.
            holder.mTvName.setTag(R.id.entity, contact);
            bindName(holder.mTvName);

            holder.mLlParent.setTag(R.id.entity, contact);
            setItemClick(holder.mLlParent, position);

            // The block icon shows when the block text contains "1" anywhere and is hidden
            // otherwise, so a recycled row does not keep it.
            if (contact.getBlock().contains("1")){
                holder.mIvBlock.setVisibility(View.VISIBLE);

            }else {
                holder.mIvBlock.setVisibility(View.GONE);
            }
        }else {
            // Ad rows only hand their container to the inherited showInLayout with the argument 2;
            // the contact views are never bound on these holders.
            showInLayout(mContext, holder.adContainer,2);
        }
    }

    private void setItemClick(LinearLayout layout, final int position){
        // The contact and position are fixed when the row is bound; each rebind installs a new
        // listener with fresh values, and clicks do nothing while no listener is set.
        final ContactsEntity contact = (ContactsEntity) layout.getTag(R.id.entity);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(contact, position);
                }
            }
        });
    }

    private void bindName(TextView textView) {
        ContactsEntity contact = (ContactsEntity) textView.getTag(R.id.entity);
        // Falls back to the phone number when the name is null or empty.
        if (!Check.isEmpty(contact.getName())) {
            textView.setText(contact.getName());
        } else {
            textView.setText(contact.getPhone());
        }
    }

    /**
     * Avatars are cached by URI path. A hit is shown at once. A miss starts an async load whose
     * result is cached before display, and shown only while the view still shows this contact.
     * Errors, null results and contacts without a URI get the positional placeholder.
     */
    private void loadAvatar(final CircleImageView imageView, final int position) {
        final ContactsEntity contact = (ContactsEntity) imageView.getTag(R.id.entity);
        if (contact.getAvatarUri() != null) {
            Drawable drawable = imageCache.getCachedDrawable(contact.getAvatarUri().getPath());
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                // Registered with the shared subscriptions so the owner can cancel pending loads.
                addSubscription(imageCache
                        .loadDrawable(contact.getAvatarUri())
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Logger.d(TAG, "onCompleted: 加载头像成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reference comparison with the tag: if the view was rebound to
                                // another contact meanwhile, the error leaves it alone.
                                if (imageView.getTag(R.id.entity) == contact) setDefaultAvatar(imageView, position);
                            }

                            @Override
                            public void onNext(Object drawable) {
                                Logger.d(TAG, "------>onNext: 加载头像成功");
                                // The raw Subscriber receives an Object, so it is cast back to
                                // Drawable here.
                                setAvatar((Drawable) drawable);
                            }

                            public void setAvatar(Drawable drawable) {
                                if (drawable != null) {
                                    // Cached even when the view has moved on, so the next bind of
                                    // this contact hits the cache.
                                    imageCache.cacheDrawable(contact.getAvatarUri().getPath(), drawable);
                                    if (imageView.getTag(R.id.entity) == contact) imageView.setImageDrawable(drawable);
                                } else if (imageView.getTag(R.id.entity) == contact) {
                                    setDefaultAvatar(imageView, position);
                                }
                            }
                        })
                );
            }
        } else {
            setDefaultAvatar(imageView, position);
        }
    }

    private void setDefaultAvatar(CircleImageView imageView, int position) {
        // Picks one of three placeholder images by position, e.g. position 7 gives 7 % 3 = 1 and
        // contact_2; remainder 2 falls to the default case. A failed resource lookup is printed
        // and leaves the current image.
        int offset = position % 3;
        switch (offset) {
            case 0:
                try {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.contact_1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.contact_2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.contact_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    protected void addSubscription(Subscription subscription) {
        // Without a CompositeSubscription the subscription is kept nowhere.
        if (subscriptions != null) subscriptions.add(subscription);
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows by the char code of the first character of their first letter: "B" gives 66,
        // so neighbouring contacts with the same initial share one header. Returns 0 for a null or
        // empty list.
        return Check.isEmpty(contacts) ? 0 : contacts.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root must be a TextView; onBindHeaderViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_contact_header_layout, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // With no contacts the header keeps its inflated text.
        if (!Check.isEmpty(contacts)) {
            TextView tv = (TextView) viewHolder.itemView;
            tv.setText(String.valueOf(contacts.get(position).getFirstLetter()));
        }
    }

    @Override
    public int getItemCount() {
        // Zero for both a null and an empty list.
        return Check.isEmpty(contacts) ? 0 : contacts.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ContactsEntity> getData() {
        return contacts;
    }

    /**
     * Inner, not static, so its constructor can read the adapter's viewType field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //R.layout.item_contact_layout
        @BindView(R.id.ll_parent)
        LinearLayout mLlParent;
        @BindView(R.id.iv_icon)
        CircleImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_block)
        ImageView mIvBlock;

        //R.layout.item_80_ad_layout
        FrameLayout adContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ad holders leave the four contact fields null, and contact holders leave adContainer
            // null.
            if (viewType != 0) {
                adContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad);
            }else {
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
