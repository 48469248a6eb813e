/*
 * Glide bitmap transformation that paints grading overlays onto one page of a scanned answer
 * sheet. transform hands the bitmap to transformBitmap, which shrinks it so its longest side is at
 * most 4096 px. renderTransformed then copies it into a pooled ARGB_8888 bitmap and draws
 * objective-question fills, followed by either the exam2 block marks or the older block marks, as
 * chosen by answerSheet.isExam2(). Every mark coordinate is in original-image pixels and is
 * multiplied by the shrink factor. The shared field paint draws the header and block-score text,
 * and its size and stroke change along the way; any exception leaves the input bitmap unchanged.
 */
package com.allalix.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.allalix.common.R;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet.BlockInfo;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet.ObjectiveInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;
import com.allalix.utils.LogUtils;

import java.security.MessageDigest;
import java.util.List;

public class GlidePaperAnswerTransform extends BitmapTransformation {
    private static final String TAG = "GlidePaperAnswerTransform";
    private static final int VERSION = 1;
    private static final String RED_COLOR = "#DE5D44";
    private static final String BLUE_COLOR = "#1DAEF8";
    private static final String WRONG_COLOR = "#DE5D44";
    /**
     * Identity prefix fed into hashCode and updateDiskCacheKey, built from GlideMaskTransform's
     * simple name plus VERSION.
     */
    private static final String ID = GlideMaskTransform.class.getSimpleName() + VERSION;

    private Context context;
    private AnswerSheet answerSheet;
    private int pageIndex;
    private Paint paint;
    /**
     * Resolved once from a color resource; it tints the target ImageView and also varies hashCode
     * and the disk cache key.
     */
    private int tintColor;
    /**
     * When true, the page-0 header, objective fills and score text are suppressed, but frames,
     * curves, text notes and tick or cross icons inside blocks still draw.
     */
    private boolean hideMarks;
    /**
     * Appended to the disk cache key; answerSheet and pageIndex never enter that key, so for the
     * same source two instances with equal tint, hideMarks and suffix produce the same key.
     */
    private String cacheSuffix;

    /**
     * The color filter is set on imv right away with SRC_OVER, so the tint is laid over whatever
     * the view shows whether or not this transform runs; a null imv skips this step.
     */
    public GlidePaperAnswerTransform(Context context, AnswerSheet answerSheet, int pageIndex, ImageView imv, boolean hideMarks, String cacheSuffix) {
        this.context = context;
        this.answerSheet = answerSheet;
        this.pageIndex = pageIndex;
        tintColor = ContextCompat.getColor(context, R.color.c13_a93);
        if (imv != null) {
            imv.setColorFilter(tintColor, PorterDuff.Mode.SRC_OVER);
        }
        initPaint();
        this.hideMarks = hideMarks;
        this.cacheSuffix = cacheSuffix;
    }

    public static GlidePaperAnswerTransform create(Context context, AnswerSheet answerSheet, int pageIndex, ImageView imv, boolean hideMarks, String cacheSuffix) {
        return new GlidePaperAnswerTransform(context, answerSheet, pageIndex, imv, hideMarks, cacheSuffix);
    }

