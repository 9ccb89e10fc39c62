package com.telrafen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.telrafen.database.DrugModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity, and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HomeActivity home;

    @Before
    public void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /** Taps that entry of Home's grid and starts the screen it asks for. */
    protected <T extends Activity> T openFromHome(int entry, Class<T> type) {
        tap((RecyclerView) home.findViewById(R.id.menu_list), entry);
        return next(home, type);
    }

    protected Category openAnalgesics() {
        MainActivity drugs = openFromHome(0, MainActivity.class);
        tap(list(drugs), 0);
        return next(drugs, Category.class);
    }

    protected Detail openAspirin() {
        Category category = openAnalgesics();
        tap(list(category), 0);
        return next(category, Detail.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that from asked for last, as the system would, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.lvMsg);
    }

    protected static View row(RecyclerView list, int position) {
        scroll(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    protected static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** The text of each row's name, as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    protected static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    protected static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    protected static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static void search(Activity activity, String text) {
        ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery(text, false);
        idle();
    }

    /** Opens a row's menu and picks the entry with that title from the popup. */
    protected static void rowMenu(RecyclerView list, int position, String title) {
        row(list, position).findViewById(R.id.right).performClick();
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        AbsListView items = find(windows.getRootView(names[names.length - 1]), AbsListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes an app with that label answer intents like intent. */
    protected static void installApp(String label, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "org.example." + label.toLowerCase();
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Picks the app of that label on the sheet shown, and returns what it was started with. */
    protected static Intent pick(Activity activity, String label) {
        IntentPickerSheetView sheet = find(activity.findViewById(R.id.bottomsheet), IntentPickerSheetView.class);
        assertNotNull("no picker sheet shown", sheet);
        for (int i = 1; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals(label)) {
                sheet.getChildAt(i).performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(new ComponentName("org.example." + label.toLowerCase(), "org.example." + label.toLowerCase() + ".Main"), started.getComponent());
                return started;
            }
        }
        throw new AssertionError("no app " + label + " on the sheet");
    }

    /** A column of the drug of that name, read from the database. */
    protected static int drugColumn(String name, String column) {
        Cursor c = new DrugModel().find("name=" + DatabaseUtils.sqlEscapeString(name), null, null);
        return c.getInt(c.getColumnIndex(column));
    }

    protected static void setDrugColumn(String name, String column, int value) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(column, value);
        new DrugModel().update(values, "name=" + DatabaseUtils.sqlEscapeString(name));
    }
}
