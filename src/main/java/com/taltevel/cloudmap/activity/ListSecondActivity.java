/*
 * Shows the second-level menu entries for the node id passed in the intent, fetched with level "2"
 * from getCaidanList. findSuccess fills the shared list and notifies the inner adapter, which
 * binds each entry's image and title. Tapping an entry whose low_type is "list" opens
 * ListThirdActivity for that entry's id; any other entry opens H5TestActivity on the articles
 * page. Pull-to-refresh simply runs the query again.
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

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.SecondList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class ListSecondActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private LinearLayoutManager linearLayoutManager; // 布局管理器
    private List<SecondList.Bean> list = new ArrayList<>();
    private boolean isrefreshing = false;
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * page_id is only ever set to empty, so every successful load replaces the list and never
     * appends.
     */
    private String page_id = "";

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);//不需要经常改变。
        linearLayoutManager = new LinearLayoutManager(this);//线性布局，竖直放置
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(10)); // 设置上下左右间距
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_id = "";
                query();
            }
        });
        // Nested scrolling is disabled on the RecyclerView inside the refresh layout.
        recyclerView.setNestedScrollingEnabled(false);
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
        setContentView(R.layout.activity_list);
        initView();
        setTitleText("艺苑", true);
        // Runs after initView, because the reply handler uses swipeRefreshLayout and adapter.
        query();
    }

    private void query() {
        Map<String, String> prams = new HashMap<>();
        prams.put("level", "2");
        // The id is read from the intent on each call, so a refresh queries the same node again.
        prams.put("id", getIntent().getStringExtra("id"));
        findController.base(prams, "http://app.example/home/index/getCaidanList", 0);
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0: {
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                SecondList clubList = GsonUtil.GsonToBean(response,
                        SecondList.class);
                // A reply without "0000" leaves the list as it was, but notifyDataSetChanged still
                // runs.
                if ("0000".equals(clubList.getErrorCode())) {
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(clubList.getContent());
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void findError(String response, int id) {
        // On a failed request only the spinner stops, and the current rows stay.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The inner adapter reads the activity's list directly, so getItemCount always follows the
     * latest load.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private MyViewHolder holder;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The holder field keeps only the most recently created holder; binding uses the
            // method's own parameter.
            holder = new MyViewHolder(LayoutInflater.from(ListSecondActivity.this).inflate(R.layout.item_listsecond, viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final SecondList.Bean articles = list.get(position);
            UiUtils.setImageSrc(ListSecondActivity.this, articles.getImg_url(), holder.iv_background);
            holder.tv_title.setText(articles.getTitle());
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // low_type is read from the list when the tap happens, at the position bound
                    // earlier.
                    String low_type = list.get(position).getLow_type();
                    // "list" drills down to ListThirdActivity with the entry's id; any other
                    // value, null included, opens the article web page.
                    if ("list".equals(low_type)) {
                        Intent intent = new Intent(ListSecondActivity.this, ListThirdActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        startActivity(intent);
                    } else {
                        start(articles, "http://app.example/home/index/articles");
                    }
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
            TextView tv_title;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                cardView = view.findViewById(R.id.cardView);
                iv_background = view.findViewById(R.id.iv_background);
                tv_title = view.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Passes the entry's aid as "id" (not its id), a fixed page "1", the title and the page url to
     * H5TestActivity.
     */
    private void start(SecondList.Bean articles, String url) {
        final Intent intent = new Intent(this, H5TestActivity.class);
        intent.putExtra("id", articles.getAid());
        intent.putExtra("page", "1");
        intent.putExtra("title", articles.getTitle());
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
