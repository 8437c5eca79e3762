/*
 * Holds the views of one conversation-list row: either a conversation row (view type 0) or an ad
 * row (view type 1), whose only view is the ad frame. The adapter sets mData and calls
 * bindContact. For conversation rows, bindContact picks a drawable and name from the recipients
 * and posts a ContactBindRunnable to the UI thread. Its run calls updateViews, which sets the
 * avatar and builds the name text. isInbox decides between contact avatars and the spam avatar.
 */
package app.quasavel.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mellania.QKSMS.ui.view.AvatarView;
import com.mellania.QKSMS.ui.view.QKTextView;
import com.stools.bluecallblocker.R;

public class ConversationViewHolder extends ClickableViewHolder<Conversation> implements PhoneNumberInfo.Listener {
    protected QKTextView nameView;
    protected QKTextView snippetView;
    protected QKTextView dateView;
    protected ImageView unreadIcon;
    protected ImageView mutedIcon;
    protected ImageView errorIcon;
    protected AvatarView avatarView;
    protected ImageView selectedIcon;
    private boolean isInbox = false;
    private int viewType;
    private final SharedPreferences preferences = activity.getDefaultPreferences();
    protected View rootView;

    //广告组件
    protected FrameLayout mFlAd;

    /**
     * Only view types 0 and 1 look up views. For type 1 every conversation field stays null, so
     * the conversation-binding methods must not run on ad rows.
     */
    public ConversationViewHolder(BaseActivity activity, View itemView, boolean isInbox, int viewType) {
        super(activity, itemView);
        this.isInbox = isInbox;
        this.viewType = viewType;
        this.rootView = itemView;
        if (viewType == 0) {
            nameView = (QKTextView) itemView.findViewById(R.id.conversation_list_name);
            snippetView = (QKTextView) itemView.findViewById(R.id.conversation_list_snippet);
            dateView = (QKTextView) itemView.findViewById(R.id.conversation_list_date);
            mutedIcon = (ImageView) itemView.findViewById(R.id.conversation_list_muted);
            unreadIcon = (ImageView) itemView.findViewById(R.id.conversation_list_unread);
            errorIcon = (ImageView) itemView.findViewById(R.id.conversation_list_error);
            avatarView = (AvatarView) itemView.findViewById(R.id.conversation_list_avatar);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
        } else if (viewType == 1) {
            mFlAd = (FrameLayout) itemView.findViewById(R.id.fl_ad);
        }
    }

    @Override
    public void bindContact(final PhoneNumberInfo info) {
        Drawable drawable = null;
        String name = "";
        boolean visable = false;
        if (viewType == 0) {
            if (mData.getRecipients().size() == 1) {
                PhoneNumberInfo recipient = mData.getRecipients().get(0);
                if (recipient.getNumber().equals(info.getNumber())) {
                    drawable = recipient.getAvatar(activity, null);
                    name = recipient.getName();

                    // The avatar is linked to the contact URI when the recipient has one, and
                    // otherwise to the phone number.
                    if (recipient.hasContactUri()) {
                        avatarView.assignContactUri(recipient.getUri());
                    } else {
                        avatarView.assignContactFromPhone(recipient.getNumber(), true);
                    }

                    visable = true;
                }

            } else if (mData.getRecipients().size() > 1) {
                name = mData.getRecipients().size() + "";
                avatarView.assignContactUri(null);
                visable = true;
            } else {
                drawable = null;
                avatarView.assignContactUri(null);
                name = "#";
                visable = true;
            }

            // Thread details are gathered here and carried to the UI thread together with the
            // drawable and name.
            MessageThread threadInfo = new MessageThread(activity, mData.getThreadId());
            if (visable) {
                activity.runOnUiThread(ContactBindRunnable.create(this, drawable, name, threadInfo));
            }
        }

    }

    /**
     * Joins the recipients with ", ", e.g. "Ann, Bob". The formatted message count is appended in
     * grey when there is more than one message and the message-count preference is on. The draft
     * separator and label are appended when the thread has a draft.
     */
    private CharSequence buildNameText(final Conversation conversation,
                                      final MessageThread threadInfo) {
        String recipients = conversation.getRecipients().join(", ");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(recipients);

        if (conversation.getMessageCount() > 1 && preferences.getBoolean("pref_key_message_count", false)) {
            int start = spannableStringBuilder.length();
            String count = activity.getResources().getString(R.string.message_count_format, conversation.getMessageCount());
            spannableStringBuilder.append(count);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.grey_light)),
                    start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (threadInfo.hasDraft()) {
            String draft = activity.getResources().getString(R.string.draft_separator);
            spannableStringBuilder.append(draft);

            int start = spannableStringBuilder.length();
            String draftLabel = activity.getResources().getString(R.string.has_draft);

            spannableStringBuilder.append(draftLabel);
        }

        return spannableStringBuilder;
    }

    /**
     * Runs on the UI thread through ContactBindRunnable and reads mData, which bindConversation
     * sets before it calls bindContact.
     */
    final void updateViews(Drawable drawable, String name, MessageThread threadInfo) {
        // isInbox true shows the contact drawable or the default avatar; false always shows
        // message_spam_avatar.
        if (isInbox) {
            if (drawable != null) {
                avatarView.setImageDrawable(drawable);
            } else {
                avatarView.setImageResource(R.mipmap.message_avatar);
            }
        } else {
            avatarView.setImageResource(R.mipmap.message_spam_avatar);
        }
        avatarView.setContactName(name);
        nameView.setText(buildNameText(mData, threadInfo));
    }
}
