/*
 * Lets the user pick recipients, write a new message, and then open that conversation once it is
 * sent. onCreateView wires the recipient autocomplete, the starred-contacts strip and the compose
 * view, and registers this fragment as the compose view's activity launcher, recipient provider
 * and send listener. Tapping the address icon starts a picker for result 1001. onActivityResult
 * stores the returned number in pendingNumber and raises hasPendingNumber. The next
 * getRecipientNumbers call then returns that number once, before falling back to the recipients
 * typed into the autocomplete. onMessageSent resolves the thread of the first recipient and either
 * opens it or goes back.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.litesuits.common.assist.Check;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.mellania.QKSMS.ui.view.AutoCompleteContactView;
import com.mellania.QKSMS.ui.view.ComposeView;
import com.mellania.QKSMS.ui.view.StarredContactsView;
import com.stools.bluecallblocker.R;

public class ComposeFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, ComposeView.OnSendListener, ActivityLauncher, RecipientProvider {

    private AutoCompleteContactView recipientsView;
    private ComposeView composeView;
    private StarredContactsView starredContactsView;
    /**
     * Set only at the end of a 1001 result and cleared by the next getRecipientNumbers call, so a
     * picked number serves a single lookup.
     */
    private boolean      hasPendingNumber = false;
    private String pendingNumber;
    /**
     * Kept so onDestroyView can dismiss the dialog if it is still showing.
     */
    private CustomDialog numberDialog;
    private ImageView mIvAddress;
    private String mName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compose, container, false);
        recipientsView = (AutoCompleteContactView) view.findViewById(R.id.compose_recipients);
        recipientsView.setOnItemClickListener(this);
        mIvAddress = (ImageView) view.findViewById(R.id.iv_address);
        mIvAddress.setOnClickListener(this);
        composeView = (ComposeView) view.findViewById(R.id.compose_view);
        composeView.setup(null, null);
        composeView.setActivityLauncher(this);
        composeView.setRecipientProvider(this);
        composeView.setOnSendListener(this);
        composeView.setLabel("Compose");

        starredContactsView = (StarredContactsView) view.findViewById(R.id.starred_contacts);
        starredContactsView.init(recipientsView, composeView);

        // Posted with a 100 ms delay so the keyboard request runs after onCreateView has returned
        // the view; focusRecipients then shows the keyboard for the recipient field.
        new Handler().postDelayed(() -> focusRecipients(), 100);

        return view;
    }

    final void focusRecipients() {
        KeyboardUtils.showKeyboard(activity, recipientsView);
    }

    /**
     * Only recipients[0] decides the thread, so the array must hold at least one entry. A thread
     * id of 0 is taken as no thread, and the fragment goes back instead of opening a conversation.
     * Otherwise the message list opens for that thread and the host activity finishes behind a
     * fade transition.
     */
    @Override
    public void onMessageSent(String[] recipients, String body) {
        long threadId = SmsThreadUtils.getOrCreateThreadId(activity, recipients[0]);
        if (0 != threadId) {
            MessageListActivity.start(activity, threadId, -1, null, true);

            // A failing transition is only logged, so the activity still finishes.
            try {
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // composeView is still null when onCreateView never ran, hence the check before release.
        super.onDestroy();
        if (null != composeView) {
            composeView.release();
        }
    }

    /**
     * When a number is pending, returns it alone and clears the flag, so the next call reads the
     * autocomplete again. Otherwise each chip's number has its separators stripped, e.g. "555-123
     * 4567" becomes "5551234567". With no chips the result is an empty array.
     */
    @Override
    public String[] getRecipientNumbers() {
        if (hasPendingNumber) {
            String[] recipients = new String[]{pendingNumber};
            hasPendingNumber = false;
            return recipients;
        } else {

            Recipient[] recipientList = recipientsView.getRecipients();
            String[] recipients = new String[recipientList.length];

            for (int i = 0; i < recipientList.length; i++) {
                String number = recipientList[i].getContact().getNumber();
                recipients[i] = PhoneNumberUtils.stripSeparators(number);
            }

            return recipients;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The compose view gets the first chance at every result; only results it does not handle
        // reach the picker branch below.
        if (composeView.handleActivityResult(requestCode, resultCode, data))
            return;

        if (requestCode == 1001 && data != null) {
            pendingNumber = data.getStringExtra("telNumber");
            // A contact with several numbers comes back joined by ';'. Only the first two pieces
            // are offered in the dialog, e.g. "111;222;333" offers 111 and 222.
            if (pendingNumber.contains(";")) {
                final String numbers[] = pendingNumber.split(";");
                pendingNumber = numbers[0];
                try {
                    FirebaseEventTracker.getInstance(activity).logEvent("发送短信界面", "选择具体号码");
                    // The dialog does not block. The code below runs at once with pendingNumber
                    // holding the first number; a tap later replaces it with the chosen one.
                    numberDialog = new CustomDialog.Builder(activity)
                            .setHeightDp(155)
                            .setWidthDp(270)
                            .setCancelable(true)
                            .setThemeResId(R.style.Theme_Light_Dialog)
                            .setLayoutRes(R.layout.dialog_select_number_send_sms)
                            .setText(R.id.tv_number1, numbers[0])
                            .setText(R.id.tv_number2, numbers[1])
                            .setOnClickListener(R.id.tv_number1, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    pendingNumber = numbers[0];
                                    numberDialog.cancel();
                                }
                            })
                            .setOnClickListener(R.id.tv_number2, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    pendingNumber = numbers[1];
                                    numberDialog.cancel();
                                }
                            }).build();
                    // The dialog is shown only while the host activity is not finishing; otherwise,
                    // or when it is cancelled, pendingNumber keeps the first number.
                    if (activity instanceof Activity && !activity.isFinishing()) {
                        FirebaseEventTracker.getInstance(activity).logEvent("ComposeFragment000", "Dialog显示问题");
                        numberDialog.show();
                    }
                } catch (Exception e) {
                    // When building or showing the dialog fails, the first number stays the
                    // choice.
                    pendingNumber = numbers[0];
                    e.printStackTrace();
                    FirebaseEventTracker.getInstance(activity).logEvent("ComposeFragment111", "Dialog显示问题");
                }
            }

            mName = data.getStringExtra("name");
            // The field shows the contact name when one was returned, and otherwise the number
            // itself.
            if (!Check.isEmpty(mName)) {
                recipientsView.setText(mName);
            } else {
                recipientsView.setText(pendingNumber);
            }
            composeView.resetCompose();
            composeView.updateState();
            // Raised after the compose view has been reset and refreshed; the next
            // getRecipientNumbers call consumes it.
            hasPendingNumber = true;
        }
    }

    /**
     * A suggestion tapped in the autocomplete is forwarded to the field itself; then the starred
     * strip is refreshed and the compose view reset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        recipientsView.onItemClick(parent, view, position, id);
        starredContactsView.refresh();
        composeView.resetCompose();
    }

    /**
     * Only the address icon registers this listener, so any click opens MainActivity with extra
     * current=1 and waits for result 1001, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("current", 1);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a still-visible number dialog and drops the reference, so the dialog does not
        // outlive the fragment's view.
        super.onDestroyView();
        if (numberDialog != null) {
            if (numberDialog.isShowing()) {
                numberDialog.dismiss();
            }
            numberDialog = null;
        }
    }
}
