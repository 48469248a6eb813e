/*
 * Lists objective-question blocks in a RecyclerView under one title row. Position 0 shows the
 * section label with total and average score, and each later position shows one block's type,
 * name, total and average. Tapping a block's arrow expands a container that fillBlockContainer
 * builds from the block's question groups; tapping again collapses it. setObjective supplies the
 * data and drives getItemCount, which always counts the title row, so row positions are block
 * indexes plus one.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;

import java.util.List;

public class MonitorOverViewObjectiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row kinds returned by getItemViewType; only position 0 is a title.
     */
    private static final int TYPE_TITLE = 10001;
    private static final int TYPE_NORMAL = 10002;
    private Context context;
    private MonitorBlockOverview.Objective objective;
    private List<MonitorBlockOverview.ObjectiveBlock> blocks;


    public MonitorOverViewObjectiveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_overview_titlle, parent, false));
            case TYPE_NORMAL:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_objective, parent, false));
            default:
                // Unknown types fall back to a block row; getItemViewType only ever returns the
                // two known values.
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_objective, parent, false));
        }
    }

    public void setObjective(MonitorBlockOverview.Objective objective) {
        this.objective = objective;
        // blocks is replaced only when objective is non-null, so a null objective leaves the
        // earlier block list in place while the title shows a blank.
        if (objective != null) {
            this.blocks = objective.getBlocks();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                // A count of 1 means there are no blocks, so the title shows zero totals instead
                // of reading the objective's sums; a null objective shows a single space.
                if (getItemCount() == 1) {
                    titleHolder.scoreText.setText(objective == null ? " " : "总分" + 0.0 + "分，平均分" + 0.0 + "分");
                } else {
                    titleHolder.scoreText.setText(objective == null ? " " : "总分" + CommonUtils.formatScore(objective.getSum()) + "分，平均分" + CommonUtils.formatScore(objective.getAvg()) + "分");
                }
                titleHolder.typeText.setText("客观题");
                break;
            case TYPE_NORMAL:
                final NormalHolder normalHolder = (NormalHolder) holder;
                // The last row gets a different background and no divider, while all others get
                // the middle background and a visible divider. Both are set on every bind because
                // holders are recycled.
                if (position == getItemCount() - 1) {
                    normalHolder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                    normalHolder.divider.setVisibility(View.GONE);
                } else {
                    normalHolder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    normalHolder.divider.setVisibility(View.VISIBLE);
                }
                // Shifts past the title row, so position 3 reads blocks.get(2); the bounds check
                // below guards against a list shorter than the row count.
                int realPosition = position - 1;
                if (realPosition < 0) return;
                if (realPosition < blocks.size()) {
                    final MonitorBlockOverview.ObjectiveBlock block = blocks.get(realPosition);
                    if (block == null) return;
                    normalHolder.totalScoreText.setText(CommonUtils.formatScore(block.getSum()));
                    normalHolder.avgScoreText.setText(CommonUtils.formatScore(block.getAvg()));
                    normalHolder.blockTypeText.setText(getBlockTypeName(block.getType()));
                    normalHolder.blockTitleText.setText("("+block.getName()+")");
                    // Each bind resets the row to collapsed, so a recycled holder never shows
                    // another block's expanded content.
                    normalHolder.extendIndicator.setImageResource(R.drawable.marking_icon_zk);
                    normalHolder.blockContainer.setVisibility(View.GONE);

                    // Toggles on the container's current visibility; the container is rebuilt from
                    // the block captured at bind time each time it opens.
                    normalHolder.extendIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (normalHolder.blockContainer.getVisibility() == View.VISIBLE) {
                                normalHolder.blockContainer.setVisibility(View.GONE);
                                normalHolder.extendIndicator.setImageResource(R.drawable.marking_icon_zk);
                            } else {
                                normalHolder.blockContainer.setVisibility(View.VISIBLE);
                                fillBlockContainer(normalHolder.blockContainer, block.getQuestionMonitorVos(), block.getType());
                                normalHolder.extendIndicator.setImageResource(R.drawable.marking_icon_sq);
                            }
                        }
                    });

                }
                break;

        }
    }

    // type: 题型(0单选,1多选,2判断)
    private void fillBlockContainer(LinearLayout container, List<List<MonitorBlockOverview.QuestionMonitorVos>> questionMonitorVos, int type) {
        // Cleared first so that repeated expansion does not stack duplicate rows.
        container.removeAllViews();
        if (questionMonitorVos == null || questionMonitorVos.size() == 0) return;
        for (int i = 0; i < questionMonitorVos.size(); i++) {
            List<MonitorBlockOverview.QuestionMonitorVos> data = questionMonitorVos.get(i);
            // Null or empty groups produce no row; any group with at least one entry fills the A
            // side from its first element.
            if (data == null || data.size() == 0) continue;

            View itemLayout = LayoutInflater.from(context).inflate(R.layout.layout_monitor_objective_block_item, container, false);
            TextView blockNameText = (TextView) itemLayout.findViewById(R.id.block_name_tv);
            TextView fullText = (TextView) itemLayout.findViewById(R.id.full_tv);
            TextView halfText = (TextView) itemLayout.findViewById(R.id.half_tv);
            TextView tipText = (TextView) itemLayout.findViewById(R.id.a_tip_tv);
            RelativeLayout bItemLayout = (RelativeLayout) itemLayout.findViewById(R.id.b_item_rl);
            TextView bBlockNameText = (TextView) itemLayout.findViewById(R.id.b_block_name_tv);
            TextView bFullText = (TextView) itemLayout.findViewById(R.id.b_full_tv);
            TextView bHalfText = (TextView) itemLayout.findViewById(R.id.b_half_tv);

            MonitorBlockOverview.QuestionMonitorVos rowA = data.get(0);
            blockNameText.setText(rowA.getName());
            fullText.setText("全对："+CommonUtils.formatDecimal(rowA.getFull())+"%");
            // The half-correct figure is shown only when type is 1; for any other type it is
            // hidden.
            if (type == 1) {//多选
                halfText.setVisibility(View.VISIBLE);
                halfText.setText("半对："+CommonUtils.formatDecimal(rowA.getHalf())+"%");
            }else {
                halfText.setVisibility(View.GONE);
            }

            // One entry hides the B side and the tip, while two entries show both. Groups with
            // more than two entries take neither branch, so only the A side is filled and the B
            // side keeps the visibility set in the freshly inflated layout.
            if (data.size() == 1) {
                bItemLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.INVISIBLE);
            } else if (data.size() == 2) {
                tipText.setVisibility(View.VISIBLE);
                bItemLayout.setVisibility(View.VISIBLE);
                MonitorBlockOverview.QuestionMonitorVos rowB = data.get(1);
                bBlockNameText.setText(rowB.getName());
                bFullText.setText( "全对："+CommonUtils.formatDecimal(rowB.getFull())+"%");
                if (type == 1) {//多选
                    bHalfText.setVisibility(View.VISIBLE);
                    bHalfText.setText("半对："+CommonUtils.formatDecimal(rowB.getHalf())+"%");
                }else {
                    bHalfText.setVisibility(View.GONE);
                }
            }
            container.addView(itemLayout);
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1, since the title row is always present: no blocks gives 1, and three
        // blocks give 4.
        if (blocks == null || blocks.size() == 0) {
            return 1;
        } else {
            return blocks.size() + 1;
        }
    }

    /**
     * Maps 0, 1 and 2 to their labels; any other value falls back to the same label as 0.
     */
    private String getBlockTypeName(int type) {
        if (type == 0) {
            return "单选题";
        } else if (type == 1) {
            return "多选题";
        } else if (type == 2) {
            return "判断题";
        }
        return "单选题";
    }

    private class TitleHolder extends RecyclerView.ViewHolder {

        private TextView typeText, scoreText;

        public TitleHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.type_tv);
            scoreText = (TextView) itemView.findViewById(R.id.score_tv);
        }
    }

    /**
     * Views of one block row; extendIndicator toggles blockContainer, which holds the rows built
     * by fillBlockContainer.
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private TextView blockTypeText;
        private TextView totalScoreText;
        private TextView avgScoreText;
        private ImageView extendIndicator;
        private LinearLayout blockContainer;
        private View divider;
        private TextView blockTitleText;

        public NormalHolder(View v) {
            super(v);
            contentLayout = ((RelativeLayout) v.findViewById(R.id.content_rl));
            blockTypeText = ((TextView) v.findViewById(R.id.block_type_tv));
            totalScoreText = ((TextView) v.findViewById(R.id.total_score_tv));
            avgScoreText = ((TextView) v.findViewById(R.id.avg_score_tv));
            extendIndicator = ((ImageView) v.findViewById(R.id.extend_iv));
            blockContainer = ((LinearLayout) v.findViewById(R.id.block_container_ll));
            divider = v.findViewById(R.id.divider);
            blockTitleText = (TextView) v.findViewById(R.id.block_title_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_NORMAL;
        }
    }
}
