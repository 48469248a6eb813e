package com.allalix.yj.operation.processor;

import android.graphics.BitmapFactory;

import com.allalix.yj.R;
import com.allalix.yj.view.photoview.PaperView;

/**
 * 对号模式：与错号模式同样的落点与缩放，只是图标与标记不同
 */
public class RightModeProcessor extends ErrorModeProcessor {

    public RightModeProcessor(PaperView view) {
        super(view);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_right);
        iconFlag = 1001;
    }
}
