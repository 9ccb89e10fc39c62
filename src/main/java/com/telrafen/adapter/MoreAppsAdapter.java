/*
 * Lists app entries with a name, an HTML description, an image loaded from a URL or a round letter
 * badge, and a download button. The button opens the store page for the package id held in the
 * item's category_id field. filterText stores a search term that later binds use to color matching
 * name text blue through formatString, in the same way as DrugAdapter.
 */
package com.telrafen.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.telrafen.DrugList;
import com.telrafen.MainActivity;
import com.telrafen.R;
import com.telrafen.lib.GetTheme;

import java.util.List;
import java.util.Random;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {

    private List<DrugList> items;
    private Context mContext;
    private String search = "";

    public MoreAppsAdapter(Context context, List<DrugList> items) {
        this.items = items;
        this.mContext = context;
    }

    /**
     * Only stores the term, so the caller must refresh the list before highlighting appears. A
     * null term would make the next bind throw.
     */
    public void filterText(String text) {
        this.search = text;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapps_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DrugList item = items.get(position);
        if (search.equals("")) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText(formatString(item.getName(), search));
        }

        holder.name.setTextColor(ContextCompat.getColor(mContext, GetTheme.getColor(MainActivity.theme)));

        String description = item.getDetail();
        // FROM_HTML_MODE_LEGACY is used on API 24 and above, and the older one-argument fromHtml
        // is used below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.description.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.description.setText(Html.fromHtml(description));
        }

        // Without an image URL a letter badge is drawn, which needs a non-empty name because
        // charAt(0) throws on an empty string.
        if (item.getImage() != null) {
            UrlImageViewHelper.setUrlDrawable(holder.image, item.getImage());
        } else {
            String firstLetter = Character.toString(item.getName().charAt(0));
            TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, holder.color);
            holder.image.setImageDrawable(drawable);
        }

        // The market scheme is tried first; if no app handles it, ActivityNotFoundException
        // triggers the web store URL built from the same package id.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + item.getCategory_id())));
                } catch (ActivityNotFoundException ex) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + item.getCategory_id())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (items != null) ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name, description;
        protected ImageView image;
        protected Button download;
        protected View mView;
        protected int color;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            Random rnd = new Random();
            // Chosen once per holder, so recycled rows keep their holder's badge color.
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            description = (TextView) view.findViewById(R.id.description);
            image = (ImageView) view.findViewById(R.id.image);
            download = (Button) view.findViewById(R.id.download);
        }
    }

    /**
     * Marks each non-overlapping, case-insensitive match in blue. For "Maps Map" and "map", spans
     * cover 0 to 3 and 5 to 8. It needs a non-empty lookFor, which onBindViewHolder ensures.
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
            startIndex = endSpan;
        }

        return spanString;
    }
}
