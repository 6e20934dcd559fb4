/*
 * Shows a paged list of club entries in a RecyclerView, loaded from a backend club-list endpoint,
 * and opens each entry as either a second-level list screen or a web page when tapped. clubList
 * sends page_id as the paging cursor. findSuccess clears the list when page_id is empty and
 * appends when it is not. Pull-to-refresh therefore resets page_id to empty, and scrolling to the
 * bottom sets it to the last item's id. The shared list backs MyAdapter, MultipleStatusView
 * switches between empty, content and error layouts, and the toolbar buttons open the publish and
 * search screens.
 */
package com.taltevel.cloudmap.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.ListSecondActivity;
import com.taltevel.cloudmap.activity.PublishActivity;
import com.taltevel.cloudmap.activity.SearchActivity;
import com.taltevel.cloudmap.base.BaseFragment;
import com.taltevel.cloudmap.bean.ClubList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class TwoFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_toolbar_title;

    private RecyclerView recyclerView;
    private List<ClubList.Content> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private View view;
    private MultipleStatusView multiple_status_view;
    /**
     * Paging cursor sent with each request: empty means a first-page load, which findSuccess
     * answers by replacing the list; otherwise it holds the id of the last loaded item so the next
     * page is fetched and appended.
     */
    private String page_id = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isrefreshing = false;
    /**
     * Keeps the scroll listener from starting a second load while one is pending; it is set before
     * the request and cleared in findSuccess.
     */
    private boolean isLoadingMore = false;
    private TextView tv_right_toolbar;
    private TextView tv_left_toolbar;



    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);

        // Only request id 0, the club list sent by clubList, is handled here; other ids do
        // nothing.
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                ClubList clubList = GsonUtil.GsonToBean(response, ClubList.class);
                // The list changes only when the error code is "0000"; any other code keeps the
                // current items, but the adapter and status view below are still refreshed.
                if ("0000".equals(clubList.getErrorCode())) {
                    // An empty page_id means a first load or refresh, so old items are dropped
                    // first; e.g. with 10 items on screen and 10 returned after a refresh, the
                    // list holds 10, not 20.
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    if(clubList.getContent()!=null){
                        list.addAll(clubList.getContent());

                    }
                    if (clubList.getContent() != null && clubList.getContent().size() == 0) {

                    }

                }
                // Runs whatever the error code, so the status view matches the current list size:
                // zero items shows the empty layout, anything else shows content.
                adapter.notifyDataSetChanged();
                if(list.size()==0){
                    multiple_status_view.showEmpty();
                }else{
                    multiple_status_view.showContent();
                }
                break;

        }
    }

    @Override
    public void findError(String response, int id) {

        // Any failure shows the error layout; tapping it reaches the multiple_status_view case in
        // onClick, which calls clubList again.
        multiple_status_view.showError();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before clubList, because findSuccess uses adapter and
        // multiple_status_view, which initView assigns.
        view = inflater.inflate(R.layout.fragment_two, container, false);
        initView(view);



        clubList();

        return view;
    }
    /**
     * Sends the current page_id with request id 0, the id that findSuccess's case 0 handles.
     */
    private void clubList(){
        Map<String ,String > prams = new HashMap<>();
        prams.put("page_id",page_id);
        findController.base(prams, "http://api.backend.example/home/index/clubList", 0);

    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id: the status view retries loading, and the right and
        // left toolbar texts open the publish and search screens.
        switch (view.getId()) {
            case R.id.multiple_status_view:
                clubList();
                break;
            case R.id.tv_right_toolbar:
               startActivity(new Intent(getActivity(), PublishActivity.class));

                break;
            case R.id.tv_left_toolbar:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        multiple_status_view = view.findViewById(R.id.multiple_status_view);
        toolbar = view.findViewById(R.id.toolbar);
        tv_toolbar_title = view.findViewById(R.id.tv_toolbar_title);
        tv_right_toolbar = view.findViewById(R.id.tv_right_toolbar);
        tv_left_toolbar = view.findViewById(R.id.tv_left_toolbar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        tv_left_toolbar.setOnClickListener(this);
        tv_right_toolbar.setOnClickListener(this);
        multiple_status_view.setOnClickListener(this);
        tv_toolbar_title.setText("艺苑");

        // The scroll listener below reads positions from this same layout manager, so it must be
        // the one set on recyclerView.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing page_id makes findSuccess replace the list rather than append. The
                // spinner is turned off right after the request is sent, not when the reply
                // arrives.
                page_id = "";
                clubList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more starts when the last visible position reaches the final index; e.g.
                // with 10 items, lastVisibleItem 9 >= 9 and a drag with dy 25 starts a load, while
                // dy 15 does not.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // dy>20 表示手指上滑，，这样好像能避免一开界面就上拉加载
                if (lastVisibleItem >= (totalItemCount - 1) && dy > 20) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        // The last item's id becomes the cursor, so findSuccess appends the next
                        // page instead of clearing.
                        page_id = list.get(list.size()-1).getId();
                        clubList();

                    }
                }
            }
        });
    }

    /**
     * Binds entries from the fragment's shared list; getItemCount reads list.size(), so
     * notifyDataSetChanged must follow any change to list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder is also stored in the fragment-level holder field before it is
            // returned.
            holder =
                    new MyAdapter.MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_two, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
            UiUtils.setImageSrc(getActivity(), list.get(position).getPhoto(),
                    holder.iv_background);
            holder.tv_title.setText(list.get(position).getTitle());
            // Copied to a final local so the click listener made on each bind can read it; "list"
            // opens the second-level list screen, and any other value opens the web page screen.
            final String low_type =list.get(position).getLow_type() ;

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if ("list".equals(low_type)) {
                        Intent intent = new Intent(getActivity(), ListSecondActivity.class);
                        // position is read when the click happens, so the id comes from whichever
                        // item sits at that index at that time.
                        intent.putExtra("id", list.get(position).getId());
                        startActivity(intent);
                    }else{
                        // Entries that are not "list" open H5TestActivity with the item id, its
                        // title, page "1" and a fixed content endpoint URL.
                        Intent intent = new Intent(getActivity(), H5TestActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("page", "1");
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("url", "http://api.backend.example/home/index/wenxies");

                        startActivity(intent);
                    }


                }
            });


        }
        private void setHeightAndHeight( int position ) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.linearLayout.getLayoutParams();

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth() - 10;
            if(position%2==0){
                layoutParams.height = (width / 4) * 1;
            }else{
                layoutParams.height = (width / 3) * 1;
            }

            holder.linearLayout.setLayoutParams(layoutParams);
        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        public MyAdapter() {
            super();

        }
        /**
         * Looks up its child views once, when it is created, so each bind reuses them without
         * searching again.
         */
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
     * Reassigned on every onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    private MyAdapter.MyViewHolder holder;
    private MyAdapter adapter;
}
