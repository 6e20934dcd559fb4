/*
 * Shows search results of type "3" in a two-column image grid. search() posts the stored user id,
 * the search text, the type and a page_id cursor with request id 0, and findSuccess replaces or
 * extends list, which MyAdapter renders. An empty page_id means a fresh search whose reply
 * replaces the list. Scrolling to the end sets page_id to the last item's id, so that reply is
 * appended. The root view is cached, so the UI is built and the first search sent once, and
 * tapping a cell opens ShakedownActivity with the item's id.
 */
package com.taltevel.cloudmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.base.BaseFragment;
import com.taltevel.cloudmap.bean.ShakedownBean;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class ShakedownFragment extends BaseFragment {
    /**
     * Cached root view, non-null after onCreateView; setContent checks it before searching.
     */
    private View view;
    private MultipleStatusView multiple_status_view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter adapter;

    private List<ShakedownBean.Content> list = new ArrayList<>();

    private String content = "";
    private boolean isrefreshing = false;
    /**
     * Blocks further load-more requests until findSuccess or findError resets it.
     */
    private boolean isLoadingMore = false;
    /**
     * Empty for a first page, otherwise the id of the last item in list.
     */
    private String page_id = "";

    private String type = "3";

    /**
     * Clears the cursor before searching so the new results replace the grid. Before the view
     * exists the text is only stored for the first search.
     */
    public void setContent(String content) {
        this.content = content;

        if (view != null) {
            page_id = "";
            search();
        }
    }

    /**
     * Reads content, type and page_id at call time; request id 0 is the only case findSuccess
     * handles.
     */
    private void search() {
        Map<String,String> prams = new HashMap<String,String>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("title", content);
        prams.put("type", type);
        prams.put("page_id", page_id);
        findController.base(prams, "http://backend.example/home/index/search", 0);
    }

    /**
     * Parses the reply as ShakedownBean. Only error code "0000" changes list, and the status view
     * then follows the merged size, e.g. 6 items plus an empty page stays on content.
     */
    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                ShakedownBean bean = GsonUtil.GsonToBean(response, ShakedownBean.class);
                if ("0000".equals(bean.getErrorCode())) {
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(bean.getContent());
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        multiple_status_view.showEmpty();
                    } else {
                        multiple_status_view.showContent();
                    }
                }
                break;
        }
    }

    /**
     * Ends only the spinner and the load guard; list, status view and page_id keep their previous
     * values.
     */
    @Override
    public void findError(String response, int id) {
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Inflating once keeps list and the adapter across repeated calls and prevents a second
     * initial search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_type, container, false);
            initView(view);
            search();
        }
        return view;
    }


    /**
     * Two columns. Positions still count single items, not rows.
     */
    private GridLayoutManager gridLayoutManager;
    private void initView(View view) {
        multiple_status_view = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        adapter = new MyAdapter();
        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerSpace(10));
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
                //获取最后一个显示的ItemPosition
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();

                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem >= totalItemCount - 1 && dy > 20 && !isLoadingMore) {
                    // With two columns, the last position counts as visible as soon as the final
                    // row shows; e.g. 7 items leave position 6 alone in the last row, and a
                    // downward drag of more than 20 pixels there starts the next page.
                    isLoadingMore = true;
                    // A non-empty cursor makes findSuccess append the reply instead of clearing
                    // list.
                    page_id = list.get(list.size()-1).getId();
                    search();
                }

            }
        });
    }

    /**
     * Binds each cell to its logo, sized for one of two columns, and to a click that opens
     * ShakedownActivity.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_center2, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            UiUtils.setImageSrc(getActivity(), list.get(position).getLogo(), holder.iv_background);

            // Sizes the image to half the display width and a quarter of it in height, a 2:1 box;
            // e.g. a 1080-pixel-wide display gives 540 by 270.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(display.getWidth() / 2, display.getWidth() / 4);
            holder.iv_background.setLayoutParams(layoutParams);

            // The listener is replaced on each bind and captures position, so a tap reads list at
            // that position when tapped.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShakedownActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * linearLayout is cast to RelativeLayout, so item_center2 must give that id to a
         * RelativeLayout or the cast fails; the image comes from iv_image.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout linearLayout;
            ImageView iv_background;
            public MyViewHolder(View view) {
                super(view);
                linearLayout = (RelativeLayout) view.findViewById(R.id.linearLayout);
                iv_background = (ImageView) view.findViewById(R.id.iv_image);
            }
        }
    }
}
