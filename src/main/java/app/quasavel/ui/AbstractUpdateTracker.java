/*
 * Tracks one keyed string value and records its changes. restore loads the stored record for the
 * key and appends the matching history entries from a Store. Each refresh then asks the subclass
 * for a raw value, normalizes it, and acts only on a real change. On a change it updates the
 * record's value, timestamp and change count, and appends a history entry that keeps old and new
 * value. current and history are instance state shared by restore, refresh and the getters.
 */
package app.quasavel.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractUpdateTracker
{

	private CurrentRecord current;

	private List<HistoryEntry> history;

	private final String key;

	/**
	 * Each change appends one entry and then drops at most one from the front, so refreshing keeps
	 * history at ten entries once it holds ten; restore appends without trimming.
	 */
	private final int maxHistory = 10;

	/**
	 * isStale stays true while the change count is 20 or less, so it turns false on the 21st
	 * recorded change.
	 */
	private final int staleLimit = 20;

	public AbstractUpdateTracker(String key)
	{
		this.key = key;
	}

	public abstract String fetchRawValue();

	// Blank, "0" and "unknown" values count as absent.
	public String normalize(String s)
	{
		// Example: " 42 " becomes "42", while " Unknown " trims to "Unknown", lowercases to
		// "unknown" and returns null.
		s = s == null ? null : s.trim();
		return s == null || s.length() == 0 || "0".equals(s) || "unknown"
				.equals(s.toLowerCase(Locale.US)) ? null : s;
	}

	public void restore(Store store)
	{
		// Replaces current outright; with no record under this key the map lookup yields null and
		// the tracker starts from nothing.
		current = store.getRecords().get(key);
		List<HistoryEntry> historyEntries = store.getHistoryEntries();
		// Adds to any existing history rather than replacing it, so calling restore twice
		// duplicates the matching entries.
		if (historyEntries != null && historyEntries.size() > 0)
		{
			if (history == null)
			{
				history = new ArrayList<HistoryEntry>();
			}
			for (HistoryEntry v : historyEntries)
			{
				if (key.equals(v.key))
				{
					history.add(v);
				}
			}
		}
	}

	public boolean refresh()
	{
		return updateIfChanged();
	}

	private boolean updateIfChanged()
	{
		boolean changed = false;
		CurrentRecord currentCopy = current;
		String oldValue = currentCopy == null ? null : currentCopy.getValue();
		// A missing record counts as zero changes, so the first accepted value sets the count to
		// 1.
		int count = currentCopy == null ? 0 : currentCopy.getCount();
		String newValue = fetchRawValue();
		newValue = normalize(newValue);
		// Null results never overwrite, and an equal value changes nothing: old "A" and a fetched
		// " A " normalize to equal strings, so refresh returns false.
		if (newValue != null && !newValue.equals(oldValue))
		{
			if (currentCopy == null)
			{
				currentCopy = new CurrentRecord();
			}
			currentCopy.setValue(newValue);
			currentCopy.setTimestamp(System.currentTimeMillis());
			count++;
			currentCopy.setCount(count);

			HistoryEntry historyEntry = new HistoryEntry();
			historyEntry.setKey(key);
			historyEntry.setValue(newValue);
			historyEntry.setOldValue(oldValue);
			// Links the history entry to the record it changed through the record's id.
			historyEntry.setRecordId(currentCopy.getId());
			if (history == null)
			{
				history = new ArrayList<HistoryEntry>(2);
			}
			history.add(historyEntry);
			if (history.size() > maxHistory)
			{
				history.remove(0);
			}
			// Assigned only after the record and history are updated, so a refresh without a
			// change leaves current untouched.
			current = currentCopy;
			changed = true;
		}
		return changed;
	}

	public CurrentRecord getCurrent()
	{
		return current;
	}

	public String getKey()
	{
		return key;
	}

	public boolean isStale()
	{
		return current == null || current.getCount() <= staleLimit;
	}

	public List<HistoryEntry> getHistory()
	{
		return history;
	}

	public void setHistory(List<HistoryEntry> history)
	{
		this.history = history;
	}

}
