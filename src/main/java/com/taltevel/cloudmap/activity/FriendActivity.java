/*
 * Shows another user's profile header and a paged list of their articles, and lets the viewer
 * follow that user, like or favorite articles, and share them. Every request goes through
 * findController.base with a numeric id, and findSuccess uses that id to route the reply: 0 loads
 * the list, 1 is the follow toggle, 10 is a like or favorite. Paging is cursor-based: an empty
 * page_id asks for the first page and replaces the list, and otherwise page_id holds the id of the
 * last loaded article and the results are appended. The outer NestedScrollView detects the bottom
 * and starts the next page, with isLoadingMore preventing overlapping loads. Like and favorite
 * replies patch the row chosen in tolove through clickId.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.adapter.MyAdapter2;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.FriendList;
import com.taltevel.cloudmap.bean.Love;
import com.taltevel.cloudmap.bean.MessageBean2;
import com.taltevel.cloudmap.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

/**
 * Implements MyAdapter2.Love so that the adapter's like and share taps arrive in tolove and
 * toShare.
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener, MyAdapter2.Love {
    private RecyclerView recyclerView;
    private MyAdapter2 adapter;
    private LinearLayoutManager linearLayoutManager; // 布局管理器
    private List<FriendList.Articles> list = new ArrayList<>();
    private MultipleStatusView multiple_status_view;
    private boolean isrefreshing = false;
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter position of the row most recently passed to tolove; the request 10 reply updates
     * that row.
     */
    private int clickId = 0;
    private String is_me = "2";
    private String type = "1";
    private String page = "1";
    /**
     * Paging cursor: empty means the first page, otherwise it is the id of the last article
     * already in list.
     */
    private String page_id = "";
    private String uid = "";
    private ImageView iv_background;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_fen;
    private TextView tv_guan;
    private NestedScrollView nestedScrollview;
    private ImageView iv_add;

    @Override
    public void initView() {
        iv_background = findViewById(R.id.iv_background);
        iv_head = findViewById(R.id.iv_head);
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_fen = findViewById(R.id.tv_fen);
        tv_guan = findViewById(R.id.tv_guan);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        nestedScrollview = findViewById(R.id.nestedScrollview);
        recyclerView.setHasFixedSize(true);//不需要经常改变。
        linearLayoutManager = new LinearLayoutManager(this);//线性布局，竖直放置
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(10)); // 设置上下左右间距
        // The adapter receives this same list instance, so each change to list is followed by
        // notifyDataSetChanged.
        adapter = new MyAdapter2(this, list);
        adapter.setLove(this);
        recyclerView.setAdapter(adapter);
        multiple_status_view = findViewById(R.id.multiple_status_view);
        multiple_status_view.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes findSuccess empty the list before adding the fresh
                // first page.
                page_id = "";
                query();
            }
        });
        // The RecyclerView scrolls as part of the NestedScrollView, so the bottom is detected on
        // the outer view instead.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height, for example 3000 - 1800 = 1200; the test needs an exact match.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Skips the request while a load is still pending, and when the list is empty,
                    // since an empty list has no last id to use as a cursor.
                    if (!isLoadingMore && !list.isEmpty()) {
                        isLoadingMore = true;
                        page_id = list.get(list.size() - 1).getId();
                        query();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initView();
        // The extras are read before query because query sends uid and page.
        setTitleText("关注", true);
        page = getIntent().getStringExtra("page");
        uid = getIntent().getStringExtra("uid");

        query();
    }

    private void query() {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", uid);
        // uuid carries the logged-in user's id, stored under "id" in SPUtils.
        prams.put("uuid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("page", page);
        prams.put("page_id", page_id);
        findController.base(prams, "http://app.example/home/index/center", 0);
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0: {
                // The flags and the spinner are reset before parsing, so even a reply without
                // "0000" ends the loading state.
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                FriendList clubList = GsonUtil.GsonToBean(response,
                        FriendList.class);
                if ("0000".equals(clubList.getErrorCode())) {
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    // If the list was cleared and the reply is empty, the list stays empty.
                    list.addAll(clubList.getContent().getArticles());
                    setData(clubList);
                    // An empty page shows the "到底了" toast and keeps the rows already loaded.
                    if (clubList.getContent().getArticles().size()==0){
                        toast("到底了");
                    }
                }
                adapter.notifyDataSetChanged();
                // The status view switches to content only once there is at least one row;
                // otherwise it keeps its current state.
                if (list.size() != 0) {
                    multiple_status_view.showContent();
                }
                break;
            }
            // After a successful follow toggle, the first page is reloaded so the follow icon and
            // the counts refresh; the server message is shown as a toast either way.
            case 1: {
                MessageBean2 bean = GsonUtil.GsonToBean(response,
                        MessageBean2.class);
                if ("0000".equals(bean.getErrorCode())) {
                    page_id = "";
                    query();
                }
                toast(bean.getErrorContent());
                break;
            }
            case 10: {
                Love bean2 = GsonUtil.GsonToBean(response,
                        Love.class);
                if ("0000".equals(bean2.getErrorCode())) {
                    // Type "1" is a like and changes zan_count; any other type changes hide. The
                    // returned status is added to the stored count, so "5" with status 1 becomes
                    // "6" and with -1 becomes "4". Both fields must be integer strings, because
                    // Integer.valueOf throws otherwise.
                    if ("1".equals(bean2.getContent().getType())) {
                        if (bean2.getContent().getStatus() > 0) {
                            toast("点赞成功");
                        } else {
                            toast("取消成功");
                        }
                        int s = bean2.getContent().getStatus();
                        list.get(clickId).setZan_count((Integer.valueOf(list.get(clickId).getZan_count()) + s) + "");
                    } else {
                        if (bean2.getContent().getStatus() > 0) {
                            toast("收藏成功");
                        } else {
                            toast("取消收藏成功");
                        }
                        int s = bean2.getContent().getStatus();
                        list.get(clickId).setHide((Integer.valueOf(list.get(clickId).getHide()) + s) + "");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    private void setData(FriendList clubList) {
        tv_fen.setText("粉丝："+clubList.getContent().getCount());
        tv_guan.setText("TA关注："+clubList.getContent().getGuanzhu_count());
        tv_name.setText(clubList.getContent().getNickname());
        UiUtils.setCircleImage(this, clubList.getContent().getHead_img(), iv_head, R.mipmap.default_head);
        UiUtils.setImageSrc(this,clubList.getContent().getBackground(),iv_background);
        // An is_guanzhu of "0" shows the center_focus icon; any other value shows
        // center_norforcus.
        if ("0".equals(clubList.getContent().getIs_guanzhu())){
            iv_add.setImageResource(R.mipmap.center_focus);
        } else {
            iv_add.setImageResource(R.mipmap.center_norforcus);
        }
    }

    @Override
    public void findError(String response, int id) {
        // Only the loading flag and the spinner are cleared, so the list keeps its rows and
        // scrolling or pulling can try again.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                attention(uid,page);
                break;
        }
    }

    /**
     * Without a stored login id, this opens LoginActivity and sends nothing. The keys are the
     * reverse of query: here uid is the logged-in user and uuid is the profile being viewed.
     */
    private void attention(String uuid,String page) {
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("uuid", uuid);
        prams.put("page", page);
        findController.base(prams, "http://app.example/home/index/attention", 1);
    }

    @Override
    public void tolove(String page, String id, String type, int position) {
        // clickId is recorded before the login check.
        clickId = position;
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("id", id);
        prams.put("page", page);
        prams.put("type", type);
        findController.base(prams, "http://app.example/home/index/content_edit", 10);
    }

    @Override
    public void toShare(int type, String url, String title, String content, String imageUrl) {
        share(type, url, title, content, imageUrl);
    }

    /**
     * A title that is blank after trimming falls back to "文化密云"; the description is always the
     * same fixed text.
     */
    private void share(int type, String url,String title,String content,String imageUrl) {
        UMWeb web = new UMWeb(url);
        if (StringUtils.isTrimEmpty(title)){
            web.setTitle("文化密云");
        } else {
            web.setTitle(title);
        }
        web.setThumb(new UMImage(this, imageUrl));
        web.setDescription("我正在看【文化密云APP】，分享给你，一起看吧！");
        // Opens the share panel with only the three WEIXIN targets; the outcome is reported to
        // shareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(shareListener).open();
    }

    /**
     * Reports each share outcome as a long toast; the error toast includes the exception message,
     * and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(FriendActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FriendActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FriendActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

}
