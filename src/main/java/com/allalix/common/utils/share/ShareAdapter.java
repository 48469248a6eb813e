/*
 * Renders a list of share platforms as a grid of icon-and-label cells for the share dialog. Each
 * cell is inflated from the share grid item layout, and on bind the SHARE_MEDIA at that position
 * is mapped to a fixed string and drawable pair, which the holder then shows.
 */
package com.allalix.common.utils.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.allalix.common.R;
import com.allalix.common.base.BaseRecyclerAdapter;

/**
 * 分享适配器
 **/
public class ShareAdapter extends BaseRecyclerAdapter<SHARE_MEDIA> {


    public ShareAdapter(Context context) {
        super(context);
    }


    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so RecyclerView adds the view itself
        // while the layout params still come from parent.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.grid_item_share, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SHARE_MEDIA media = items.get(position);
        int iconRes = 0, textRes = 0;
        // Each supported platform sets its label string and icon drawable together, so the two
        // always describe the same platform.
        switch (media) {
            case SINA:
                textRes = R.string.share_text_sina;
                iconRes = R.drawable.bottom_share_sina;
                break;
            case QZONE:
                textRes = R.string.share_text_qzone;
                iconRes = R.drawable.bottom_share_qzone;
                break;
            case QQ:
                textRes = R.string.share_text_qq;
                iconRes = R.drawable.bottom_share_qq;
                break;
            case WEIXIN:
                textRes = R.string.share_text_weixin;
                iconRes = R.drawable.bottom_share_weixin;
                break;
            case WEIXIN_CIRCLE:
                textRes = R.string.share_text_weixin_circle;
                iconRes = R.drawable.bottom_share_weixin_circle;
                break;
        }
        // The cast holds because onCreateViewHolder only ever returns a ShareViewHolder.
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        viewHolder.iconView.setImageResource(iconRes);
        viewHolder.labelView.setText(textRes);

    }

    /**
     * Looks up the icon and label views once when the cell is created, so binding does not repeat
     * findViewById for every position.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_share);
            labelView = (TextView) itemView.findViewById(R.id.tv_share);
        }
    }
}
