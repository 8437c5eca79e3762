/*
 * Process-wide map from thread id to the Conversation built for it, filled by
 * Conversation.fromCursor; entries stay until refresh clears them all, and every access locks the
 * single instance.
 */
package app.quasavel.ui;

import java.util.HashMap;

/**
 * The Conversation objects already built, by thread id.
 */
public class ConversationCache {
    private static final ConversationCache instance = new ConversationCache();
    /**
     * Grows by one entry per thread loaded since the last refresh.
     */
    private final HashMap<Long, Conversation> conversations = new HashMap<>();

    public static ConversationCache getInstance() {
        return instance;
    }

    synchronized Conversation get(long threadId) {
        return conversations.get(threadId);
    }

    synchronized void put(long threadId, Conversation conversation) {
        conversations.put(threadId, conversation);
    }

    /**
     * Drops every entry, so the next load reads all conversations afresh (thread ids are reused
     * once their threads are gone).
     */
    public synchronized void refresh() {
        conversations.clear();
    }
}
