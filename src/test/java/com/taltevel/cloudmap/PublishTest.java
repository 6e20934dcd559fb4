package com.taltevel.cloudmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevel.cloudmap.activity.AddTagActivity;
import com.taltevel.cloudmap.activity.PublishActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing (labels, picking pictures or a video through the picker, posting message_add) and the
 * add-tag screen, as user 1 (seeded labels 非遗, 美食).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Background colour a tag shows once it is selected, as read by color().
     */
    private static final int BROWN = 0xFFB8865B;
    /**
     * Background colour a selected tag returns to once it is tapped again.
     */
    private static final int GRAY = 0xFFDDDDDD;

    /**
     * Gives each test fresh files for file(); the picked Uris point into this folder, so they are
     * gone after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown, so no post outlives its test.
     */
    private BackendServer server;

    /**
     * startServer also puts the server's url into the cloudmap.server system property.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Acts as the logged-in user whose two seeded labels open(2) waits for.
        SPUtils.getInstance().put("id", "1");
    }

    /**
     * Clears the server property before stopping the server.
     */
    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void publishesPicturesWithLabelsAndThePostShowsInWorks() throws Exception {
        // Labels are posted in tag order, joined with "、": here tag 0 (非遗) and the added tag 2
        // (民俗) give "非遗、民俗".
        PublishActivity a = open(2);
        addLabel(a, "民俗", "添加成功");
        // An added label is appended after the two seeded ones, at position 2.
        assertEquals("民俗", tag(a, 2).getText().toString());
        TestSupport.click(tag(a, 0));
        TestSupport.click(tag(a, 2));

        File p1 = file("a.jpg", "picture one");
        File p2 = file("b.png", "picture two");
        pick(a, Uri.fromFile(p1), Uri.fromFile(p2));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getChildCount()); // two pictures and the add cell
        // Tapping a picture cell starts ACTION_VIEW on that picture's Uri rather than opening the
        // picker.
        TestSupport.click(grid.getChildAt(0));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Uri.fromFile(p1), preview.getData());

        TestSupport.type(a, R.id.dynamicInputView, "春节庙会");
        TestSupport.click(a.tv_right_toolbar);
        // The post is answered on OkHttp's thread, so waitFor idles the main looper until the
        // activity finishes, failing after ten seconds.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject work = newestWork();
        assertEquals("春节庙会", work.get("content").getAsString());
        // Type "1" marks a post of pictures; postRules shows "2" for a video.
        assertEquals("1", work.get("type").getAsString());
        assertEquals("非遗、民俗", work.get("label").getAsString());
        // Compares the bytes served for each picture, in order, with the text written into the
        // picked files.
        assertEquals(Arrays.asList("picture one", "picture two"), files("articles", work));
    }

    @Test
    public void addTagScreenReturnsTheTitle() throws Exception {
        AddTagActivity a = TestSupport.start(AddTagActivity.class, null);
        TestSupport.click(a.findViewById(R.id.tv_ok));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        TestSupport.type(a, R.id.ed_input_tag, "古镇");
        TestSupport.click(a.findViewById(R.id.tv_ok));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("古镇", shadowOf(a).getResultIntent().getStringExtra("title"));
    }

    /** Empty label, the cap of three across added labels, unselecting; labels stay on the server. */
    @Test
    public void labelRules() throws Exception {
        PublishActivity a = open(2);
        // An empty label is refused with a toast, so the count stays at the two seeded tags.
        addLabel(a, "", "请输入内容");
        assertEquals(2, tags(a).getChildCount());
        TestSupport.click(tag(a, 0));
        TestSupport.click(tag(a, 1));
        // Adding a label while tags are selected keeps their selection, as the BROWN check on tag
        // 0 shows.
        addLabel(a, "民俗", "添加成功");
        assertEquals(BROWN, color(tag(a, 0)));
        TestSupport.click(tag(a, 2));
        addLabel(a, "剪纸", "添加成功");
        // Tags 0, 1 and 2 are already selected, so this fourth pick is refused with a toast and
        // the tag keeps its unselected colour.
        TestSupport.click(tag(a, 3));
        assertEquals("最大选择三个标签", ShadowToast.getTextOfLatestToast());
        assertNotEquals(BROWN, color(tag(a, 3)));
        // Unselecting tag 1 frees a place, so the next tap on tag 3 is accepted.
        TestSupport.click(tag(a, 1));
        assertEquals(GRAY, color(tag(a, 1)));
        TestSupport.click(tag(a, 3));
        assertEquals(BROWN, color(tag(a, 3)));

        TestSupport.type(a, R.id.dynamicInputView, "只有文字");
        TestSupport.click(a.tv_right_toolbar);
        TestSupport.waitFor(a::isFinishing);
        // Tags 0, 2 and 3 remain selected, giving "非遗、民俗、剪纸"; a post with text and no media still
        // goes through.
        assertEquals("非遗、民俗、剪纸", newestWork().get("label").getAsString());
        // A new screen shows four tags, so both added labels were stored on the server for the
        // user.
        open(4);
    }

    /** Empty text, a video (type 2), and pictures picked after a video go as pictures again. */
    @Test
    public void postRules() throws Exception {
        PublishActivity a = open(2);
        // Publishing with no text only shows a toast and leaves the screen open.
        TestSupport.click(a.tv_right_toolbar);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        File video = file("v.mp4", "video bytes");
        pick(a, Uri.fromFile(video));
        TestSupport.type(a, R.id.dynamicInputView, "视频");
        TestSupport.click(a.tv_right_toolbar);
        TestSupport.waitFor(a::isFinishing);
        JsonObject work = newestWork();
        assertEquals("2", work.get("type").getAsString());
        // The video's bytes are listed on the videos page, not the articles page.
        assertEquals(Arrays.asList("video bytes"), files("videos", work));

        PublishActivity b = open(2);
        // A picture picked after a video makes the post type "1" again, and the articles page
        // lists only that picture.
        pick(b, Uri.fromFile(video));
        pick(b, Uri.fromFile(file("c.jpg", "picture three")));
        TestSupport.type(b, R.id.dynamicInputView, "换成图片");
        TestSupport.click(b.tv_right_toolbar);
        TestSupport.waitFor(b::isFinishing);
        work = newestWork();
        assertEquals("1", work.get("type").getAsString());
        assertEquals(Arrays.asList("picture three"), files("articles", work));
    }

    /** A phone's picker answers with content:// items: their bytes and their type come from the resolver. */
    @Test
    public void pickedContentIsPostedWithItsBytesAndType() throws Exception {
        // Registers Media under the authority used by content(), so its Uris resolve to it.
        Robolectric.setupContentProvider(Media.class, "media.example");
        // Each row holds the item's name, its MIME type, the expected work type and the page that
        // lists its files; "42" has no extension, so only getType can mark it as a video.
        String[][] picks = {{"terrace.jpg", "image/jpeg", "1", "articles"}, {"42", "video/mp4", "2", "videos"}};
        for (String[] item : picks) {
            PublishActivity a = open(2);
            pick(a, content(item[0], item[1], item[0] + " bytes"));
            TestSupport.type(a, R.id.dynamicInputView, "取自图库");
            TestSupport.click(a.tv_right_toolbar);
            TestSupport.waitFor(a::isFinishing);
            JsonObject work = newestWork();
            assertEquals(item[2], work.get("type").getAsString());
            assertEquals(Arrays.asList(item[0] + " bytes"), files(item[3], work));
        }
    }

    /** A phone's media provider: it gives each item's type and serves its file, as a picker does. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; content() fills both maps by
         * Uri, and an unknown Uri gets a null type.
         */
        static final Map<Uri, String> TYPES = new HashMap<>();
        static final Map<Uri, File> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return TYPES.get(uri);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the mapped file read-only, as a picker's provider hands out its items.
            return ParcelFileDescriptor.open(FILES.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only getType and openFile have content; query, insert, delete and update return null
            // or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Uri content(String name, String type, String text) throws Exception {
        Uri uri = Uri.parse("content://media.example/external/" + name);
        Media.TYPES.put(uri, type);
        Media.FILES.put(uri, file(name, text));
        return uri;
    }

    /** Opens the screen and waits for the user's labels to show as tags. */
    private PublishActivity open(int labels) throws Exception {
        // Fails through waitFor after ten seconds if the tag count never reaches the given number.
        PublishActivity a = TestSupport.start(PublishActivity.class, null);
        TestSupport.waitFor(() -> tags(a).getChildCount() == labels);
        return a;
    }

    private static TagContainerLayout tags(Activity a) {
        return a.findViewById(R.id.tagView);
    }

    private static TagView tag(Activity a, int position) {
        // Positions follow the container's order: the seeded labels first, then the added ones.
        return tags(a).getTagView(position);
    }

    private static int color(TagView tag) {
        // Expects a GradientDrawable background, and compares the default colour of its colour
        // list with BROWN or GRAY.
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
    }

    /** "添加标签", the text into the dialog, "确定"; waits for the toast. */
    private static void addLabel(Activity a, String text, String toast) throws Exception {
        // Clearing earlier toasts keeps waitForToast from matching a previous toast with the same
        // text, such as a second "添加成功".
        ShadowToast.reset();
        TestSupport.click(a.findViewById(R.id.tv_addTag));
        // The dialog opened by tv_addTag is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ed_input_tag)).setText(text);
        TestSupport.click(dialog.findViewById(R.id.tv_ok));
        TestSupport.waitForToast(toast);
    }

    private File file(String name, String text) throws Exception {
        // TemporaryFolder.newFile refuses a name that already exists, so each test uses distinct
        // file names.
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Taps the grid's add cell and answers the system picker with these items. */
    private static void pick(Activity a, Uri... items) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The add cell is the last child of the grid, after any picked pictures.
        TestSupport.click(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Every item goes into one ClipData, which is how a multiple selection comes back; the
        // first item needs newRawUri, and its label is left empty.
        ClipData clip = ClipData.newRawUri("", items[0]);
        for (int i = 1; i < items.length; i++) {
            clip.addItem(new ClipData.Item(items[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result to the activity as the picker would, then idles the looper so the
        // grid updates before the test goes on.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's newest work, from the works list (center is_me 1 page 1). */
    private JsonObject newestWork() throws Exception {
        String reply = fetch(server.url() + "/home/index/center?uid=1&is_me=1&page=1&page_id=");
        // Takes the first entry of the Content array as the newest post.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("Content").get(0).getAsJsonObject();
    }

    /** The contents of the files the post's page shows, in order. */
    private List<String> files(String page, JsonObject work) throws Exception {
        // The page's Content is an HTML string. Each src="…" URL in it is fetched in order, so an
        // image with a src pointing at the stored file yields that file's text, such as "picture
        // one".
        String reply = fetch(server.url() + "/home/index/" + page + "?id=" + work.get("id").getAsString());
        Matcher m = Pattern.compile("src=\"([^\"]+)\"")
                .matcher(new JsonParser().parse(reply).getAsJsonObject().get("Content").getAsString());
        List<String> out = new ArrayList<>();
        while (m.find()) {
            out.add(fetch(m.group(1)));
        }
        return out;
    }

    private static String fetch(String url) throws Exception {
        // A synchronous call on the test thread with its own client, apart from the app's
        // requests.
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
    }
}
