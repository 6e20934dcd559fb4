/*
 * Shows picked media as a grid of 80 dp cells, followed by a "+" cell for adding more while fewer
 * than selectMax are picked. The caller hands over the list with setList and passes the add-cell
 * listener to the constructor. getItemCount and getItemViewType derive the extra cell from the
 * list size, and onCreateViewHolder builds the matching cell in code. onBindViewHolder then loads
 * each picture with Glide through UiUtils and wires the clicks. The adapter keeps the caller's
 * list object itself, not a copy.
 */
package test.example.com.mylibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import test.example.com.mylibrary.utils.UiUtils;

/**
 * 图片选择网格: the picked pictures, then an add cell while fewer than selectMax are picked.
 * Item views are built in code.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures; once the list reaches it the add cell disappears. Defaults to 9.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * 点击添加图片
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击已选图片
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The same list object is kept, so later changes to it are read on the next count or bind.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 items, the add cell being at position 3. 9 pictures
        // give 9 items and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last picture is the add cell. When the list is full,
        // no position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are given in dp and turned into pixels. At density 2, the 4 dp padding is 8 px and
        // the 80 dp height is 160 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
        frameLayout.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stays null for the add cell, so ViewHolder.iv is null there and is only used for picture
        // cells.
        ImageView imageView = null;
        if (viewType == TYPE_ADD) {
            TextView textView = new TextView(context);
            textView.setText("+");
            textView.setTextSize(30);
            textView.setTextColor(Color.GRAY);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            frameLayout.addView(textView, params);
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(imageView, params);
        }
        return new ViewHolder(frameLayout, imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            // A picture cell's position is always below list.size(), so this get stays inside the
            // list.
            LocalMedia media = list.get(position);
            UiUtils.setImageSrc(context, media.getPath(), holder.iv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at click time, not captured at bind, so it stays
                        // right if items moved after this bind.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView, ImageView iv) {
            super(itemView);
            this.iv = iv;
        }
    }
}
