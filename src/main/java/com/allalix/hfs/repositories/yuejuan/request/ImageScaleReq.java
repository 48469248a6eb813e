/*
 * Serializable request pairing a student paper image with a list of positions.
 * OperationTask.scaleImages builds it only after checking that both are non-empty.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;

import java.io.Serializable;
import java.util.List;

public class ImageScaleReq implements Serializable {

    private List<YueJuanTask.Position> pos;

    private String stuPaperImg;

    /**
     * Stores the list reference as given, so later changes to the caller's list show up in this
     * request.
     */
    public ImageScaleReq(List<YueJuanTask.Position> poses, String stuPaperImg) {
        this.pos = poses;
        this.stuPaperImg = stuPaperImg;
    }

    public List<YueJuanTask.Position> getPos() {
        return pos;
    }

    public String getStuPaperImg() {
        return stuPaperImg;
    }

    public void setPos(List<YueJuanTask.Position> pos) {
        this.pos = pos;
    }

    public void setStuPaperImg(String stuPaperImg) {
        this.stuPaperImg = stuPaperImg;
    }
}
