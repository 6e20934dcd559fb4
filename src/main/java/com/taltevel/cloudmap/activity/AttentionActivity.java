/*
 * Shows the signed-in user's followed users as a paged list with pull-to-refresh and
 * load-on-scroll, and lets a row's button send an unfollow request. queryList posts uid, is_me,
 * page and the page_id cursor with request id 0; findSuccess case 0 replaces the list when the
 * cursor is empty and appends otherwise, then switches the status view between empty and content.
 * The row button calls attention with request id 1, and a "0000" reply clears the cursor and
 * reloads from the first page. The scroll listener, refresh listener and both callbacks share
 * page_id and isLoadingMore.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.taltevel.cloudmap.bean.MessageBean;
import com.taltevel.cloudmap.bean.UserList;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class AttentionActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private MultipleStatusView multiple_status_view;
    /**
     * Read by the adapter for every row count and bind; findSuccess changes it and then calls
     * notifyDataSetChanged.
     */
    private List<UserList.Content> list = new ArrayList<>();

    private boolean isrefreshing = false;//标识变量:用于标识是否正在刷新
    private boolean isLoadingMore = false;//标识变量:用于标识是否正在加载
    /**
     * Paging cursor: empty asks for the first page and makes findSuccess clear the list, otherwise
     * it holds the id of the last row already shown.
     */
    private String page_id = "";
    /**
     * Fixed values sent with every list request; nothing in this screen changes them.
     */
    private String is_me = "1";
    private String page = "4";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitleText("关注", true);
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
        adapter = new MyAdapter();
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the cursor makes the reply replace the list instead of appending to it.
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
                // Loads more only when the last adapter row is visible and this scroll event moved
                // down more than 20 px; e.g. with 10 rows, lastVisibleItem 9 and dy 25 loads, dy
                // 15 does not.
                if (lastVisibleItem >= (totalItemCount - 1) && dy > 20) {
                    // isLoadingMore blocks repeat requests while scroll events keep arriving;
                    // findSuccess and findError both clear it.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        // The last loaded row's id becomes the cursor, so the next page starts
                        // after it.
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
     * 查询关注列表
     */
    private void queryList() {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("page", page);
        prams.put("page_id", page_id);
        // Request id 0 routes the reply to the list branch of findSuccess and lets findError show
        // the error view.
        findController.base(prams, "http://cloudmap.example/home/index/center", 0);
    }


    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                // Flags and spinner are reset before parsing, so a reply with an error code still
                // re-enables paging.
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                UserList clubList = GsonUtil.GsonToBean(response, UserList.class);
                if ("0000".equals(clubList.getErrorCode())) {
                    // An empty cursor means a first-page or refresh request, so the old rows are
                    // dropped; a non-empty one appends the page.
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
            // Reply to an unfollow request: on success the list is refetched from the first page
            // so the change shows; the server's message is toasted in either case.
            case 1:
                MessageBean bean = GsonUtil.GsonToBean(response, MessageBean.class);
                if ("0000".equals(bean.getErrorCode())) {
                    page_id = "";
                    queryList();
                }
                toast(bean.getErrorContent());
                break;
        }

    }

    @Override
    public void findError(String response, int id) {
        // Either request failing clears the loading flag and spinner, but only a list failure (id
        // 0) switches to the error view.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        if (id == 0) {
            multiple_status_view.showError();
        }
    }

    /**
     * Inner adapter reading the activity's list directly; a row tap opens FriendActivity for that
     * user and the row button sends an unfollow request.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(AttentionActivity.this).inflate(R.layout.item_user_list, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_title.setText(list.get(position).getNickname());
            holder.tv_content.setText("粉丝："+list.get(position).getCount());
            holder.tv_content2.setText("关注："+list.get(position).getGuanzhu_count());
            // With no head image URL, null is passed along with default_head as the placeholder
            // argument.
            if (!StringUtils.isEmpty(list.get(position).getHead_img())) {
                UiUtils.setCircleImage(AttentionActivity.this, list.get(position).getHead_img(), holder.iv_background, R.mipmap.default_head);
            } else {
                UiUtils.setCircleImage(AttentionActivity.this, null, holder.iv_background, R.mipmap.default_head);
            }
            holder.tv_ok.setText("取消关注");
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    Intent intent = new Intent(AttentionActivity.this, FriendActivity.class);
                    // FriendActivity receives the row's uuid under the "uid" key together with the
                    // row's page value.
                    intent.putExtra("uid", list.get(position).getUuid());
                    intent.putExtra("page", list.get(position).getPage());
                    startActivity(intent);
                }
            });
            holder.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the row's uuid and page; the reply arrives in findSuccess case 1.
                    attention(list.get(position).getUuid(), list.get(position).getPage());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linearLayout;
            CardView cardView;
            ImageView iv_background;
            TextView tv_title, tv_content, tv_content2, tv_ok;


            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                cardView = (CardView) view.findViewById(R.id.cardView);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
                tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            }
        }
    }

    /**
     * 关注
     */
    private void attention(String uuid, String page) {
        // Posts the signed-in uid, the target uuid and the row's page with request id 1, which
        // findSuccess handles by reloading the list.
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("uuid", uuid);
        prams.put("page", page);
        findController.base(prams, "http://cloudmap.example/home/index/attention", 1);
    }

}
