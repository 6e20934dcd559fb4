/*
 * Lists users matching a search text from a backend search endpoint, with paging, pull-to-refresh
 * and a follow button on each row. setContent stores the query, resets the cursor and searches
 * again once the view exists. search sends uid, title, type and page_id as request 0, and
 * findSuccess case 0 replaces the list when page_id is empty and appends otherwise. Case 1 handles
 * the follow call sent by attention and, on success, reloads from the first page. Tapping a row
 * opens that user's profile screen, and the follow button opens the login screen when no login id
 * is stored.
 */
package com.taltevel.cloudmap.fragment;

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
import com.taltevel.cloudmap.activity.FriendActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.base.BaseFragment;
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

public class UserFragment extends BaseFragment  {

    private RecyclerView recyclerView;
    private List<UserList.Content> list = new ArrayList<>();
    private View view;
    private MultipleStatusView multiple_status_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The current search text, sent as title; it stays empty until setContent is called.
     */
    private String content="";
    private boolean isrefreshing = false;
    private boolean isLoadingMore = false;
    private String page_id="";
    /**
     * A fixed search type sent with every search request.
     */
    private String type="4";
    /**
     * May be called before onCreateView: the null check on view skips the request then, and the
     * search in onCreateView uses the stored content instead.
     */
    public void setContent(String content) {
        this.content = content;
        page_id="";
        if (view != null)
            search();

    }
    /**
     * Sends the stored login id, the query, the type and the cursor as request 0, so the reply
     * goes to findSuccess case 0.
     */
    private void search(){
        Map<String ,String > prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("title", content);
        prams.put("type", type);
        prams.put("page_id", page_id);
        findController.base(prams, "http://api.backend.example/home/index/search", 0);
    }
    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                // The spinner stays on from onRefresh until a reply arrives, so it is stopped both
                // here and in findError.
                swipeRefreshLayout.setRefreshing(false);
                UserList bean = GsonUtil.GsonToBean(response, UserList.class);
                if ("0000".equals(bean.getErrorCode())) {
                    // An empty page_id marks a fresh search or refresh, so the results replace the
                    // list; a set cursor means load-more, so the results are appended.
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(bean.getContent());
                    // The adapter and status view are updated only on "0000"; any other code
                    // leaves the screen as it was.
                    adapter.notifyDataSetChanged();
                    if(list.size()==0){
                        multiple_status_view.showEmpty();
                    }else{
                        multiple_status_view.showContent();
                    }
                }
                break;

            case 1:
                MessageBean bean2 = GsonUtil.GsonToBean(response, MessageBean.class);
                // After a successful follow change, the search reruns from the first page so each
                // row's follow state comes back from the server; the server's message is toasted
                // whatever the code.
                if ("0000".equals(bean2.getErrorCode())) {
                    page_id="";
                    search();
                }
                toast(bean2.getErrorContent());
                break;

        }
    }

    @Override
    public void findError(String response, int id) {
        // Clearing isLoadingMore lets the next scroll to the bottom retry the load; the status
        // view is left as it was.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so returning to the fragment reuses
        // it without a new search; only the first call builds the UI and runs the initial search.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_type, container, false);
            initView(view);

            search();
        }

        return view;
    }

    private void initView(View view) {
        multiple_status_view = view.findViewById(R.id.multiple_status_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        adapter = new MyAdapter();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new RecyclerSpace(10, R.color.white));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes findSuccess replace the list instead of appending to
                // it.
                page_id="";
                search();

            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items, reaching position 19 while dragging with dy over 20 requests the
                // page that follows the last item's id.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // dy>20 表示手指上滑，，这样好像能避免一开界面就上拉加载
                if (lastVisibleItem >= (totalItemCount - 1) && dy > 20) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        // The last item's id becomes the cursor, so the reply is appended to the
                        // list.
                        page_id = list.get(list.size()-1).getId();
                        search();

                    }
                }
            }
        });

    }

    /**
     * Sends the target user's id and page with the logged-in uid as request 1; findSuccess case 1
     * handles the reply and reloads the list on success.
     */
    private void attention(String uuid,String page){
        Map<String ,String > prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("uuid",uuid);
        prams.put("page",page);
        findController.base(prams, "http://api.backend.example/home/index/attention", 1);

    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder =
                    new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_user_list, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_title.setText(list.get(position).getNickname());
            // Follower and following counts are shown after fixed label prefixes.
            holder.tv_content.setText("粉丝："+list.get(position).getCount());
            holder.tv_content2.setText("关注："+list.get(position).getGuanzhu_count());


            // An empty head image passes null, so the default_head placeholder is shown instead.
            if(!StringUtils.isEmpty( list.get(position).getHead_img())){
               UiUtils.setCircleImage(getActivity(),list.get(position).getHead_img(),
                        holder.iv_background, R.mipmap.default_head);
            }else{
               UiUtils.setCircleImage(getActivity(),null, holder.iv_background, R.mipmap.default_head);
            }
            // Only the string "1" counts as followed; any other value, including null, shows the
            // plain follow label.
            if("1".equals(list.get(position).getIs_guanzhu())){
                holder.tv_ok.setText("已关注");

            }else{
                holder.tv_ok.setText("关注");

            }
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), FriendActivity.class);
                    // The row's id and page are passed to FriendActivity; position is read when
                    // the click happens.
                    intent.putExtra("uid",list.get(position).getId());
                    intent.putExtra("page",list.get(position).getPage());

                    startActivity(intent);
                }
            });
            holder.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // A stored login id is required; without one, the tap opens the login screen
                // instead of calling attention.
                if(!StringUtils.isEmpty(SPUtils.getInstance().getString("id"))){
                    if("1".equals(list.get(position).getIs_guanzhu())){
                        attention(list.get(position).getId(),list.get(position).getPage());

                    }else{
                        attention(list.get(position).getId(),list.get(position).getPage());
                    }
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }

                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public MyAdapter() {
            super();

        }
        /**
         * Looks up the row's child views once, when the holder is created, for reuse on every
         * bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linearLayout;
            CardView cardView;
            ImageView iv_background;
            TextView tv_title;
            TextView tv_content;
            TextView tv_content2;
            TextView tv_ok;
            public MyViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                cardView = view.findViewById(R.id.cardView);
                iv_background = view.findViewById(R.id.iv_background);
                tv_title = view.findViewById(R.id.tv_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_content2 = view.findViewById(R.id.tv_content2);
                tv_ok = view.findViewById(R.id.tv_ok);

            }


        }

    }
}
