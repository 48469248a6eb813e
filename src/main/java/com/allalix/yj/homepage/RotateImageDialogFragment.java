/*
 * Bottom dialog that lists images by URL, each with left and right rotate buttons, and hands back
 * the chosen angles. The URL list travels in the fragment arguments; dismissProgress builds a
 * fresh RotateImageAdapter from them, whose setNewData seeds an angle of 0 per URL. Rotate clicks
 * change the angle in the adapter's map and rebind the row so the image reloads rotated. Confirm
 * passes that map to the callback set by setCallback and closes; cancel only closes.
 */
package com.allalix.yj.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allalix.base.YxBaseDialogFragment;
import com.allalix.common.utils.GlideUtil;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.yj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RotateImageDialogFragment extends YxBaseDialogFragment{

    private static String IMAGE_URLS_KEY = "image_urls";

    private RotateImageAdapter adapter;
    private TextView cancelView;
    private TextView sureView;
    private RecyclerView recyclerView;
    private List<String> imageUrls;

    /**
     * Receives the adapter's URL-to-angle map when confirm is pressed; nothing is sent while it is
     * unset.
     */
    private Function1<HashMap<String, Integer>, Unit> callback;

    public static RotateImageDialogFragment newInstance(ArrayList<String> imageUrls) {
        Bundle args = new Bundle();
        args.putStringArrayList(IMAGE_URLS_KEY, imageUrls);
        RotateImageDialogFragment fragment = new RotateImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RotateImageDialogFragment() {
        imageUrls = new ArrayList<>();
    }


    /**
     * 初始化列表并加载参数中的图片
     */
    private void dismissProgress() {
        if (getActivity() != null) {
            adapter = new RotateImageAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            // Arguments without the key give null, which setNewData ignores.
            imageUrls = getArguments().getStringArrayList(IMAGE_URLS_KEY);
            adapter.setNewData(imageUrls);
        }
    }

    public void setCallback(Function1<HashMap<String, Integer>, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Replaces the arguments with the new list and rebuilds the list at once, so a later
     * recreation also shows these URLs.
     */
    public void updateImages(ArrayList<String> imageUrls){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IMAGE_URLS_KEY, imageUrls);
        setArguments(bundle);
        dismissProgress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dismissProgress();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null){
            // Has to run before the dialog's content view is set, so it is requested here ahead of
            // inflation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        return inflater.inflate(R.layout.dialog_rotate_image_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getDialog() != null){
            // Applied on each resume: the dialog sits at the bottom and fills the window in both
            // directions.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rvList);
        cancelView = view.findViewById(R.id.tvCancel);
        sureView = view.findViewById(R.id.tvSure);

        cancelView.setOnClickListener(v -> dismissAllowingStateLoss());
        sureView.setOnClickListener(v -> {
            if(callback != null && adapter != null){
                // The adapter's own map is passed, keyed by URL with angles in degrees.
                callback.invoke(adapter.getRotations());
            }

            dismissAllowingStateLoss();
        });
    }

    public static class RotateImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * URL to angle in degrees, kept between -270 and 270 by the click handlers; duplicate URLs
         * share one entry.
         */
        private HashMap<String, Integer> rotations;

        public RotateImageAdapter() {
            super(R.layout.item_rotate_image);
            rotations = new HashMap<>();
        }

        public HashMap<String, Integer> getRotations() {
            return rotations;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final String imageUrl) {
            ImageView imageView = helper.getView(R.id.ivRotateImage);

            // Only URLs seeded by setNewData are loaded, drawn at the stored angle with the score
            // placeholder while loading.
            if(rotations != null && rotations.containsKey(imageUrl)){
                GlideUtil.loadRotated(mContext, imageUrl, R.drawable.placeholder_score, imageView, rotations.get(imageUrl));
            }

            // 向左旋转
            helper.getView(R.id.ivLeftRotate).setOnClickListener(view -> {
                // With no network available the click is ignored and the angle stays as it was.
                if(!NetWorkStateUtils.isNetworkAvailable(mContext)){
                    return;
                }

                if(rotations != null && rotations.containsKey(imageUrl)){
                    int rotate = rotations.get(imageUrl) - 90;
                    // Left steps run 0, -90, -180, -270, then -360 wraps to 0.
                    if(rotate <= -360) {rotate = 0;}
                    rotations.put(imageUrl, rotate);
                    // Rebinding this row runs convert again, which reloads the image at the new
                    // angle and reattaches these listeners.
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });

            // 向右旋转
            helper.getView(R.id.ivRightRotate).setOnClickListener(view -> {
                if(!NetWorkStateUtils.isNetworkAvailable(mContext)){
                    return;
                }

                if(rotations != null && rotations.containsKey(imageUrl)){
                    int rotate = rotations.get(imageUrl) + 90;
                    // Right steps run 0, 90, 180, 270, then 360 wraps to 0; from -90 one right
                    // click gives 0.
                    if(rotate >= 360) {rotate = 0;}
                    rotations.put(imageUrl, rotate);
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });

        }

        @Override
        public void setNewData(List<String> data) {
            // Null data is ignored, keeping the previous list and angles.
            if(data == null) return;

            // Old angles are cleared so each new list starts with every URL at 0.
            rotations.clear();

            for (int i = 0; i < data.size(); i++) {
                rotations.put(data.get(i), 0);
            }
            super.setNewData(data);
        }
    }
}
