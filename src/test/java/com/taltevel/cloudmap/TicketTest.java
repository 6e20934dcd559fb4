/*
 * Drives the event ticket screen, the order form and the notice detail screen under Robolectric,
 * against a BackendServer started before and stopped after each test. Each test opens an activity
 * and waits for its reply to fill text views. It then taps views and checks the next started
 * intent, the latest toast or the latest dialog. The helpers event and order chain into the
 * booking path: the event screen's tv_ok starts OrderActivity with an intent carrying the event
 * bean, and order fills in and sends that form. A test that puts no "id" into SPUtils is sent to
 * LoginActivity when it taps for tickets.
 */
package com.taltevel.cloudmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.NoticeDetailActivity;
import com.taltevel.cloudmap.activity.OrderActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.bean.EventBean;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event tickets, ordering and notice detail, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * Fresh for each test; its url() is the base that the share link in the first test is checked
     * against.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * The id must name a TextView in the activity's layout; otherwise the cast or a null from
     * findViewById fails the test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the view's text equals expected; expected must not be null, since equals is
     * called on it.
     */
    private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** Opens the ticket screen of the event and waits until its counts show. */
    private static ActivityController<ShakedownActivity> event(String id, String total) throws Exception {
        // setup() takes the activity through create, start and resume; the event to load goes in
        // the "id" extra.
        ActivityController<ShakedownActivity> c = Robolectric.buildActivity(ShakedownActivity.class,
                new Intent().putExtra("id", id)).setup();
        // For total "100" this waits for "总票数(100)". Callers read the other labels straight after,
        // so they rely on those having been filled by the same reply.
        waitForText(c.get(), R.id.tv_zong, "总票数(" + total + ")");
        return c;
    }

    /** Fills the order form, taps "+" plus times and sends it; returns the form once its dialog shows. */
    private static OrderActivity order(Intent intent, int plus) throws Exception {
        // The intent must carry the "bean" extra that the event screen puts in, as the last test
        // shows when it builds one by hand.
        OrderActivity order = TestSupport.start(OrderActivity.class, intent);
        TestSupport.type(order, R.id.ed_name, "张三");
        TestSupport.type(order, R.id.ed_tell, "13800000000");
        // The count starts at 1 and each tap on tv_jia adds one, so plus 1 asks for 2 tickets, the
        // per-user limit on event 4.
        for (int i = 0; i < plus; i++) {
            TestSupport.click(order.findViewById(R.id.tv_jia));
        }
        // Remembered so the wait below needs a new dialog; otherwise a result dialog left from an
        // earlier order call would end the wait at once.
        final Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(order.findViewById(R.id.tv_ok));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requiring iv_close means only a dialog with that close button ends the wait, and
                // both the success and the failure dialog have one.
                return d != before && d.isShowing() && d.findViewById(R.id.iv_close) != null;
            }
        });
        return order;
    }

    @Test
    public void eventShowsItsTicketsSharesAndOpensOrdering() throws Exception {
        // With a user id stored, the ticket tap goes on to ordering instead of the login screen.
        SPUtils.getInstance().put("id", "1");
        // Event 4 has 100 tickets and a time window running to 2099, so it is open for booking.
        ShakedownActivity shake = event("4", "100").get();
        assertEquals("密云区文化馆大剧场", text(shake, R.id.tv_address));
        assertEquals("密云文化馆新年音乐会，欢迎市民参加。", text(shake, R.id.tv_content));
        assertEquals("2020-01-01 00:00-2099-12-31 23:59", text(shake, R.id.tv_time));
        assertEquals("已抢票数(0)", text(shake, R.id.tv_mai));
        assertEquals("剩余票数(100)", text(shake, R.id.tv_sheng));
        // The background picture arrives after the text, so it gets its own wait.
        final ImageView picture = shake.findViewById(R.id.iv_background);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });

        TestSupport.click(shake.findViewById(R.id.iv_right));
        // The share action logs its arguments under the tag "ShareAction"; the first entry must
        // hold both the title and the event's link on this server.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("title=文化密云") && shared.contains("url=" + server.url() + "/home/index/activity?id=4"));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());

        TestSupport.click(shake.findViewById(R.id.tv_ok));
        // getNextStartedActivity hands back started intents one at a time, so this is the intent
        // started by the tap.
        Intent next = shadowOf(shake).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", ((EventBean.Content) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void ticketTapNeedsLoadedEventLoginTimeWindowAndTicketsLeft() throws Exception {
        // Before the reply (the stand-in answers one request at a time, holding its lock): nothing happens.
        synchronized (server) {
            ShakedownActivity early = Robolectric.buildActivity(ShakedownActivity.class,
                    new Intent().putExtra("id", "4")).setup().get();
            TestSupport.click(early.findViewById(R.id.tv_ok));
            assertNull(shadowOf(early).getNextStartedActivity());
            assertNull(ShadowToast.getLatestToast());
        }

        // No id has been put into SPUtils in this test yet, so the tap goes to LoginActivity.
        ShakedownActivity guest = event("4", "100").get();
        TestSupport.click(guest.findViewById(R.id.tv_ok));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        SPUtils.getInstance().put("id", "1");
        // Event 5, with 50 tickets, is refused with the time-window toast, so its window does not
        // include now.
        ShakedownActivity closed = event("5", "50").get();
        TestSupport.click(closed.findViewById(R.id.tv_ok));
        assertEquals("请在活动时间范围内抢票", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // The user's limit taken: the screen says so instead of opening the order form.
        ShakedownActivity open = event("4", "100").get();
        TestSupport.click(open.findViewById(R.id.tv_ok));
        // Books 2 tickets, the whole per-user limit.
        order(shadowOf(open).getNextStartedActivity(), 1);
        ShakedownActivity full = event("4", "100").get();
        TestSupport.click(full.findViewById(R.id.tv_ok));
        // The limit is checked on the event screen before any form opens.
        assertEquals("抢票失败了，超出了最大够票数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void orderBooksTicketsShownInPersonalCentreAndEventCounts() throws Exception {
        SPUtils.getInstance().put("id", "1");
        ActivityController<ShakedownActivity> shake = event("4", "100");
        TestSupport.click(shake.get().findViewById(R.id.tv_ok));
        Intent intent = shadowOf(shake.get()).getNextStartedActivity();

        OrderActivity form = TestSupport.start(OrderActivity.class, intent);
        assertEquals("新年音乐会", text(form, R.id.tv_title));
        // The hint states the limit of 2 that the count buttons enforce.
        assertEquals("此活动统一用户限购2张票", text(form, R.id.tv_hint));
        // Called just before sending, so the first recorded URL is the booking request.
        List<String> urls = TestSupport.recordUrls();
        OrderActivity sent = order(intent, 1);
        assertEquals("https://cloudmap-server.example/home/index/activity_qiang", urls.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("预定成功", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // One tap on "+" took the count from 1 to 2, which is the "2张票" in the message.
        assertEquals("您已经成功预定2020-01-01 00:00-2099-12-31 23:59【新年音乐会】 2张票，请在个人中心查看！",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("抢票成功", ShadowToast.getTextOfLatestToast());
        TestSupport.click(dialog.findViewById(R.id.iv_close));
        // Closing the result dialog also finishes the order form.
        assertTrue(!dialog.isShowing() && sent.isFinishing());

        // Back on the event: the counts come again.
        shake.pause().stop().restart().start().resume();
        // 100 tickets minus the 2 just booked leaves "剩余票数(98)".
        waitForText(shake.get(), R.id.tv_mai, "已抢票数(2)");
        assertEquals("剩余票数(98)", text(shake.get(), R.id.tv_sheng));

        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitForText(main, R.id.tv_count, "我的票务(2)");
    }

    @Test
    public void orderFormLimitsCountAndChecksItsFields() throws Exception {
        SPUtils.getInstance().put("id", "1");
        ShakedownActivity shake = event("4", "100").get();
        TestSupport.click(shake.findViewById(R.id.tv_ok));
        Intent intent = shadowOf(shake).getNextStartedActivity();
        OrderActivity form = TestSupport.start(OrderActivity.class, intent);

        // At 1, "-" only toasts, and the count stays 1.
        TestSupport.click(form.findViewById(R.id.tv_jian));
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(form, R.id.tv_num));
        TestSupport.click(form.findViewById(R.id.tv_jia));
        // The first "+" reaches 2, the limit; the second toasts and leaves 2.
        TestSupport.click(form.findViewById(R.id.tv_jia));
        assertEquals("数量不能大于最大购买数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(form, R.id.tv_num));

        TestSupport.click(form.findViewById(R.id.tv_ok));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        TestSupport.type(form, R.id.ed_name, "张三");
        // Ten digits; the eleven-digit number used in order passes this check.
        TestSupport.type(form, R.id.ed_tell, "1380000000");
        TestSupport.click(form.findViewById(R.id.tv_ok));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A form opened before the limit was taken: the server refuses and the failure dialog shows.
        order(intent, 1);
        // Sends one more ticket with the same intent; the server refuses it because the limit is
        // taken.
        order(intent, 0);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("预定失败", ((TextView) refused.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的预定已经失败，请稍后重试", ((TextView) refused.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("超出每人限购票数（2张）", ShadowToast.getTextOfLatestToast());

        // A limit of 0 (the form opened without going through the event): the count is refused before sending.
        EventBean.Content none = (EventBean.Content) intent.getSerializableExtra("bean");
        // A bean with can_count 0 makes the form refuse on tv_ok, after the name and phone checks,
        // without any request.
        none.setCan_count(0);
        OrderActivity zero = TestSupport.start(OrderActivity.class, new Intent().putExtra("bean", none));
        TestSupport.type(zero, R.id.ed_name, "张三");
        TestSupport.type(zero, R.id.ed_tell, "13800000000");
        TestSupport.click(zero.findViewById(R.id.tv_ok));
        assertEquals("您的最大购买票数为0张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeShowsDetailAndUnknownIdToastsServerMessage() throws Exception {
        NoticeDetailActivity notice = TestSupport.start(NoticeDetailActivity.class, new Intent().putExtra("id", "1"));
        // Notice 1's title is the last field waited on; the others are read at once.
        waitForText(notice, R.id.title, "春节期间场馆开放时间调整");
        assertEquals("发布于2020-01-15", text(notice, R.id.time));
        assertEquals("除夕至初二闭馆，初三起正常开放。", text(notice, R.id.content));
        assertEquals("密云区文化馆", text(notice, R.id.ly));
        assertEquals("2020-01-15 10:00", text(notice, R.id.time2));

        TestSupport.start(NoticeDetailActivity.class, new Intent().putExtra("id", "99"));
        // An unknown id gives no detail; the toast shows the server's own message.
        TestSupport.waitForToast("公告不存在");
    }
}
