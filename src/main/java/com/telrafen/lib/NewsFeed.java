package com.telrafen.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrafen.DrugList;
import com.telrafen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The news feed at the news_url setting: a JSON array of items with id, name, description (HTML),
 * created_at and link.
 */
public class NewsFeed {

    public interface Listener {
        void onLoaded(List<DrugList> items);
    }

    /**
     * Fetches the feed off the main thread and hands its items to listener on the main thread. A
     * feed that can't be read gives no items.
     */
    public static void load(Context context, final Listener listener) {
        final String url = context.getString(R.string.news_url);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DrugList> items = new ArrayList<>();
                try (InputStream in = new URL(url).openStream()) {
                    JSONArray feed = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (int i = 0; i < feed.length(); i++) {
                        JSONObject news = feed.getJSONObject(i);
                        DrugList item = new DrugList();
                        item.setId(news.optString("id"));
                        item.setName(news.optString("name"));
                        item.setDetail(news.optString("description"));
                        item.setDate(news.optString("created_at"));
                        item.setLink(news.optString("link"));
                        items.add(item);
                    }
                } catch (IOException | JSONException e) {
                    Log.w("NewsFeed", "feed not read: " + e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(items);
                    }
                });
            }
        }).start();
    }
}
