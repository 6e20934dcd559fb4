/*
 * Shows a pull-to-refresh list of comment entries that loads more as you scroll, and opens a web
 * page for the entry you tap. queryList sends uid from SPUtils plus is_me, page and page_id under
 * request id 0. findSuccess handles that id by parsing a ComentList into the shared list that
 * MyAdapter reads. page_id acts as the paging cursor: empty means start over, otherwise it holds
 * the id of the last loaded item. isLoadingMore stops a second load-more while one is pending, and
 * MultipleStatusView switches between content, empty and error states.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.ComentList;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class CommentActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MultipleStatusView multiple_status_view;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing data for MyAdapter, read by position; a refresh replaces its contents and each
     * load-more appends to them.
     */
    private List<ComentList.Content> list = new ArrayList<>();
    private MyAdapter adapter;
    private boolean isrefreshing = false;
    /**
     * Set when a load-more request starts and cleared in findSuccess and findError, so repeated
     * scroll events at the bottom send only one request at a time.
     */
    private boolean isLoadingMore = false;

    /**
     * Paging cursor sent as page_id: empty asks for the first page, otherwise it is the id of the
     * last item already in list.
     */
    private String page_id = "";
    private String is_me = "1";
    private String page = "3";

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                ComentList clubList = GsonUtil.GsonToBean(response, ComentList.class);
                // Only a "0000" error code changes list; any other code keeps the old items but
                // still refreshes the adapter and status view below.
                if ("0000".equals(clubList.getErrorCode())) {
                    // An empty page_id means this reply answers a refresh or the first load, so
                    // old items are dropped first; for load-more the new items are appended.
                    if (StringUtils.isEmpty(page_id)) list.clear();
                    list.addAll(clubList.getContent());
                    // An empty page after existing items means nothing more came back, e.g. list
                    // holds 20 items and load-more returns 0, so a toast is shown; a first load
                    // returning 0 shows the empty view instead.
                    if (clubList.getContent().size() == 0 && list.size() > 0) toast("到底啦");
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 0) multiple_status_view.showEmpty();
                else multiple_status_view.showContent();
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
        // Both the refresh spinner and the load-more guard are reset so the user can retry; the
        // status view goes to its error state however many items list holds.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        multiple_status_view.showError();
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
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        //下拉刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes findSuccess treat the reply as a fresh first page and
                // clear list.
                page_id = "";
                queryList();
            }
        });
        //上拉加载监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Loads more only when the last item is visible and this scroll event moved down
                // more than 20 pixels; with 10 items, lastVisibleItem 9 and dy 25 triggers a load,
                // while dy 10 does not.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 20) {
                    if (isLoadingMore) return;
                    isLoadingMore = true;
                    // The request carries the id of the last item shown as its cursor.
                    page_id = list.get(list.size() - 1).getId();
                    queryList();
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

    private void queryList() {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("page", page);
        prams.put("page_id", page_id);
        // Id 0 is the case findSuccess switches on; the reply comes back through findSuccess or
        // findError.
        findController.base(prams, "http://api.example/home/index/center", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitleText("评论", true);
        initView();
        // The first load runs with an empty page_id, so it behaves like a refresh.
        queryList();
    }

    /**
     * Binds each list entry to an item_comment row, reading list directly, so every change to list
     * needs the notifyDataSetChanged call that findSuccess makes.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(CommentActivity.this).inflate(R.layout.item_comment, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            //标题-富文本
            holder.tv_title.setText(Html.fromHtml(list.get(position).getMessage()));
            //时间
            holder.tv_content.setText(list.get(position).getAddtime());
            //图片
            if (!StringUtils.isEmpty(list.get(position).getP_head_img())) {
                UiUtils.setCircleImage(CommentActivity.this, list.get(position).getP_head_img(), holder.iv_background, R.mipmap.default_head);
            } else {
                // With no head image URL, null is passed along with default_head as the
                // placeholder.
                UiUtils.setCircleImage(CommentActivity.this, null, holder.iv_background, R.mipmap.default_head);
            }
            //跳转
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    Intent intent = new Intent(CommentActivity.this, H5TestActivity.class);
                    intent.putExtra("id", list.get(position).getAid());
                    intent.putExtra("page", list.get(position).getPage());
                    intent.putExtra("title", "");
                    intent.putExtra("url", getURL(list.get(position).getArticle_type()));
                    startActivity(intent);
                }
            });
        }

        /**
         * Maps article_type to a page URL: types 1, 2 and 4 each get their own address and type 3
         * gets an empty string. Any other value, null included, falls through to the last address.
         */
        private String getURL(String type) {
            if ("1".equals(type)) return "http://api.example/home/index/articles";
            else if ("2".equals(type)) return "http://api.example/home/index/videos";
            else if ("3".equals(type)) return "";
            else if ("4".equals(type)) return "http://api.example/home/index/address";
            else return "http://api.example/home/index/humans";
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linearLayout;
            CardView cardView;
            ImageView iv_background;
            TextView tv_title;
            TextView tv_content;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                cardView = (CardView) view.findViewById(R.id.cardView);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }

}
