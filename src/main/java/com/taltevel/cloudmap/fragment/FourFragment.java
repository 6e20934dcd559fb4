/*
 * Personal-centre screen that shows the stored avatar, background and nickname, lists the user's
 * tickets page by page, swaps either image through PictureSelector, and logs out. queryList sends
 * request id 0, and findSuccess either replaces or extends list, which MyAdapter renders. page_id
 * is the paging cursor: it is empty for the first page and set to the last ticket's id when the
 * scroll reaches the bottom. For an image, a click sets imageType, select opens the picker, and
 * onActivityResult (code 188) previews the file and calls baseimage. The response to request 1 or
 * 2 stores the returned value in SPUtils, and setData redraws from there.
 */
package com.taltevel.cloudmap.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.AttentionActivity;
import com.taltevel.cloudmap.activity.CollectActivity;
import com.taltevel.cloudmap.activity.CommentActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.WorksActivity;
import com.taltevel.cloudmap.base.BaseFragment;
import com.taltevel.cloudmap.bean.MessageBean2;
import com.taltevel.cloudmap.bean.MyQrcodes;
import com.taltevel.cloudmap.utils.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class FourFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_toolbar_title, tv_right_toolbar, tv_name, tv_count;
    private ImageView iv_background, iv_head;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView nestedScrollview;
    /**
     * Rows shown by MyAdapter. They are replaced only when a first-page response arrives (page_id
     * empty); later pages are appended.
     */
    private List<MyQrcodes.Tickets> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private MyAdapter adapter;
    private View view;
    private boolean isrefreshing = false;
    /**
     * Set when a scroll-triggered page request goes out and cleared by the response or by
     * findError, so reaching the bottom again while waiting sends no duplicate request.
     */
    private boolean isLoadingMore = false;
    /**
     * Tab labels; each index matches the activity opened for it in mTabOnClickListener.
     */
    private String[] strings = {"作品", "收藏", "评论", "关注"};
    private String is_me = "1";
    private String type = "";
    /**
     * Paging cursor: empty asks for the first page, otherwise it holds the id of the last ticket
     * already shown.
     */
    private String page_id = "";

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                isrefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                MyQrcodes clubList = GsonUtil.GsonToBean(response, MyQrcodes.class);
                // Only a "0000" code changes the list or the count; on any other code the list is
                // left as it was but the adapter is still notified.
                if ("0000".equals(clubList.getErrorCode())) {
                    // An empty cursor means this response is page one, so old rows are dropped.
                    // With page_id "57" the new tickets are appended after the existing ones
                    // instead.
                    if (StringUtils.isEmpty(page_id)) {
                        list.clear();
                    }
                    list.addAll(clubList.getContent().getTickets());
                    // An empty page while rows are already shown means the end was reached. An
                    // empty first page shows no toast, because the list is then empty too.
                    if (clubList.getContent().getTickets().size() == 0 && list.size() > 0) {
                        toast("到底了");
                    }
                    tv_count.setText("我的票务(" + clubList.getContent().getTicket_count() + ")");
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
            case 2:
                // The returned content is stored under headPic for id 1 or backgroundPic for id 2.
                // setData runs even on failure, so the local preview set in onActivityResult is
                // replaced by whatever is still stored.
                MessageBean2 bean = GsonUtil.GsonToBean(response, MessageBean2.class);
                if ("0000".equals(bean.getErrorCode())) {
                    if (id == 1) {
                        SPUtils.getInstance().put("headPic", bean.getContent());
                    } else {
                        SPUtils.getInstance().put("backgroundPic", bean.getContent());
                    }
                }
                toast(bean.getErrorContent());
                setData();
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
        isLoadingMore = false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        setData();
        page_id = "";
        queryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so views and listeners are set up only once. The first page
        // is still requested on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_four, container, false);
            initView(view);
            setData();
        }
        page_id = "";
        queryList();
        return view;
    }

    private void queryList() {
        Map<String, String> prams = new HashMap<>();
        // The user id comes from the "id" preference; "page" is always sent empty, and paging goes
        // through page_id alone.
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("is_me", is_me);
        prams.put("type", type);
        prams.put("page", "");
        prams.put("page_id", page_id);
        findController.base(prams, "http://cloudmap.example/home/index/center", 0);
        // The spinner is hidden as soon as the request is sent; findSuccess case 0 hides it again
        // on the response.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // imageType is set before the picker opens because onActivityResult and baseimage read it
        // later to decide which image to preview and which endpoint to upload to.
        switch (view.getId()) {
            case R.id.iv_background:
                imageType = 2;
                select();
                break;
            case R.id.iv_head:
                imageType = 1;
                select();
                break;
            case R.id.tv_right_toolbar:
                dialog();
                break;
        }
    }

    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_toolbar_title = (TextView) view.findViewById(R.id.tv_toolbar_title);
        tv_right_toolbar = (TextView) view.findViewById(R.id.tv_right_toolbar);
        tv_right_toolbar.setOnClickListener(this);
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        iv_background.setOnClickListener(this);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        nestedScrollview = (NestedScrollView) view.findViewById(R.id.nestedScrollview);

        tv_toolbar_title.setText("个人中心");
        tv_right_toolbar.setText("退出");

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_name = (TextView) view.findViewById(R.id.tv_name);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        tv_count = (TextView) view.findViewById(R.id.tv_count);

        // One tab is built per label with a centred TextView as its custom view. The custom view's
        // parent is the tab's own view, which gets the index as its tag and the shared click
        // listener, so a tap opens an activity.
        for (int i = 0; i < strings.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(getActivity());
            textView.setText(strings[i]);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setGravity(Gravity.CENTER);
            tab.setCustomView(textView);
            if (tab != null && tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(mTabOnClickListener);
                tabLayout.addTab(tab);
            }
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the cursor so the response replaces the list.
                page_id = "";
                queryList();
            }
        });

        /**
         * 实现RecycleView滚动到底自动加载更多
         */
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll is at the bottom exactly when scrollY equals content height minus
                // viewport height. With content 2400 and viewport 1600, this fires at scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // A non-empty list is needed because the next cursor is the last ticket's id.
                    if (!isLoadingMore && !list.isEmpty()) {
                        isLoadingMore = true;
                        page_id = list.get(list.size() - 1).getId();
                        queryList();
                    }
                }
            }
        });
    }

    private void setData() {
        // Images and the nickname are read from SPUtils, which the upload responses and the login
        // data fill; the avatar falls back to default_head.
        UiUtils.setImageSrc(getActivity(), SPUtils.getInstance().getString("backgroundPic"), iv_background);
        UiUtils.setCircleImage(getActivity(), SPUtils.getInstance().getString("headPic"), iv_head, R.mipmap.default_head);
        tv_name.setText(SPUtils.getInstance().getString("nickname"));
    }

    /**
     * Asks for confirmation before logging out. On "yes" it wipes the stored data, empties the
     * list, switches MainActivity to page 0 and opens LoginActivity. The cast requires the host
     * activity to be MainActivity.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确定退出当前账号吗？");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // clear() removes every stored value, including isOpen, so that flag is written
                // back right after.
                SPUtils.getInstance().clear();
                SPUtils.getInstance().put("isOpen", "true");
                list.clear();
                adapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setPage(0);
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in initView is the tab's Integer index, unboxed here.
            int pos = (int) v.getTag();
            switch (pos) {
                case 0:
                    //作品
                    startActivity(new Intent(getActivity(), WorksActivity.class));
                    break;
                case 1:
                    //收藏
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                    break;
                case 2:
                    //评论
                    startActivity(new Intent(getActivity(), CommentActivity.class));
                    break;
                case 3:
                    //关注
                    startActivity(new Intent(getActivity(), AttentionActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    private int maxSelectNum = 1;
    private int themeId = R.style.picture_default_style;
    private int chooseMode = PictureMimeType.ofAll();
    /**
     * Passed to the picker as the preselection and replaced by each result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String headPic = "";
    /**
     * 1 means the avatar and 2 the background; it selects the preview view, the upload endpoint
     * and the request id.
     */
    private int imageType = 1;

    /**
     * Opens the gallery with the camera allowed, capped at one item by maxSelectNum, with a 1:1
     * crop and compression. The result comes back to onActivityResult under request code 188.
     */
    private void select() {
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .isZoomAnim(true)
                .selectionMedia(selectList)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker returns a result other than RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first item's compressed path is used. It is shown locally at
                        // once and then uploaded.
                        headPic = selectList.get(0).getCompressPath();
                        if (imageType == 1) {
                            UiUtils.setCircleImage(getActivity(), headPic, iv_head, R.mipmap.default_head);
                            baseimage(headPic);
                        } else {
                            UiUtils.setImageSrc(getActivity(), headPic, iv_background);
                            baseimage(headPic);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the file as multipart field "logo" with the user id. The request id equals
     * imageType, so findSuccess knows which preference to update. Any imageType other than 1 or 2
     * sends nothing.
     */
    private void baseimage(String headPic) {
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        if (imageType == 1) {
            findController.baseFile(prams, "http://cloudmap.example/home/index/head_img_change", new File(headPic), "logo", 1);
        } else if (imageType == 2) {
            findController.baseFile(prams, "http://cloudmap.example/home/index/background_change", new File(headPic), "logo", 2);
        }
    }

    /**
     * Binds list directly, so list must be changed only together with a notifyDataSetChanged call.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_qrcodes, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            MyQrcodes.Tickets bannerbean = list.get(position);
            holder.tv_title.setText(bannerbean.getMessage().getTitle());
            holder.tv_actor.setText("主演：" + bannerbean.getMessage().getActor());
            // An empty duration shows "时长：未知"; otherwise minutes are appended, so "120" becomes
            // "时长：120分钟". Time is handled the same way below.
            holder.tv_duration.setText(StringUtils.isEmpty(bannerbean.getMessage().getDuration()) ?
                    "时长：未知" : "时长：" + bannerbean.getMessage().getDuration() + "分钟");
            holder.tv_label.setText(bannerbean.getMessage().getLabel());
            holder.tv_address.setText("地点：" + bannerbean.getMessage().getAddress());
            holder.tv_time.setText(StringUtils.isEmpty(bannerbean.getMessage().getTime()) ?
                    "时间：未知" : "时间：" + bannerbean.getMessage().getTime());
            holder.tv_hint.setText("(提示：请观众提前20-10分钟入场，将电子票展示给检票人员)");
            UiUtils.setImageSrc(getActivity(), list.get(position).getPhoto(), holder.iv_background);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the views of one item_qrcodes row so binding doesn't look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            TextView tv_title, tv_label, tv_duration, tv_actor, tv_hint, tv_address, tv_time;
            ImageView iv_background;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_hint = (TextView) view.findViewById(R.id.tv_hint);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                tv_actor = (TextView) view.findViewById(R.id.tv_actor);
                tv_label = (TextView) view.findViewById(R.id.tv_label);
                tv_time = (TextView) view.findViewById(R.id.tv_time);

            }
        }
    }
}
