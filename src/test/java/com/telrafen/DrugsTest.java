/*
 * Robolectric tests for the drug browsing screen on the first home tile. It lists categories and
 * opens a category screen, passing the name and id as strings. A search replaces the categories
 * with matching drug names that open their detail screen. The more-apps menu lists two apps, and
 * each download button starts a store link built from that app's package.
 */
package com.telrafen;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class DrugsTest extends AppTestBase {

    @Test
    public void categoriesOpenCategoryWithNameAndId() {
        MainActivity drugs = openFromHome(0, MainActivity.class);
        assertEquals(Arrays.asList("Analgesics", "Antibiotics", "Antihistamines"), names(list(drugs)));
        tap(list(drugs), 1);
        Category category = next(drugs, Category.class);
        assertEquals("Antibiotics", category.getIntent().getStringExtra("name"));
        // The id travels as a String extra, so Antibiotics at row 1 carries "2".
        assertEquals("2", category.getIntent().getStringExtra("_id"));
        assertEquals(Arrays.asList("Amoxicillin", "Azithromycin", "Doxycycline"), names(list(category)));
    }

    @Test
    public void searchListsDrugsByPrefixAndClearingRestoresCategories() {
        MainActivity drugs = openFromHome(0, MainActivity.class);
        // Lowercase o'b finds O'Brien's Balm, so matching ignores case and an apostrophe in the
        // query does not break it.
        search(drugs, "o'b");
        assertEquals(Arrays.asList("O'Brien's Balm"), names(list(drugs)));
        tap(list(drugs), 0);
        // The detail screen receives that drug's id, 9, as a string.
        assertEquals("9", next(drugs, Detail.class).getIntent().getStringExtra("_id"));
        search(drugs, "");
        // Clearing the query brings back the three category rows.
        assertEquals(3, list(drugs).getAdapter().getItemCount());
    }

    @Test
    public void moreAppsListsRowsAndButtonAsksForStorePage() {
        MainActivity drugs = openFromHome(0, MainActivity.class);
        clickMenu(drugs, R.id.more_apps);
        MoreAppsActivity apps = next(drugs, MoreAppsActivity.class);
        assertEquals(Arrays.asList("First Aid Guide", "Pill Reminder"), names(list(apps)));
        row(list(apps), 1).findViewById(R.id.download).performClick();
        Intent store = org.robolectric.Shadows.shadowOf(apps).getNextStartedActivity();
        // Row 1 is Pill Reminder, so the store link names its package.
        assertEquals(Uri.parse("market://details?id=com.telrafen.pillreminder"), store.getData());
    }
}
