/*
 * Shows a paged list of drugs whose viewed count is above zero, most viewed first, with a search
 * box that switches to a second, name-filtered paging. onCreate runs setup, builds the
 * RecyclerView and adapter over the shared list_, then loads the first page. A scroll listener
 * loads more pages, using display when textSearch is empty and display2 otherwise. Each mode keeps
 * its own offset, loading flag and end flag, and both append to the same list_. Clearing the
 * search re-reads every unfiltered row already paged in, and pull-to-refresh restarts the
 * unfiltered list from row zero.
 */
package com.telrafen;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telrafen.adapter.DrugAdapter;
import com.telrafen.database.DrugModel;
import com.telrafen.database.MySQLiteHelper;
import com.telrafen.lib.GetTheme;
import com.telrafen.lib.StringUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class History extends AppCompatAdsActivity {
    /**
     * Set in onStart, so getInst returns the most recently started instance, or null before any
     * onStart has run.
     */
    private static History inst;
    private MySQLiteHelper mydb;
    private RecyclerView lvMsg_;
    private DrugAdapter adapter_;
    private ArrayList<DrugList> list_;
    private LinearLayout emptyView_;
    private SwipeRefreshLayout swipeContainer_;
    /**
     * offset pages the unfiltered query and offset2 the filtered one; each grows by limit after a
     * page is appended.
     */
    private int offset,offset2;
    private int limit = 20;
    /**
     * Guards against firing a second page load while one is in progress: one flag per mode.
     */
    private boolean loadingMore = false, loadingMore2 = false;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when the query returns null, which stops further scroll-triggered loads for that mode.
     */
    private boolean endList = false, endList2 = false;
    private DrugModel drugModel;
    private Cursor drugTable;
    private int count;
    private String textSearch = "";

    public static History getInst(){
        return inst;
    }

    @Override public void onStart() {
        super.onStart();
        inst = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadData, because setup assigns emptyView_, which loadData uses when
        // there are no rows.
        setup();

        setupAds();
        loadInterstitialAd = true;

        mydb = new MySQLiteHelper(this);

        lvMsg_ = (RecyclerView) findViewById(R.id.lvMsg);

        lvMsg_.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                        .build());
        final LinearLayoutManager ln = new LinearLayoutManager(this);
        lvMsg_.setLayoutManager(ln);
        list_ = new ArrayList<DrugList>();
        adapter_ = new DrugAdapter(this, list_, "c");
        lvMsg_.setAdapter(adapter_);

        //get data
        drugModel = new DrugModel();
        loadData();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg_.getLayoutManager();
        lvMsg_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A load triggers once the last visible position reaches the end of the list: with
                // 20 rows loaded, lastVisibleItem 19 gives 20 <= 20, so rows from offset 20 are
                // requested.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // textSearch decides which paging continues, so the flags of the other mode are
                // left untouched.
                if(textSearch .equals("")) {
                    if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount!=0 && !endList) {
                        if (!loadingMore) {
                            loadingMore = true;
                            display();
                        }
                    }
                } else {
                    if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount!=0 && !endList2) {
                        if (!loadingMore2) {
                            loadingMore2 = true;
                            display2(textSearch);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pull-to-refresh is enabled only while the first row is fully visible, so
                // scrolling up inside the list does not start a refresh.
                swipeContainer_.setEnabled(ln.findFirstCompletelyVisibleItemPosition() == 0);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        MainActivity.trackView("History View");
    }

    /**
     * Resets to the first page. It runs the first-page query once only to test for emptiness, then
     * display queries the same page again to fill the list. offset2 and textSearch are not reset
     * here.
     */
    public void loadData() {
        list_.clear();
        offset = 0;
        drugTable = drugModel.find("viewed>0", "viewed desc", offset+", "+limit);
        if(drugTable.getCount()==0) {
            drugTable.close();
            // With no viewed rows, the empty view replaces the list.
            emptyView_.setVisibility(View.VISIBLE);
            lvMsg_.setVisibility(View.GONE);
        } else {
            drugTable.close();
            display();
        }
    }

    private void display(){
        // The limit clause is built as "offset, count", so a second call after one page asks for
        // "20, 20".
        drugTable = drugModel.find("viewed>0", "viewed desc", offset+", "+limit);
        if(drugTable==null) {
            endList=true;
        } else {
            endList=false;
            // Rows are read from the cursor's current position until it passes the last row, and
            // the cursor is closed afterwards.
            while(!drugTable.isAfterLast()) {
                DrugList list = new DrugList();
                list.setId(drugTable.getString(drugTable.getColumnIndex("id")));
                list.setName(drugTable.getString(drugTable.getColumnIndex("name")));
                list.setBookmark(drugTable.getInt(drugTable.getColumnIndex("bookmarked")));
                list.setView(drugTable.getInt(drugTable.getColumnIndex("viewed")));
                list_.add(list);
                drugTable.moveToNext();
            }
            drugTable.close();
            adapter_.notifyDataSetChanged();
            // The offset advances and the flag clears only on the non-null path, so a null result
            // leaves loadingMore set to true as well as setting endList.
            offset+=limit;
            loadingMore=false;
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        }
    }

    private void display2(String newText){
        // Filtered paging matches names that start with the typed text, escaped by
        // StringUtil.escapeQuotes, and only rows viewed at least once. It keeps its own offset2, so
        // the unfiltered offset is kept for when the search is cleared.
        drugTable = drugModel.find("name LIKE '"+ StringUtil.escapeQuotes(newText)+"%' and viewed>0", "viewed desc", offset2+", "+limit);
        if(drugTable==null) {
            endList2 = true;
        } else {
            endList2 = false;
            while (!drugTable.isAfterLast()) {
                DrugList list = new DrugList();
                list.setId(drugTable.getString(drugTable.getColumnIndex("id")));
                list.setName(drugTable.getString(drugTable.getColumnIndex("name")));
                list.setView(drugTable.getInt(drugTable.getColumnIndex("viewed")));
                list.setBookmark(drugTable.getInt(drugTable.getColumnIndex("bookmarked")));
                list_.add(list);
                drugTable.moveToNext();
            }
            drugTable.close();
            adapter_.notifyDataSetChanged();
            offset2 += limit;
            loadingMore2 = false;
        }
        // Runs whether or not rows were found, so the adapter always receives the current search
        // text.
        adapter_.filterText(newText);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
        loadInterstitialAd = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);

        final MenuItem items_ = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView_;
        // On HONEYCOMB and newer the action view is read directly, and older versions go through
        // MenuItemCompat.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            searchView_ = (SearchView) items_.getActionView();
        } else {
            searchView_ = (SearchView) MenuItemCompat.getActionView(items_);
        }
        searchView_.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView_.setQueryHint(getString(R.string.search_hint_history));
        MenuItemCompat.setOnActionExpandListener(items_, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search box only empties textSearch, which sends later scroll
                // loads back to unfiltered paging. list_ is left as it is.
                textSearch = "";
                return true;
            }
        });

        searchView_.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change to the text restarts the filtered list from row zero, so the
                // filtered rows for earlier text are discarded.
                textSearch = newText;
                if(newText.length()>0){
                    loadingMore2 = false;
                    offset2=0;
                    list_.clear();
                    display2(newText);
                    // Setting loadingMore blocks unfiltered loads while search is active, and the
                    // empty-text branch clears it again.
                    loadingMore = true;
                    adapter_.filterText(newText);
                    //scroll to top
                    lvMsg_.scrollToPosition(0);
                } else {
                    list_.clear();
                    // Rebuilds the unfiltered list in one query covering every page loaded so far:
                    // with offset 40 the limit is "0, 40". If offset is still 0, the limit is "0,
                    // 0".
                    drugTable = drugModel.find("viewed>0", "viewed desc", "0, "+offset);
                    if (drugTable != null) {
                        while(!drugTable.isAfterLast()) {
                            DrugList list = new DrugList();
                            list.setId(drugTable.getString(drugTable.getColumnIndex("id")));
                            list.setName(drugTable.getString(drugTable.getColumnIndex("name")));
                            list.setView(drugTable.getInt(drugTable.getColumnIndex("viewed")));
                            list.setBookmark(drugTable.getInt(drugTable.getColumnIndex("bookmarked")));
                            list_.add(list);
                            drugTable.moveToNext();
                        }
                        drugTable.close();
                    }
                    adapter_.notifyDataSetChanged();
                    // Clears the adapter's filter so that no row is treated as matching old search
                    // text.
                    adapter_.filterText("");
                    loadingMore = false;
                }
                return true;
            }
        });

        return true;
    }


    private List<DrugList> filter(List<DrugList> models, String query) {
        query = query.toLowerCase();

        final List<DrugList> filteredModelList = new ArrayList<>();
        for (DrugList model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button closes the screen with the same exit transition as the back button, and
        // the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
            loadInterstitialAd = true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the theme before setContentView so that the layout inflates with it, then wires the
     * empty view and the swipe container.
     */
    private void setup() {
        setTheme(GetTheme.getTheme(MainActivity.theme));
        setContentView(R.layout.activity_category);
        //set activity transition
        overridePendingTransition(R.anim.swipeback_slide_right_in, R.anim.swipeback_stack_to_back);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        emptyView_ = (LinearLayout) findViewById(R.id.empty_view);
        swipeContainer_ = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            // The spinner shows for 2000 ms, and after that delay loadData resets the list to the
            // first unfiltered page and hides the spinner.
            swipeContainer_.setRefreshing(true);
            // Load All Data
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    loadData();
                    swipeContainer_.setRefreshing(false);
                }
            }, 2000);
            }
        });
        swipeContainer_.setColorSchemeResources(android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
    }
}
