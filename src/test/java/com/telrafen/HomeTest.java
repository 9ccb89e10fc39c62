/*
 * Robolectric tests for the home activity held in the inherited home field: a header, an
 * eight-tile grid and a search box. Typing opens the drug search. A first back press only warns,
 * and a second one within two seconds finishes. Tiles rate the app, share it, open a fanpage and
 * pick a theme that later screens apply. A rate dialog appears on the tenth launch. The launch
 * count carries across every activity built in one test, so the order of builds in the last test
 * matters.
 */
package com.telrafen;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * The eight-tile grid. Tile indexes used below follow the labels asserted in the first test;
     * for example, 4 is Rate app.
     */
    private RecyclerView grid() {
        return home.findViewById(R.id.menu_list);
    }

    @Test
    public void launcherShowsHeaderGridAndSearchBox() {
        assertEquals("2000 Generic, 90,000 Brands Drug info at your fingertips", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals(Arrays.asList("Drugs a-z", "History", "Bookmarks", "Change theme", "Rate app", "Share app", "Fanpage", "Feedback"), names(grid()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_address_search).getVisibility());
    }

    @Test
    public void firstTypedCharacterOpensDrugSearch() {
        SearchView box = home.findViewById(R.id.fragment_address_search);
        // One character, without submitting, is enough to leave home for the drug search carrying
        // that text.
        box.setQuery("A", false);
        MainActivity drugs = next(home, MainActivity.class);
        assertEquals("A", drugs.getIntent().getStringExtra("search"));
        // Searching for A lists drugs from several categories, such as Acetaminophen from
        // Analgesics and Amoxicillin from Antibiotics.
        assertEquals(Arrays.asList("Acetaminophen", "Amoxicillin", "Aspirin", "Azithromycin"), names(list(drugs)));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        // The first press stays on the screen and shows the exit toast.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.alert_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms, past the two-second window, makes the next press count as a first one
        // again, so it does not finish either.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A press straight after that one falls inside the window and finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateOpensStorePageOrWebPage() {
        // With activity checking on, starting an intent that no installed app handles fails as on
        // a device, so the rate tile must pick an intent that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.telrafen"));
        installApp("Browser", web);
        // Only a browser exists, so rating falls back to the web page.
        tap(grid(), 4);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telrafen"));
        installApp("Store", market);
        // Once a store app handles market: links, the same tile opens the store page instead.
        tap(grid(), 4);
        assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void shareAndFanpageSheetsStartThePickedApp() {
        installApp("Messenger", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // Tile 5 is Share app; the picked app receives the fixed share text.
        tap(grid(), 5);
        Intent shared = pick(home, "Messenger");
        assertEquals("Useful app for android, click to download", shared.getStringExtra(Intent.EXTRA_TEXT));
        installApp("Browser", new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com")));
        // Tile 6 is Fanpage, and the chooser offers it to apps that handle the facebook link.
        tap(grid(), 6);
        assertEquals(Uri.parse("http://facebook.com"), pick(home, "Browser").getData());
    }

    @Test
    public void themeChosenOnHomeIsSavedAndUsedByHistory() {
        // Tile 3 opens the theme dialog.
        tap(grid(), 3);
        RecyclerView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.themeList);
        // There are six swatches, and the check mark sits on the saved index, which is 0 by
        // default.
        assertEquals(Arrays.asList("\u2713", "", "", "", "", ""), names(swatches));
        // Picking swatch 2 moves the mark and saves 2 under style in the theme preferences.
        tap(swatches, 2);
        assertEquals(Arrays.asList("", "", "\u2713", "", "", ""), names(swatches));
        SharedPreferences saved = home.getSharedPreferences("theme", 0);
        assertEquals(2, saved.getInt("style", 0));
        History history = openFromHome(1, History.class);
        TypedValue primary = new TypedValue();
        // With style 2 saved, History's theme resolves colorPrimary to R.color.colorPrimary.
        history.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(history.getResources().getColor(R.color.colorPrimary), primary.data);
    }

    @Test
    public void rateDialogFromTenthLaunchYesStopsItNoRestartsCount() {
        // Counting the test's own home as launch 1, these eight builds reach launch 9, and no
        // dialog has shown yet.
        for (int launch = 2; launch <= 9; launch++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The tenth launch shows the rate dialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Pressing No hides the dialog and restarts the launch count.
        rate.findViewById(R.id.no).performClick();
        idle();
        assertFalse(rate.isShowing());
        // The next launch shows nothing new: the latest dialog is still the hidden one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(rate, ShadowDialog.getLatestDialog());
        // These nine builds plus the one above make ten launches since No, so the dialog returns.
        for (int launch = 2; launch <= 10; launch++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Pressing Yes stops the prompt: twelve further launches, more than another ten, bring no
        // new dialog.
        rate.findViewById(R.id.yes).performClick();
        idle();
        for (int launch = 1; launch <= 12; launch++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
