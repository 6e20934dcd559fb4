/*
 * Robolectric tests for the category screens. TypeActivity swaps in one fragment per child type
 * under a tab bar. Type2Activity lists each child's posts from the server in a RecyclerView, with
 * like, favourite, share, paging, refresh and an error state. Each test builds the host's intent
 * with category() and starts the screen against a local BackendServer that setUp starts and
 * tearDown stops. It then selects tabs, taps cards or pulls to refresh, and waits for the adapter
 * count, shown fragment, toast or started intent it expects.
 */
package com.taltevel.cloudmap;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.SearchActivity;
import com.taltevel.cloudmap.activity.SearchActivity2;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.activity.Type2Activity;
import com.taltevel.cloudmap.activity.TypeActivity;
import com.taltevel.cloudmap.adapter.MyAdapter;
import com.taltevel.cloudmap.bean.Category;
import com.taltevel.cloudmap.fragment.Event3Fragment;
import com.taltevel.cloudmap.fragment.ImageText1Fragment;
import com.taltevel.cloudmap.fragment.Location4Fragment;
import com.taltevel.cloudmap.fragment.Person5Fragment;
import com.taltevel.cloudmap.fragment.Video2Fragment;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static com.taltevel.cloudmap.TestSupport.assertSpansList;
import static com.taltevel.cloudmap.TestSupport.click;
import static com.taltevel.cloudmap.TestSupport.pull;
import static com.taltevel.cloudmap.TestSupport.start;
import static com.taltevel.cloudmap.TestSupport.waitFor;
import static com.taltevel.cloudmap.TestSupport.waitForStarted;
import static com.taltevel.cloudmap.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** The host's intent: a category whose children are "cid:type:title". */
    private static Intent category(Class<?> cls, int position, String... children) {
        Category.Content bean = new Category.Content();
        bean.setTitle("密云文化");
        bean.setChild(new ArrayList<Category.Child>());
        for (String c : children) {
            String[] p = c.split(":");
            Category.Child child = new Category.Child();
            child.setId(p[0]);
            child.setType(p[1]);
            child.setTitle(p[2]);
            bean.getChild().add(child);
        }
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bean", bean).putExtra("position", position);
    }

    /**
     * The fragment currently in the R.id.fragment container, which TypeActivity replaces on each
     * tab change.
     */
    private static Fragment shown(TypeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    @Test
    public void typeShowsTabsAndTheFragmentOfTheSelectedChild() throws Exception {
        TypeActivity a = start(TypeActivity.class, category(TypeActivity.class, 1, "11:1:图文", "12:2:视频", "13:3:活动"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("密云文化", title(a));
        assertEquals(3, tabs.getTabCount());
        assertEquals("视频", tabs.getTabAt(1).getText());
        // Position 1 selects the second tab at start, and the shown fragment and toast follow it
        // rather than tab 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(shown(a) instanceof Video2Fragment);
        assertTrue(ShadowToast.showedToast("视频类型"));

        tabs.getTabAt(0).select();
        // The fragment swap is not in place yet when select returns, hence the wait.
        waitFor(() -> shown(a) instanceof ImageText1Fragment);
        assertTrue(ShadowToast.showedToast("图文类型"));

        click(a.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
    }

    @Test
    public void typeMapsEveryTypeAndIgnoresAnUnknownOne() throws Exception {
        TypeActivity a = start(TypeActivity.class, category(TypeActivity.class, 0,
                "11:1:图文", "12:2:视频", "13:3:活动", "14:4:位置", "15:5:人物", "16:9:其他"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        Class<?>[] fragments = {ImageText1Fragment.class, Video2Fragment.class, Event3Fragment.class,
                Location4Fragment.class, Person5Fragment.class};
        String[] toasts = {"图文类型", "视频类型", "活动抢票", "位置类型", "人物类型"};
        // Tabs go from 4 down to 0, so tab 0, already selected at start, still gets a real change
        // at the end.
        for (int i = 4; i >= 0; i--) {
            tabs.getTabAt(i).select();
            final Class<?> c = fragments[i];
            waitFor(() -> c.isInstance(shown(a)));
            assertTrue(ShadowToast.showedToast(toasts[i]));
            // From tab 2 on, the fragment also toasts its cid, e.g. tab 2 shows 13; tabs 0 and 1
            // are exempt.
            assertTrue("the tab's cid reaches the fragment", i < 2 || ShadowToast.showedToast("" + (11 + i)));
        }
        int toastCount = ShadowToast.shownToastCount();
        // Type 9 maps to no fragment: the ImageText1Fragment from tab 0 stays and no toast is
        // added.
        tabs.getTabAt(5).select();
        // Passes at once; the checks below then expect nothing to have changed.
        waitFor(() -> true);
        assertTrue(shown(a) instanceof ImageText1Fragment);
        assertEquals(toastCount, ShadowToast.shownToastCount());
    }

    private static RecyclerView list(Type2Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** A view of the card at this position, once it is laid out. */
    private static View card(Type2Activity a, final int pos, int id) throws Exception {
        // A holder exists only after the list is laid out with data, so the lookup waits for it.
        waitFor(() -> list(a).findViewHolderForAdapterPosition(pos) != null);
        return list(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String text(Type2Activity a, int pos, int id) throws Exception {
        return ((TextView) card(a, pos, id)).getText().toString();
    }

    private static void waitForCount(Type2Activity a, final int n) throws Exception {
        waitFor(() -> list(a).getAdapter().getItemCount() == n);
    }

    @Test
    public void type2ListsTheChildsPostsOpensDetailAndSwitchesTab() throws Exception {
        // A stored id makes the user count as logged in; the login-first test stores none.
        SPUtils.getInstance().put("id", "1");
        Type2Activity a = start(Type2Activity.class, category(Type2Activity.class, 0, "11:1:图文", "12:2:视频"));
        assertEquals("密云文化", title(a));
        // Child 11 has three posts on the server and child 12 has two.
        waitForCount(a, 3);
        assertEquals("乡村书屋开放啦", text(a, 0, R.id.tv_title));
        assertSpansList(list(a), card(a, 0, R.id.linearLayout));

        click(card(a, 0, R.id.linearLayout));
        Intent detail = waitForStarted(a);
        assertEquals(H5TestActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("page"));
        assertEquals("乡村书屋开放啦", detail.getStringExtra("title"));
        assertEquals("http://app.example/home/index/articles", detail.getStringExtra("url"));

        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 reloads the list for child 12, whose first post differs.
        waitForCount(a, 2);
        assertEquals("山里的夜空", text(a, 0, R.id.tv_title));

        click(a.findViewById(R.id.iv_search));
        assertEquals(SearchActivity2.class.getName(), waitForStarted(a).getComponent().getClassName());
    }

    @Test
    public void type2ShowsEachCardTypeByPostType() throws Exception {
        Type2Activity a = start(Type2Activity.class, category(Type2Activity.class, 0, "11:1:图文", "12:2:视频", "13:3:活动", "14:4:位置", "15:5:人物"));
        int[] types = {MyAdapter.TYPE_IMAGE_TEXT, MyAdapter.TYPE_VIDEO, MyAdapter.TYPE_EVENT, MyAdapter.TYPE_LOCATION, MyAdapter.TYPE_PERSON};
        // Counts are how many posts each child has on the server.
        int[] counts = {3, 2, 2, 1, 1};
        for (int i = 0; i < types.length; i++) {
            ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).select();
            final int k = i;
            RecyclerView.Adapter adapter = list(a).getAdapter();
            // Count and view type are waited on together, because neighbouring tabs share counts
            // (2, 2 and 1, 1). Count alone would pass on the previous tab's list.
            waitFor(() -> adapter.getItemCount() == counts[k] && adapter.getItemViewType(0) == types[k]);
        }

        // The event tab: its first row shows the cover card, and a tap on the card opens the event
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> list(a).getAdapter().getItemViewType(0) == MyAdapter.TYPE_EVENT);
        View cover = card(a, 0, R.id.cardView);
        // A card just bound may not be laid out yet, so the tap waits until the cover is shown
        // with a height.
        waitFor(() -> cover.isShown() && cover.getHeight() > 0);
        click(cover);
        Intent event = waitForStarted(a);
        assertEquals(ShakedownActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("5", event.getStringExtra("id"));
    }

    @Test
    public void type2LikeAndFavouriteToggleOnTheServerAndShare() throws Exception {
        // With id 1 logged in, like and favourite go to the server instead of the log-in screen.
        SPUtils.getInstance().put("id", "1");
        // Cleared so the ShareAction entry read at the end comes from this test's share.
        ShadowLog.clear();
        Type2Activity a = start(Type2Activity.class, category(Type2Activity.class, 0, "11:1:图文"));
        waitForCount(a, 3);
        click(card(a, 0, R.id.iv_love));
        waitForToast("点赞成功");
        assertEquals("1", text(a, 0, R.id.tv_love));
        click(card(a, 0, R.id.iv_star));
        waitForToast("收藏成功");
        assertEquals("1", text(a, 0, R.id.tv_star));

        // a refresh reloads both marks from the server
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        // After the refresh both marks still read 1, which shows the server stored them.
        pull(a.getWindow().getDecorView());
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        waitForCount(a, 3);
        assertEquals("1", text(a, 0, R.id.tv_love));
        assertEquals("1", text(a, 0, R.id.tv_star));
        // A second tap on a liked post removes the like, and its count drops back to 0.
        click(card(a, 0, R.id.iv_love));
        waitForToast("取消成功");
        assertEquals("0", text(a, 0, R.id.tv_love));

        click(card(a, 0, R.id.iv_share));
        waitForToast("成功了");
        // The share is checked through its ShareAction log entry, which carries the title and the
        // post's link with id 9.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("title=乡村书屋开放啦") && shared.contains("/home/index/articles?id=9"));
    }

    @Test
    public void type2LoginFirstPagingAndErrorState() throws Exception {
        Type2Activity a = start(Type2Activity.class, category(Type2Activity.class, 0, "11:1:图文"));
        waitForCount(a, 3);
        // With no stored id, a like opens LoginActivity instead of calling the server.
        click(card(a, 0, R.id.iv_love));
        assertEquals(LoginActivity.class.getName(), waitForStarted(a).getComponent().getClassName());

        // Scrolling past the three posts asks for another page; there is none, so the toast shows
        // and the count stays 3.
        list(a).scrollBy(0, 5000);
        waitForToast("已经到底了");
        assertEquals(3, list(a).getAdapter().getItemCount());

        list(a).scrollToPosition(0);
        server.stop();
        // Set to null after stopping, so tearDown receives null instead of the stopped server.
        server = null;
        SwipeRefreshLayout swipe = pull(a.getWindow().getDecorView());
        MultipleStatusView status = a.findViewById(R.id.multiple_status_view);
        // On failure the swipe layout is hidden and MultipleStatusView shows its error view, read
        // here as its last child.
        waitFor(() -> swipe.getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
        assertEquals("加载失败，点击重试", ((TextView) status.getChildAt(status.getChildCount() - 1)).getText().toString());
    }
}
