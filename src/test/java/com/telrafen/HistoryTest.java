/*
 * Robolectric tests for the history screen on the second home tile. It lists drugs with a nonzero
 * viewed count, highest count first, and filters by text that may contain an apostrophe. The row
 * menu clears a drug's count, and the empty view appears once nothing is left. A pull to refresh
 * reloads the list after a delayed step.
 */
package com.telrafen;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestBase {

    @Test
    public void viewedDrugsMostViewedFirstAndSearchWithApostrophe() {
        setDrugColumn("Aspirin", "viewed", 3);
        setDrugColumn("Ibuprofen", "viewed", 5);
        setDrugColumn("O'Brien's Balm", "viewed", 2);
        History history = openFromHome(1, History.class);
        // Counts of 5, 3 and 2 give Ibuprofen, then Aspirin, then O'Brien's Balm.
        assertEquals(Arrays.asList("Ibuprofen", "Aspirin", "O'Brien's Balm"), names(list(history)));
        // The apostrophe in the query must not break the search.
        search(history, "O'");
        assertEquals(Arrays.asList("O'Brien's Balm"), names(list(history)));
    }

    @Test
    public void rowMenuRemovesDrugAndEmptyHistoryShowsEmptyView() {
        setDrugColumn("Aspirin", "viewed", 3);
        History history = openFromHome(1, History.class);
        // With one viewed drug, the empty view stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.empty_view).getVisibility());
        rowMenu(list(history), 0, "Remove from history");
        assertEquals(0, drugColumn("Aspirin", "viewed"));
        assertEquals(0, list(history).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        setDrugColumn("Aspirin", "viewed", 3);
        History history = openFromHome(1, History.class);
        // Codeine gains views after the screen has loaded, so only a reload can show it.
        setDrugColumn("Codeine", "viewed", 7);
        // SwipeRefreshLayout keeps its refresh listener in a private field, so the test reads it
        // by reflection and calls it directly instead of performing a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.swipeContainer))).onRefresh();
        // Advances the main looper by 2000 ms so that any delayed reload posted by the listener
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Codeine, with 7 views, now ranks above Aspirin, with 3.
        assertEquals(Arrays.asList("Codeine", "Aspirin"), names(list(history)));
    }
}
