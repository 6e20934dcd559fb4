/*
 * Shows the signed-in user's works in a RecyclerView, with pull-to-refresh, load-more on scroll, a
 * detail screen on tap and delete with confirmation. queryList posts the user id, is_me, page and
 * the page_id cursor under request code 0, and delete posts under request code 10; findSuccess and
 * findError tell the two replies apart by that code. page_id is shared state: the refresh gesture,
 * the delete reply and the first load clear it, so the next list reply replaces the list, while
 * scrolling sets it to the last item's id, so the reply is appended. MyAdapter reads the same
 * list, so every change to it is followed by notifyDataSetChanged.
 */
package com.taltevel.cloudmap.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.MessageBean;
import com.taltevel.cloudmap.bean.WorksBean;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class WorksActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * Backing data for MyAdapter: cleared when a list reply arrives with an empty page_id,
     * appended to otherwise.
     */
    private List<WorksBean.Content> list = new ArrayList<>();
    private boolean isrefreshing = false;
    /**
     * Keeps the scroll listener from sending a second page request while one is pending; it is set
     * before the request and cleared in both findSuccess and findError.
     */
    private boolean isLoadingMore = false;
    private String page_id = "";
    /**
     * Sent unchanged with every list request; nothing shown here changes it.
     */
    private String is_me = "1";
    private String page = "1";
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private MultipleStatusView multiple_status_view;

    @Override
    public void findSuccess(String result, int what) {
        Log.e("response", result);
        // The request code is the third argument given to findController.base: 0 from queryList,
        // 10 from delete.
        switch (what) {
            case 0:
                // The flags and the spinner are reset before parsing, so a reply whose error code
                // is not "0000" still ends the loading state.
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);

                WorksBean clubList = GsonUtil.GsonToBean(result, WorksBean.class);
                if ("0000".equals(clubList.getErrorCode())) {
                    // Example: a pull-to-refresh leaves page_id empty, so the old rows are dropped
                    // before the new page is added; a scroll leaves page_id at the last row's id,
                    // so the new rows follow the current ones.
                    if (StringUtils.isEmpty(page_id))
                        list.clear();
                    list.addAll(clubList.getContent());
                    // An empty page while rows are already shown means the end was reached, so a
                    // toast appears; an empty page with no rows falls through to the empty view
                    // below.
                    if (clubList.getContent().size() == 0 && list.size() > 0) {
                        toast("到底啦");
                    }
                }
                // Runs whatever the error code, so the status view always matches the list as it
                // now stands.
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    multiple_status_view.showEmpty();
                } else {
                    multiple_status_view.showContent();
                }
                break;
            case 10:
                MessageBean deleteBean = GsonUtil.GsonToBean(result, MessageBean.class);
                if ("0000".equals(deleteBean.getErrorCode())) {
                    // Clearing the cursor makes the reload replace the list, so the deleted row
                    // disappears.
                    page_id = "";
                    queryList();
                }
                // Shows the server's message on both success and failure of the delete.
                toast(deleteBean.getErrorContent());
                break;
        }
    }

    @Override
    public void findError(String result, int what) {
        // Clearing the flag lets the next scroll retry. Only a failed list request switches to the
        // error view; a failed delete leaves the content shown.
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        if (what == 0) {
            multiple_status_view.showError();
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        multiple_status_view = (MultipleStatusView) findViewById(R.id.multiple_status_view);

        multiple_status_view.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerSpace(1, R.color.line_color));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The empty cursor makes the coming reply clear the list before filling it.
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

                // dy>0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 1 && dy > 20 && !isLoadingMore) {
                    isLoadingMore = true;
                    // The id of the last loaded row is the cursor the next page starts after.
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
        // The user id comes from shared preferences under the key "id".
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("page", page);
        prams.put("page_id", page_id);
        // Request code 0 routes the reply to case 0 of findSuccess or to findError.
        findController.base(prams, "http://server.example/home/index/center", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitleText("作品", true);
        // initView must follow setContentView because it looks up views in that layout, and
        // queryList must follow initView because the reply handling uses the adapter and the
        // refresh and status views.
        initView();
        queryList();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        MyViewHolder holder;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The most recently created holder is kept in this field because setHeight reads its
            // card.
            holder = new MyViewHolder(LayoutInflater.from(WorksActivity.this).inflate(R.layout.item_works, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final WorksBean.Content bannerbean = list.get(position);
            // Example: on a 1080-pixel-wide display the width is 1080 - 10 = 1070, and 1070 * 0.85
            // = 909.5 truncates to a card height of 909.
            setHeight(0.85);
            String checked = bannerbean.getChecked();
            // Review status "0", "1" and "2" map to three labels with their own colours; any other
            // value shows a blank label.
            if ("0".equals(checked)) {
                holder.checked.setText("未审核");
                holder.checked.setTextColor(Color.parseColor("#fc7b17"));
            } else if ("1".equals(checked)) {
                holder.checked.setText("审核通过");
                holder.checked.setTextColor(Color.parseColor("#1ac336"));
            } else if ("2".equals(checked)) {
                holder.checked.setText("未通过");
                holder.checked.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.checked.setText(" ");
            }
            holder.tv_title.setText(bannerbean.getContent());
            holder.tv_time.setText(StringUtils.getDate2(bannerbean.getAddtime()));

            // Without a logo, type "1" is shown as text alone and type "2" as a card with the
            // default background and the video icon. With a logo, the card shows the logo and the
            // video icon is hidden.
            if (StringUtils.isEmpty(bannerbean.getLogo())) {
                if ("1".equals(bannerbean.getType())) {
                    holder.cardView.setVisibility(View.GONE);
                    holder.iv_video.setVisibility(View.GONE);
                    holder.tv_title.setVisibility(View.VISIBLE);
                } else if ("2".equals(bannerbean.getType())) {
                    holder.cardView.setVisibility(View.VISIBLE);
                    holder.tv_title.setVisibility(View.INVISIBLE);
                    holder.tv_name.setText(bannerbean.getContent());
                    holder.iv_video.setVisibility(View.VISIBLE);
                    UiUtils.setImageSrc(WorksActivity.this, R.mipmap.default_bg, holder.iv_background);
                }
            } else {
                holder.iv_video.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.INVISIBLE);
                holder.tv_name.setText(bannerbean.getContent());
                UiUtils.setImageSrc(WorksActivity.this, bannerbean.getLogo(), holder.iv_background);
            }

            // A tap opens H5TestActivity with the row's id, title and page "2"; the url extra
            // depends on the type, and is not added for types other than "1" and "2".
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorksActivity.this, H5TestActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("page", "2");
                    intent.putExtra("title", list.get(position).getContent());
                    if ("1".equals(bannerbean.getType())) {
                        intent.putExtra("url", "http://server.example/home/index/articles");
                    } else if ("2".equals(bannerbean.getType())) {
                        intent.putExtra("url", "http://server.example/home/index/videos");
                    }
                    startActivity(intent);
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion goes through the confirmation dialog rather than straight to the
                    // server.
                    dialog(list.get(position).getId());
                }
            });
        }

        private void setHeight(double ratio) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The width used for the card height is the default display width less 10 pixels.
            int width = wm.getDefaultDisplay().getWidth() - 10;

            // A ratio of 0 collapses the card; any other ratio scales the computed width.
            if (ratio == 0) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = (int) (width * ratio);
            }

            holder.cardView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            CardView cardView;
            ImageView iv_background;
            ImageView iv_video;
            TextView tv_title, tv_name, checked, tv_delete, tv_time;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                cardView = (CardView) view.findViewById(R.id.cardView);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                iv_video = (ImageView) view.findViewById(R.id.iv_video);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                checked = (TextView) view.findViewById(R.id.checked);
                tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }

    /**
     * 删除对话框
     */
    protected void dialog(final String id) {
        // Confirming dismisses the dialog and sends the delete; cancelling only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除此作品吗？");

        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(id);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void delete(String id) {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("id", id);
        // Request code 10 routes the reply to case 10 of findSuccess, which reloads the list on
        // success.
        findController.base(prams, "http://server.example/home/index/content_delete", 10);
    }
}
