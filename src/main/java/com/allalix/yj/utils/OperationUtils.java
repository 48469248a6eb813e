/*
 * Converts marking annotations between the stored Mark form, whose coordinates are pixels on a
 * paper image, and the on-screen HenJi form, whose positions are fractions of that image's size.
 * It also has two plain score-list mappings. Mark.getI() or HenJi.getIndex() picks the
 * PaperImageConfig whose bitmap width and height do the scaling: reading a Mark divides by them
 * and writing one back multiplies, so a round trip needs the same config list. toMarksToHenJis and
 * toMarks each switch on the type and hand every entry to one private converter. Icon kinds travel
 * as flags 1001, 1002 and 1003 in both directions.
 */
package com.allalix.yj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.PostResultScore;
import com.allalix.hfs.repositories.yuejuan.entities.Score;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.enu.MarkType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Icon;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.operation.PathPoint;
import com.allalix.yj.operation.QuickScore;
import com.allalix.yj.operation.Text;
import com.allalix.yj.operation.TuYa;

import java.util.ArrayList;
import java.util.List;

/**
 * -----------------描述--------------------
 * mark和henji类型之间转换
 * -----------------------------------------
 */
public class OperationUtils {
    /**
     * Returns null, not an empty list, for null or empty input. Types MarkType.getEnum does not
     * recognise are skipped, and so are types with no case below, such as score marks, which have
     * their own public converter, scoreMarkToHenJi. A converter that returns null adds nothing, so
     * the result can be shorter than markList.
     */
    public static List<HenJi> toMarksToHenJis(Context context, List<Mark> markList, List<PaperImageConfig> imageConfigs) {
        if (markList == null || markList.size() == 0) return null;
        List<HenJi> henJis = new ArrayList<>();
        for (int i = 0; i < markList.size(); i++) {
            Mark mark = markList.get(i);
            MarkType type = MarkType.getEnum(mark.getType());
            if (type == null){
                continue;
            }
            HenJi henJi = null;
            switch (type){
                case MARK_RESULT_TYPE_RIGHT:
                    henJi = rightIconHenJi(context,mark,imageConfigs);
                    break;
                case MARK_RESULT_TYPE_ERROR:
                    henJi = errorIconHenJi(context,mark,imageConfigs);
                    break;
                case MARK_RESULT_TYPE_HALF_RIGHT:
                    henJi = halfRightIconHenJi(context,mark,imageConfigs);
                    break;
                case MARK_RESULT_TYPE_PATH:
                    henJi = pathMarkToHenJi(mark, imageConfigs);
                    break;
                case MARK_RESULT_TYPE_TEXT:
                    henJi = textMarkToHenJi(mark, imageConfigs);
                    break;
            }
            if (henJi != null) {
                henJis.add(henJi);
            }
        }
        return henJis;

    }

