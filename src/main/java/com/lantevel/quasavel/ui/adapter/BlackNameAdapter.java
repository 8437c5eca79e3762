/*
 * RecyclerView adapter for blacklisted numbers. Each row shows a phone number and a delete icon,
 * and taps on the row or the icon go to an OnBlackNameActionListener with the entity and its
 * bind-time position. The adapter never deletes anything on a tap. A caller has to invoke
 * deleteBlackName, which asks QuasaVelRepository to remove the entry, passing the
 * SharedPreferences given at construction, and updates the list only on success. addBlackNames
 * adopts the first list and appends later ones, and clearBlackNames empties it in place.
 */
package com.lantevel.quasavel.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.ResponseTransformers;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class BlackNameAdapter extends LayoutSlotAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until the first addBlackNames call. The field is public and getBlackNames returns the
     * same object.
     */
    public List<BlackNameEntity> blackNames;
    private CompositeSubscription subscriptions;
    private OnBlackNameActionListener listener;
    /**
     * Only used as an argument to removeBlackName.
     */
    private SharedPreferences preferences;
    private QuasaVelRepository blackNameManager;


    public BlackNameAdapter(Context context, QuasaVelRepository blackNameManager, SharedPreferences preferences) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.blackNameManager = blackNameManager;
        this.preferences = preferences;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntity((BlackNameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * The first call adopts the caller's list and refreshes all rows. Later calls append to it and
     * notify the new range. For example, 3 numbers plus 2 more gives notifyItemRangeInserted(3,
     * 2).
     */
    public  void addBlackNames(List<BlackNameEntity> blackNamesIn) {
        if (blackNames == null) {
            blackNames = blackNamesIn;
            notifyDataSetChanged();
        }else{
            int size = blackNames.size();
            blackNames.addAll(blackNamesIn);
            notifyItemRangeInserted(size,blackNames.size()-size);
        }
    }

    /**
     * The entity is removed from the list only when the repository reports true. Matching uses
     * the entity's equals. A false result or an error leaves the row in place.
     */
    public void deleteBlackName(final BlackNameEntity blackNameEntity) {
        // The subscription is stored through addSubscription, and its callbacks change the list
        // and notify the adapter.
        Subscription subscription = blackNameManager
                .removeBlackName(blackNameEntity, preferences)
                .compose(ResponseTransformers.<Boolean>ioToMain())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) onDeleted(aBoolean);
                    }

                    public void onDeleted(Boolean aBoolean) {
                        blackNames.remove(blackNameEntity);
                        // The removed row's index is not known here, so every row is refreshed.
                        notifyDataSetChanged();
                    }
                });
        addSubscription(subscription);
    }

    public void setListener(OnBlackNameActionListener listener) {
        this.listener = listener;
    }

    public BlackNameViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new BlackNameViewHolder(inflater.inflate(R.layout.item_black_name, parent, false));
    }

    public void bindEntity(BlackNameViewHolder holder, int position) {
        // The entity is set as a tag on both the row and the delete icon before the helpers that
        // read those tags run.
        BlackNameEntity entity = blackNames.get(position);
        setPhoneText(entity, holder.mTvName);
        holder.mLlParent.setTag(R.id.entity, entity);
        setRowListener(holder.mLlParent, position);
        holder.mIvDelete.setTag(R.id.entity,entity);
        bindDeleteButton(holder.mIvDelete,position);
    }

    private void bindDeleteButton(ImageView mIvDelete, final int position) {
        // The entity comes from the tag that bindEntity just set, and it is captured together with
        // this bind's position.
        final BlackNameEntity blackNameEntity = (BlackNameEntity) mIvDelete.getTag(R.id.entity);

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only reports the tap, and the row stays until deleteBlackName succeeds.
                    listener.onItemDelete(blackNameEntity, position);
                }
            }
        });
    }

    private void setPhoneText(BlackNameEntity entity, TextView tvName) {
        tvName.setText(entity.getPhoneNumber());
    }

    private void setRowListener(View itemView, final int position) {
        final BlackNameEntity entity = (BlackNameEntity) itemView.getTag(R.id.entity);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity, position);
                }
            }
        });
    }

    /**
     * Clears the adopted list in place. A list that was never set is left null.
     */
    public void clearBlackNames() {
        if (blackNames != null) {
            blackNames.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return blackNames == null ? 0 : blackNames.size();
    }

    /**
     * The composite is created on the first delete request.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    public List<BlackNameEntity> getBlackNames(){
        return blackNames;
    }

    public class BlackNameViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ll_parent)
        LinearLayout mLlParent;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;

        public BlackNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnBlackNameActionListener {
        void onItemClick(BlackNameEntity entity, int position);

        void onItemDelete(BlackNameEntity entity, int position);
    }
}
