/*
 * Robolectric tests for MainActivity's club list and feed pages, the two menu-list screens and the
 * H5 detail screen, run against a local BackendServer that is started per test. The system
 * property "cloudmap.server" chooses the backend the app calls: tests point it at NOWHERE to make
 * loads and likes fail, then back to server.url() to recover. The helpers show a pager page, wait
 * for list counts, bring items into view by scrolling and idling the main looper, read the status
 * view's message, and check a started intent and its string extras.
 */
package com.taltevel.cloudmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.taltevel.cloudmap.activity.FriendActivity;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.ListSecondActivity;
import com.taltevel.cloudmap.activity.ListThirdActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.PublishActivity;
import com.taltevel.cloudmap.activity.SearchActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

import static com.taltevel.cloudmap.TestSupport.click;
import static com.taltevel.cloudmap.TestSupport.pull;
import static com.taltevel.cloudmap.TestSupport.pullUntilStopped;
import static com.taltevel.cloudmap.TestSupport.start;
import static com.taltevel.cloudmap.TestSupport.waitFor;
import static com.taltevel.cloudmap.TestSupport.waitForStarted;
import static com.taltevel.cloudmap.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A server address where requests fail; tests that set it expect the failed-load state or a
     * failed like.
     */
    private static final String NOWHERE = "http://127.0.0.1:1";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Shows MainActivity's page i (0 艺苑, 1 动态) and returns its view. */
    private static View page(MainActivity main, int i) {
        main.setPage(i);
        // Selects the page before reading the view of the fragment at the same index; both uses of
        // i must agree.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(i).getView();
    }

    /** Waits until the list shows this many items. */
    private static RecyclerView list(View root, int count) throws Exception {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Needs a laid-out child as well as the count, so item() can find holders; unlike rows()
        // in the centre tests, it never accepts an empty list.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the layout run after the scroll, so the holder for an
        // off-screen position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the post's like icon shows the red (liked) or the grey picture. */
    private static void waitForLike(RecyclerView list, int position, boolean liked) throws Exception {
        waitFor(() -> {
            Drawable icon = ((ImageView) item(list, position).findViewById(R.id.iv_love)).getDrawable();
            // Reads the pixel at the icon's centre. A visible pixel whose red and blue differ
            // means the red (liked) picture, and equal red and blue means grey. A drawable that is
            // not a bitmap gives 0, whose alpha is 0, so the wait goes on.
            Bitmap b = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
            int c = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            return Color.alpha(c) > 0 && (Color.red(c) != Color.blue(c)) == liked;
        });
    }

    /** "content", or the message the status view shows instead. */
    private static String state(View root) {
        ViewGroup status = root.findViewById(R.id.multiple_status_view);
        // The status view's last child is taken as its message; if it is a shown TextView its text
        // is returned, otherwise "content", as for a loaded list.
        View message = status.getChildAt(status.getChildCount() - 1);
        return message.isShown() && message instanceof TextView ? ((TextView) message).getText().toString() : "content";
    }

    private static Intent assertStarted(Activity from, Class<?> cls, String... extras) throws Exception {
        Intent intent = waitForStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // extras alternate key and value: ("id", "11", "page", "1") checks id "11" and page "1".
        // An odd number of arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
        return intent;
    }

    @Test
    public void clubListShowsClubsAndOpensThem() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        View page = page(main, 0);
        // The club list's first page holds 10 clubs.
        RecyclerView clubs = list(page, 10);
        assertEquals("密云博物馆", text(item(clubs, 0), R.id.tv_title));
        click(item(clubs, 0));
        // Club 0 opens the detail screen directly, while club 1 opens a menu level
        // (ListSecondActivity) instead.
        assertStarted(main, H5TestActivity.class, "id", "11", "page", "1", "title", "密云博物馆",
                "url", "http://api.backend.example/home/index/wenxies");
        click(item(clubs, 1));
        assertStarted(main, ListSecondActivity.class, "id", "10");
        click(page.findViewById(R.id.tv_left_toolbar));
        assertStarted(main, SearchActivity.class);
        click(page.findViewById(R.id.tv_right_toolbar));
        assertStarted(main, PublishActivity.class);
    }

    @Test
    public void clubListRetriesPagesRefreshesAndShowsEmpty() throws Exception {
        // Set before the activity starts, so that its very first load fails and the retry message
        // shows.
        System.setProperty("cloudmap.server", NOWHERE);
        MainActivity main = start(MainActivity.class, new Intent());
        final View page = page(main, 0);
        waitFor(() -> "加载失败，点击重试".equals(state(page)));
        System.setProperty("cloudmap.server", server.url());
        // Tapping the status view retries against the real server. Scrolling then loads an 11th
        // club, and a pull resets the list to the first page of 10.
        click(page.findViewById(R.id.multiple_status_view));
        list(page, 10).scrollBy(0, 100000);
        list(page, 11);
        pull(page);
        list(page, 10);

        // Reflection empties the server's private clubs list, so the next pull gets no clubs back
        // and the empty message shows.
        Field clubs = BackendServer.class.getDeclaredField("clubs"); // the stand-in with no club left
        clubs.setAccessible(true);
        ((List<?>) clubs.get(server)).clear();
        pull(page);
        waitFor(() -> "暂无数据".equals(state(page)));
    }

    @Test
    public void menuListsGoDownALevelAndOpenArticles() throws Exception {
        ListSecondActivity second = start(ListSecondActivity.class, new Intent().putExtra("id", "1"));
        // For id 1 the second-level list shows two menus.
        RecyclerView menus = list(second.getWindow().getDecorView(), 2);
        assertEquals("传统技艺", text(item(menus, 0), R.id.tv_title));
        click(item(menus, 0));
        // Menu 0 leads down to ListThirdActivity with id 1, and menu 1 opens an article directly.
        Intent next = assertStarted(second, ListThirdActivity.class, "id", "1");
        click(item(menus, 1));
        assertStarted(second, H5TestActivity.class, "id", "1", "page", "1", "title", "密云剪纸",
                "url", "http://app.example/home/index/articles");

        // Reuses the recorded intent, so the third level starts with the same extras the click
        // produced.
        ListThirdActivity third = start(ListThirdActivity.class, next);
        click(item(list(third.getWindow().getDecorView(), 1), 0));
        assertStarted(third, H5TestActivity.class, "id", "2", "title", "面塑", "url", "http://app.example/home/index/articles");

        System.setProperty("cloudmap.server", NOWHERE);
        // Pulls on both screens, made after pointing at NOWHERE, must end with their spinners
        // stopped.
        pullUntilStopped(second.getWindow().getDecorView(), third.getWindow().getDecorView());
    }

    @Test
    public void detailPageShowsEachCallersPageOrToastsWhyNot() throws Exception {
        // Each row gives id, page, url and the expected start of the loaded HTML; null marks an
        // item the backend does not have, for which a toast is expected instead.
        String[][] pages = {{"11", "1", "http://api.backend.example/home/index/wenxies", "<h2>密云博物馆</h2>"},
                {"1", "1", "http://app.example/home/index/articles", "<h2>密云剪纸的故事</h2>"},
                {"3", "2", "http://content.example/home/index/articles", null}};
        for (String[] p : pages) {
            H5TestActivity h5 = start(H5TestActivity.class, new Intent().putExtra("id", p[0])
                    .putExtra("page", p[1]).putExtra("title", "标题" + p[0]).putExtra("url", p[2]));
            // The title extra is shown unchanged as the toolbar title.
            assertEquals("标题" + p[0], text(h5.getWindow().getDecorView(), R.id.tv_toolbar_title));
            final WebView web = h5.findViewById(R.id.webView);
            if (p[3] == null) {
                waitForToast("内容不存在");
                // A missing item must leave the WebView with no recorded loadDataWithBaseURL call.
                assertEquals(null, shadowOf(web).getLastLoadDataWithBaseURL());
            } else {
                waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
                assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith(p[3]));
            }
        }
    }

    @Test
    public void feedLikesSharesAndOpensPosts() throws Exception {
        SPUtils.getInstance().put("id", "1");
        MainActivity main = start(MainActivity.class, new Intent());
        View page = page(main, 1);
        RecyclerView feed = list(page, 10);
        assertEquals("山水行者", text(item(feed, 0), R.id.tv_title));
        click(item(feed, 0).findViewById(R.id.iv_love));
        waitForToast("点赞成功");
        waitForLike(feed, 0, true);
        assertEquals("1", text(item(feed, 0), R.id.tv_love));
        click(item(feed, 0).findViewById(R.id.iv_star));
        waitForToast("收藏成功");
        assertEquals("1", text(item(feed, 0), R.id.tv_star));
        click(item(feed, 0).findViewById(R.id.iv_share));
        waitForToast("成功了");
        // The share is checked through the log tag ShareAction; its first entry must carry this
        // post's title.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("title=山里的夜空,"));
        click(item(feed, 0));
        assertStarted(main, H5TestActivity.class, "id", "13", "page", "2", "title", "山里的夜空",
                "url", "http://content.example/home/index/videos");
        click(item(feed, 0).findViewById(R.id.iv_head));
        // Tapping the avatar opens FriendActivity for author uid 2, with page "2".
        assertStarted(main, FriendActivity.class, "uid", "2", "page", "2");
        click(page.findViewById(R.id.tv_right_toolbar));
        assertStarted(main, PublishActivity.class);
    }

    @Test
    public void feedNeedsLogInToFollowLikeAndPublish() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        View page = page(main, 1);
        RecyclerView feed = list(page, 10);
        ViewGroup tabs = page.findViewById(R.id.switchbutton);
        click(tabs.getChildAt(1));
        assertStarted(main, LoginActivity.class);
        // Without a stored id, tab 1 sends the user to log in, and tab 0 keeps its white
        // (selected) text.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        click(item(feed, 0).findViewById(R.id.iv_love));
        assertStarted(main, LoginActivity.class);
        click(page.findViewById(R.id.tv_right_toolbar));
        assertStarted(main, LoginActivity.class);

        SPUtils.getInstance().put("id", "1");
        click(tabs.getChildAt(1));
        // Once an id is stored, the same tab shows 3 posts.
        assertEquals("山水行者", text(item(list(page, 3), 2), R.id.tv_title));
    }

    @Test
    public void feedLoadsOncePagesByAddtimeUndoesALikeAndRetriesAfresh() throws Exception {
        SPUtils.getInstance().put("id", "1");
        MainActivity main;
        final View page;
        // Both steps run while the server's monitor is held, so any load they trigger is answered
        // only after both. The exact count of 10 checked next then covers every load requested
        // during start-up.
        synchronized (server) { // the stand-in answers nothing meanwhile: the page is opened at once
            main = start(MainActivity.class, new Intent());
            page = page(main, 1);
        }
        RecyclerView feed = list(page, 10);
        // The first scroll loads an 11th post and the second reaches the end toast; a pull then
        // resets the list to 10.
        feed.scrollBy(0, 100000);
        list(page, 11).scrollBy(0, 100000);
        waitForToast("已经到底了");
        pull(page);
        list(page, 10);

        // Post 8 starts liked with count 1; tapping it undoes the like, so the count becomes 0 and
        // the icon turns grey.
        assertEquals("1", text(item(feed, 8), R.id.tv_love));
        click(item(feed, 8).findViewById(R.id.iv_love));
        waitForToast("取消成功");
        assertEquals("0", text(item(feed, 8), R.id.tv_love));
        waitForLike(feed, 8, false);
        click(item(feed, 1).findViewById(R.id.iv_share));
        // This test shares only once, so the first ShareAction entry belongs to post 1.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("title=文化密云,"));
        click(item(feed, 6));
        // Post 6 is an event, so tapping it opens ShakedownActivity with id 5.
        assertStarted(main, ShakedownActivity.class, "id", "5");

        // A like that fails keeps the feed; a load that fails shows the error state, and a tap
        // there loads the feed afresh.
        System.setProperty("cloudmap.server", NOWHERE);
        // The toast count is taken before the like, so any new toast marks the reply to the failed
        // request.
        int toasts = ShadowToast.shownToastCount();
        click(item(feed, 0).findViewById(R.id.iv_love));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // A failed like must not switch the page to an error state.
        assertEquals("content", state(page));
        pull(page);
        waitFor(() -> "加载失败，点击重试".equals(state(page)));
        System.setProperty("cloudmap.server", server.url());
        // Tapping the error view with the real server restored must bring back the content state
        // with the first page of 10.
        click(page.findViewById(R.id.multiple_status_view));
        waitFor(() -> "content".equals(state(page)));
        list(page, 10);
    }
}
