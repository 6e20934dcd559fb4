/*
 * Binds a list of ContentListBean.Content items to five card layouts in a RecyclerView.
 * getItemViewType maps each item's type string to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder from the item at the same
 * position. Like, favourite and share taps go to the Love callback set through setLove. Taps on
 * the card body open H5TestActivity through start, or ShakedownActivity for event cards. The list
 * and context passed to the constructor are kept by reference and read by all of these methods.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.activity.H5TestActivity;
import com.taltevel.cloudmap.activity.ShakedownActivity;
import com.taltevel.cloudmap.bean.ContentListBean;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class MyAdapter extends RecyclerView.Adapter {

	/**
	 * Backing data, held by reference and not copied; getItemCount, getItemViewType,
	 * onBindViewHolder and start all index into it, so a change to the caller's list shows once
	 * the adapter is notified.
	 */
	private List<ContentListBean.Content> list;

	public MyAdapter(Context context, List<ContentListBean.Content> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Used by setHeight to read the window width, by setLike, setStar and UiUtils to load images,
	 * and by start and the event card listener to launch activities.
	 */
	private Context context;

	//适配器监听事件
	public interface Love {
		/**
		 * Called by the favourite button with type "2" and by the like button with type "1",
		 * passing the item's page and id and the adapter position the card was bound at.
		 */
		void tolove(String page, String id, String type, int position);

		/**
		 * Called by the share button of image-text, video and person cards with type 1, the item's
		 * web URL, title and logo, and a fixed message as the content.
		 */
		void toShare(int type, String web_url, String title, String content, String imgUrl);
	}

	//声明接口对象
	private Love love;

	/**
	 * Must be called before any like, favourite or share button is tapped, because their listeners
	 * call love directly.
	 */
	public void setLove(MyAdapter.Love love) {
		this.love = love;
	}

	/**
	 * getItemViewType returns these values for the type strings "1" to "5", and onCreateViewHolder
	 * switches on them.
	 */
	public static final int TYPE_IMAGE_TEXT = 1;//图文
	public static final int TYPE_VIDEO = 2;//视频
	public static final int TYPE_EVENT = 3;//事件
	public static final int TYPE_LOCATION = 4;//地点
	public static final int TYPE_PERSON = 5;//人物

	/**
	 * Inflates one layout per view type without attaching it to parent, as RecyclerView expects.
	 * Any unmatched type, including the 0 that getItemViewType returns for an unknown type string,
	 * falls to the person layout and PersonViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View view;
		if (viewType == TYPE_IMAGE_TEXT) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false);
			holder = new MyViewHolder(view);
		} else if (viewType == TYPE_VIDEO) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
			holder = new VideoViewHolder(view);
		} else if (viewType == TYPE_EVENT) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
			holder = new EventViewHolder(view);
		} else if (viewType == TYPE_LOCATION) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
			holder = new LocationViewHolder(view);
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
			holder = new PersonViewHolder(view);
		}
		//返回ViewHolder对象，每个对象都要有ViewHolder
		return holder;
	}

	/**
	 * Chooses the branch by the holder's class rather than by viewType, so each branch can use the
	 * fields of its own holder. Listeners are set again on every bind, so a recycled holder never
	 * keeps an earlier item's handlers; each listener uses the position captured at bind time.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ContentListBean.Content content = list.get(position);
		if (holder instanceof MyViewHolder) {
			final MyViewHolder viewHolder = (MyViewHolder) holder;
			// With ratio 0.85 on a 1080-pixel-wide display, the card height is (1080 - 10) * 0.85
			// = 909.5, truncated to 909 pixels.
			setHeight(viewHolder.cardView, 0.85);
			// Icons and counts are reset on every bind because the holder may have shown another
			// item before.
			setLike(viewHolder.iv_love, content.getIs_zan());
			setStar(viewHolder.iv_star, content.getIs_hide());
			viewHolder.tv_love.setText(content.getZan_count());
			viewHolder.tv_share.setText(content.getTurn_count());
			viewHolder.tv_star.setText(content.getHide());
			// An empty logo falls back to the bundled default background; the video branch makes
			// the same check with the branches in reverse order.
			if (StringUtils.isEmpty(content.getLogo())) {
				UiUtils.setImageSrc(context, R.mipmap.default_bg, viewHolder.iv_background);
			} else {
				UiUtils.setImageSrc(context, content.getLogo(), viewHolder.iv_background);
			}
			viewHolder.tv_title.setText(content.getTitle());//标题
			// The body is parsed as HTML, so markup in it is rendered rather than shown as text.
			viewHolder.tv_content.setText(Html.fromHtml(content.getContent()));//内容

			viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Image-text cards open the articles page; each other branch passes its own
					// page URL to start.
					start(position,"http://app.example/home/index/articles");
				}
			});
			//tag
			viewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Toggles between a two-line preview and an expanded view: at 2 lines it
					// expands to 100, and from any other count it collapses back to 2. Because the
					// holder is reused, this state stays with the view, not with the item.
					if (viewHolder.tv_content.getMaxLines() == 2) {
						viewHolder.tv_content.setMaxLines(100);
					} else {
						viewHolder.tv_content.setMaxLines(2);
					}
				}
			});

			//分享
			viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.toShare(1, content.getWeb_url(), content.getTitle(), "我正在看【示例应用】，分享给你，一起看吧！", content.getLogo());
				}
			});

			//收藏
			viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Favourite and like go through the same callback and differ only in the type
					// string, "2" here and "1" for the like button.
					love.tolove(content.getPage(), content.getId(), "2", position);
				}
			});

			//点赞
			viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.tolove(content.getPage(), content.getId(), "1", position);
				}
			});

			// Only an is_local of "1" shows the marker; null or any other value hides it. Both
			// cases are set so that a recycled view never keeps its old visibility.
			if ("1".equals(content.getIs_local())) {
				viewHolder.iv_local.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_local.setVisibility(View.GONE);
			}
		} else if (holder instanceof VideoViewHolder) {
			final VideoViewHolder viewHolder = (VideoViewHolder) holder;
			setHeight(viewHolder.cardView, 0.85);
			setLike(viewHolder.iv_love, content.getIs_zan());
			setStar(viewHolder.iv_star, content.getIs_hide());
			viewHolder.tv_love.setText(content.getZan_count());
			viewHolder.tv_share.setText(content.getTurn_count());
			viewHolder.tv_star.setText(content.getHide());
			if (!StringUtils.isEmpty(content.getLogo())) {
				UiUtils.setImageSrc(context, content.getLogo(), viewHolder.iv_background);
			} else {
				UiUtils.setImageSrc(context, R.mipmap.default_bg, viewHolder.iv_background);
			}
			viewHolder.tv_title.setText(content.getTitle());
			// On video cards tv_tag shows the added time instead of acting as an expand toggle,
			// and tv_num puts a fixed label before the view count.
			viewHolder.tv_tag.setText(content.getAddtime());
			viewHolder.tv_num.setText("观看：" + content.getCount());
			viewHolder.tv_content.setText(Html.fromHtml(content.getContent()));

			viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					start(position,"http://app.example/home/index/videos");
				}
			});

			//收藏
			viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.tolove(content.getPage(), content.getId(), "2", position);
				}
			});


			//点赞
			viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.tolove(content.getPage(), content.getId(), "1", position);
				}
			});

			if ("1".equals(content.getIs_local())) {
				viewHolder.iv_local.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_local.setVisibility(View.GONE);
			}

			//分享
			viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.toShare(1, content.getWeb_url(), content.getTitle(), "我正在看【示例应用】，分享给你，一起看吧！", content.getLogo());
				}
			});
		} else if (holder instanceof LocationViewHolder) {
			final LocationViewHolder viewHolder = (LocationViewHolder) holder;
			setHeight(viewHolder.cardView, 0.85);
			// Location cards load the logo without the empty check used above and get no like,
			// favourite or share handlers; tv_content shows the address instead of body text.
			UiUtils.setImageSrc(context, content.getLogo(), viewHolder.iv_background);
			viewHolder.tv_title.setText(content.getTitle());
			viewHolder.tv_content.setText(content.getAddress());

			viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					start(position,"http://app.example/home/index/address");
				}
			});

			if ("1".equals(content.getIs_local())) {
				viewHolder.iv_local.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_local.setVisibility(View.GONE);
			}
		} else if (holder instanceof PersonViewHolder) {
			final PersonViewHolder viewHolder = (PersonViewHolder) holder;
			setHeight(viewHolder.cardView, 0.85);
			setLike(viewHolder.iv_love, content.getIs_zan());
			setStar(viewHolder.iv_star, content.getIs_hide());
			viewHolder.tv_love.setText(content.getZan_count());
			viewHolder.tv_share.setText(content.getTurn_count());
			viewHolder.tv_star.setText(content.getHide());
			UiUtils.setImageSrc(context, content.getLogo(), viewHolder.iv_background);
			// Person cards show the title in tv_name and have no body text.
			viewHolder.tv_name.setText(content.getTitle());

			viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					start(position,"http://app.example/home/index/humans");
				}
			});

			//收藏
			viewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.tolove(content.getPage(), content.getId(), "2", position);
				}
			});


			//点赞
			viewHolder.iv_love.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.tolove(content.getPage(), content.getId(), "1", position);
				}
			});

			if ("1".equals(content.getIs_local())) {
				viewHolder.iv_local.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_local.setVisibility(View.GONE);
			}

			//分享
			viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					love.toShare(1, content.getWeb_url(), content.getTitle(), "我正在看【示例应用】，分享给你，一起看吧！", content.getLogo());
				}
			});
		} else if (holder instanceof EventViewHolder) {
			// Event cards show only the cover: the linearLayout under it is hidden, and a tap on
			// the card opens the event's page.
			EventViewHolder viewHolder = (EventViewHolder) holder;
			setHeight(viewHolder.cardView, 0.85);
			viewHolder.linearLayout.setVisibility(View.GONE);
			UiUtils.setImageSrc(context, content.getLogo(), viewHolder.iv_background);
			// The card itself takes the tap here because linearLayout is hidden; only the item's
			// id is passed to ShakedownActivity.
			viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ShakedownActivity.class);
					intent.putExtra("id", content.getId());
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Holds the views of item_image_text, looked up once at creation so that binding needs no
	 * repeated findViewById calls.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;
		ImageView iv_background;
		TextView tv_title, tv_tag, tv_content, tv_share, tv_star, tv_love;
		CardView cardView;
		ImageView iv_share, iv_star, iv_love;
		ImageView iv_local;

		public MyViewHolder(View view) {
			super(view);
			linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			iv_background = (ImageView) view.findViewById(R.id.iv_background);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			cardView = (CardView) view.findViewById(R.id.cardView);
			tv_tag = (TextView) view.findViewById(R.id.tv_tag);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			tv_star = (TextView) view.findViewById(R.id.tv_star);
			tv_love = (TextView) view.findViewById(R.id.tv_love);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			iv_star = (ImageView) view.findViewById(R.id.iv_star);
			iv_love = (ImageView) view.findViewById(R.id.iv_love);
			iv_local = (ImageView) view.findViewById(R.id.iv_local);
		}
	}

	/**
	 * Same views as the image-text holder, plus tv_num, for item_video.
	 */
	class VideoViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;
		ImageView iv_background;
		TextView tv_title, tv_tag, tv_num, tv_content, tv_share, tv_star, tv_love;
		CardView cardView;
		ImageView iv_share, iv_star, iv_love;
		ImageView iv_local;

		public VideoViewHolder(View view) {
			super(view);
			linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			iv_background = (ImageView) view.findViewById(R.id.iv_background);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			cardView = (CardView) view.findViewById(R.id.cardView);
			tv_tag = (TextView) view.findViewById(R.id.tv_tag);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			tv_star = (TextView) view.findViewById(R.id.tv_star);
			tv_love = (TextView) view.findViewById(R.id.tv_love);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			iv_star = (ImageView) view.findViewById(R.id.iv_star);
			iv_love = (ImageView) view.findViewById(R.id.iv_love);
			iv_local = (ImageView) view.findViewById(R.id.iv_local);
		}
	}

	/**
	 * Holder for item_location; it has no like, favourite or share views.
	 */
	class LocationViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;
		ImageView iv_background;
		TextView tv_title, tv_content, tv_distance;
		CardView cardView;
		ImageView iv_local;

		public LocationViewHolder(View view) {
			super(view);
			linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			iv_background = (ImageView) view.findViewById(R.id.iv_background);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			cardView = (CardView) view.findViewById(R.id.cardView);
			iv_local = (ImageView) view.findViewById(R.id.iv_local);
		}
	}


	/**
	 * Holder for item_person; the title goes to tv_name, and there are no title, tag or content
	 * views.
	 */
	class PersonViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;
		ImageView iv_background;
		TextView tv_share, tv_name, tv_star, tv_love;
		CardView cardView;
		ImageView iv_share, iv_star, iv_love;
		ImageView iv_local;

		public PersonViewHolder(View view) {
			super(view);
			linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			iv_background = (ImageView) view.findViewById(R.id.iv_background);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_star = (TextView) view.findViewById(R.id.tv_star);
			tv_love = (TextView) view.findViewById(R.id.tv_love);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			iv_star = (ImageView) view.findViewById(R.id.iv_star);
			iv_love = (ImageView) view.findViewById(R.id.iv_love);
			iv_local = (ImageView) view.findViewById(R.id.iv_local);
			cardView = (CardView) view.findViewById(R.id.cardView);
		}
	}

	/**
	 * Holder for item_event; it looks up the same views as the image-text holder.
	 */
	class EventViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;
		ImageView iv_background;
		TextView tv_title, tv_tag, tv_content, tv_share, tv_star, tv_love;
		ImageView iv_share, iv_star, iv_love;
		CardView cardView;
		ImageView iv_local;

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
			cardView = (CardView) view.findViewById(R.id.cardView);
			iv_love = (ImageView) view.findViewById(R.id.iv_love);
			iv_local = (ImageView) view.findViewById(R.id.iv_local);
		}
	}


	//设置item的高度
	private void setHeight(CardView cardView, double ratio) {
		// The cast requires the card's layout params to be LinearLayout.LayoutParams, so in every
		// item layout the card must sit directly inside a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int dis = 10;
		// The height follows the screen width, not the parent's width, minus a fixed 10 pixels; a
		// ratio of 0 sets the height to 0.
		int display_w = wm.getDefaultDisplay().getWidth() - dis;
		if (ratio == 0) {
			layoutParams.height = 0;
		} else {
			layoutParams.height = (int) (display_w * ratio);
		}

		// Setting the params again makes the view request a new layout with the changed height.
		cardView.setLayoutParams(layoutParams);
	}

	/**
	 * Compares against the constant string first, so a null type does not throw. A type outside
	 * "1" to "5" returns 0, which onCreateViewHolder treats as the person layout.
	 */
	@Override
	public int getItemViewType(int position) {//设置data所属item 的类型
		ContentListBean.Content bean = list.get(position);
		//根据type设置item类型
		int typr = 0;
		if ("1".equals(bean.getType())) {
			typr = TYPE_IMAGE_TEXT;
		} else if ("2".equals(bean.getType())) {
			typr = TYPE_VIDEO;
		} else if ("3".equals(bean.getType())) {
			typr = TYPE_EVENT;
		} else if ("4".equals(bean.getType())) {
			typr = TYPE_LOCATION;
		} else if ("5".equals(bean.getType())) {
			typr = TYPE_PERSON;
		}
		return typr;
	}

	//跳转详情
	private void start(int position, String url){
		// Reads the item again at the given position and passes its id, page and title, plus the
		// page URL, to H5TestActivity as extras.
		ContentListBean.Content bean = list.get(position);
		Intent intent = new Intent(context, H5TestActivity.class);
		intent.putExtra("id", bean.getId());
		intent.putExtra("page", bean.getPage());
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	//设置点赞图标
	private void setLike(ImageView iv, String is_zan) {
		// Only "1" selects the filled icon; "0", null and any other value show the white one.
		if ("0".equals(is_zan)) {
			Glide.with(context).load(R.mipmap.play_like_white).into(iv);
		} else if ("1".equals(is_zan)) {
			Glide.with(context).load(R.mipmap.play_like_sel).into(iv);
		} else {
			Glide.with(context).load(R.mipmap.play_like_white).into(iv);
		}
	}

	//设置收藏图标
	private void setStar(ImageView iv, String is_hide) {
		// Only "1" selects the filled favourite icon; "0", null and any other value show the plain
		// one.
		if ("0".equals(is_hide)) {
			Glide.with(context).load(R.mipmap.collection_nor).into(iv);
		} else if ("1".equals(is_hide)) {
			Glide.with(context).load(R.mipmap.collection_sel).into(iv);
		} else {
			Glide.with(context).load(R.mipmap.collection_nor).into(iv);
		}
	}

	@Override
	public int getItemCount() {
		// Reads the size live from the shared list, so it always matches the positions used by the
		// other methods.
		return list.size();
	}

}
