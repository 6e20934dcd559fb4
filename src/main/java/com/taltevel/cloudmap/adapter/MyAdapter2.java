/*
 * Shows a mixed list of articles in a RecyclerView, where each article's type string picks one of
 * five row layouts. getItemViewType maps the type to a view-type constant, onCreateViewHolder
 * inflates the matching layout into its holder, and onBindViewHolder fills that holder from the
 * article at the same list position. Row taps open a screen with the article's id, and for four of
 * the types also a fixed page address. The love, star and share icons report back through the Love
 * callback, which setLove must supply before any of those icons is tapped.
 */
package com.taltevel.cloudmap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.bean.FriendList;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class MyAdapter2 extends RecyclerView.Adapter {

    /**
     * Stores the callback that every love, star and share click listener calls directly, so it
     * must be set before rows can be tapped.
     */
    public void setLove(Love love) {
        this.love = love;
    }

    /**
     * Receives icon clicks from the rows so the owner of the adapter can handle them outside it.
     */
    public interface Love {
        /**
         * Called with action "1" from the love icon and "2" from the star icon, along with the
         * article's page and id and the position captured when the row was bound.
         */
        void tolove(String page,String id,String action,int position);
        /**
         * Every share listener in this adapter passes type 1, the article's web address, title and
         * logo, and a fixed share message.
         */
        void toShare(int type,String web_url, String title,String content,String imgUrl);
    }

    /**
     * Kept by reference, so later changes made by the caller show up in getItemCount,
     * getItemViewType and binding.
     */
    private List<FriendList.Articles> list;
    private Context context;
    /**
     * Null until setLove is called.
     */
    private Love love;
    /**
     * Keeps the context for loading images and drawables and for starting activities from row
     * taps.
     */
    public MyAdapter2( Context context,List<FriendList.Articles> list) {
        this.context = context;
        this.list = list;
    }

    //图文展示
    public static final int TYPE_IMAGE_TEXT = 1;

    //视频展示
    public static final int TYPE_VIDEO = 2;

    //展览展示
    public static final int TYPE_EVENT = 3;

    //位置展示
    public static final int TYPE_LOCATION = 4;

    //人物展示
    public static final int TYPE_PERSON = 5;



    /**
     * The viewType here is the value getItemViewType returned for the position, so each branch's
     * holder class is the one onBindViewHolder tests for.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //在这里可以去创建不同的ViewHolder来分别进行处理
        if (viewType == TYPE_IMAGE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == TYPE_EVENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
            holder = new EventViewHolder(view);
        } else if (viewType == TYPE_LOCATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
            holder = new LocationViewHolder(view);
        } else {
            // Reached for TYPE_PERSON and also for any value outside 1 to 4, so unknown types
            // still get a row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
            holder = new PersonViewHolder(view);
        }
        return holder;
    }

    /**
     * Picks the branch by the holder's class; the five holder classes are unrelated, so the order
     * of the instanceof tests does not change which branch runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The article object is made final so the click listeners below can capture it.
        final FriendList.Articles articles = list.get(position);
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // The right-hand panel is hidden on image-text, video and person rows; event and
            // location holders have no such panel.
            viewHolder.ll_right.setVisibility(View.GONE);
            viewHolder.tv_love.setText(articles.getZan_count());
            viewHolder.tv_share.setText(articles.getTurn_count());
            viewHolder.tv_star.setText(articles.getHide());
            // With no label the tag view is hidden; otherwise it shows the label with a tag icon
            // drawn to its left.
            if (StringUtils.isEmpty(articles.getLabel())){
                viewHolder.tv_tag.setVisibility(View.GONE);
            }else {
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_tag.setText(articles.getLabel());
                viewHolder.tv_tag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.circlel_tag),null,null,null);
            }
            // An empty logo hides the card view and a non-empty one shows it; the logo is passed
            // to the image loader in both cases.
            if(StringUtils.isEmpty(articles.getLogo())){
                viewHolder. cardView.setVisibility(View.GONE);
                UiUtils.setImageSrc(context, articles.getLogo(), viewHolder.iv_background);
            }else { viewHolder. cardView.setVisibility(View.VISIBLE);
                UiUtils.setImageSrc(context, articles.getLogo(), viewHolder.iv_background);
            }
            viewHolder.tv_title.setText(articles.getTitle());
            // Article content is treated as HTML, so its markup is rendered instead of being shown
            // as text.
            viewHolder.tv_content.setText(Html.fromHtml(articles.getContent()));
            // A new listener replaces the old one each time the holder is rebound, so a recycled
            // row always acts on its current article.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(position,"http://app.example/home/index/articles");
                }
            });
            // The star icon sends action "2" for this article.
            viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"2",position);
                }
            });
            // The love icon sends action "1" for this article.
            viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"1",position);
                }
            });
            viewHolder. iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.toShare(1,articles.getWeb_url(),articles.getTitle(),"我正在看【文化密云APP】，分享给你，一起看吧！",articles.getLogo());
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.ll_right.setVisibility(View.GONE);
            viewHolder.tv_love.setText(articles.getZan_count());
            viewHolder.tv_share.setText(articles.getTurn_count());
            viewHolder.tv_star.setText(articles.getHide());
            // When the logo is empty the default background is shown; otherwise the logo is loaded
            // with the same default passed in as a fallback image.
            if (StringUtils.isEmpty(articles.getLogo())) {
                UiUtils.setImageSrc(context, R.mipmap.default_bg, viewHolder.iv_background);
            } else {
                UiUtils.setImageSrc2(context, articles.getLogo(), viewHolder.iv_background,R.mipmap.default_bg);
            }
            // In video rows the title view shows the content text and the tag view shows the
            // article's add time.
            viewHolder.tv_title.setText(articles.getContent());
            viewHolder.tv_tag.setText(articles.getAddtime());
            viewHolder.tv_content.setText(Html.fromHtml(articles.getContent()));
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(position,"http://app.example/home/index/videos");
                }
            });
            viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"2",position);
                }
            });
            viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"1",position);
                }
            });
            viewHolder. iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.toShare(1,articles.getWeb_url(),articles.getTitle(),"我正在看【文化密云APP】，分享给你，一起看吧！",articles.getLogo());
                }
            });
        } else if (holder instanceof LocationViewHolder) {
            // Location rows have no counters or icons, so only the image, the two texts and the
            // row tap are set.
            LocationViewHolder viewHolder = (LocationViewHolder) holder;
            UiUtils.setImageSrc(context, articles.getLogo(), viewHolder.iv_background);
            viewHolder.tv_title.setText(articles.getContent());
            viewHolder.tv_content.setText(Html.fromHtml(articles.getContent()));
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(position,"http://app.example/home/index/address");
                }
            });
        } else if (holder instanceof PersonViewHolder) {
            // Person rows show the content text in the name view and have no title or tag.
            PersonViewHolder viewHolder = (PersonViewHolder) holder;
            viewHolder.ll_right.setVisibility(View.GONE);
            viewHolder.tv_love.setText(articles.getZan_count());
            viewHolder.tv_share.setText(articles.getTurn_count());
            viewHolder.tv_star.setText(articles.getHide());
            UiUtils.setImageSrc(context, articles.getLogo(), viewHolder.iv_background);
            viewHolder.tv_name.setText(articles.getContent());
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(position,"http://app.example/home/index/humans");
                }
            });
            viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"2",position);
                }
            });
            viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"1",position);
                }
            });
            viewHolder. iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.toShare(1,articles.getWeb_url(),articles.getTitle(),"我正在看【文化密云APP】，分享给你，一起看吧！",articles.getLogo());
                }
            });
        } else if (holder instanceof EventViewHolder) {
            // Event rows open the event's page, where its tickets are taken.
            EventViewHolder viewHolder = (EventViewHolder) holder;
            // Like the other counter rows, the three counters show the like count, the share count
            // and the hide value.
            viewHolder.tv_love.setText(articles.getZan_count());
            viewHolder.tv_share.setText(articles.getTurn_count());
            viewHolder.tv_star.setText(articles.getHide());
            UiUtils.setImageSrc(context, articles.getLogo(), viewHolder.iv_background);
            viewHolder.tv_title.setText(articles.getTitle());
            viewHolder.tv_tag.setText(articles.getLabel());
            viewHolder.tv_content.setText(Html.fromHtml(articles.getContent()));
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other types, which go through start(), this tap passes only the
                    // article id, not a page or address.
                    Intent intent = new Intent(context, ShakedownActivity.class);
                    intent.putExtra("id", articles.getId());
                    context.startActivity(intent);
                }
            });
            viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"2",position);
                }
            });
            viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.tolove(articles.getPage(),articles.getId(),"1",position);
                }
            });
            viewHolder. iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    love.toShare(1,articles.getWeb_url(),articles.getTitle(),"我正在看【文化密云APP】，分享给你，一起看吧！",articles.getLogo());
                }
            });
        }
    }

    /**
     * Compares the article's type as a string, so a type that is not exactly "1" to "4", null
     * included, falls through to TYPE_PERSON; for example, type "7" gives 5 and a person row.
     */
    @Override
    public int getItemViewType(int position) {
        FriendList.Articles bean = list.get(position);
        return "1".equals(bean.getType()) ? TYPE_IMAGE_TEXT :
                "2".equals(bean.getType()) ? TYPE_VIDEO :
                        "3".equals(bean.getType()) ? TYPE_EVENT :
                                "4".equals(bean.getType()) ? TYPE_LOCATION : TYPE_PERSON;
    }

    /*
    *type:1为图文界面，2为视频，3为展览，4为场馆，5为人物
     */
    private void start(int position,String url){
        // Looks the article up again by position, so it uses whatever the list holds at that index
        // when the tap happens.
        FriendList.Articles articles = list.get(position);
        Intent intent = new Intent(context, H5TestActivity.class);
        intent.putExtra("id",articles.getId());
        intent.putExtra("page",articles.getPage());
        // The content text, not the title, is sent as the title of the opened screen.
        intent.putExtra("title",articles.getContent());
        // The address is the fixed page chosen by the calling branch, one for each of the
        // image-text, video, location and person types.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment it is asked for.
        return list.size();
    }

    /**
     * Holds the views of an image-text row, found once when the row is inflated so that binding
     * does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        LinearLayout linearLayout;
        LinearLayout ll_right;
        CardView cardView;
        ImageView iv_background;
        TextView tv_title;
        TextView tv_tag;
        TextView tv_content;
        TextView tv_share;
        TextView tv_star;
        TextView tv_love;
        ImageView iv_share;
        ImageView iv_star;
        ImageView iv_love;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            cardView = (CardView) view.findViewById(R.id.cardView);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            tv_love = (TextView) view.findViewById(R.id.tv_love);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            iv_star = (ImageView) view.findViewById(R.id.iv_star);
            iv_love = (ImageView) view.findViewById(R.id.iv_love);
        }
    }

    /**
     * Holds the views of a video row; tv_num is looked up here but onBindViewHolder does not set
     * it.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        LinearLayout ll_right;
        ImageView iv_background;
        TextView tv_title;
        TextView tv_tag;
        TextView tv_num;
        TextView tv_content;
        TextView tv_share;
        TextView tv_star;
        TextView tv_love;
        ImageView iv_share;
        ImageView iv_star;
        ImageView iv_love;

        public VideoViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            tv_love = (TextView) view.findViewById(R.id.tv_love);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            iv_star = (ImageView) view.findViewById(R.id.iv_star);
            iv_love = (ImageView) view.findViewById(R.id.iv_love);
        }
    }

    /**
     * Holds the views of an event row, which has the counters and icons but no right-hand panel.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView iv_background;
        TextView tv_title;
        TextView tv_tag;
        TextView tv_content;
        TextView tv_share;
        TextView tv_star;
        TextView tv_love;
        ImageView iv_share;
        ImageView iv_star;
        ImageView iv_love;

        public EventViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            tv_love = (TextView) view.findViewById(R.id.tv_love);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            iv_star = (ImageView) view.findViewById(R.id.iv_star);
            iv_love = (ImageView) view.findViewById(R.id.iv_love);
        }
    }

    /**
     * Holds the views of a location row; tv_distance is found here but onBindViewHolder does not
     * set it.
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView iv_background;
        TextView tv_title;
        TextView tv_content;
        TextView tv_distance;

        public LocationViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Holds the views of a person row, where a single name text takes the place of the title, tag
     * and content views.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        LinearLayout ll_right;
        ImageView iv_background;
        TextView tv_share;
        TextView tv_name;
        TextView tv_star;
        TextView tv_love;
        ImageView iv_share;
        ImageView iv_star;
        ImageView iv_love;

        public PersonViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            tv_love = (TextView) view.findViewById(R.id.tv_love);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            iv_star = (ImageView) view.findViewById(R.id.iv_star);
            iv_love = (ImageView) view.findViewById(R.id.iv_love);
        }
    }


}
