// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.IndexSyncer (missing from the checkout): stored messages
// handed to the full-text index (nimlib.search.SearchIndexManager) together.
package com.netease.nimlib.recent;

import com.netease.nimlib.search.SearchIndexManager;

import java.util.ArrayList;
import java.util.List;

public class IndexSyncer {
    private final List<ChatMessage> messages = new ArrayList<>();

    public IndexSyncer add(ChatMessage message) {
        messages.add(message);
        return this;
    }

    public void commit() {
        for (ChatMessage message : messages) {
            SearchIndexManager.getInstance().index(message);
        }
        messages.clear();
    }
}
