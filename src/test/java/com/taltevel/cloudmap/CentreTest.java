/*
 * Robolectric tests that drive the personal-centre screens against a local BackendServer that is
 * started before each test and stopped after it. These screens are MainActivity's third pager
 * page, the works, favourites, comments and follows lists, and a user's own page. setUp stores a
 * user id and nickname in SPUtils, so every screen starts as a logged-in user; tests of signed-out
 * behaviour overwrite the id with an empty string. The helpers wait for adapter counts, scroll a
 * row into view and idle the main looper before reading its holder, and read texts by view id.
 * `call` seeds or reads backend state over HTTP, and each test then checks toasts, started intents
 * or list counts.
 */
package com.taltevel.cloudmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevel.cloudmap.activity.AttentionActivity;
import com.taltevel.cloudmap.activity.CollectActivity;
import com.taltevel.cloudmap.activity.CommentActivity;
import com.taltevel.cloudmap.activity.FriendActivity;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.activity.WorksActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;

import static com.taltevel.cloudmap.TestSupport.assertSpansList;
import static com.taltevel.cloudmap.TestSupport.click;
import static com.taltevel.cloudmap.TestSupport.pull;
import static com.taltevel.cloudmap.TestSupport.pullUntilStopped;
import static com.taltevel.cloudmap.TestSupport.start;
import static com.taltevel.cloudmap.TestSupport.waitFor;
import static com.taltevel.cloudmap.TestSupport.waitForStarted;
import static com.taltevel.cloudmap.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    /**
     * JUnit gives each test a fresh folder for the files that pick() hands back as picker results,
     * and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Replaced in setUp for every test; failedPullStopsTheSpinner stops it itself and clears the
     * field, so tearDown then receives null.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Written before any screen starts, so screens read user id "1" on their first load.
        SPUtils.getInstance().put("id", "1");
        SPUtils.getInstance().put("nickname", "小云");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Asks the backend directly, as another client would. */
    private String call(String query) throws Exception {
        // A query that already starts with http is used as a full URL, such as a picture address
        // the app stored in SPUtils. Otherwise it is appended to the server's /home/index/ path,
        // as in "attention?uid=1&uuid=3".
        try (Scanner in = new Scanner(new URL(query.startsWith("http") ? query
                : server.url() + "/home/index/" + query).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body has
            // no token, so "" is returned instead of throwing.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** MainActivity showing FourFragment; returns its view. */
    private View centre(MainActivity main) {
        // Selects the third pager page, then reads the view of the adapter's item at the same
        // index; the two indexes must match.
        main.setPage(2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private RecyclerView rows(Activity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for the exact adapter count and for at least one laid-out child, because row()
        // needs view holders. For count 0 no child can exist, so only the count is checked;
        // rows(works, 2) after a delete waits until 3 drops to 2.
        waitFor(() -> rv.getAdapter().getItemCount() == count && (count == 0 || rv.getChildCount() > 0));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out the target
        // position, so findViewHolderForAdapterPosition finds a holder for a row that was off
        // screen.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String sp(String key) {
        return SPUtils.getInstance().getString(key);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * waitForStarted yields the next intent started from the activity; comparing component class
     * names checks which screen it targets.
     */
    private static Intent opened(Activity from, Class<?> screen) throws Exception {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void press(int button) {
        // Clicks a button of the most recently shown AlertDialog; in these tests the negative
        // button backs out and the positive one confirms.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    /** With no cover, the header's white texts stand out from what is shown behind them. */
    private static void assertReadableWithoutCover(View head, int... texts) {
        ImageView cover = head.findViewById(R.id.iv_background);
        // Uses the image drawable if one is set, else the view background; either must be a plain
        // ColorDrawable so that one colour can be compared.
        Drawable behind = cover.getDrawable() != null ? cover.getDrawable() : cover.getBackground();
        assertTrue(behind instanceof ColorDrawable);
        for (int id : texts) {
            int color = ((TextView) head.findViewById(id)).getCurrentTextColor();
            // 4.5 is the WCAG AA minimum contrast ratio for normal text; calculateContrast returns
            // a ratio between 1 and 21.
            assertTrue(ColorUtils.calculateContrast(color, ((ColorDrawable) behind).getColor()) >= 4.5);
        }
    }

    @Test
    public void profileShowsTicketsRefreshesAndLoadsMore() throws Exception {
        // Seeds an order of two tickets for user 1 before the screen loads, so the header count
        // reads 2 from the start.
        call("activity_qiang?uid=1&id=4&name=a&tel=1&count=2");
        View four = centre(start(MainActivity.class, null));
        waitFor(() -> "我的票务(2)".equals(text(four, R.id.tv_count)));
        assertEquals("小云", text(four, R.id.tv_name));
        assertReadableWithoutCover(four, R.id.tv_name);
        RecyclerView rv = four.findViewById(R.id.recyclerView);
        assertEquals("新年音乐会", text(row(rv, 0), R.id.tv_title));

        call("activity_qiang?uid=1&id=5&name=a&tel=1&count=1");
        pull(four);
        // After a second order for one ticket the header reads 2 + 1 = 3 while the list holds 2
        // rows: the header adds ticket counts, and the list has one row per order.
        waitFor(() -> "我的票务(3)".equals(text(four, R.id.tv_count)) && rv.getAdapter().getItemCount() == 2);

        // Scrolling the outer scroll view far past its end triggers load-more; the toast, and the
        // count still at 2, show that no further page existed.
        four.findViewById(R.id.nestedScrollview).scrollTo(0, 100000);
        waitForToast("到底了");
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** Taps the avatar or cover and answers the system picker with a small file holding name. */
    private void pick(MainActivity main, View target, String name) throws Exception {
        click(target);
        // Robolectric records activities started for result; the picker intent is taken from there
        // and answered with that same intent, so the request code matches.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = tmp.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds its own name as bytes, so fetching the uploaded picture later must
            // return exactly that name.
            out.write(name.getBytes("UTF-8"));
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedAvatarAndCoverAreUploadedAndKept() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View four = centre(main);
        pick(main, four.findViewById(R.id.iv_head), "headPic");
        waitForToast("头像修改成功");
        // The app stores the uploaded picture's address under "headPic"; call() fetches it as a
        // full URL, and the body must equal the bytes written in pick().
        assertEquals("headPic", call(sp("headPic")));
        pick(main, four.findViewById(R.id.iv_background), "backgroundPic");
        waitForToast("背景修改成功");
        assertEquals("backgroundPic", call(sp("backgroundPic")));
    }

    @Test
    public void logOutAsksFirstThenClearsAllButIsOpen() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View four = centre(main);
        click(four.findViewById(R.id.tv_right_toolbar));
        // Backing out must keep the stored id and start no activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", sp("id"));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(four.findViewById(R.id.tv_right_toolbar));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the id but leaves "isOpen" as "true", returns the pager to page 0 and
        // starts LoginActivity.
        assertEquals("", sp("id"));
        assertEquals("true", sp("isOpen"));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        opened(main, LoginActivity.class);
    }

    @Test
    public void worksShowReviewStateOpenAndDeleteAfterAsking() throws Exception {
        WorksActivity works = start(WorksActivity.class, null);
        RecyclerView rv = rows(works, 3);
        assertEquals("未通过", text(row(rv, 0), R.id.checked));
        assertEquals("未审核", text(row(rv, 1), R.id.checked));
        assertEquals("审核通过", text(row(rv, 2), R.id.checked));
        // Tapping the approved work opens the detail screen with that work's id as a string extra.
        click(row(rv, 2));
        Intent open = opened(works, H5TestActivity.class);
        assertEquals("10", open.getStringExtra("id"));
        assertEquals("http://server.example/home/index/articles", open.getStringExtra("url"));

        // The delete needs the dialog's confirmation; the list then reloads to 2 rows, and the
        // former row 1 moves up to position 0.
        click(row(rv, 0).findViewById(R.id.tv_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功");
        rows(works, 2);
        assertEquals("未审核", text(row(rv, 0), R.id.checked));
    }

    @Test
    public void favouritesToggleAndShare() throws Exception {
        CollectActivity collect = start(CollectActivity.class, null);
        RecyclerView rv = rows(collect, 2);
        assertSpansList(rv, row(rv, 1));
        click(row(rv, 1).findViewById(R.id.iv_love));
        waitForToast("点赞成功");
        // The shown like count must become 2 after the like; waitFor re-reads the row because the
        // update arrives after the toast.
        waitFor(() -> "2".equals(text(row(rv, 1), R.id.tv_love)));
        click(row(rv, 1).findViewById(R.id.iv_share));
        waitForToast("成功了");
        click(row(rv, 1).findViewById(R.id.iv_star));
        waitForToast("取消收藏成功");
        // Removing the favourite reloads the list with one row left.
        rows(collect, 1);
    }

    @Test
    public void commentOpensTheCommentedItem() throws Exception {
        CommentActivity comments = start(CommentActivity.class, null);
        RecyclerView rv = rows(comments, 2);
        // Compared after trim(), so whitespace around the shown comment text is ignored.
        assertEquals("剪纸太精致了。", text(row(rv, 0), R.id.tv_title).trim());
        click(row(rv, 1));
        Intent open = opened(comments, H5TestActivity.class);
        assertEquals("3", open.getStringExtra("id"));
        assertEquals("http://api.example/home/index/videos", open.getStringExtra("url"));
    }

    @Test
    public void followsShowCountsOpenUserAndUnfollow() throws Exception {
        AttentionActivity follows = start(AttentionActivity.class, null);
        RecyclerView rv = rows(follows, 1);
        View user = row(rv, 0);
        assertEquals("山水行者", text(user, R.id.tv_title));
        assertEquals("粉丝：1", text(user, R.id.tv_content));
        assertEquals("关注：1", text(user, R.id.tv_content2));
        click(row(rv, 0));
        // The tapped user's uid reaches FriendActivity as the string extra "2".
        assertEquals("2", opened(follows, FriendActivity.class).getStringExtra("uid"));

        click(row(rv, 0).findViewById(R.id.tv_ok));
        waitForToast("已取消关注");
        // An empty list is accepted here because rows() skips the child check when the count is 0.
        rows(follows, 0);
    }

    private FriendActivity friend(String uid, int posts) throws Exception {
        // uid and page are passed as string extras; friend() returns only after the user's posts
        // list has the given number of rows.
        FriendActivity page = start(FriendActivity.class, new Intent().putExtra("uid", uid).putExtra("page", "2"));
        rows(page, posts);
        return page;
    }

    private static int followIcon(Activity page) {
        // The shadow records which resource the drawable was created from, which tells the two
        // follow icons apart.
        return shadowOf(((ImageView) page.findViewById(R.id.iv_add)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userPageFollowsLikesAndShares() throws Exception {
        FriendActivity page = friend("2", 3);
        View head = page.findViewById(R.id.swipeRefreshLayout);
        assertEquals("山水行者", text(head, R.id.tv_name));
        assertReadableWithoutCover(head, R.id.tv_name, R.id.tv_fen, R.id.tv_guan);
        // The logged-in user already follows user 2, so tapping the icon unfollows: the fan count
        // drops to 0 and the icon switches resource.
        assertEquals(R.mipmap.center_norforcus, followIcon(page));
        click(page.findViewById(R.id.iv_add));
        waitForToast("已取消关注");
        waitFor(() -> "粉丝：0".equals(text(head, R.id.tv_fen)));
        assertEquals(R.mipmap.center_focus, followIcon(page));

        RecyclerView rv = page.findViewById(R.id.recyclerView);
        assertSpansList(rv, row(rv, 0));
        click(row(rv, 0).findViewById(R.id.iv_love));
        waitForToast("点赞成功");
        waitFor(() -> "1".equals(text(row(rv, 0), R.id.tv_love)));
        click(row(rv, 0).findViewById(R.id.iv_share));
        waitForToast("成功了");
    }

    @Test
    public void signedOutUserIsSentToLogInAndUploadIsRefused() throws Exception {
        // With an empty id, the follow icon and the like button start LoginActivity, and a picked
        // avatar is refused.
        SPUtils.getInstance().put("id", "");
        FriendActivity page = friend("2", 3);
        click(page.findViewById(R.id.iv_add));
        opened(page, LoginActivity.class);
        click(row(page.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_love));
        opened(page, LoginActivity.class);

        MainActivity main = start(MainActivity.class, null);
        pick(main, centre(main).findViewById(R.id.iv_head), "headPic");
        waitForToast("请先登录");
        // No picture address is stored when the upload is refused.
        assertEquals("", sp("headPic"));
    }

    /** With no server to answer, a pull on each list of the centre ends with its spinner stopped. */
    @Test
    public void failedPullStopsTheSpinner() throws Exception {
        Activity[] lists = {start(AttentionActivity.class, null), start(CollectActivity.class, null),
                start(CommentActivity.class, null), start(WorksActivity.class, null), friend("2", 3)};
        // counts[i] is the row count expected for lists[i]; each first load must finish before the
        // server stops, so that the pulls that follow are the ones that fail.
        int[] counts = {1, 2, 2, 3, 3};
        for (int i = 0; i < lists.length; i++) rows(lists[i], counts[i]);
        server.stop();
        server = null;
        for (Activity a : lists) pullUntilStopped(a.getWindow().getDecorView());
    }

    /** On a short screen the follows scroll; an unfollow after a load-more reloads from the first page. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void unfollowAfterLoadMoreDropsTheRow() throws Exception {
        // Adds a second follow, of user 3, so the list has two rows; on the 320x240dp screen they
        // are tall enough to scroll.
        call("attention?uid=1&uuid=3");
        AttentionActivity follows = start(AttentionActivity.class, null);
        RecyclerView rv = rows(follows, 2);
        // Scrolling past the end asks for more, and the toast shows there was no further page. The
        // unfollow that follows must reload from page one and leave one row.
        rv.scrollBy(0, 100000);
        waitForToast("到底啦");
        click(row(rv, 0).findViewById(R.id.tv_ok));
        waitForToast("已取消关注");
        rows(follows, 1);
    }

    /** An event on a user's page shows its title, takes a like and opens the event. */
    @Test
    public void userPageEventIsShownAndOpensTheEvent() throws Exception {
        // User 3 has seven posts; row 3 is an event, whose like works and whose tap opens
        // ShakedownActivity with id 5.
        FriendActivity page = friend("3", 7);
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        assertEquals("评剧专场演出", text(row(rv, 3), R.id.tv_title));
        click(row(rv, 3).findViewById(R.id.iv_love));
        waitForToast("点赞成功");
        click(row(rv, 3).findViewById(R.id.linearLayout));
        assertEquals("5", opened(page, ShakedownActivity.class).getStringExtra("id"));
    }

    /** A reload after a toggle starts again from the first page */
    @Test
    public void favouritesReloadAfterLoadMoreHasNoDuplicates() throws Exception {
        // Favourites eleven more items for user 1, which with the two already kept makes 13: the
        // first page shows 10 and load-more adds 3.
        for (String id : "2,3,4,5,7,8,9,10,11,12,13".split(",")) call("content_edit?uid=1&type=2&id=" + id);
        CollectActivity collect = start(CollectActivity.class, null);
        RecyclerView rv = rows(collect, 10);
        rv.scrollBy(0, 100000);
        rows(collect, 13);
        click(row(rv, 12).findViewById(R.id.iv_love));
        waitForToast("点赞成功");
        // After the like, the list reloads from its first page, so the count must settle at 10,
        // not 13 and not 13 plus a repeated page.
        waitFor(() -> rv.getAdapter().getItemCount() != 13);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /** On a short screen the header scrolls with no posts; its end must not load more */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void userPageWithoutPostsScrollsOnShortScreen() throws Exception {
        // Registers a new user through wx_login; the page opened next is for uid 4 and has no
        // posts.
        call("wx_login?openid=x&nickname=n");
        FriendActivity page = friend("4", 0);
        waitForToast("到底了");
        View scroll = page.findViewById(R.id.nestedScrollview);
        scroll.scrollTo(0, 100000);
        // A scroll position above 0 shows that the header alone is taller than the 240dp screen.
        assertTrue(scroll.getScrollY() > 0);
    }
}
