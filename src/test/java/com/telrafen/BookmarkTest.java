/*
 * Robolectric tests for the bookmarks screen. Drugs whose bookmarked column is 1 are listed by
 * name. Clearing a bookmark, either from the row menu or by toggling the star in the detail
 * screen, sets that column back to 0 and updates the list. The second test hands the detail
 * screen's result back to the bookmarks screen by hand, and the reload is checked only after that
 * result arrives.
 */
package com.telrafen;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkTest extends AppTestBase {

    @Test
    public void listsBookmarkedDrugsAndRowMenuRemovesOne() {
        setDrugColumn("Codeine", "bookmarked", 1);
        setDrugColumn("Aspirin", "bookmarked", 1);
        Bookmark bookmarks = openFromHome(2, Bookmark.class);
        // Codeine was flagged first, yet Aspirin is listed first, so the order does not follow the
        // order of flagging.
        assertEquals(Arrays.asList("Aspirin", "Codeine"), names(list(bookmarks)));
        rowMenu(list(bookmarks), 0, "Remove bookmark");
        assertEquals(0, drugColumn("Aspirin", "bookmarked"));
        assertEquals(Collections.singletonList("Codeine"), names(list(bookmarks)));
    }

    @Test
    public void returningFromDetailAfterStarChangeReloads() {
        setDrugColumn("Aspirin", "bookmarked", 1);
        Bookmark bookmarks = openFromHome(2, Bookmark.class);
        tap(list(bookmarks), 0);
        // Peeking leaves the started intent in place, and receiveResult uses that same intent
        // object to match the pending request.
        Intent opened = shadowOf(bookmarks).peekNextStartedActivity();
        Detail detail = next(bookmarks, Detail.class);
        clickMenu(detail, R.id.bookmark);
        detail.onBackPressed();
        ShadowActivity result = shadowOf(detail);
        shadowOf(bookmarks).receiveResult(opened, result.getResultCode(), result.getResultIntent());
        // Aspirin was the only bookmark and the star turned it off, so the reloaded list is empty
        // and the empty view shows.
        assertEquals(0, list(bookmarks).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty_view).getVisibility());
    }
}
