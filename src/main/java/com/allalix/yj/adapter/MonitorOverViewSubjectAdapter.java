/*
 * Lists subjective-question blocks in a RecyclerView under one title row, which shows the section
 * total and average; each block row shows its mark mode, scores, progress and name. Each block row
 * has two links that report an event and then open another screen for that block. One opens a
 * progress screen with the exam name, id and block index. The other opens a detail screen with the
 * whole block list and index, plus the teacher, class and exam names and quality flag stored at
 * construction. setSubjective supplies the data, and row positions are block indexes plus one
 * because of the title.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.umeng.EventUtils;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;
import com.allalix.yj.activity.MonitorDetailActivity;
import com.allalix.yj.activity.ProgressByBlock4AdminActivity;

import java.util.List;

public class MonitorOverViewSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 10001;
    private static final int TYPE_NORMAL = 10002;
    private Context context;
    private MonitorBlockOverview.Subjective subjective;
    private List<MonitorBlockOverview.SubjectiveBlock> blocks;
    private boolean hasQuality;
    private long examId;
    private String teacherName, className, examName;

    public MonitorOverViewSubjectAdapter(Context context, long examId, String examName, String teacherName, String className, boolean hasQuality) {
        this.context = context;
        this.examId = examId;
        this.examName = examName;
        this.teacherName = teacherName;
        this.className = className;
        this.hasQuality = hasQuality;
    }

    public void setSubjective(MonitorBlockOverview.Subjective subjective) {
        this.subjective = subjective;
        // blocks is replaced only when subjective is non-null, so a null value keeps the earlier
        // list while the title shows a blank.
        if (subjective != null) {
            this.blocks = subjective.getBlocks();
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_overview_titlle, parent, false));
            case TYPE_NORMAL:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_subjective, parent, false));
            default:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_subjective, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                // No blocks means a count of 1, so zero totals are shown rather than the
                // subjective's sums.
                if (getItemCount() == 1) {
                    titleHolder.scoreText.setText(subjective == null ? " " : "总分" + 0.0 + "分，平均分" + 0.0 + "分");
                } else {
                    titleHolder.scoreText.setText(subjective == null ? " " : "总分" + CommonUtils.formatScore(subjective.getSum()) + "分，平均分" + CommonUtils.formatScore(subjective.getAvg()) + "分");
                }
                titleHolder.typeText.setText("主观题");
                break;
            case TYPE_NORMAL:
                final NormalHolder normalHolder = (NormalHolder) holder;
                // The last row gets a different background and hides its divider layout; the
                // others get the middle background and a visible divider, reset on each bind for
                // recycled holders.
                if (position == getItemCount() - 1) {
                    normalHolder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                    normalHolder.dividerLayout.setVisibility(View.GONE);
                } else {
                    normalHolder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    normalHolder.dividerLayout.setVisibility(View.VISIBLE);
                }

                // Offsets past the title row, so position 1 reads blocks.get(0).
                int realPosition = position - 1;
                if (realPosition < 0) return;
                if (realPosition < blocks.size()) {
                    final MonitorBlockOverview.SubjectiveBlock block = blocks.get(realPosition);
                    if (block == null) return;
                    normalHolder.markModeText.setText(getMarkModeName(block.getMarkMode()));
                    normalHolder.totalScoreText.setText(CommonUtils.formatScore(block.getSum()));
                    normalHolder.avgScoreText.setText(CommonUtils.formatScore(block.getAvg()));
                    // Progress is done and remain joined by a slash; for example, 40 and 60 give
                    // 40/60.
                    normalHolder.progressText.setText(block.getDone() + "/" + block.getRemain());
                    if (TextUtils.isEmpty(block.getGroupName())) {
                        normalHolder.blockNameText.setText(block.getName());
                    } else {
                        // With a group name, the label adds the block name and both counts in
                        // brackets; for example, group G, name Q1, total 3 and allowed 2 give G(Q1
                        // 3选2).
                        normalHolder.blockNameText.setText(block.getGroupName()+"("+block.getName() + " " + block.getTotal() + "选"+block.getAllowed()+")");
                    }

                    // The block index comes from getAdapterPosition at click time rather than from
                    // realPosition, so it follows the row's current position in the adapter.
                    normalHolder.progressGoText.setOnClickListener(v -> {
                        EventUtils.reportEvent(context, "yj_zjsy_Bckjd");
                        ProgressByBlock4AdminActivity.start(context, examName, examId, normalHolder.getAdapterPosition() - 1);
                    });

                    normalHolder.qualityGoText.setOnClickListener(v -> {
                        EventUtils.reportEvent(context, "yj_zjsy_Byjzl");
                        // Passes the same blocks list this adapter holds, together with the
                        // clicked index.
                        MonitorDetailActivity.start(context, blocks, examId, normalHolder.getAdapterPosition() - 1, teacherName, examName, className, hasQuality);
                    });
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        // At least 1 for the title row; otherwise the block count plus one.
        if (blocks == null || blocks.size() == 0) {
            return 1;
        } else {
            return blocks.size() + 1;
        }
    }

    /**
     * Mode codes 0 to 4 map to labels; any other code returns null, which is passed straight to
     * setText.
     */
    private String getMarkModeName(int modeType) {
        switch (modeType) {
            case 0:
                return "单评";
            case 1:
                return "双评";
            case 2:
                return "多评";
            case 3:
                return "部分双评";
            case 4:
                return "无仲裁多评";
        }
        return null;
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
     * Views of one block row; in this layout the divider id must be a RelativeLayout for the cast
     * to hold.
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private TextView blockNameText;
        private TextView markModeText;
        private TextView totalScoreText;
        private TextView avgScoreText;
        private TextView progressText;
        private TextView qualityGoText;
        private TextView progressGoText;
        private RelativeLayout dividerLayout;

        public NormalHolder(View v) {
            super(v);
            contentLayout = ((RelativeLayout) v.findViewById(R.id.content_rl));
            blockNameText = ((TextView) v.findViewById(R.id.block_name_tv));
            markModeText = ((TextView) v.findViewById(R.id.mark_mode_tv));
            totalScoreText = ((TextView) v.findViewById(R.id.total_score_tv));
            avgScoreText = ((TextView) v.findViewById(R.id.avg_score_tv));
            progressText = (TextView) v.findViewById(R.id.progress_tv);
            qualityGoText = (TextView) v.findViewById(R.id.quality_go_tv);
            progressGoText = (TextView) v.findViewById(R.id.progress_go_tv);
            dividerLayout = (RelativeLayout) v.findViewById(R.id.divider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the title; every other position is a block row.
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_NORMAL;
        }
    }
}
