/*
 * MVP contract for extended images: the presenter loads a paper image from positions or a subject
 * image by exam, and the view shows the full bitmap or a thumbnail.
 */
package com.allalix.yj.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;

import java.util.List;

public interface ExtendImageContract {

    interface ExtendImageView extends BaseView {

        void showExtendImage(Bitmap extendImg);

        void showExtendThumbnail(Bitmap thumbnail);

        /**
         * This is declared on the view, so the presenter can get a Context from the view alone.
         */
        Context getContext();

    }

    interface ExtendImageBasePresenter {

        void loadPaperImage(String extra, List<YueJuanTask.Position> positions);

        void loadSubjectImage(long examId, String extra);

    }
}