    /**
     * Builds a score HenJi whose QuickScore holds the numeric value in innerLeft, the position as
     * image fractions in gapX and gapY, and mark.getW() in innerBottom; scoreHenJiToMark reverses
     * each of these. Returns null for a null mark, no configs, an index outside imageConfigs,
     * empty content, or content that is not a number once one leading '+' is dropped.
     */
    public static HenJi scoreMarkToHenJi(Mark mark, List<PaperImageConfig> imageConfigs) {
        if (mark == null) {
            return null;
        }
        if (imageConfigs == null || imageConfigs.size() == 0) {
            return null;
        }
        if (mark.getI() >= imageConfigs.size()) {
            return null;
        }
        String score = mark.getContent();
        if (TextUtils.isEmpty(score)){
            return null;
        }else if (score.startsWith("+")){
            // scoreHenJiToMark writes positive scores with a leading '+', so content "+2" becomes
            // "2" here before the number check and parseFloat see it.
            score = score.substring(1);
        }
        if (!CommonUtils.isNumber(score)){
            return null;
        }
        HenJi henJi = new HenJi();
        henJi.setFromMark(true);
        henJi.setIndex(mark.getI());
        henJi.setType(HenJiType.HEN_JI_TYPE_SCORE);
        QuickScore quickScore = new QuickScore();

        quickScore.setInnerLeft(Float.parseFloat(score));
        PaperImageConfig config = imageConfigs.get(mark.getI());
        // Pixel offset to a fraction of the page image: x 300 on a 1200-pixel-wide bitmap gives
        // 0.25.
        quickScore.setGapX(mark.getX() / config.getBitmapWidth());
        quickScore.setGapY(mark.getY() / config.getBitmapHeight());
        // The width field is carried through innerBottom unscaled, and scoreHenJiToMark copies it
        // straight back into w.
        quickScore.setInnerBottom(mark.getW());
        henJi.setData(quickScore);

        return henJi;
    }
    /**
     * Turns a right-type mark into an icon HenJi tagged with flag 1001, the value iconHenJiToMark
     * maps back to the right type. Returns null for a null mark, no configs or an index outside
     * imageConfigs.
     */
    private static HenJi rightIconHenJi(Context context, Mark mark, List<PaperImageConfig> imageConfigs) {
        if (mark == null) {
            return null;
        }
        if (imageConfigs == null || imageConfigs.size() == 0) {
            return null;
        }
        if (mark.getI() >= imageConfigs.size()) {
            return null;
        }
        // On large screens the bitmap decoded here is the one attached; otherwise the same
        // drawable is decoded a second time into flagRed, which is what the icon carries.
        Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_right);
        Bitmap flagRed;
        if (!YjApp.getInstance().isLargeScreen()) {
            flagRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_right);
        } else {
            flagRed = flag;
        }
        PaperImageConfig config = imageConfigs.get(mark.getI());
        HenJi henJi = new HenJi();

        Icon icon = new Icon();

        // Position kept as fractions of the indexed image's bitmap size; iconHenJiToMark
        // multiplies them back to pixels.
        icon.setScaleX(mark.getX() / config.getBitmapWidth());
        icon.setScaleY(mark.getY() / config.getBitmapHeight());
        icon.setBitmap(flagRed);
        icon.setFlag(1001);
        // The icon starts with an empty Point and Rect rather than null.
        icon.setPosition(new Point());
        icon.setRect(new Rect());

        henJi.setType(HenJiType.HEN_JI_TYPE_ICON);
        henJi.setFromMark(true);
        henJi.setIconEnabled(true);
        henJi.setIndex(mark.getI());
        henJi.setData(icon);

        return henJi;
    }

    /**
     * Serialises a TuYa into space-separated "x,y" pixel pairs in the format pathMarkToHenJi
     * parses: start point, then control points, then end point. Only points on the start point's
     * image index are written; points on other images are dropped. Returns null when that index is
     * outside imageConfigs.
     */
    private static Mark pathHenJiToMark(HenJi henJi, List<PaperImageConfig> imageConfigs) {
        if (henJi == null) {
            return null;
        }
        TuYa tuYa = (TuYa) henJi.getData();
        Mark mark = new Mark();
        mark.setType(MarkType.MARK_RESULT_TYPE_PATH.getType());
        PathPoint pointFirst = tuYa.getStartPoint();
        PathPoint pointLast = tuYa.getEndPoint();
        // The image index comes from the start point, because path HenJis built by pathMarkToHenJi
        // store the index on each PathPoint rather than on the HenJi.
        int startIndex = pointFirst.getIndex();
        if (startIndex >= imageConfigs.size()) {
            return null;
        }
        mark.setI(startIndex);
        ArrayList<PathPoint> centerPointList = tuYa.getControlPoints();
        StringBuilder stringBuilder = new StringBuilder();
        PaperImageConfig config = imageConfigs.get(startIndex);
        // Fractions back to pixels: relX 0.1 on a 1000-pixel-wide image writes 100.0. Each pair is
        // followed by a space, which the trim below removes from the end.
        stringBuilder.append(pointFirst.getRelX() * config.getBitmapWidth() + "," + pointFirst.getRelY() * config.getBitmapHeight() + " ");
        if (centerPointList != null && centerPointList.size() > 0) {
            for (int i = 0; i < centerPointList.size(); i++) {
                PathPoint centerPoint = centerPointList.get(i);
                if (centerPoint.getIndex() == startIndex) {
                    stringBuilder.append(centerPoint.getRelX() * config.getBitmapWidth() + "," + centerPoint.getRelY() * config.getBitmapHeight() + " ");
                }

            }
        }
        // The end point is written only when it lies on the same image as the start point.
        if (pointLast.getIndex() == startIndex) {
            stringBuilder.append(pointLast.getRelX() * config.getBitmapWidth() + "," + pointLast.getRelY() * config.getBitmapHeight() + " ");
        }
        String content = stringBuilder.toString().trim();
        mark.setContent(content);

        return mark;
    }

    /**
     * Same steps as rightIconHenJi but with the error drawable and flag 1002, which
     * iconHenJiToMark maps back to the error type.
     */
    private static HenJi errorIconHenJi(Context context, Mark  mark, List<PaperImageConfig> mImageConfigs) {
        if (mark == null) return null;

        if (mImageConfigs == null || mImageConfigs.size() == 0) return null;
        if (mark.getI() >= mImageConfigs.size()) return null;

        Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_error);
        Bitmap flagRed;
        if (!YjApp.getInstance().isLargeScreen()) {
            flagRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_error);
        } else {
            flagRed = flag;
        }
        PaperImageConfig config = mImageConfigs.get(mark.getI());
        HenJi henJi = new HenJi();

        Icon icon = new Icon();

        icon.setScaleX(mark.getX() / config.getBitmapWidth());
        icon.setScaleY(mark.getY() / config.getBitmapHeight());
        icon.setBitmap(flagRed);
        icon.setFlag(1002);
        icon.setPosition(new Point());
        icon.setRect(new Rect());

        henJi.setType(HenJiType.HEN_JI_TYPE_ICON);
        henJi.setFromMark(true);
        henJi.setIconEnabled(true);
        henJi.setIndex(mark.getI());
        henJi.setData(icon);

        return henJi;
    }

    /**
     * Same steps as rightIconHenJi but with the half-right drawable and flag 1003, which
     * iconHenJiToMark maps back to the half-right type.
     */
    private static HenJi halfRightIconHenJi(Context context, Mark mark, List<PaperImageConfig> imageConfigs) {
        if (mark == null) {
            return null;
        }
        if (imageConfigs == null || imageConfigs.size() == 0) {
            return null;
        }
        if (mark.getI() >= imageConfigs.size()) {
            return null;
        }
        Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_half_right);
        Bitmap flagRed;
        if (!YjApp.getInstance().isLargeScreen()) {
            flagRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_half_right);
        } else {
            flagRed = flag;
        }
        PaperImageConfig config = imageConfigs.get(mark.getI());
        HenJi henJi = new HenJi();

        Icon icon = new Icon();

        icon.setScaleX(mark.getX() / config.getBitmapWidth());
        icon.setScaleY(mark.getY() / config.getBitmapHeight());
        icon.setBitmap(flagRed);
        icon.setFlag(1003);
        icon.setPosition(new Point());
        icon.setRect(new Rect());

        henJi.setType(HenJiType.HEN_JI_TYPE_ICON);
        henJi.setIconEnabled(true);
        henJi.setFromMark(true);
        henJi.setIndex(mark.getI());
        henJi.setData(icon);

        return henJi;
    }

    /**
     * Builds a text HenJi with the offset as image fractions. With empty content the Text gets no
     * text and no offsets, but the HenJi is still returned with an empty bounds Rect.
     */
    private static HenJi textMarkToHenJi(Mark mark, List<PaperImageConfig> imageConfigs) {
        if (mark == null) {
            return null;
        }
        if (imageConfigs == null || imageConfigs.size() == 0) {
            return null;
        }
        if (mark.getI() >= imageConfigs.size()) {
            return null;
        }
        PaperImageConfig config = imageConfigs.get(mark.getI());
        HenJi henJi = new HenJi();
        Text text = new Text();
        String content = mark.getContent();
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
            text.setOffsetX(mark.getX() / config.getBitmapWidth());
            text.setOffsetY(mark.getY() / config.getBitmapHeight());
        }
        text.setBounds(new Rect());
        henJi.setData(text);
        henJi.setFromMark(true);
        henJi.setIndex(mark.getI());
        henJi.setType(HenJiType.HEN_JI_TYPE_TEXT);

        return henJi;
    }

    /**
     * Parses content such as "10,20 15,25 30,40" into a TuYa. The first pair is the start point,
     * the last is the end point and every pair between them becomes a control point, each divided
     * by the image's width and height. A single pair gives start and end from the same token and
     * no control points. Empty content returns a HenJi whose TuYa has no points. The index is set
     * on every PathPoint, not on the HenJi.
     */
    private static HenJi pathMarkToHenJi(Mark mark, List<PaperImageConfig> imageConfigs) {
        if (mark == null) {
            return null;
        }
        if (imageConfigs == null || imageConfigs.size() == 0) {
            return null;
        }
        if (mark.getI() >= imageConfigs.size()) {
            return null;
        }
        PaperImageConfig config = imageConfigs.get(mark.getI());
        HenJi henJi = new HenJi();
        TuYa tuYa = new TuYa();
        String content = mark.getContent();
        if (!TextUtils.isEmpty(content)) {
            String[] points = content.split(" ");
            if (points.length > 0) {
                String[] pointFirstArray = points[0].split(",");
                PathPoint pointFirst = new PathPoint();
                pointFirst.setRelX(Float.parseFloat(pointFirstArray[0]) / config.getBitmapWidth());
                pointFirst.setRelY(Float.parseFloat(pointFirstArray[1])/ config.getBitmapHeight());
                pointFirst.setIndex(mark.getI());

                tuYa.setStartPoint(pointFirst);

                ArrayList<PathPoint> pointArrayList = new ArrayList<PathPoint>();
                // Runs from the second token to the second-to-last, so with one or two tokens the
                // control list stays empty.
                for (int i = 1; i < points.length - 1; i++) {
                    String[] pointArray = points[i].split(",");
                    PathPoint point = new PathPoint();
                    point.setRelX(Float.parseFloat(pointArray[0])/ config.getBitmapWidth());
                    point.setRelY(Float.parseFloat(pointArray[1])/ config.getBitmapHeight());
                    point.setIndex(mark.getI());
                    pointArrayList.add(point);
                }
                tuYa.setControlPoints(pointArrayList);

                String[] pointLastArray = points[points.length - 1].split(",");
                PathPoint pointLast = new PathPoint();
                pointLast.setRelX(Float.parseFloat(pointLastArray[0])/ config.getBitmapWidth());
                pointLast.setRelY(Float.parseFloat(pointLastArray[1])/ config.getBitmapHeight());
                pointLast.setIndex(mark.getI());
                tuYa.setEndPoint(pointLast);
            }
        }
        // Typed as a path so toMarks routes it back through pathHenJiToMark.
        henJi.setType(HenJiType.HEN_JI_TYPE_PATH);
        henJi.setFromMark(true);
        henJi.setData(tuYa);

        return henJi;
    }

    /**
     * Reverses textMarkToHenJi by multiplying the offsets back to pixels of the HenJi's image. A
     * null HenJi, a null Text or an index outside imageConfigs gives null.
     */
    private static Mark textHenJiToMark(HenJi henJi, List<PaperImageConfig> imageConfigs) {
        if (henJi == null) return null;
        Text text = (Text) henJi.getData();

        if (text == null) return null;

        if (henJi.getIndex() >= imageConfigs.size()) return null;

        PaperImageConfig config = imageConfigs.get(henJi.getIndex());
        Mark mark = new Mark();
        mark.setType(MarkType.MARK_RESULT_TYPE_TEXT.getType());
        mark.setContent(text.getText());
        mark.setI(henJi.getIndex());
        mark.setX(text.getOffsetX() * config.getBitmapWidth());
        mark.setY(text.getOffsetY() * config.getBitmapHeight());

        return mark;
    }

    /**
     * Reverses scoreMarkToHenJi. The score is formatted by CommonUtils.formatDecimal with argument
     * 1 and gets a leading '+' only when above zero; zero and negative scores carry no prefix.
     * showFlag is always set true on the result.
     */
    private static Mark scoreHenJiToMark(HenJi henJi, List<PaperImageConfig> imageConfigs){
        if (henJi == null) {
            return null;
        }
        QuickScore quickScore = (QuickScore)henJi.getData();

        if (quickScore == null) return null;
        if (henJi.getIndex() >= imageConfigs.size()) return null;
        PaperImageConfig config = imageConfigs.get(henJi.getIndex());
        Mark mark = new Mark();
        mark.setType(MarkType.MARK_RESULT_TYPE_SCORE.getType());
        if (quickScore.getInnerLeft() > 0){
            mark.setContent("+"+CommonUtils.formatDecimal(quickScore.getInnerLeft(),1));
        }else {
            mark.setContent(CommonUtils.formatDecimal(quickScore.getInnerLeft(),1));
        }
        mark.setI(henJi.getIndex());
        mark.setX(quickScore.getGapX() * config.getBitmapWidth());
        mark.setY(quickScore.getGapY() * config.getBitmapHeight());
        mark.setW(quickScore.getInnerBottom());
        mark.setShowFlag(true);
        return mark;
    }

    /**
     * Copies key and point of each BlockInfoPoint into a PostResultScore, keeping order; null or
     * empty input returns null.
     */
    public static List<PostResultScore> toPostResultScores(List<BlockInfoPoint> scoreList) {
        if (scoreList == null || scoreList.size() == 0) return null;
        List<PostResultScore> postResultScoreList = new ArrayList<>();

        for (int i = 0; i < scoreList.size(); i++) {
            BlockInfoPoint score = scoreList.get(i);
            PostResultScore postResultScore = new PostResultScore();
            postResultScore.setKey(score.getKey());
            postResultScore.setScore(score.getPoint());
            postResultScoreList.add(postResultScore);
        }
        return postResultScoreList;
    }

    /**
     * Maps each Score to a BlockInfoPoint with name, key and score copied and pointed set true,
     * keeping order; null or empty input returns null.
     */
    public static List<BlockInfoPoint> toBlockInfoPoints(List<Score> scoreList) {
        if (scoreList == null || scoreList.size() == 0) return null;
        List<BlockInfoPoint> blockInfoPointList = new ArrayList<>();

        for (int i = 0; i < scoreList.size(); i++) {
            Score score = scoreList.get(i);
            BlockInfoPoint scoreRule = new BlockInfoPoint();
            scoreRule.setName(score.getName());
            scoreRule.setPointed(true);
            scoreRule.setKey(score.getKey());
            scoreRule.setPoint(score.getScore());

            blockInfoPointList.add(scoreRule);
        }
        return blockInfoPointList;
    }

    /**
     * Reverses toMarksToHenJis. Null entries in henJiList are skipped, but a null returned by a
     * converter is still added, so the list has one slot per handled HenJi and callers can meet
     * nulls. Returns null when either list is null or empty.
     */
    public static List<Mark> toMarks(List<HenJi> henJiList, List<PaperImageConfig> imageConfigs) {
        if (henJiList == null || henJiList.size() == 0) return null;

        if (imageConfigs == null || imageConfigs.size() == 0) return null;

        List<Mark> markList = new ArrayList<>();
        for (int i = 0; i < henJiList.size(); i++) {
            HenJi henJi = henJiList.get(i);
            if (henJi == null) continue;

            // Each of the four cases hands the HenJi to the converter that mirrors one builder
            // above; any other type adds nothing.
            switch (henJi.getType()) {
                case HEN_JI_TYPE_TEXT:
                    markList.add(textHenJiToMark(henJi, imageConfigs));
                    break;
                case HEN_JI_TYPE_ICON:
                    markList.add(iconHenJiToMark(henJi, imageConfigs));
                    break;
                case HEN_JI_TYPE_PATH:
                    markList.add(pathHenJiToMark(henJi, imageConfigs));
                    break;
                case HEN_JI_TYPE_SCORE:
                    markList.add(scoreHenJiToMark(henJi, imageConfigs));
                    break;
            }
        }
        return markList;
    }

    /**
     * Rebuilds an icon mark from its flag: 1001 right, 1003 half-right, 1002 error; any other flag
     * leaves the type unset. Width and height come from the icon bitmap's pixel size, and the
     * position is scaled back to pixels of the indexed image. Expects a non-null HenJi carrying an
     * Icon with a bitmap.
     */
    private static Mark iconHenJiToMark(HenJi henJi, List<PaperImageConfig> imageConfigs) {
        if (henJi.getIndex() >= imageConfigs.size()) return null;
        PaperImageConfig config = imageConfigs.get(henJi.getIndex());
        Icon icon = (Icon) henJi.getData();
        Mark mark = new Mark();
        switch (icon.getFlag()) {
            case 1001:
                mark.setType(MarkType.MARK_RESULT_TYPE_RIGHT.getType());
                break;
            case 1003:
                mark.setType(MarkType.MARK_RESULT_TYPE_HALF_RIGHT.getType());
                break;
            case 1002:
                mark.setType(MarkType.MARK_RESULT_TYPE_ERROR.getType());
                break;
        }
        mark.setI(henJi.getIndex());
        mark.setH(icon.getBitmap().getHeight());
        mark.setW(icon.getBitmap().getWidth());
        mark.setX(icon.getScaleX() * config.getBitmapWidth());
        mark.setY(icon.getScaleY() * config.getBitmapHeight());

        return mark;
    }
}
