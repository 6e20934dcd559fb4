/*
 * Checks the launch path: the manifest's launcher, StartActivity, finishes after a delay and opens
 * either WelComeActivity or MainActivity, depending on whether SPUtils holds "isOpen". launch()
 * advances the main looper's clock past that delay and returns the intent StartActivity started.
 * The tests then build the next screens from the returned intents.
 */
package com.taltevel.cloudmap;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.StartActivity;
import com.taltevel.cloudmap.activity.WelComeActivity;
import com.taltevel.cloudmap.fragment.FourFragment;
import com.taltevel.cloudmap.fragment.ThreeFragment;
import com.taltevel.cloudmap.fragment.TwoFragment;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Runs the manifest's launcher through its fade and returns what it opened. */
    private Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.taltevel.cloudmap");
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Moving the looper clock 3100 ms on runs the delayed step; if the delay were longer, the
        // isFinishing assertion would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsWelcomeWhichOpensMainWithThreePages() {
        Intent next = launch();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());

        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
        assertEquals("true", SPUtils.getInstance().getString("isOpen"));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof TwoFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof ThreeFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof FourFragment);
    }

    @Test
    public void laterStartGoesStraightToMainAndSetPageShowsFirstPage() {
        // With "isOpen" already stored, the welcome screen is skipped.
        SPUtils.getInstance().put("isOpen", "true");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        // setPage takes effect once the looper idles, moving the pager from page 2 back to page 0.
        activity.setPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof TwoFragment);
    }
}
