/*
 * Robolectric tests for the news screens, backed by a real HTTP server on localhost port 8000 that
 * serves a two-item JSON feed at /news.json during each test. The list shows a loading panel until
 * the feed arrives, so loaded() polls until that panel hides. Tapping an item with an empty link
 * opens a text screen; an item with a link opens a WebView. The second test sends push broadcasts
 * and checks which ones post a notification, how the settings shape it and where tapping it leads.
 */
package com.telrafen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestBase {
    /**
     * Item 7 has an empty link and HTML in its description; item 8 links to a page on the same
     * local server.
     */
    private static final String FEED = "[{\"id\":\"7\",\"name\":\"Recall notice\",\"description\":\"<b>Batch</b> 12 recalled\","
            + "\"created_at\":\"2026-12-01\",\"link\":\"\"},{\"id\":\"8\",\"name\":\"New guide\",\"description\":\"Read it\","
            + "\"created_at\":\"2026-12-02\",\"link\":\"http://localhost:8000/guide.html\"}]";
    private HttpServer feedServer;

    @Before
    public void serveFeed() throws Exception {
        // Port 8000 must be free. A backlog of 0 takes the system default.
        feedServer = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        feedServer.createContext("/news.json", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            // The content length is the count of UTF-8 bytes, not the string's length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        feedServer.start();
    }

    @After
    public void stopFeed() {
        // A delay of 0 stops the server at once and frees the port for the next test's server.
        feedServer.stop(0);
    }

    /**
     * Waits at most 250 × 20 ms, about five seconds, while the loading panel is visible, running
     * main-looper tasks on each pass so the result can reach the views. It returns even if loading
     * never ends, and the later assertions then fail.
     */
    private static <T extends NewsActivity> T loaded(T news) throws InterruptedException {
        for (int i = 0; i < 250 && news.findViewById(R.id.loadingPanel).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return news;
    }

    @Test
    public void newsListOpensLinkInWebViewOrTextScreen() throws Exception {
        Category category = openAnalgesics();
        clickMenu(category, R.id.news);
        NewsActivity news = loaded(next(category, NewsActivity.class));
        assertEquals(Arrays.asList("Recall notice", "New guide"), names(list(news)));
        tap(list(news), 0);
        NewsDetailActivity text = next(news, NewsDetailActivity.class);
        // The bold tags in item 7's description are removed before display.
        assertEquals("Batch 12 recalled", ((TextView) text.findViewById(R.id.description)).getText().toString());
        assertEquals("2026-12-01", ((TextView) text.findViewById(R.id.date)).getText().toString());
        tap(list(news), 1);
        WebViewNewsDetails web = next(news, WebViewNewsDetails.class);
        assertEquals("New guide", web.getTitle().toString());
        // The WebView's last loaded URL is the item's link.
        assertEquals("http://localhost:8000/guide.html", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /**
     * Sends a push broadcast shaped as the app's receiver reads it: a data bundle with an id, a
     * title and an action, delivered to this package only. It then drains the main looper so the
     * receiver's work is done.
     */
    private static void push(String action, String id) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("title", "New guide");
        data.putString("lanrario_action", action);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("data", data));
        idle();
    }

    @Test
    public void normalPushPostsNotificationAsSettingsSayOthersNone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A silent push posts no notification.
        push("silent", "8");
        assertEquals(0, shadowOf(manager).size());
        // Only the viberate setting is on, so the posted notification vibrates and plays no sound.
        app.getSharedPreferences("setting", 0).edit().putBoolean("viberate", true).commit();
        push("normal", "7");
        push("normal", "8");
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New guide", shadowOf(posted).getContentText().toString());
        assertNotNull(posted.vibrate);
        assertNull(posted.sound);
        // The notification's content intent opens ReceiverNews, which lists only New guide, the
        // feed item with the pushed id 8.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        ReceiverNews shown = loaded(Robolectric.buildActivity(ReceiverNews.class, tap).setup().get());
        assertEquals(Collections.singletonList("New guide"), names(list(shown)));
        tap(list(shown), 0);
        // Item 8 has a link, so tapping it opens the WebView screen, titled with the item's name.
        assertTrue(next(shown, WebViewNewsDetails.class).getTitle().toString().contains("New guide"));
    }
}
