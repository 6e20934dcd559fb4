/*
 * Shows the signed-in user's collected content as a paged list, with the same refresh, scroll
 * paging and status-view handling as the follow list but page "2" and the shared MyAdapter. Rows
 * call back through the adapter's Love interface: tolove sends a like or collect toggle as request
 * 10, and toShare opens a share panel. A successful toggle updates the tapped row's flag and
 * counter from the returned status, then reloads the list from the first page. page_id,
 * isLoadingMore and clickId are shared between the listeners and the network callbacks.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.adapter.MyAdapter;
import com.taltevel.cloudmap.base.BaseActivity;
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

public class CollectActivity extends BaseActivity implements MyAdapter.Love {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private MultipleStatusView multiple_status_view;
    private List<ContentListBean.Content> list = new ArrayList<>();
    /**
     * Position of the row whose toggle is in flight, set in tolove and read when the request-10
     * reply arrives; a second tap before that reply overwrites it.
     */
    private int clickId = 0;

    private boolean isrefreshing = false;//标识变量:用于标识是否正在刷新
    private boolean isLoadingMore = false;//标识变量:用于标识是否正在加载
    /**
     * Paging cursor: empty means first page and makes findSuccess clear the list, otherwise it is
     * the last shown row's id.
     */
    private String page_id = "";
    private String is_me = "1";
    /**
     * Fixed values sent with every list request; nothing here changes them.
     */
    private String page = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitleText("收藏", true);
        initView();
        queryList();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        multiple_status_view = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        multiple_status_view.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        // The adapter is given this list to display and this activity as its Love callback target.
        adapter = new MyAdapter(this, list);
        adapter.setLove(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page_id = "";
                queryList();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Loads more only when the last row is visible and this scroll event moved down
                // more than 20 px; isLoadingMore stops duplicates until a reply or error clears
                // it.
                if (lastVisibleItem >= (totalItemCount - 1) && dy > 20) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page_id = list.get(list.size() - 1).getId();
                        queryList();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 查询收藏列表
     */
    private void queryList() {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("page", page);
        prams.put("page_id", page_id);
        // Request id 0 selects the list branch in findSuccess and the error view in findError.
        findController.base(prams, "http://cloudmap.example/home/index/center", 0);
    }


    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                ContentListBean clubList = GsonUtil.GsonToBean(response, ContentListBean.class);
                if ("0000".equals(clubList.getErrorCode())) {
                    // An empty cursor means a first-page or refresh request, so old rows are
                    // dropped before the new page is added.
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(clubList.getContent());

                    //没有更多数据时提示
                    if (clubList.getContent().size() == 0 && list.size() > 0) {
                        toast("到底啦");
                    }
                }
                // Runs even when the error code is not "0000", so the status view reflects
                // whichever rows were kept.
                adapter.notifyDataSetChanged();//更新

                if (list.size() == 0) {
                    multiple_status_view.showEmpty();
                }else {
                    multiple_status_view.showContent();
                }
                break;
            // Toggle reply: type "1" is a like, any other type a collect; a positive status marks
            // the row as set, and status is added to the count, e.g. zan_count "5" with status -1
            // becomes "4", with status 1 becomes "6".
            case 10:
                Love bean2 = GsonUtil.GsonToBean(response, Love.class);
                if ("0000".equals(bean2.getErrorCode())) {
                    if ("1".equals(bean2.getContent().getType())) {
                        if (bean2.getContent().getStatus() > 0) {
                            toast("点赞成功");
                            list.get(clickId).setIs_zan("1");
                        } else {
                            toast("取消成功");
                            list.get(clickId).setIs_zan("0");
                        }
                        int s = bean2.getContent().getStatus();
                        // The count string must parse as an integer, otherwise Integer.valueOf
                        // throws.
                        list.get(clickId).setZan_count("" + (Integer.valueOf(list.get(clickId).getZan_count()) + s));
                    } else {
                        if (bean2.getContent().getStatus() > 0) {
                            toast("收藏成功");
                            list.get(clickId).setIs_hide("1");
                        } else {
                            toast("取消收藏成功");
                            list.get(clickId).setIs_hide("0");
                        }
                        int s = bean2.getContent().getStatus();
                        list.get(clickId).setHide("" + (Integer.valueOf(list.get(clickId).getHide()) + s));
                    }
                    // The local edit shows at once, then the cursor is cleared and the list is
                    // refetched from the first page, replacing these rows.
                    adapter.notifyDataSetChanged();
                    page_id = "";
                    queryList();
                }
                break;
        }

    }

    @Override
    public void findError(String response, int id) {
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        if (id == 0) {
            multiple_status_view.showError();
        }
    }

    @Override
    public void tolove(String page, String id, String type, int pos) {
        clickId = pos;
        // Without a stored user id the tap opens LoginActivity and sends nothing, though clickId
        // is still updated.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("uid", SPUtils.getInstance().getString("id"));
            prams.put("id", id);
            prams.put("page", page);
            prams.put("type", type);
            // Request id 10 sends the reply to the toggle branch of findSuccess; findError does
            // nothing visible for it beyond resetting the spinner and flag.
            findController.base(prams, "http://cloudmap.example/home/index/content_edit", 10);
        }
    }

    @Override
    public void toShare(int type, String url, String title, String content, String imageUrl) {
        share(type, url, title, content, imageUrl);
    }

    /**
     * Builds a web share card: a blank or whitespace-only title falls back to a fixed title, the
     * thumbnail comes from imageUrl, and the description is always the same fixed text while the
     * content argument is not used; the panel offers only the three WEIXIN targets and reports to
     * shareListener.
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
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(shareListener).open();
    }

    /**
     * Success, error and cancel each show a long toast, errors appending the Throwable's message;
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CollectActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CollectActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CollectActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };


}
