package com.taltevel.cloudmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in on a free port with the app pointed at it, and a
 * bounded wait on the main looper while replies come in from OkHttp's thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer startServer() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        System.setProperty("cloudmap.server", server.url());
        return server;
    }

    public static void stopServer(BackendServer server) {
        System.clearProperty("cloudmap.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the screen shows this toast. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity has started another one, and returns its intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The card fills its row of the list: only the list's padding and the spacing between cards are beside it. */
    public static void assertSpansList(RecyclerView list, View card) {
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(),
                layout.getLeftDecorationWidth(card) + card.getWidth() + layout.getRightDecorationWidth(card));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down: the spinner shows and the layout's listener runs, as at the end of a
     * pull gesture (whose spinner animation only ends when the screen is drawn).
     */
    public static SwipeRefreshLayout pull(View root) throws Exception {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /** Pulls each list and waits until its spinner stops, as it must also when no server answers. */
    public static void pullUntilStopped(View... roots) throws Exception {
        for (View root : roots) {
            SwipeRefreshLayout swipe = pull(root);
            waitFor(() -> !swipe.isRefreshing());
        }
    }

    /** From now on, the address of every request as the app names it, before the server setting swaps it. */
    public static List<String> recordUrls() {
        List<String> urls = new CopyOnWriteArrayList<>();
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
        return urls;
    }
}