    /**
     * Shared paint for header and block-score text: red fill, text size 50, stroke 5. Both header
     * writers reset the size to 50 after the 60 px total line, so later block scores drawn with
     * this paint keep that size.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setTextSize(50);
        paint.setColor(Color.parseColor("#ff0000"));
    }

    /**
     * Fills the answer box of each objective question whose index equals pageIndex, then writes
     * the chosen answer in black inside it. The paint is local, so the color and size changes made
     * here never reach the shared field paint.
     */
    private void drawObjectiveAnswers(Canvas canvas, float scale) {
        List<ObjectiveInfo> objectives = answerSheet.getObjectiveInfoList();
        if (objectives == null || objectives.isEmpty()) {
            // 没有选择题
            return;
        }

        // With marks hidden, the objective boxes stay unfilled and only the scan shows.
        if (hideMarks) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        for (ObjectiveInfo objective : objectives) {
            if (objective.getIndex() != pageIndex) {
                continue;
            }

            // The fill color encodes correctness (BLUE_COLOR when the answer is right, WRONG_COLOR
            // otherwise), matching the color legend written on page 0.
            if (objective.isAnswerResult()) {
                paint.setColor(Color.parseColor(BLUE_COLOR));
            } else {
                paint.setColor(Color.parseColor(WRONG_COLOR));
            }

            canvas.drawRect(objective.getPositionX() * scale, objective.getPositionY() * scale,
                    (objective.getPositionX() + objective.getWidth()) * scale, (objective.getPositionY() + objective.getHeight()) * scale, paint);

            paint.setStrokeWidth(2);

            String answer = objective.getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                paint.setColor(Color.parseColor("#000000"));
                // The text size equals the box's scaled height, the text starts a third of the way
                // across, and the baseline sits five sixths of the way down. For a 60x30 box at
                // (100,200) and scale 1: size 30, x = 120, baseline y = 225.
                paint.setTextSize(objective.getHeight() * scale);
                canvas.drawText(answer, (objective.getPositionX() + objective.getWidth() / 3.0f) * scale,
                        (objective.getPositionY() + objective.getHeight() * 5 / 6) * scale, paint);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixes ID with tintColor; the product wraps in int arithmetic for large color values,
        // which only changes the hash spread.
        return ID.hashCode() + 100000 * tintColor;
    }


    /**
     * Glide's entry point. outWidth and outHeight are ignored because the output size follows the
     * source after the 4096 cap.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        try {
            LogUtils.info(TAG, " toTransform Width == " + toTransform.getWidth() + ",toTransform Height == " + toTransform.getHeight());
            return transformBitmap(pool, toTransform);
        } catch (Exception e) {
            LogUtils.verbose(TAG, e);
        }
        return toTransform;
    }

    /**
     * Caps the longest side at 4096 px while keeping the aspect ratio, then renders the overlays
     * at that scale.
     */
    private Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform) {
        // 最长边超过4096时先按比例缩小
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        float scale = 1.0f;
        Bitmap transformBitmap = toTransform;
        int max = Math.max(width, height);
        // Example: a 6000x3000 scan gives scale 4096/6000 ≈ 0.683 and a 4096x2048 copy, and every
        // mark coordinate is later multiplied by that same scale. Scans of 4096 px or less keep
        // scale 1 and are used as they are.
        if (max > 4096) {
            scale = 4096.0f / max;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            transformBitmap = Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, true);
            // The size is re-read from the scaled copy because createBitmap's rounding decides the
            // final dimensions used for the pooled canvas.
            width = transformBitmap.getWidth();
            height = transformBitmap.getHeight();
        }
        return renderTransformed(pool, transformBitmap, scale, width, height);
    }


    /**
     * Exam2 path: optionally writes the score header on page 0, then passes each filtered block
     * belonging to this page to drawExam2Block.
     */
    private void drawExam2Blocks(Canvas canvas, float scale) {
        if (answerSheet == null) {
            return;
        }

        List<String> answerSheets = answerSheet.getAnswerSheets();

        if (answerSheets == null || answerSheets.isEmpty()) {
            return;
        }
        // The URL at pageIndex decides which blocks belong to this page; an index outside the list
        // throws, and transform's catch handles it.
        String answerUrl = answerSheets.get(pageIndex);

        List<BlockInfo> blocks = answerSheet.getFilterBlockInfoList();

        // The header goes only on the first page, at fixed pixel positions not multiplied by
        // scale. It is drawn before the blocks check, so it appears even when there are no blocks.
        if (pageIndex == 0) {
            if (!hideMarks) {
                String totalScore = "总得分：" + CommonUtils.formatScore(answerSheet
                        .getScore()) + "分";
                String subScore = "-主观题：" + CommonUtils.formatScore(answerSheet
                        .getSubjectScore()) + "分";
                String objectScore = "-客观题：" + CommonUtils.formatScore(answerSheet
                        .getObjectScore()) + "分";

                paint.setStrokeWidth(8);
                paint.setTextSize(60);
                canvas.drawText(totalScore, 70, 100, paint);
                paint.setStrokeWidth(5);
                canvas.drawText(objectScore, 70, 170, paint);
                canvas.drawText(subScore, 70, 240, paint);

                paint.setTextSize(50);
                paint.setStrokeWidth(8);

                // The color legend lines are added only when the sheet has objective questions.
                if (!ListUtils.isEmpty(answerSheet.getObjectiveInfoList())) {
                    canvas.drawText("客观题说明：", 70, 310, paint);
                    paint.setStrokeWidth(5);
                    canvas.drawText("-红色填涂为错误", 70, 370, paint);
                    canvas.drawText("-蓝色填涂为正确", 70, 430, paint);
                }


            }
        }

        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        for (int i = 0; i < blocks.size(); i++) {
            BlockInfo blockInfo = blocks.get(i);
            // A block belongs to this page when the page URL starts with the block's tag; a tag
            // that is a prefix of several page URLs matches all of them.
            if (!answerUrl.startsWith(blockInfo.getTag())) {
                continue;
            }

            // Converts the block origin to scaled canvas coordinates; each mark inside the block
            // adds its own scaled offset to this origin.
            float startX = blockInfo.getPositionX() * scale;
            float startY = blockInfo.getPositionY() * scale;
            LogUtils.info(TAG, "positionX == " + blockInfo.getPositionX() + ",positionY == " + blockInfo.getPositionY() + ",startX == " + startX + ",startY == " + startY);
            drawExam2Block(canvas, blockInfo, startX, startY, scale);

        }
    }


    /**
     * Draws the scan into a pooled bitmap of the same size by filling a full-size rectangle with a
     * clamped BitmapShader. Objective fills are layered on first and block marks on top of them.
     */
    private Bitmap renderTransformed(BitmapPool pool, Bitmap toTransform, float scale, int width, int height) {


        Bitmap transformBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transformBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRect(rect, paint);

        // Without an answer sheet, the result is only a copy of the scan.
        if (answerSheet != null) {
            // 处理客观题
            drawObjectiveAnswers(canvas, scale);

            // isExam2 selects the mark model: exam2 blocks read getRemark2 entries with types 1 to
            // 6 and 10, while older blocks read getRemark entries with types 1 to 4.
            boolean isExam2 = answerSheet.isExam2();
            if (isExam2) {
                drawExam2Blocks(canvas, scale);
            } else {
                drawBlocks(canvas, scale);
            }
        }


        return transformBitmap;
    }

    /**
     * Older-format counterpart of drawExam2Blocks: the same page-URL matching and page-0 header,
     * but drawBlock draws the marks.
     */
    private void drawBlocks(Canvas canvas, float scale) {
        if (answerSheet == null) {
            return;
        }

        List<String> answerSheets = answerSheet.getAnswerSheets();

        if (answerSheets == null || answerSheets.isEmpty()) {
            return;
        }
        String answerUrl = answerSheets.get(pageIndex);

        List<BlockInfo> blocks = answerSheet.getFilterBlockInfoList();

        if (!hideMarks && pageIndex == 0) {
            String totalScore = "总得分：" + CommonUtils.formatScore(answerSheet
                    .getScore()) + "分";
            String subScore = "-主观题：" + CommonUtils.formatScore(answerSheet
                    .getSubjectScore()) + "分";
            String objectScore = "-客观题：" + CommonUtils.formatScore(answerSheet
                    .getObjectScore()) + "分";

            paint.setStrokeWidth(8);
            paint.setTextSize(60);
            canvas.drawText(totalScore, 70, 100, paint);
            paint.setStrokeWidth(5);
            canvas.drawText(objectScore, 70, 170, paint);
            canvas.drawText(subScore, 70, 240, paint);

            paint.setTextSize(50);
            paint.setStrokeWidth(8);

            if (!ListUtils.isEmpty(answerSheet.getObjectiveInfoList())) {
                canvas.drawText("客观题说明：", 70, 310, paint);
                paint.setStrokeWidth(5);
                canvas.drawText("-红色填涂为错误", 70, 370, paint);
                canvas.drawText("-蓝色填涂为正确", 70, 430, paint);
            }


        }

        if (blocks == null || blocks.size() <= 0) {
            return;
        }

        for (int i = 0; i < blocks.size(); i++) {
            BlockInfo blockInfo = blocks.get(i);
            if (!answerUrl.startsWith(blockInfo.getTag())) {
                continue;
            }

            float startX = blockInfo.getPositionX() * scale;
            float startY = blockInfo.getPositionY() * scale;
            LogUtils.info(TAG, "positionX == " + blockInfo.getPositionX() + ",positionY == " + blockInfo.getPositionY() + ",startX == " + startX + ",startY == " + startY);
            drawBlock(canvas, blockInfo, startX, startY, scale);

        }
    }

    /**
     * Draws one exam2 block: an optional score label, then each MarkInfoNew mark placed at the
     * block origin plus its own coordinates times scale. The switch skips mark types it does not
     * handle.
     */
    private void drawExam2Block(Canvas canvas, BlockInfo blockInfo, float start_x, float start_y,
                                float scale) {
        if (blockInfo == null) {
            return;
        }
        if (!hideMarks && blockInfo.isDrawScore() && blockInfo.getWidth() > 0) {
            String score = CommonUtils.formatScore(blockInfo.getScore()) + "分/"
                    + CommonUtils.formatScore(blockInfo.getManfen()) + "分";
            // The label sits 200 px left of the block's scaled right edge and 100 px below its
            // top, and these offsets are not scaled. A block at x=500 with width 800 at scale 0.5
            // gives startX 250 and a text x of 250+400-200 = 450.
            canvas.drawText(score, start_x + blockInfo.getWidth() * scale - 200, start_y + 100, paint);
        }
        List<MarkInfoNew> markInfoNews = blockInfo.getRemark2();
        if (markInfoNews == null || markInfoNews.isEmpty()) {
            return;
        }

        // Blocks with no positive width or height skip their marks; the score label above already
        // requires a positive width.
        if (blockInfo.getWidth() <= 0 || blockInfo.getHeight() <= 0) {
            return;
        }


        Paint pt = new Paint();
        pt.setAntiAlias(true);
        BitmapFactory.Options options = new BitmapFactory.Options();// 解析图片工具类
        options.inSampleSize = 1;// 不缩放
        // The icon drawables are decoded without subsampling, in ARGB_4444, and drawn at their
        // decoded size, not multiplied by scale.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;// 图片的像素格式
        for (int j = 0; j < markInfoNews.size(); j++) {
            MarkInfoNew markInfo = markInfoNews.get(j);
            int type = markInfo.getType();
            switch (type) {
                case 1:
                    // 画框
                    pt.setColor(Color.parseColor(RED_COLOR));
                    pt.setStyle(Paint.Style.STROKE);
                    pt.setStrokeWidth(2.0F);
                    // Type 1: a red outline of the mark's x, y, w, h rectangle, moved into the
                    // block and scaled.
                    canvas.drawRect(markInfo.getX() * scale + start_x, markInfo
                            .getY() * scale + start_y, (markInfo.getX() + markInfo.getW
                            ()) * scale + start_x, (markInfo.getY() + markInfo.getH()) * scale + start_y, pt);
                    break;
                case 2:
                    // 绘制文字
                    pt.setColor(Color.parseColor(RED_COLOR));
                    pt.setStyle(Paint.Style.FILL);
                    pt.setStrokeWidth(2.0F);
                    String content = markInfo.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        pt.setTextSize(28);
                        // Type 2: the line height is measured at size 28 but the text is drawn at
                        // size 20. That measured height is added to y before scaling, which puts
                        // the baseline below the mark's top edge.
                        Paint.FontMetrics fm = pt.getFontMetrics();
                        float drawHeight = fm.bottom - fm.top;
                        pt.setTextSize(20);
                        canvas.drawText(content, markInfo.getX() * scale + start_x, (markInfo.getY() + drawHeight) * scale
                                + start_y, pt);
                    }


                    break;
                case 3:
                    // 绘制曲线
                    pt.setColor(Color.parseColor(RED_COLOR));
                    pt.setStyle(Paint.Style.STROKE);
                    pt.setStrokeWidth(2.0F);
                    String c = markInfo.getContent();
                    // Type 3: content holds space-separated "x,y" pairs, e.g. "10,20 30,40 50,60".
                    // The first pair starts the path. Each middle pair is a quadTo whose control
                    // point is the previous pair, which traces a straight segment, and the last
                    // pair is joined with lineTo. With a single pair the path ends on its own
                    // start point.
                    String[] points = c.split(" ");
                    Path path = new Path();
                    String start = points[0];
                    String[] sts = start.split(",");
                    float x = Float.valueOf(sts[0]);
                    float y = Float.valueOf(sts[1]);
                    path.moveTo(x * scale + start_x, y * scale + start_y);
                    for (int k = 1; k < points.length - 1; k++) {
                        String[] point = points[k].split(",");
                        float end_x = Float.valueOf(point[0]);
                        float end_y = Float.valueOf(point[1]);
                        path.quadTo(x * scale + start_x, y * scale + start_y, end_x * scale + start_x, end_y *
                                scale + start_y);
                        x = Float.valueOf(point[0]);
                        y = Float.valueOf(point[1]);
                    }
                    String end = points[points.length - 1];
                    String[] stsEnd = end.split(",");
                    float endx = Float.valueOf(stsEnd[0]);
                    float endy = Float.valueOf(stsEnd[1]);
                    path.lineTo(endx * scale + start_x, endy * scale + start_y);
                    canvas.drawPath(path, pt);
                    break;
                case 4:
                    //对勾
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_right, options);
                    float start_x_for_bitmap = markInfo.getX();
                    float start_y_for_bitmap = markInfo.getY();
                    canvas.drawBitmap(bitmap, start_x_for_bitmap * scale + start_x, start_y_for_bitmap *
                            scale + start_y, pt);
                    break;
                case 5:
                    //错号
                    Bitmap error_bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_error, options);
                    float start_x_for_error_bitmap = markInfo.getX();
                    float start_y_for_error_bitmap = markInfo.getY();
                    canvas.drawBitmap(error_bitmap, start_x_for_error_bitmap * scale + start_x, start_y_for_error_bitmap *
                            scale + start_y, pt);
                    break;
                case 6:
                    Bitmap bhalfRight = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_half_right, options);
                    float half_x = markInfo.getX();
                    float half_y = markInfo.getY();
                    canvas.drawBitmap(bhalfRight, half_x * scale + start_x, half_y *
                            scale + start_y, pt);
                    break;
                // Type 10: a score written from the first comma-separated field of content at size
                // 50, with the baseline pushed down by the line height measured at that size. It
                // is skipped when marks are hidden.
                case 10:
                    if (!hideMarks) {
                        // 分数
                        pt.setColor(Color.parseColor(RED_COLOR));
                        pt.setStyle(Paint.Style.FILL);
                        pt.setStrokeWidth(2.0F);
                        String points_marks = markInfo.getContent();
                        if (!TextUtils.isEmpty(points_marks)) {
                            String[] pointsArray = points_marks.split(",");
                            if (pointsArray.length > 0) {
                                String str = pointsArray[0];
                                if (!TextUtils.isEmpty(str)) {
                                    pt.setTextSize(50);
                                    Paint.FontMetrics fm = pt.getFontMetrics();
                                    float drawHeight = fm.bottom - fm.top;
                                    pt.setTextSize(50);
                                    canvas.drawText(str, markInfo.getX() * scale + start_x, (markInfo.getY() + drawHeight) * scale
                                            + start_y, pt);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Older-format block: a score label (without the width check used for exam2), then the
     * getRemark marks; null entries are skipped.
     */
    private void drawBlock(Canvas canvas, BlockInfo blockInfo, float startX, float startY, float scale) {
        if (blockInfo == null) {
            return;
        }

        if (!hideMarks && blockInfo.isDrawScore()) {
            String score = CommonUtils.formatScore(blockInfo.getScore()) + "分/" + CommonUtils.formatScore(blockInfo.getManfen
                    ()) + "分";
            canvas.drawText(score, startX + blockInfo.getWidth() * scale - 200, startY + 100, paint);
        }
        List<MarkInfo> markInfos = blockInfo.getRemark();
        if (markInfos == null || markInfos.isEmpty()) {
            return;
        }
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        BitmapFactory.Options options = new BitmapFactory.Options();// 解析图片工具类
        options.inSampleSize = 1;// 不缩放
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;// 图片的像素格式
        for (int j = 0; j < markInfos.size(); j++) {
            MarkInfo markInfo = markInfos.get(j);
            if (markInfo == null) {
                continue;
            }
            int type = markInfo.getType();
            switch (type) {
                case 1:
                    //画线
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.parseColor(RED_COLOR));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3.0F);
                    String points = markInfo.getPoints();
                    String[] pointsArray = points.split(" ");
                    Path path = new Path();
                    String start = pointsArray[0];
                    String[] sts = start.split(",");
                    float x = Float.valueOf(sts[0]);
                    float y = Float.valueOf(sts[1]);
                    path.moveTo(x * scale + startX, y * scale + startY);
                    for (int k = 1; k < pointsArray.length - 1; k++) {
                        String[] point = pointsArray[k].split(",");
                        float end_x = Float.valueOf(point[0]);
                        float end_y = Float.valueOf(point[1]);
                        path.quadTo(x * scale + startX, y * scale + startY, end_x * scale + startX, end_y *
                                scale + startY);
                        x = Float.valueOf(point[0]);
                        y = Float.valueOf(point[1]);
                    }
                    String end = pointsArray[pointsArray.length - 1];
                    String[] stsEnd = end.split(",");
                    float endx = Float.valueOf(stsEnd[0]);
                    float endy = Float.valueOf(stsEnd[1]);
                    path.lineTo(endx * scale + startX, endy * scale + startY);
                    canvas.drawPath(path, paint);
                    break;
                // Types 2 to 4 are the tick, cross and half-tick icons, drawn the same way as
                // exam2 types 4 to 6.
                case 2:
                    //对勾
                    Bitmap bitmap0 = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_right, options);
                    float start_x_for_bitmap0 = markInfo.getX();
                    float start_y_for_bitmap0 = markInfo.getY();
                    canvas.drawBitmap(bitmap0, start_x_for_bitmap0 * scale + startX, start_y_for_bitmap0 *
                            scale + startY, pt);
                    break;
                case 3:
                    //错号
                    Bitmap error_bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_error, options);
                    float start_x_for_error_bitmap = markInfo.getX();
                    float start_y_for_error_bitmap = markInfo.getY();

                    canvas.drawBitmap(error_bitmap, start_x_for_error_bitmap * scale + startX, start_y_for_error_bitmap * scale + startY, pt);

                    break;
                case 4:
                    //半对
                    Bitmap bhalfRight = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.operation_icon_half_right, options);
                    float half_x = markInfo.getX();
                    float half_y = markInfo.getY();
                    canvas.drawBitmap(bhalfRight, half_x * scale + startX, half_y *
                            scale + startY, pt);
                    break;
            }
        }
    }

    /**
     * Returns the plain class name, which takes no part in hashCode, equals or updateDiskCacheKey.
     */
    public String getName() {
        return GlidePaperAnswerTransform.class.getName();
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is ID followed by tintColor, hideMarks and cacheSuffix; a null cacheSuffix
        // becomes the text "null".
        messageDigest.update((ID + tintColor + hideMarks + cacheSuffix).
                getBytes(Key.CHARSET));
    }
}
