/*
 * Binds DrugList rows into a RecyclerView for several screens, with the type string fixed at
 * construction deciding the layout, where a tap leads and which popup menu a row offers.
 * filterText stores a search term that later binds use to color matches blue through formatString.
 * Tapping a row starts an activity for result from the adapter's context, passing the row's fields
 * as extras. Popup actions write the bookmarked or viewed column through DrugModel and replace the
 * row in the shared list. The "b" and "c" screens then call loadData on the Bookmark or History
 * instance, while other types call notifyDataSetChanged.
 */
package com.telrafen.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.telrafen.Bookmark;
import com.telrafen.Detail;
import com.telrafen.DrugList;
import com.telrafen.History;
import com.telrafen.MainActivity;
import com.telrafen.NewsDetailActivity;
import com.telrafen.R;
import com.telrafen.WebViewNewsDetails;
import com.telrafen.database.DrugModel;
import com.telrafen.lib.GetTheme;

import java.util.List;
import java.util.Random;

/**
 * Binds DrugList rows for several screens; the type string picks the row layout, the click target
 * and which popup menu a row offers.
 */
public class DrugAdapter extends RecyclerView.Adapter<DrugAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so popup actions that call items.set also change the
     * caller's list.
     */
    private List<DrugList> items;
    private Context mContext;
    /**
     * An empty search means names are shown without highlighting, and type is fixed for the
     * adapter's lifetime.
     */
    private String search = "", type;

    public DrugAdapter(Context context, List<DrugList> items, String type) {
        this.items = items;
        this.mContext = context;
        this.type = type;
    }

    /**
     * Only stores the term and does not redraw rows, so the caller must refresh the list to see
     * highlighting. A null term would make the next bind throw at search.equals.
     */
    public void filterText(String text) {
        this.search = text;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only "news" uses the news_item layout. Every other type, including "news_detail", uses
        // the list layout.
        if (type.equals("news")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is final so the click listeners created below capture the row as it was at bind
        // time.
        final DrugList item = items.get(position);
        if (search.equals("")) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText(formatString(item.getName(), search));
        }
        holder.name.setTextColor(ContextCompat.getColor(mContext, GetTheme.getColor(MainActivity.theme)));

        // The description view is only written for "news", the one type whose layout is inflated
        // for news items.
        if (type.equals("news")) {
            // The detail is cut to its first 50 characters before HTML parsing, so a 120-character
            // detail shows characters 0 to 49.
            String description = item.getDetail();
            if (description.length() > 50) {
                description = (String) description.subSequence(0, 50);
            }
            holder.description.setText(Html.fromHtml(description));
        }
        if (type.equals("news_detail")) {
            holder.menu.setVisibility(View.GONE);
        }
        // Zero means there is no drawable resource, so a round letter badge is built instead.
        if (item.getImage_drawable() != 0) {
            holder.image.setImageDrawable(ContextCompat.getDrawable(mContext, item.getImage_drawable()));
        } else {
            // A null name, as on a category row whose drug row is missing, gives an empty badge. An
            // empty name is not expected, because charAt(0) throws on an empty string.
            String firstLetter = item.getName() == null ? "" : Character.toString(item.getName().charAt(0));
            // The badge color comes from the holder, so a recycled holder shows the same color for
            // whichever item it binds next.
            TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, holder.color);
            holder.image.setImageDrawable(drawable);
        }

        // The listener is set again on every bind so it always uses the item currently bound to
        // this holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class nameClass;

                // News rows with a non-empty link open WebViewNewsDetails. News rows without one
                // open NewsDetailActivity, and every other type opens Detail.
                if (type.equals("news") || type.equals("news_detail")) {
                    if (item.getLink() != null && !item.getLink().equals("")) {
                        nameClass = WebViewNewsDetails.class;
                    } else {
                        nameClass = NewsDetailActivity.class;
                    }
                } else {
                    nameClass = Detail.class;
                }
                Intent myIntent = new Intent(mContext, nameClass);
                myIntent.putExtra("name", item.getName());
                myIntent.putExtra("_id", item.getId());
                myIntent.putExtra("description", item.getDetail());
                myIntent.putExtra("created_at", item.getDate());
                myIntent.putExtra("link", item.getLink());
                ((Activity) mContext).startActivityForResult(myIntent, 1);
            }
        });

        // News types get no menu listener, which matches the menu being hidden for "news_detail".
        if (!type.equals("news") && !type.equals("news_detail")) {
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    switch (type) {
                        case "b":
                            popup.inflate(R.menu.menu_list_remove);
                            break;
                        case "c":
                            popup.inflate(R.menu.menu_history);
                            break;
                        default:
                            if (item.getBookmark() == 0) {
                                popup.inflate(R.menu.menu_list);
                            } else {
                                popup.inflate(R.menu.menu_list_remove);
                            }
                            break;
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menu) {
                            // Only the bookmark item is handled; any other menu item does nothing.
                            switch (menu.getItemId()) {
                                case R.id.bookmark:
                                    ContentValues contentValues = new ContentValues();
                                    // The replacement row copies only name and id, sets the
                                    // launcher icon, and sets the flag changed below, so it has no
                                    // detail, link or date.
                                    DrugList it = new DrugList();
                                    it.setName(item.getName());
                                    it.setId(item.getId());
                                    it.setImage_drawable(R.drawable.ic_launcher);
                                    switch (type) {
                                        // This branch does not notify the adapter itself; after
                                        // replacing the row it calls loadData on the Bookmark
                                        // instance.
                                        case "b":
                                            it.setBookmark(0);
                                            contentValues.put("bookmarked", 0);
                                            DrugModel db1 = new DrugModel();
                                            // The where clause is built by appending the id, so an
                                            // id of 42 gives "id = 42".
                                            db1.update(contentValues, "id = " + item.getId());
                                            Toast.makeText(mContext, "Removed from Bookmark", Toast.LENGTH_SHORT).show();
                                            Bookmark inst = Bookmark.getInst();
                                            items.set(position, it);
                                            inst.loadData();
                                            break;
                                        // The history menu clears the viewed flag rather than the
                                        // bookmark, then calls loadData on the History instance.
                                        case "c":
                                            it.setView(0);
                                            contentValues.put("viewed", 0);
                                            DrugModel db = new DrugModel();
                                            db.update(contentValues, "id = " + item.getId());
                                            Toast.makeText(mContext, "Delete successfully", Toast.LENGTH_SHORT).show();
                                            History insts = History.getInst();
                                            items.set(position, it);
                                            insts.loadData();
                                            break;
                                        default:
                                            // The flag toggles: 0 becomes 1, and any other value
                                            // becomes 0.
                                            if (item.getBookmark() == 0) {
                                                it.setBookmark(1);
                                                contentValues.put("bookmarked", 1);
                                                Toast.makeText(mContext, "Added Bookmark", Toast.LENGTH_SHORT).show();
                                            } else {
                                                it.setBookmark(0);
                                                contentValues.put("bookmarked", 0);
                                                Toast.makeText(mContext, "Removed from Bookmark", Toast.LENGTH_SHORT).show();
                                            }
                                            DrugModel db2 = new DrugModel();
                                            db2.update(contentValues, "id = " + item.getId());
                                            items.set(position, it);
                                            // A full rebind lets the next menu click see the new
                                            // bookmark flag and choose the matching menu.
                                            notifyDataSetChanged();
                                            break;
                                    }
                                    break;
                            }

                            // Returning false reports the click as not consumed.
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (items != null) ? items.size() : 0;
    }

    /**
     * Caches the row's views and a badge color chosen once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name, description;
        protected RelativeLayout menu;
        protected ImageView image;
        protected View mView;
        protected int color;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            menu = (RelativeLayout) view.findViewById(R.id.right);
            image = (ImageView) view.findViewById(R.id.image);
            Random rnd = new Random();
            // Each color channel is drawn from 0 to 255 with full opacity.
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // Looked up for both layouts, but it is written only for the "news" type.
            description = (TextView) view.findViewById(R.id.description);
        }
    }

    /**
     * Case-insensitive search that marks each non-overlapping match of lookFor in blue. For
     * "Aspirin Asp" and "asp", spans cover 0 to 3 and 8 to 11. lookFor must be non-empty, which
     * onBindViewHolder ensures, because each match advances startIndex only by its length.
     */
    private Spannable formatString(final String targetStr, final String lookFor) {
        final Spannable spanString = new SpannableString(targetStr);

        for (int startIndex = 0; startIndex < targetStr.length(); ) {
            final int startSpan = targetStr.toLowerCase().indexOf(lookFor.toLowerCase(), startIndex);
            if (startSpan == -1) {
                break;
            }
            final int endSpan = startSpan + lookFor.length();
            spanString.setSpan(new ForegroundColorSpan(Color.BLUE), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the match end keeps spans from overlapping, so "aa" in "aaa" marks
            // only characters 0 to 2.
            startIndex = endSpan;
        }

        return spanString;
    }
}
