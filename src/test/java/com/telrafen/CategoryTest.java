/*
 * Robolectric tests for a category's drug list. It shows twenty rows at first and loads the rest
 * when scrolled to the last one, filters by the typed text, and restores every row when the query
 * is cleared. Further tests cover a category link whose drug_id has no drug row, a row menu whose
 * label follows each drug's bookmarked flag, and a theme dialog that saves a style index and
 * recolours the action bar.
 */
package com.telrafen;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ActionBarContainer;
import android.support.v7.widget.RecyclerView;

import com.telrafen.database.DrugCategoryModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryTest extends AppTestBase {
    /**
     * This is the order the screen is expected to show, and it is not alphabetical, since
     * Acetaminophen comes fifth. Its twenty-four names fill one page of twenty and leave four for
     * the second load.
     */
    private static final List<String> ANALGESICS = Arrays.asList("Aspirin", "Ibuprofen", "Paracetamol", "O'Brien's Balm",
            "Acetaminophen", "Celecoxib", "Codeine", "Diclofenac", "Etodolac", "Fenoprofen", "Flurbiprofen", "Hydrocodone",
            "Indomethacin", "Ketoprofen", "Ketorolac", "Meloxicam", "Morphine", "Nabumetone", "Naproxen", "Oxaprozin",
            "Oxycodone", "Piroxicam", "Sulindac", "Tramadol");

    @Test
    public void pagesOfTwentySearchAndClear() {
        Category category = openAnalgesics();
        assertEquals(ANALGESICS.subList(0, 20), names(list(category)));
        // Scrolling to index 19, the last row of the first page, loads the remaining four rows.
        scroll(list(category), 19);
        assertEquals(ANALGESICS, names(list(category)));
        search(category, "Ke");
        assertEquals(Arrays.asList("Ketoprofen", "Ketorolac"), names(list(category)));
        // An empty query brings back all 24 rows, not just the first page of 20.
        search(category, "");
        assertEquals(ANALGESICS, names(list(category)));
    }

    @Test
    public void drugIdWithoutDrugRowIsListedWithoutName() {
        // Links drug id 999 to category 1, which the later assertions show is the one
        // openAnalgesics opens, even though no drug row has that id.
        ContentValues orphan = new ContentValues();
        orphan.put("category_id", 1);
        orphan.put("drug_id", 999);
        new DrugCategoryModel().insert(orphan);
        Category category = openAnalgesics();
        scroll(list(category), 19);
        // The orphan link comes after the 24 named drugs, at index 24, and is shown with an empty
        // name.
        assertEquals("", names(list(category)).get(24));
        search(category, "Ke");
        search(category, "");
        // After a search and a clear the orphan is still listed: 24 drugs plus it gives 25 rows.
        assertEquals(25, names(list(category)).size());
    }

    @Test
    public void rowMenuFollowsBookmarkedFlag() {
        setDrugColumn("Ibuprofen", "bookmarked", 1);
        Category category = openAnalgesics();
        // Ibuprofen is row 1 and is bookmarked, so its menu offers removal; once removed, the same
        // row offers adding.
        rowMenu(list(category), 1, "Remove bookmark");
        assertEquals(0, drugColumn("Ibuprofen", "bookmarked"));
        rowMenu(list(category), 1, "Add bookmark");
        assertEquals(1, drugColumn("Ibuprofen", "bookmarked"));
        // Toggling the bookmark leaves the row where it was.
        assertEquals("Ibuprofen", names(list(category)).get(1));
        // Under a search, row indexes count within the filtered list, so Ibuprofen becomes row 0.
        // Its label must follow the flag there, and again after the query is cleared.
        search(category, "Ibu");
        rowMenu(list(category), 0, "Remove bookmark");
        assertEquals(0, drugColumn("Ibuprofen", "bookmarked"));
        rowMenu(list(category), 0, "Add bookmark");
        search(category, "");
        rowMenu(list(category), 1, "Remove bookmark");
        assertEquals(0, drugColumn("Ibuprofen", "bookmarked"));
    }

    @Test
    public void changeThemeSavesStyleAndRecoloursBar() throws Exception {
        Category category = openAnalgesics();
        clickMenu(category, R.id.change_theme);
        // Swatch 4 is picked; the saved style is that index and the bar turns to the orange
        // colour.
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.themeList), 4);
        assertEquals(4, category.getSharedPreferences("theme", 0).getInt("style", 0));
        // The bar's background is read from the private mBackground field of ActionBarContainer,
        // because no public getter returns it.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        Object bar = background.get(category.findViewById(android.support.v7.appcompat.R.id.action_bar_container));
        assertTrue(bar instanceof ColorDrawable);
        assertEquals(category.getResources().getColor(R.color.colorOrange), ((ColorDrawable) bar).getColor());
    }
}
