/*
 * Read-only view of saved tracker state: current records by key and an ordered history list.
 */
package app.quasavel.ui;

import java.util.List;
import java.util.Map;

/**
 * Saved state an AbstractUpdateTracker restores from: current records by key and the change
 * history.
 */
public interface Store {
    Map<String, CurrentRecord> getRecords();

    List<HistoryEntry> getHistoryEntries();
}
