/*
 * Exercises FindController's four request methods against a BackendServer: base sends a map of
 * form fields, baseFile2 a JSON string, baseFile one file under a given key and baseFileList
 * several files under one key. Each call carries an int id that comes back with its reply. One
 * Replies listener records each success as "id:json" and each error as "id!message", in the order
 * they arrive. reply(id) waits for the next entry, checks its id and parses its JSON, so each test
 * reads one reply before sending the next request. Other tests watch the loading dialog and the
 * toast that go with a request.
 */
package test.example.com.mylibrary;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevel.cloudmap.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import test.example.com.mylibrary.controller.FindController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * FindController's four requests and MyStringDialogCallback, against the backend stand-in, called
 * from a plain activity as any other code would.
 */
@RunWith(RobolectricTestRunner.class)
public class FindControllerTest {
    private BackendServer server;
    /**
     * Built on a plain Robolectric activity, which it needs as its host.
     */
    private FindController controller;
    private final Replies replies = new Replies();

    /** Keeps what the listener got: "id:json" for a success, "id!message" for an error. */
    private static class Replies implements FindController.FindFragmentListener {
        /**
         * Entries are kept in arrival order; tests index into it by count.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void findSuccess(String json, int type) {
            got.add(type + ":" + json);
        }

        @Override
        public void findError(String erroMsg, int type) {
            got.add(type + "!" + erroMsg);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new FindController(host);
        controller.setFragmentListener(replies);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private String url(String endpoint) {
        return server.url() + "/home/index/" + endpoint;
    }

    /** Waits for the next reply and checks it carries this id. */
    private JsonObject reply(final int id) throws Exception {
        // The size is taken before waiting, so the entry read is exactly the next one after this
        // call.
        final int n = replies.got.size();
        TestSupport.waitFor(() -> replies.got.size() > n);
        String got = replies.got.get(n);
        // An error entry starts with "id!" and fails here, with the whole entry as the message.
        assertTrue(got, got.startsWith(id + ":"));
        // Strips the prefix, e.g. "1:{...}" becomes "{...}" before parsing.
        return new JsonParser().parse(got.substring((id + ":").length())).getAsJsonObject();
    }

    /**
     * Reads arguments as key, value pairs; an odd count runs past the array end, and a repeated
     * key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static File file(String name, String text) throws Exception {
        // Each file gets its own temp directory, so equal names never collide.
        File f = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static byte[] fetch(String url) throws Exception {
        // A synchronous GET on its own client, used to compare what the server stored with the
        // bytes that were uploaded.
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void formAndJsonBodiesReachTheBackend() throws Exception {
        controller.base(map("uid", "1", "label", "剪纸"), url("label_add"), 1);
        assertEquals("添加成功", reply(1).get("ErrorContent").getAsString());
        // Same endpoint and fields as the call above, but as a JSON string body.
        controller.baseFile2("{\"uid\":\"1\",\"label\":\"面塑\"}", url("label_add"), 2);
        assertEquals("添加成功", reply(2).get("ErrorContent").getAsString());

        controller.base(map("uid", "1"), url("label"), 3);
        String labels = reply(3).get("Content").toString();
        assertTrue(labels, labels.contains("\"剪纸\"") && labels.contains("\"面塑\""));
    }

    @Test
    public void filesReachTheBackendUnderTheirKey() throws Exception {
        File head = file("head.png", "head bytes");
        controller.baseFile(map("uid", "1"), url("head_img_change"), head, "logo", 4);
        // The reply's Content is the URL of the stored picture, whose bytes must match the
        // uploaded file.
        assertArrayEquals(Files.readAllBytes(head.toPath()), fetch(reply(4).get("Content").getAsString()));

        List<File> photos = Arrays.asList(file("a.png", "first"), file("b.png", "second"));
        controller.baseFileList(map("uid", "1", "type", "1", "content", "两张图"), url("message_add"), photos, "photo[]", 5);
        assertEquals("0000", reply(5).get("ErrorCode").getAsString());
        // The new post is the user's newest work; its page shows both pictures.
        controller.base(map("uid", "1", "is_me", "1", "page", "1"), url("center"), 6);
        // Page 1 of the user's own list starts with the post just made.
        String id = reply(6).getAsJsonArray("Content").get(0).getAsJsonObject().get("id").getAsString();
        controller.base(map("id", id), url("articles"), 7);
        // Splitting on the img tag gives the text before the first picture plus one part per
        // picture, so two pictures make 3 parts; each URL runs to the next quote.
        String[] parts = reply(7).get("Content").getAsString().split("<img src=\"");
        assertEquals(3, parts.length);
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(photos.get(i).toPath()), fetch(parts[i + 1].substring(0, parts[i + 1].indexOf('"'))));
        }
    }

    @Test
    public void nullMapSendsNoFieldsAndNullFileSendsOnlyTheFields() throws Exception {
        controller.base(null, url("label"), 8);
        // With no fields there is no uid, so the server asks for a login.
        assertEquals("请先登录", reply(8).get("ErrorContent").getAsString());
        controller.baseFile(map("uid", "1"), url("head_img_change"), null, "logo", 9);
        assertEquals("请选择图片", reply(9).get("ErrorContent").getAsString());
    }

    @Test
    public void theListenerSetWhenTheReplyArrivesGetsItAndNoneDropsIt() throws Exception {
        Replies first = new Replies();
        controller.setFragmentListener(first);
        controller.base(map("uid", "1"), url("label"), 10);
        // Swapped after sending: the listener set when the reply arrives is the one that gets it.
        controller.setFragmentListener(replies);
        assertEquals("0000", reply(10).get("ErrorCode").getAsString());
        assertTrue(first.got.isEmpty());

        controller.setFragmentListener(null);
        controller.base(map("uid", "1"), url("label"), 11);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // With no listener, the closing dialog is the only sign the request has finished.
        TestSupport.waitFor(() -> !dialog.isShowing());
        // Still only the reply to request 10; request 11's reply was dropped.
        assertEquals(1, replies.got.size());
    }

    @Test
    public void loadingDialogShowsWhileTheRequestRuns() throws Exception {
        controller.base(map("uid", "1"), url("label"), 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        reply(12);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedRequestToastsTheMessageAndReportsIt() throws Exception {
        // An HTTP error: the stand-in answers 404 to an endpoint it does not have.
        controller.base(null, url("no_such_endpoint"), 13);
        TestSupport.waitFor(() -> replies.got.size() == 1);
        // An HTTP error goes to findError with the response message, and the same text is toasted.
        assertEquals("13!Not Found", replies.got.get(0));
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // No server listening: the failure's own message.
        String dead = url("label");
        server.stop();
        // tearDown then passes null to stopServer.
        server = null;
        controller.base(map("uid", "1"), dead, 14);
        TestSupport.waitFor(() -> replies.got.size() == 2);
        String message = ShadowToast.getTextOfLatestToast();
        assertFalse(message.isEmpty());
        // The failure's message must equal both the toast and what findError got.
        assertEquals("14!" + message, replies.got.get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
