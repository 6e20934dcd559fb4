/*
 * Shows a paged, pull-to-refresh feed of MyAttention.Content items in a RecyclerView, with a
 * two-tab button that switches between two feeds, and lets the user like, collect, share or open
 * each item. Every feed request goes through loading(), which sends page_id, type and the stored
 * user id with request id 0. On a successful reply, findSuccess either replaces the shared list
 * (when isClear is set and page_id is empty) or appends to it, then refreshes MyAdapter. Like and
 * collect taps go through love() with request id 10, and the matching branch of findSuccess
 * patches the item at clickId in place. Refresh, tab switch, retry and becoming visible all reset
 * page_id and set isClear before loading, while scrolling to the end sets page_id to the last
 * item's addtime to fetch the next page.
 */
package com.taltevel.cloudmap.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.FriendActivity;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.PublishActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.base.BaseFragment;
import com.taltevel.cloudmap.bean.Love;
import com.taltevel.cloudmap.bean.MyAttention;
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

import lib.kingja.switchbutton.SwitchMultiButton;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.RecyclerSpace;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

/**
 * Handles clicks for the toolbar's right-hand text and the status view; taps inside list rows use
 * anonymous listeners set in onBindViewHolder instead.
 */
public class ThreeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Toolbar toolbar;
    private TextView tv_right_toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MultipleStatusView multiple_status_view;
    private MyAdapter adapter;
    private SwitchMultiButton switchMultiButton;
    /**
     * Tab labels for the switch button; in onSwitch, index 0 selects type "2" and index 1 selects
     * type "1".
     */
    private String[] strings = {"推荐", "关注"};
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared between MyAdapter and the response handler, so adapter positions are indexes into
     * this list, and clickId indexes it too.
     */
    private List<MyAttention.Content> list = new ArrayList<>();
    private boolean isrefreshing = false;
    /**
     * Stops scroll events from starting a second page request while one is in flight; set in
     * onScrolled, and cleared by the id 0 branch of findSuccess and by findError.
     */
    private boolean isLoadingMore = false;
    /**
     * Position of the last row whose like or collect icon was tapped; read when the id 10 reply
     * arrives, so the result is applied to whatever item sits at that index at that moment.
     */
    private int clickId = 0;
    /**
     * Set by every reset path and consumed by the first successful first-page reply, so the old
     * items stay on screen until new data is ready to replace them.
     */
    private boolean isClear = false;
    /**
     * Feed selector sent with every feed request: "2" for the first tab, "1" for the second.
     */
    private String type = "2";
    /**
     * Paging cursor: empty means the first page; otherwise it holds the addtime of the last loaded
     * item.
     */
    private String page_id = "";

    @Override
    protected void onVisible() {
        super.onVisible();
        page_id = "";
        isClear = true;
        loading();
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        // Id 0 is the feed reply and id 10 the like/collect reply, matching the ids passed to
        // findController.base in loading() and love().
        switch (id) {
            case 0:
                // Both flags are cleared before parsing, so a later scroll can request the next
                // page even when the error code is not a success.
                isrefreshing = false;
                isLoadingMore = false;
                MyAttention clubList = GsonUtil.GsonToBean(response, MyAttention.class);
                // Only "0000" counts as success. Any other code leaves the list unchanged, but
                // execution still falls through to the empty/content switch and the notify.
                if ("0000".equals(clubList.getErrorCode())) {
                    if (clubList.getContent() == null) {

                    } else {

                        // Clears only for a first-page reply that a reset asked for. Example: a
                        // refresh sets page_id to "" and isClear to true, so the reply clears and
                        // refills the list. A load-more reply has page_id set to an addtime, so
                        // its items are appended.
                        if (StringUtils.isEmpty(page_id) && isClear) {
                            list.clear();
                            isClear = false;
                        }
                        list.addAll(clubList.getContent());

                        // An empty page while items are already shown marks the end of the feed
                        // and shows a toast; with an empty list the empty view appears instead.
                        if (clubList.getContent().size() == 0 && list.size() > 0) {
                            toast("已经到底了");
                        }
                    }

                }
                // The status view is chosen from the list size after merging, so an empty first
                // page shows the empty state.
                if (list.size() == 0) {
                    multiple_status_view.showEmpty();
                } else {
                    multiple_status_view.showContent();
                }
                adapter.notifyDataSetChanged();
                break;
            case 10:
                // Reply to love(): content type "1" is a like and anything else is a collect,
                // mirroring the type argument sent in love().
                Love bean2 = GsonUtil.GsonToBean(response, Love.class);
                if ("0000".equals(bean2.getErrorCode())) {

                    if ("1".equals(bean2.getContent().getType())) {

                        // A positive status sets the flag to "1", and any other status sets it to
                        // "0".
                        if (bean2.getContent().getStatus() > 0) {
                            toast("点赞成功");
                            list.get(clickId).setIs_zan("1");
                        } else {
                            toast("取消成功");
                            list.get(clickId).setIs_zan("0");
                        }
                        // The status is also added to the count string, which must parse as an
                        // integer. Example: zan_count "12" with status 1 becomes "13", and with
                        // status -1 becomes "11".
                        int s = bean2.getContent().getStatus();
                        list.get(clickId).setZan_count((Integer.valueOf(list.get(clickId).getZan_count()) + s) + "");

                    } else {
                        // Same flag-and-count update as for likes, applied to is_hide and the hide
                        // counter.
                        if (bean2.getContent().getStatus() > 0) {
                            toast("收藏成功");
                            list.get(clickId).setIs_hide("1");
                        } else {
                            toast("取消收藏成功");
                            list.get(clickId).setIs_hide("0");
                        }
                        int s = bean2.getContent().getStatus();
                        list.get(clickId).setHide((Integer.valueOf(list.get(clickId).getHide()) + s) + "");
                    }
                    // Rebinds every row so the patched icons and counts show up.
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }


    @Override
    public void findError(String response, int id) {
        // Clears the load-more guard for any request id so scrolling can retry. Only feed failures
        // (id 0) switch to the error view; a failed like or collect leaves the UI unchanged.
        isLoadingMore = false;
        if (id == 0) {
            multiple_status_view.showError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here because onCreateView's return value is
        // what gets attached.
        view = inflater.inflate(R.layout.fragment_three, container, false);
        initView(view);
        return view;
    }

    /**
     * Wires views, the adapter and listeners; the adapter reads the shared list directly, so no
     * data is passed to it here.
     */
    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tv_right_toolbar = (TextView) view.findViewById(R.id.tv_right_toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tv_right_toolbar.setOnClickListener(this);
        tv_right_toolbar.setText("发布");

        multiple_status_view = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        multiple_status_view.setOnClickListener(this);
        // Starts in the content state with an empty list; the first load comes from onVisible or a
        // user action.
        multiple_status_view.showContent();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerSpace(4, R.color.white));
        switchMultiButton = (SwitchMultiButton) view.findViewById(R.id.switchbutton);
        switchMultiButton.setText(strings);
        // Tab 0 is selected at start to match type's initial value of "2".
        switchMultiButton.setSelectedTab(0);

        switchMultiButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // isClear is set for every switch, including the logged-out tab 1 case where no
                // load starts; the flag then stays set until the next first-page reply.
                isClear = true;
                switch (position) {
                    case 0:
                        type = "2";
                        page_id = "";
                        loading();
                        break;
                    case 1:


                        // An empty stored "id" means no user is logged in, so the login screen
                        // opens and the selected tab is set back to 0 instead of loading the
                        // second feed.
                        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            switchMultiButton.setSelectedTab(0);

                        } else {
                            type = "1";
                            page_id = "";
                            loading();

                        }
                        break;
                }

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts paging from the first page and asks for the list to be
                // replaced.
                page_id = "";
                isClear = true;
                loading();

            }

        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Loads more only when the last visible row is the last adapter item, this scroll
                // step moved down by more than 20 pixels, and no page request is pending. Example:
                // with 10 items, last visible position 9 and a dy of 30, the check passes because
                // 9 >= 9.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 20 && !isLoadingMore) {
                    isLoadingMore = true;
                    // The addtime of the last loaded item becomes the cursor for the next page.
                    page_id = list.get(list.size() - 1).getAddtime();
                    loading();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the status view, for example on the error or empty screen, reloads the first
            // page.
            case R.id.multiple_status_view:
                page_id = "";
                isClear = true;
                loading();
                break;
            case R.id.tv_right_toolbar:

                // Publishing requires a logged-in user; otherwise the login screen opens.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                }

                break;
        }
    }


    /**
     * Builds the feed request from the current page_id and type; uid is sent as stored and may be
     * empty when logged out.
     */
    private void loading() {
        Map<String, String> prams = new HashMap<>();
        prams.put("page_id", page_id);
        prams.put("type", type);
        prams.put("uid", SPUtils.getInstance().getString("id"));
        findController.base(prams, "http://content.example/home/index/my_attention", 0);
        // The refresh spinner is turned off right after the request is issued, not when the reply
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Binds rows of the shared list. Each bind sets visibility, height and icons again because
     * holders are recycled.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_home_three, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The item and position are captured at bind time, and the click listeners below act
            // on these captured values.
            final MyAttention.Content bannerbean = list.get(position);
            // Sets the default card height of 85% of the adjusted screen width; the type branch
            // below may change it.
            setHeight(0.85, holder.cardView);

            holder.tv_title.setText(bannerbean.getNickname());


            // Item content is rendered as HTML text.
            holder.tv_content.setText(Html.fromHtml(bannerbean.getContent()));
            holder.tv_love.setText(bannerbean.getZan_count());
            holder.tv_share.setText(bannerbean.getTurn_count());
            holder.tv_star.setText(bannerbean.getHide());

            if (StringUtils.isEmpty(bannerbean.getLabel())) {
                holder.tv_tag.setVisibility(View.GONE);
            } else {
                holder.tv_tag.setText(bannerbean.getLabel());
                holder.tv_tag.setVisibility(View.VISIBLE);
            }


            // Type "2" items always show the card and the video overlay, load the logo with a
            // default_bg placeholder, and use a corner radius of 20.
            if ("2".equals(bannerbean.getType())) {
                if (StringUtils.isEmpty(bannerbean.getLogo())) {
                    holder.iv_video.setVisibility(View.VISIBLE);
                    holder.cardView.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_video.setVisibility(View.VISIBLE);
                    holder.cardView.setVisibility(View.VISIBLE);
                }


                UiUtils.setImageSrc3(getActivity(), bannerbean.getLogo(), holder.iv_background, R.mipmap.default_bg);

                holder.cardView.setRadius(20);
                setHeight(0.85, holder.cardView);


            } else {
                // For other types, a missing logo hides the card and collapses its height to 0 so
                // no blank space remains; otherwise the logo is shown without the video overlay.
                if (StringUtils.isEmpty(bannerbean.getLogo())) {
                    holder.cardView.setVisibility(View.GONE);
                    holder.iv_video.setVisibility(View.GONE);
                    setHeight(0, holder.cardView);
                } else {
                    UiUtils.setImageSrc(getActivity(), bannerbean.getLogo(), holder.iv_background);
                    holder.cardView.setVisibility(View.VISIBLE);
                    holder.iv_video.setVisibility(View.GONE);
                    setHeight(0.85, holder.cardView);
                }
            }

            UiUtils.setCircleImage(getActivity(), bannerbean.getHead_img(), holder.iv_head, R.mipmap.default_head);
            // Tapping the row body opens the item through start(), with a URL chosen from the item
            // type.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    start(position, getURL(bannerbean.getType()));
                }
            });
            holder.iv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The star icon sends type "2" (collect) and the love icon sends type "1"
                    // (like); both go through love() with this row's position.
                    love(bannerbean.getPage(), bannerbean.getId(), "2", position);
                }
            });
            holder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love(bannerbean.getPage(), bannerbean.getId(), "1", position);
                }
            });

            // The avatar and the nickname both open FriendActivity with the member uid and page.
            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FriendActivity.class);
                    intent.putExtra("uid", bannerbean.getMember_uid());
                    intent.putExtra("page", bannerbean.getPage());
                    startActivity(intent);
                }
            });
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FriendActivity.class);
                    intent.putExtra("uid", bannerbean.getMember_uid());
                    intent.putExtra("page", bannerbean.getPage());
                    startActivity(intent);
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the item's web URL, title and logo through the share panel.
                    share(1, bannerbean.getWeb_url(), bannerbean.getTitle(), bannerbean.getContent(), bannerbean.getLogo());
                }
            });
            String zan = bannerbean.getIs_zan();
            String hide = bannerbean.getIs_hide();
            // The like and collect icons are set from the item's current flags on every bind, so
            // patched flags take effect after notifyDataSetChanged.
            setLike(zan, hide, holder.iv_love, holder.iv_star);
        }

        /**
         * Height is (screen width - 10) * ratio, truncated. Example: a 1080-pixel screen gives
         * 1070 * 0.85 = 909.5, so the height is 909; a ratio of 0 gives height 0. The card's
         * layout params must be LinearLayout.LayoutParams for the cast to work.
         */
        private void setHeight(double ratio, CardView cardView) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth() - 10;
            if (ratio == 0.0) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = (int) (width * ratio);
            }
            cardView.setLayoutParams(layoutParams);
        }

        /**
         * Only "0" shows the off icon; any other value, including null, shows the selected icon.
         */
        private void setLike(String is_zan, String is_hide, ImageView love, ImageView star) {
            if ("0".equals(is_zan)) {
                Glide.with(getActivity()).load(R.mipmap.play_like_white).into(love);
            } else {
                Glide.with(getActivity()).load(R.mipmap.play_like_sel).into(love);
            }
            if ("0".equals(is_hide)) {
                Glide.with(getActivity()).load(R.mipmap.collection_nor).into(star);
            } else {
                Glide.with(getActivity()).load(R.mipmap.collection_sel).into(star);
            }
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
            ImageView iv_love;
            ImageView iv_star;
            ImageView iv_share;
            ImageView iv_head;
            TextView tv_title;
            TextView tv_content;
            TextView tv_love;
            TextView tv_star;
            TextView tv_share;
            TextView tv_tag;

            public MyViewHolder(View view) {
                super(view);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                cardView = (CardView) view.findViewById(R.id.cardView);
                iv_background = (ImageView) view.findViewById(R.id.iv_background);
                iv_love = (ImageView) view.findViewById(R.id.iv_love);
                iv_star = (ImageView) view.findViewById(R.id.iv_star);
                iv_share = (ImageView) view.findViewById(R.id.iv_share);
                iv_head = (ImageView) view.findViewById(R.id.iv_head);
                iv_video = (ImageView) view.findViewById(R.id.iv_video);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_love = (TextView) view.findViewById(R.id.tv_love);
                tv_star = (TextView) view.findViewById(R.id.tv_star);
                tv_share = (TextView) view.findViewById(R.id.tv_share);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);


            }
        }
    }

    private void love(String page, String id, String type, int pos) {
        // clickId is recorded before the login check, so it changes even when the tap only opens
        // the login screen.
        clickId = pos;
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("uid", SPUtils.getInstance().getString("id"));
            prams.put("id", id);
            prams.put("page", page);
            prams.put("type", type);
            // Request id 10 routes the reply to the like/collect branch of findSuccess.
            findController.base(prams, "http://content.example/home/index/content_edit", 10);
        }
    }

    /**
     * An empty URL opens ShakedownActivity with just the item id; otherwise H5TestActivity gets
     * the id, page, title and URL.
     */
    private void start(int position, String url) {
        MyAttention.Content content = list.get(position);

        if (StringUtils.isEmpty(url)) {

            Intent intent = new Intent(getActivity(), ShakedownActivity.class);
            intent.putExtra("id", content.getId());
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), H5TestActivity.class);
            intent.putExtra("id", content.getId());
            intent.putExtra("page", content.getPage());
            intent.putExtra("title", content.getTitle());
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }


    }

    /**
     * Maps the item type to a fixed page URL. Type "3" maps to an empty string, which makes
     * start() open ShakedownActivity. Types "1", "2" and "4" each have their own URL, and any
     * other value, including null, falls through to the last one.
     */
    private String getURL(String type) {

        return "1".equals(type) ? "http://content.example/home/index/articles" :
                "2".equals(type) ? "http://content.example/home/index/videos" :
                        "3".equals(type) ? "" :
                                "4".equals(type) ? "http://content.example/home/index/address" :
                                        "http://content.example/home/index/humans";
    }

    /***********************************************几个平台的分享代码*************************************************/

    private UMShareListener shareListener = new UMShareListener() {
        // onStart does nothing; the other three callbacks each show a long toast, and the failure
        // toast appends the error message.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * A blank or whitespace-only title falls back to a fixed app title, and the description is
     * always the same fixed text. The panel offers only the three WEIXIN targets, and results are
     * reported to shareListener.
     */
    private void share(int type, String url, String title, String content, String imageUrl) {
        UMWeb web = new UMWeb(url);
        if (StringUtils.isTrimEmpty(title)) {
            web.setTitle("文化密云");//标题
        } else {
            web.setTitle(title);//标题
        }
        web.setThumb(new UMImage(getActivity(), imageUrl));  //缩略图
        web.setDescription("我正在看【文化密云APP】，分享给你，一起看吧！");//描述
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(shareListener).open();
    }
}
