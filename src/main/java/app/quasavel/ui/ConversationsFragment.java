/*
 * Shows the conversation list with spam included. onCreate sets showSpam, reloads restart loader 2
 * with this fragment as callbacks, and the adapter gets this fragment as its click and selection
 * listener.
 */
package app.quasavel.ui;

import android.os.Bundle;

import com.mellania.QKSMS.ui.conversationlist.ConversationListFragment;

/**
 * Conversations fragment. Includes the list of conversations.
 */
public class ConversationsFragment extends ConversationListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showSpam = true;
    }

    @Override
    public void reloadConversations() {
        // Restarting, rather than initialising, reruns the query even when loader 2 already
        // exists.
        getActivity().getSupportLoaderManager().restartLoader(2, null, this);
    }

    @Override
    public void initAdapter() {
        // false is the isInbox flag.
        conversationAdapter = new ConversationListAdapter(activity, false);
        conversationAdapter.setItemClickListener(this);
        conversationAdapter.setSelectionListener(this);
    }
}
