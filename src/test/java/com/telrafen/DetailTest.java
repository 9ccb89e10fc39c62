/*
 * Robolectric tests for a drug's detail screen, opened on Aspirin. It shows the name, the
 * description and an expandable list of property groups, and opening it once raises the drug's
 * viewed count to 1. The star menu item toggles the bookmarked column and swaps its title between
 * the add and remove strings. Sharing sends the description with the name as subject, or empty
 * text when the description is null.
 */
package com.telrafen;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrafen.database.DrugModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DetailTest extends AppTestBase {

    /**
     * Returns the text1 label of a group header, or of that group's first child when child is
     * true. The adapter builds each view with no parent, so nothing has to be on screen.
     */
    private static String text(ExpandableListAdapter adapter, int group, boolean child) {
        android.view.View view = child ? adapter.getChildView(group, 0, true, null, null) : adapter.getGroupView(group, false, null, null);
        return ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void showsNameDescriptionPropertiesAndCountsTheView() {
        Detail detail = openAspirin();
        assertEquals("Aspirin", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Aspirin relieves pain, fever and inflammation.", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        ExpandableListAdapter properties = ((ExpandableListView) detail.findViewById(R.id.sample_activity_list)).getExpandableListAdapter();
        // There are three property groups; only the first and third labels are checked.
        assertEquals(3, properties.getGroupCount());
        assertEquals("Dosage", text(properties, 0, false));
        assertEquals("Take as directed by your doctor.", text(properties, 0, true));
        assertEquals("Warnings", text(properties, 2, false));
        // Opening the screen once counts exactly one view.
        assertEquals(1, drugColumn("Aspirin", "viewed"));
    }

    @Test
    public void starTogglesBookmarkedAndMenuTitle() {
        Detail detail = openAspirin();
        clickMenu(detail, R.id.bookmark);
        assertEquals(1, drugColumn("Aspirin", "bookmarked"));
        assertEquals(detail.getString(R.string.removebookmark), menu(detail).findItem(R.id.bookmark).getTitle().toString());
        clickMenu(detail, R.id.bookmark);
        assertEquals(0, drugColumn("Aspirin", "bookmarked"));
        assertEquals(detail.getString(R.string.addbookmark), menu(detail).findItem(R.id.bookmark).getTitle().toString());
    }

    @Test
    public void shareSendsDescriptionWithoutTags() {
        Detail detail = openAspirin();
        // Registers an app that accepts plain-text ACTION_SEND, so the share chooser has a target
        // named Messenger to pick.
        installApp("Messenger", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        clickMenu(detail, R.id.share);
        Intent shared = pick(detail, "Messenger");
        // The shared text matches the description shown on screen, and the subject is the drug
        // name.
        assertEquals("Aspirin relieves pain, fever and inflammation.", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Aspirin", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        ContentValues noDescription = new ContentValues();
        // A null description in the drug row must still be shared, as an empty string rather than
        // null.
        noDescription.putNull("description");
        new DrugModel().update(noDescription, "name='Aspirin'");
        // The screen is reopened so it reads the changed row.
        detail = openAspirin();
        clickMenu(detail, R.id.share);
        assertEquals("", pick(detail, "Messenger").getStringExtra(Intent.EXTRA_TEXT));
    }
}
