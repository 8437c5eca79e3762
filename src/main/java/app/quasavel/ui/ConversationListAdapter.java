/*
 * Adapts conversation rows to a RecyclerView, reading them either from the items list or straight
 * from the inherited cursor. Once loadItems has filled items from the cursor, with ad placeholders
 * interleaved, every count, view type and item lookup uses that list. While items is empty they
 * fall back to the cursor and the parent's view type. Conversation rows (view type 0) are bound by
 * bindConversation, which sets icons, selection state, date, snippet and avatar, then asks the
 * holder to resolve the contact. Ad rows get an ad loaded into their frame.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends SelectableCursorAdapter {
    private int viewType = 0;
    private List<Conversation> items = new ArrayList<>();
    /**
     * Field initializers run after super(activity) has stored activity, so activity is already set
     * here.
     */
    private final SharedPreferences preferences = activity.getDefaultPreferences();
    /**
     * False selects the spam avatar for every row, both in bindConversation and in the holder's
     * updateViews.
     */
    private boolean isInbox;

    public ConversationListAdapter(BaseActivity activity, boolean isInbox) {
        super(activity);
        this.isInbox = isInbox;
    }

    /**
     * When items is filled, position indexes that list, ad rows included. Otherwise the cursor is
     * moved to the position and a Conversation is built from that row.
     */
    protected Conversation getItem(int position) {
        Conversation conversation;
        if (!Check.isEmpty(items)) {
            conversation = items.get(position);
        } else {
            mCursor.moveToPosition(position);
            conversation = Conversation.fromCursor(activity, mCursor);
        }

        return conversation;
    }

    @Override
    public int getItemViewType(int position) {
        if (!Check.isEmpty(items)) {
            return items.get(position).viewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * With items filled, view type 0 inflates a conversation row and any other type inflates the
     * ad layout. With items empty, every row is a conversation row. The muted icon image is set
     * once here; bindConversation only toggles its visibility.
     */
    public ConversationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        View view = null;
        ConversationViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (!Check.isEmpty(items)) {
            if (viewType == 0) {
                view = inflater.inflate(R.layout.list_item_conversation, null);
                holder = new ConversationViewHolder(activity, view, isInbox, viewType);
                holder.mutedIcon.setImageResource(R.drawable.ic_notifications_muted);
            } else {
                view = inflater.inflate(R.layout.item_80_ad_layout, null);
                holder = new ConversationViewHolder(activity, view, isInbox, viewType);

            }
        } else {
            view = inflater.inflate(R.layout.list_item_conversation, null);
            holder = new ConversationViewHolder(activity, view, isInbox, viewType);
            holder.mutedIcon.setImageResource(R.drawable.ic_notifications_muted);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ConversationViewHolder) holder, position);
    }

    public void bindItem(ConversationViewHolder holder, int position) {
        Conversation conversation = getItem(position);
        if (!Check.isEmpty(items)) {
            if (conversation.viewType == 0) {
                bindConversation(holder, conversation);
            } else {
                // Every ad row asks the ad manager for slot 1, whatever its list position.
                loadAd(activity, holder.mFlAd, 1);
            }
        } else {
            bindConversation(holder, conversation);
        }
    }

    /**
     * Prepares the ad for the slot and clears the frame so a recycled row drops its previous ad.
     * The ad is then shown centred at full width.
     */
    private void loadAd(Context context, FrameLayout flAdParent, int position) {
        AdManager.getInstance(context).prepareAd(position);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        flAdParent.removeAllViews();
        AdManager.getInstance(context).show(position, flAdParent, params);
    }

    private void bindConversation(ConversationViewHolder holder,
                                  final Conversation mData) {
        // The holder keeps the conversation, activity and click listener so its own click and
        // long-click handlers can report this row.
        holder.mData = mData;
        holder.activity = activity;
        holder.listener = itemClickListener;
        holder.rootView.setOnClickListener(holder);
        holder.rootView.setOnLongClickListener(holder);

        holder.mutedIcon.setVisibility(new ConversationMuteState(activity, mData.getThreadId()).isMuted() ? View.VISIBLE : View.GONE);
        holder.errorIcon.setVisibility(mData.hasError() ? View.VISIBLE : View.GONE);

        // Unread rows use name style 0 and up to five snippet lines; read rows use style 1 and a
        // single line.
        if (mData.isUnread()) {
            holder.unreadIcon.setVisibility(View.VISIBLE);
            holder.nameView.setType(0);
            holder.snippetView.setMaxLines(5);
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.nameView.setType(1);
            holder.snippetView.setMaxLines(1);
        }

        // Selection icons show only in selection mode. A selected thread gets the selected icon at
        // full opacity; other threads get the unselected icon at half opacity.
        if (isSelectionMode()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if (isSelected(mData.getThreadId())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_selected);
                holder.selectedIcon.setAlpha(1f);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_unselected);
                holder.selectedIcon.setAlpha(0.5f);
            }
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // Registers a callback, with this adapter as owner, that shows or hides the avatar
        // whenever the hide-avatar preference changes.
        PreferenceRegistry.register(PrefKey.HIDE_AVATAR_CONVERSATIONS, this,
                    s -> updateAvatarVisibility(holder, s));

        holder.dateView.setText(DateFormatter.formatDate(activity, mData.getDate()));
        String snippet = mData.getSnippet();

        // Emoji conversion applies only when the auto-emoji preference is on, and it defaults to
        // off.
        if (preferences.getBoolean("pref_key_auto_emoji", false)) {
            snippet = EmojiUtils.convert(snippet);
        }

        holder.snippetView.setText(snippet);
        PhoneNumberInfo.addListener(holder);
        // Only a single-recipient thread passes a contact. Group and empty threads pass null, and
        // bindContact then uses the recipient count or "#" as the name.
        holder.bindContact(mData.getRecipients().size() == 1 ? mData.getRecipients().get(0) : null);

        // When isInbox is false, the avatar is set to message_spam_avatar; updateViews applies the
        // same rule later. If lookup throws, ContextCompat is tried.
        if (!isInbox) {
            try {
                holder.avatarView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.message_spam_avatar));
            } catch (Resources.NotFoundException e) {
                holder.avatarView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.message_spam_avatar));
                e.printStackTrace();
            }
        }
    }

    private static void updateAvatarVisibility(ConversationViewHolder holder, String key) {
        holder.avatarView.setVisibility(PrefKeyStore.getBoolean(PrefKey.HIDE_AVATAR_CONVERSATIONS) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return !Check.isEmpty(items) ? items.size() : super.getItemCount();

    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Rebuilds items from the whole cursor, moving it from first to last. This needs an open,
     * non-empty cursor; otherwise items is returned as it was.
     */
    public List<Conversation> loadItems() {
        if (CursorUtils.isCursorOpen(mCursor) && mCursor.getCount() > 0) {
            if (items != null) {
                items.clear();
            }

            mCursor.moveToFirst();
            int index = 1;
            do {
                // Interleave ad placeholder entries between the conversations
                if (index % 4 == 0 || ((index - 4) % 10 == 0)) {
                    items.add(Conversation.createAd(activity));
                }
                items.add(Conversation.fromCursor(activity, mCursor));
                index++;

            } while (mCursor.moveToNext());
        }
        return items;
    }
}
