/*
 * Exercises the search entry screen SearchActivity2, which keeps its history in SPUtils
 * "searchList" as comma-terminated terms, and the result screen SearchActivity, whose four tabs
 * load their lists from a per-test BackendServer. A loading dialog is shown while a request is
 * pending, so answered() waits until no dialog is showing, and results() and tab() call it before
 * returning. This way an assertion never races a reply that is still on its way. Lists are read
 * through texts(), which sees only the rows laid out on screen, while item counts come from the
 * adapter.
 */
package com.taltevel.cloudmap;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevel.cloudmap.activity.FriendActivity;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.SearchActivity;
import com.taltevel.cloudmap.activity.SearchActivity2;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import co.lujun.androidtagview.TagContainerLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: the entry screen with its history (SearchActivity2) and the four result tabs (SearchActivity)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Replaced with null in failedPull after stopping it, so stopServer skips stopping it twice.
     */
    private BackendServer server;

    /**
     * No user id is stored here, so the user tab starts out logged out until a test stores one.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Opens the result screen once the first loads of its tabs are answered, so none lands after a test's own. */
    private static SearchActivity results(String content) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // With no content the intent has no extra, and the tabs list every item, for example five
        // articles.
        SearchActivity a = TestSupport.start(SearchActivity.class, content == null ? intent : intent.putExtra("content", content));
        answered();
        return a;
    }

    /** Waits until every loading dialog is closed, that is, every request is answered. */
    private static void answered() throws Exception {
        // With no dialog shown at all, the condition holds at once.
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) return false;
            }
            return true;
        });
    }

    /** Selects a tab, then returns the rows of its list once every request is answered. */
    private static RecyclerView tab(SearchActivity a, int position) throws Exception {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(position).select();
        answered();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Reads the list from the view of the fragment the adapter gives for that position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Only rows laid out on screen are read, so rows scrolled out of view are missed.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void search(SearchActivity a, String text) {
        TestSupport.type(a, R.id.et_search, text);
        TestSupport.click(a.findViewById(R.id.bt_search));
    }

    @Test
    public void entrySavesTheTermOpensResultsAndShowsHistory() throws Exception {
        // Seeds one history entry in the stored comma-terminated form.
        SPUtils.getInstance().put("searchList", "面塑,");
        ActivityController<SearchActivity2> c = Robolectric.buildActivity(SearchActivity2.class).setup();
        SearchActivity2 a = c.get();
        TagContainerLayout tags = a.findViewById(R.id.tagView);
        assertEquals("面塑", tags.getTagView(0).getText().toString());

        // Both an empty input and spaces only are refused with a toast, so two toasts are shown
        // and no screen is started.
        TestSupport.click(a.findViewById(R.id.tv_ok));
        TestSupport.type(a, R.id.ed_content, "  ");
        TestSupport.click(a.findViewById(R.id.tv_ok));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Surrounding spaces are trimmed before the term is sent and saved.
        TestSupport.type(a, R.id.ed_content, " 剪纸 ");
        TestSupport.click(a.findViewById(R.id.tv_ok));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("剪纸", next.getStringExtra("content"));

        // Returning to the screen reloads the history with the newest term first, giving 剪纸 then
        // 面塑.
        c.pause().stop().restart().start().resume();
        assertEquals(2, tags.getChildCount());
        assertEquals("剪纸", tags.getTagView(0).getText().toString());
        // Tapping a history tag puts its text into the input.
        TestSupport.click(tags.getTagView(1));
        assertEquals("面塑", ((EditText) a.findViewById(R.id.ed_content)).getText().toString());

        // Clearing the history empties both the tags and the stored string.
        TestSupport.click(a.findViewById(R.id.tv_delete));
        assertEquals(0, tags.getChildCount());
        assertEquals("", SPUtils.getInstance().getString("searchList"));
        TestSupport.click(a.findViewById(R.id.iv));
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyKeepsTenMostRecentWithoutRepeats() {
        SearchActivity2 a = TestSupport.start(SearchActivity2.class, null);
        // Eleven new terms, then t5 again.
        for (String term : "t1 t2 t3 t4 t5 t6 t7 t8 t9 t10 t11 t5".split(" ")) {
            TestSupport.type(a, R.id.ed_content, term);
            TestSupport.click(a.findViewById(R.id.tv_ok));
        }
        // t1 is dropped to keep ten entries, and the repeated t5 moves to the front instead of
        // appearing twice.
        assertEquals("t5,t11,t10,t9,t8,t7,t6,t4,t3,t2,", SPUtils.getInstance().getString("searchList"));
    }

    @Test
    public void resultTabsSearchTheTermAndOpenDetails() throws Exception {
        SearchActivity a = results("密云");
        assertEquals("密云", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // The four tab titles, concatenated in order.
        assertEquals("文章视频抢票用户", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText()
                + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());

        RecyclerView list = tab(a, 0);
        assertEquals(Arrays.asList("密云剪纸的故事"), texts(list, R.id.tv_title));
        // An article opens H5TestActivity with its id and a url ending in the articles page; a
        // video does the same with the videos page.
        TestSupport.click(list.getChildAt(0).findViewById(R.id.linearLayout));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(H5TestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertTrue(next.getStringExtra("url").endsWith("/home/index/articles"));

        list = tab(a, 1);
        assertEquals(Arrays.asList("清晨的密云水库"), texts(list, R.id.tv_title));
        TestSupport.click(list.getChildAt(0).findViewById(R.id.linearLayout));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("id"));
        assertTrue(next.getStringExtra("url").endsWith("/home/index/videos"));

        // No ticket item matches this term, so that list is empty.
        assertEquals(0, tab(a, 2).getAdapter().getItemCount());
        assertEquals(Arrays.asList("文化密云"), texts(tab(a, 3), R.id.tv_title));
    }

    @Test
    public void searchBoxSearchesTheSelectedTabAndClears() throws Exception {
        SearchActivity a = results(null);
        View clear = a.findViewById(R.id.bt_clear);
        // The clear button stays hidden while the box is empty.
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(5, tab(a, 0).getAdapter().getItemCount());
        assertEquals(2, tab(a, 2).getAdapter().getItemCount());

        // Tab 2 was the last one selected, so the term is searched there and narrows its two items
        // to one.
        search(a, "音乐会");
        assertEquals(View.VISIBLE, clear.getVisibility());
        RecyclerView list = tab(a, 2);
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.click(list.getChildAt(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        // A ticket item opens ShakedownActivity with its id.
        assertEquals(ShakedownActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
        // Switching to tab 0 applies the same term there, and no article matches it.
        assertEquals(0, tab(a, 0).getAdapter().getItemCount());

        // Clearing empties the box, hides the button and lists every article again.
        TestSupport.click(clear);
        assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(5, tab(a, 0).getAdapter().getItemCount());
        // Spaces alone do not count as input, so the button stays hidden.
        TestSupport.type(a, R.id.et_search, "  ");
        assertEquals(View.GONE, clear.getVisibility());

        TestSupport.click(a.findViewById(R.id.iv));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userResultFollowsOrAsksToLogInAndOpensTheFriendPage() throws Exception {
        SearchActivity a = results("文化");
        RecyclerView list = tab(a, 3);
        assertEquals(Arrays.asList("关注"), texts(list, R.id.tv_ok));
        // Logged out, tapping 关注 opens LoginActivity instead of following.
        TestSupport.click(list.getChildAt(0).findViewById(R.id.tv_ok));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A tap on the row itself opens FriendActivity for that user, with page "1".
        TestSupport.click(list.getChildAt(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("uid"));
        assertEquals("1", next.getStringExtra("page"));

        // With a stored user id, the same button follows and then unfollows, and the list is
        // reloaded each time to show the new state.
        SPUtils.getInstance().put("id", "1");
        TestSupport.click(list.getChildAt(0).findViewById(R.id.tv_ok));
        TestSupport.waitForToast("关注成功");
        assertEquals(Arrays.asList("已关注"), texts(tab(a, 3), R.id.tv_ok));
        TestSupport.click(list.getChildAt(0).findViewById(R.id.tv_ok));
        TestSupport.waitForToast("已取消关注");
        assertEquals(Arrays.asList("关注"), texts(tab(a, 3), R.id.tv_ok));
    }

    /** With no server to answer, a pull on each tab ends with its spinner stopped. */
    @Test
    public void failedPullStopsEachTabsSpinner() throws Exception {
        SearchActivity a = results("密云");
        // Requests now fail, and each tab's spinner must still stop.
        server.stop();
        server = null;
        for (int i = 0; i < 4; i++) {
            // The list's parent holds the swipe layout that pull() looks for.
            TestSupport.pullUntilStopped((View) tab(a, i).getParent());
        }
    }

    /** A short screen, so the two users overflow the list and it can be scrolled to load more. */
    @Test
    @Config(qualifiers = "h200dp")
    public void followOrNewTermAfterLoadMoreStartsAgainFromTheFirstPage() throws Exception {
        SearchActivity a = results("云");
        RecyclerView list = tab(a, 3);
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollBy(0, 500);
        // No further page exists, so the count stays at two.
        assertEquals(2, tab(a, 3).getAdapter().getItemCount());
        SPUtils.getInstance().put("id", "1");
        list.scrollToPosition(0);
        // After scrolling back, the first row has to be laid out again before it can be tapped.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TestSupport.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ok));
        TestSupport.waitForToast("关注成功");
        list.scrollToPosition(0);
        // After following, the list is loaded again from the first page and shows the followed
        // state.
        assertEquals("已关注", texts(tab(a, 3), R.id.tv_ok).get(0));
        // A new term also starts from the first page, giving only the single match.
        search(a, "山水");
        assertEquals(1, tab(a, 3).getAdapter().getItemCount());
        assertEquals(Arrays.asList("山水行者"), texts(tab(a, 3), R.id.tv_title));
    }
}
