/*
 * RecyclerView adapter for a contact picker. Each row shows an avatar, the contact's name or phone
 * number, and a checkbox, and it reports taps and check changes to an OnContactSelectListener.
 * Contacts arrive through addContacts. On each bind, bindEntity tags the row views with the
 * contact, shows an avatar from the ContactsRepository cache or loads it in the background, sets
 * the text, and replaces the listeners. Avatar loads are RxJava subscriptions gathered in one
 * CompositeSubscription. The contact list is public and is also returned by getContacts, so
 * callers share the same list object.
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

import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.Logger;
import app.quasavel.ui.ResponseTransformers;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class AddBlackNameByContactsAdapter extends LayoutSlotAdapter {

    private static final String TAG = AddBlackNameByContactsAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until the first addContacts call, and getItemCount counts null as zero rows.
     */
    public List<ContactsEntity> contacts;
    /**
     * Created lazily by addSubscription on the first avatar load.
     */
    private CompositeSubscription subscriptions;
    private OnContactSelectListener listener;
    /**
     * Serves cached avatars keyed by the avatar URI path, and loads missing ones as an Observable.
     */
    private ContactsRepository imageLoader;

    public AddBlackNameByContactsAdapter(Context context, ContactsRepository imageLoader) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntity((AddBlackNameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * The first call adopts the caller's list object itself and refreshes all rows. Later calls
     * append to that same object and notify only the new range. For example, 10 contacts plus 5
     * more gives notifyItemRangeInserted(10, 5).
     */
    public  void addContacts(List<ContactsEntity> contactsList) {
        if (contacts == null) {
            contacts = contactsList;
            notifyDataSetChanged();
        }else{
            int size = contacts.size();
            contacts.addAll(contactsList);
            notifyItemRangeInserted(size,contacts.size()-size);
        }
    }

    public AddBlackNameViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so parent only supplies layout params and the RecyclerView
        // attaches the row itself.
        return new AddBlackNameViewHolder(inflater.inflate(R.layout.item_add_black_name, parent, false));
    }

    public void bindEntity(AddBlackNameViewHolder holder, int position) {
        ContactsEntity entity = contacts.get(position);
        // The avatar is tagged with its entity, so a late load for an earlier entity is dropped.
        holder.mAvatar.setTag(R.id.entity, entity);
        loadAvatar(entity, holder.mAvatar,position);
        setDisplayName(entity, holder.mTvPhoneNumber);
        // bindListeners reads the contact back from this tag, so the tag must be set before that
        // call.
        holder.mLl.setTag(R.id.entity, entity);
        bindListeners(position, holder.mCb, holder.mLl);
    }

    /**
     * Both listeners capture the entity and position of this bind and are replaced on every
     * rebind. The checkbox shows and keeps the entity's select flag, so a reused row shows its
     * own contact's state.
     */
    private void bindListeners(final int position, final AppCompatCheckBox cb, LinearLayout ll) {
        final ContactsEntity entity = (ContactsEntity) ll.getTag(R.id.entity);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity, position,cb);
                }
            }
        });

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                entity.setSelect(isChecked);
                if (listener != null) {
                    listener.onItemChecked(entity, position, isChecked);
                }
            }
        });
        // The listeners are set before setChecked. If the reused checkbox shows a different state,
        // setChecked fires onCheckedChanged, which writes the same flag back and calls
        // onItemChecked for this contact.
        cb.setChecked(entity.isSelect());
    }

    /**
     * Check.isEmpty decides the fallback, so a null or empty name shows the phone number instead.
     */
    private void setDisplayName(ContactsEntity entity, TextView tvName) {
        String name = entity.getName();
        if (Check.isEmpty(name))
            tvName.setText(entity.getPhone());
        else
            tvName.setText(name);
    }

    // Uses the cached avatar if present, otherwise loads it, caches it and falls back to a placeholder
    private void loadAvatar(final ContactsEntity entity, final CircleImageView imgIcon, final int position) {
        if (entity.getAvatarUri() != null) {
            // A cache hit sets the image at once and returns without starting a load.
            Drawable drawable = imageLoader.getCachedDrawable(entity.getAvatarUri().getPath());
            if (drawable != null) {
                imgIcon.setImageDrawable(drawable);
                return;
            }
            Subscription subscription = imageLoader.loadDrawable(entity.getAvatarUri())
                    .compose(ResponseTransformers.<Drawable>ioToMain())
                    .subscribe(new Subscriber<Drawable>() {
                        @Override
                        public void onCompleted() {
                            Logger.d(TAG,"onCompleted: 加载头像成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG,"------>onError: ");
                            if (imgIcon.getTag(R.id.entity) == entity) setPlaceholderAvatar(imgIcon, position);
                        }

                        @Override
                        public void onNext(Drawable drawable) {
                            Logger.d(TAG,"------>onNext: 加载头像成功");
                            if (drawable != null) {
                                // The drawable is cached even when the row now shows another
                                // contact, so the next bind of this contact takes the cached path.
                                imageLoader.cacheDrawable(entity.getAvatarUri().getPath(), drawable);
                                if (imgIcon.getTag(R.id.entity) == entity) imgIcon.setImageDrawable(drawable);
                            } else if (imgIcon.getTag(R.id.entity) == entity) {
                                setPlaceholderAvatar(imgIcon, position);
                            }
                        }
                    });
            addSubscription(subscription);
        } else {
            // A contact with no avatar URI gets a placeholder and no load.
            setPlaceholderAvatar(imgIcon, position);
        }
    }



    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Empties the list in place, which is the same object the first addContacts call received. If
     * no list was ever set, nothing happens.
     */
    public void clearContacts() {
        if (contacts != null) {
            contacts.clear();
            notifyDataSetChanged();
        }
    }

    private void setPlaceholderAvatar(CircleImageView imgIcon, int position) {
        // The placeholder is chosen by the bind-time position modulo 4. Position 6 gives 2, so
        // ic_contacts_2. Position 7 gives 3, which falls to default and uses ic_contacts_3. If
        // loading a drawable throws, the stack trace is printed and the previous image stays.
        switch (position % 4) {
            case 0:
                try {
                    imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_contacts_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void setListener(OnContactSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each avatar load is added here, so every load subscription is kept in one composite.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    public List<ContactsEntity> getContacts(){
        return contacts;
    }

    public class AddBlackNameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout mLl;
        @BindView(R.id.avatar)
        CircleImageView mAvatar;
        @BindView(R.id.tv_phone_number)
        TextView mTvPhoneNumber;
        @BindView(R.id.cb)
        AppCompatCheckBox mCb;

        public AddBlackNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemClick also receives the row's checkbox. If the listener toggles it, the checkbox
     * listener then sets the contact's flag and calls onItemChecked.
     */
    public interface OnContactSelectListener {
        void onItemClick(ContactsEntity entity, int position,AppCompatCheckBox Cb);

        void onItemChecked(ContactsEntity entity,int position,boolean isChecked);
    }
}
