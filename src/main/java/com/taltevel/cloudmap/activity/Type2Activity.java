/*
 * Shows one category's content as a tabbed, paged list where items can be liked, collected and
 * shared. onCreate reads the category bean and starting tab from the Intent, initView builds the
 * tabs, the list and their listeners, and getList posts request id 1, while tolove posts request
 * id 10. Both replies return through findSuccess or findError, which switch on that id and update
 * the shared list that MyAdapter renders. Paging state lives in cid and add_time: an empty
 * add_time asks for the first page, and the addtime of the last loaded item asks for the next one.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.adapter.MyAdapter;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.Category;
import com.taltevel.cloudmap.bean.ContentListBean;
import com.taltevel.cloudmap.bean.Love;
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

public class Type2Activity extends BaseActivity implements View.OnClickListener, MyAdapter.Love {

    private ImageView iv_search;
    /**
     * Category taken from the Intent; its child entries become the tabs and supply each tab's cid.
     */
    private Category.Content bean;
    private int position = 0;
    private TabLayout tabLayout;
    private MultipleStatusView multiple_status_view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private MyAdapter adapter;
    /**
     * The same list instance is handed to MyAdapter, so findSuccess edits it in place and then
     * calls notifyDataSetChanged rather than passing a new list.
     */
    private List<ContentListBean.Content> list = new ArrayList<>();
    private boolean isrefreshing = false;
    /**
     * Blocks further load-more requests from the scroll listener until a list reply or an error
     * arrives.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by a tab change so the next list reply replaces the previous tab's rows instead of being
     * appended to them.
     */
    private boolean isSwitch = false;
    /**
     * Adapter position of the row from the latest tolove call; the like or collect reply is
     * applied to this row.
     */
    private int clickId = 0;
    private String cid = "";
    /**
     * Paging cursor sent with getList; empty means the first page.
     */
    private String add_time = "";
    /**
     * Fixed coordinates sent with every list request.
     */
    private double lat=34.80569;
    private double lng=113.61370;
    /**
     * Shows a toast on success, on failure (with the error message) and on cancel; the start
     * callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Type2Activity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Type2Activity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Type2Activity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type2);
        // bean and position must be read before initView, which builds the tabs from
        // bean.getChild() and selects the tab at position.
        bean = (Category.Content) getIntent().getSerializableExtra("bean");
        position = getIntent().getIntExtra("position", 0);
        cid = bean.getChild().get(position).getId();
        initView();
        setTitleText(bean.getTitle(), true);
        // initView selects the starting tab before attaching its listener, so that selection
        // fetches nothing and the first page is requested here.
        getList();
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 1: {
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                // Rows are replaced when add_time is empty (first load, pull-to-refresh, tab
                // change) or isSwitch is set, otherwise appended; e.g. 20 rows plus a next page of
                // 10 gives 30, while an empty page leaves 20 and shows the end-of-list toast.
                ContentListBean bean = GsonUtil.GsonToBean(response, ContentListBean.class);
                // Only an errorCode of "0000" with non-null content changes the list; any other
                // reply still stops the spinner and sets the empty or content state from the
                // current rows.
                if ("0000".equals(bean.getErrorCode())) {
                    if (bean.getContent() != null) {
                        if (StringUtils.isEmpty(add_time) || isSwitch) {
                            list.clear();
                        }
                        list.addAll(bean.getContent());
                        if (bean.getContent().size() == 0) {
                            toast("已经到底了");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    multiple_status_view.showEmpty();
                } else {
                    multiple_status_view.showContent();
                }
                isSwitch = false;
            }
            break;
            case 10: {
                // Type "1" updates the like fields and any other type the collect fields. A
                // positive status marks the row as on, otherwise off, and status is added to the
                // stored count string as a delta: zan_count "5" with status -1 becomes "4".
                Love bean = GsonUtil.GsonToBean(response, Love.class);
                if ("0000".equals(bean.getErrorCode())) {
                    if ("1".equals(bean.getContent().getType())) {
                        if (bean.getContent().getStatus() > 0) {
                            toast("点赞成功");
                            list.get(clickId).setIs_zan("1");
                        } else {
                            toast("取消成功");
                            list.get(clickId).setIs_zan("0");
                        }
                        int s = bean.getContent().getStatus();
                        list.get(clickId).setZan_count(Integer.valueOf(list.get(clickId).getZan_count())+s+"");
                    } else {
                        if (bean.getContent().getStatus() > 0) {
                            toast("收藏成功");
                            list.get(clickId).setIs_hide("1");
                        } else {
                            toast("取消收藏成功");
                            list.get(clickId).setIs_hide("0");
                        }
                        int s = bean.getContent().getStatus();
                        list.get(clickId).setHide(Integer.valueOf(list.get(clickId).getHide())+s+"");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void findError(String response, int id) {
        // Clearing isLoadingMore lets the scroll listener try again after a failed page.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed list request switches the whole view to the error state; a failed like
        // toggle keeps the list.
        if (id == 1) {
            multiple_status_view.showError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity2.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the query from the current cid, add_time, fixed coordinates and stored user id, so
     * callers must set cid and add_time before calling.
     */
    private void getList() {
        Map<String, String> prams = new HashMap<>();
        prams.put("lat", lat+"");
        prams.put("lng", lng+"");
        prams.put("cid", cid);
        prams.put("add_time", add_time);
        prams.put("uid", SPUtils.getInstance().getString("id"));
        findController.base(prams, "http://server.example/home/index/getList", 1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        multiple_status_view = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        adapter = new MyAdapter(this, list);
        adapter.setLove(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(10, R.color.white));
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < bean.getChild().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(bean.getChild().get(i).getTitle()));
        }
        tabLayout.getTabAt(position).select();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change restarts paging at the first page of the newly selected child's
                // cid.
                add_time = "";
                isSwitch = true;
                cid = bean.getChild().get(tab.getPosition()).getId();
                getList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only resets the cursor; the reply then replaces all rows because
                // add_time is empty.
                add_time = "";
                getList();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Load more fires when the last row is visible, the user scrolls down by more than
                // 20 pixels and no page request is pending; the cursor becomes the addtime of the
                // last loaded row.
                if ((lastVisibleItem >= totalItemCount - 1) && (dy > 20) && !isLoadingMore) {
                    isLoadingMore = true;
                    add_time = list.get(list.size() - 1).getAddtime();
                    getList();
                }
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void tolove(String page, String id, String type, int position) {
        // Without a stored user id the login screen opens and no request is sent, though clickId
        // is still updated.
        clickId = position;
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id")))
            startActivity(new Intent(this, LoginActivity.class));
        else {
            Map<String, String> prams = new HashMap<>();
            prams.put("uid", SPUtils.getInstance().getString("id"));
            prams.put("id", id);
            prams.put("page", page);
            prams.put("type", type);
            findController.base(prams, "http://server.example/home/index/content_edit", 10);
        }
    }

    @Override
    public void toShare(int type, String url, String title, String content, String imageUrl) {
        // Passes the fixed share text in place of the item's content.
        share(type, url, title, "我正在看【文化密云APP】，分享给你，一起看吧！", imageUrl);
    }


    /**
     * A blank or whitespace-only title falls back to a fixed default; the description is always
     * the fixed share text, the thumbnail loads from imageUrl, and the panel offers the three
     * WeChat targets, reporting through shareListener.
     */
    private void share(int type, String url, String title, String content, String imageUrl) {
        UMWeb web = new UMWeb(url);
        if (StringUtils.isTrimEmpty(title)) {
            web.setTitle("文化密云");//标题
        } else {
            web.setTitle(title);//标题
        }
        web.setThumb(new UMImage(this, imageUrl));  //缩略图
        web.setDescription("我正在看【文化密云APP】，分享给你，一起看吧！");//描述
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE
                )
                .setCallback(shareListener)
                .open();
    }
}
