/*
 * Lists keyword search results as image-and-text rows, with pull-to-refresh and load-more.
 * onCreateView inflates the layout once and sends the first request. Each request goes through
 * search() with request id 0 and comes back to findSuccess or findError. An empty page_id makes
 * the reply replace the list, while a page_id set from the last row makes it append. Tapping a row
 * opens H5TestActivity on the videos URL for that item.
 */
package com.taltevel.cloudmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.base.BaseFragment;
import com.taltevel.cloudmap.bean.ContentListBean;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

/**
 * 视频: search results of type "2" for the keyword set through setContent, shaped like
 * ImageText1Fragment. Pages are fetched by the id of the last loaded item.
 */
public class Video2Fragment extends BaseFragment {
    /**
     * Cached root view. Being non-null also means initView has run, which setContent checks before
     * searching.
     */
    private View view;
    private MultipleStatusView multiple_status_view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private List<ContentListBean.Content> list = new ArrayList<>();

    /**
     * The keyword sent as "title"; it stays empty until setContent is called.
     */
    private String content = "";
    /**
     * Set when a load-more request is sent and cleared by either reply callback, so fast scrolling
     * sends only one next-page request at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Empty means the first page; otherwise the id of the last item in list.
     */
    private String page_id = "";

    private String type = "2";

    /**
     * Before the view exists only the keyword is kept; onCreateView runs the first search.
     */
    public void setContent(String content) {
        this.content = content;

        // Once the view is built, a new keyword restarts from the first page, so the reply
        // replaces the old results.
        if (view != null) {
            page_id = "";
            search();
        }
    }

    /**
     * Builds the request from the current fields, so callers set page_id before calling. The "uid"
     * value comes from the id saved in SPUtils.
     */
    private void search() {
        Map<String, String> prams = new HashMap<String, String>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("title", content);
        prams.put("type", type);
        prams.put("page_id", page_id);
        findController.base(prams, "http://backend.example/home/index/search", 0);
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                // Both flags are reset before the code check, so a reply with any other code still
                // ends the refresh spinner and allows another load-more.
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                ContentListBean bean = GsonUtil.GsonToBean(response, ContentListBean.class);
                if ("0000".equals(bean.getErrorCode())) {
                    // page_id still holds the value this request was sent with: empty means a
                    // first-page reply that replaces the list, otherwise the rows are appended.
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(bean.getContent());
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the whole list is empty, so an empty next
                    // page keeps the rows already shown.
                    if (list.size() == 0) {
                        multiple_status_view.showEmpty();
                    } else {
                        multiple_status_view.showContent();
                    }
                }
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
        // Same resets as the success path. page_id is left as it was, since the next load-more
        // recomputes it from the list anyway.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance, and it returns the cached view, so
        // inflation and the first search happen once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_type, container, false);
            initView(view);
            search();
        }
        return view;
    }

    private void initView(View view) {
        multiple_status_view = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        adapter = new MyAdapter();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(10, R.color.white));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_id = "";
                search();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // 滚动到底部并且向下滚动时加载下一页
                if (lastVisibleItem >= totalItemCount - 1 && dy > 20 && !isLoadingMore) {
                    // Set before the request so later scroll events skip until a reply arrives. dy
                    // > 20 counts only a downward scroll of more than 20 pixels. With 10 rows,
                    // lastVisibleItem 9 >= 10 - 1 fires, and page_id becomes the id of row 9.
                    isLoadingMore = true;
                    page_id = list.get(list.size() - 1).getId();
                    search();
                }
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_image_text, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Rows read list at bind time, so notifyDataSetChanged after findSuccess is enough to
            // show new items.
            UiUtils.setImageSrc(getActivity(), list.get(position).getLogo(), holder.iv_background);
            holder.tv_title.setText(list.get(position).getTitle());
            // The content string is HTML, rendered here as styled text rather than shown raw.
            holder.tv_content.setText(Html.fromHtml(list.get(position).getContent()));

            // position is the one bound here; the listener is set again on each bind, so a rebound
            // row opens its new item.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 视频详情
                    Intent intent = new Intent(getActivity(), H5TestActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("page", list.get(position).getPage());
                    intent.putExtra("title", list.get(position).getTitle());
                    // A fixed detail URL; H5TestActivity posts this item's id and page to it along
                    // with the uid.
                    intent.putExtra("url", "http://backend.example/home/index/videos");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            ImageView iv_background;
            TextView tv_title, tv_content;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }
}
