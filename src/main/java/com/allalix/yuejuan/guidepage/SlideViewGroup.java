/*
 * A horizontal pager for guide screens: children are laid out side by side and this view scrolls
 * its own content so one child fills the viewport at a time. onInterceptTouchEvent claims the
 * gesture once a horizontal move passes the touch slop. onTouchEvent then drags with bounded and
 * dampened overscroll, and on release picks a target page from fling velocity or drag distance.
 * snapToScreen stores that target in pendingScreen and starts a Scroller; computeScroll drives the
 * animation and, when it ends, commits currentScreen and hides the other children. Child pages
 * that implement the GuideViewScrollListener interfaces receive swipe, scroll-edge and per-scroll
 * offset callbacks, and ViewChangedListener receives the settled page index, or the child count
 * when the user goes past the last page.
 */
package com.allalix.yuejuan.guidepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导界面View
 *
 */
public class SlideViewGroup extends ViewGroup {

    private static final String TAG = SlideViewGroup.class.getSimpleName();

    /**
     * Used only as the longest press, in milliseconds, that can still count as a tap on release; a
     * press lasting 300 ms or more is not a tap.
     */
    private static final int ANIMATION_DURATION = 300;

    private static final int MIN_FLING_DISTANCE = 20;

    /**
     * 是否可以移动阈值
     */
    private static final int MOVE_START_THRESHOLD = 2;

    /**
     * Passed to computeCurrentVelocity so velocities come out in pixels per second, the unit
     * FLING_VELOCITY_THRESHOLD is compared in.
     */
    private static final int VELOCITY_UNITS = 1000;

    // 滑动阈值（像素）
    private static final int MIN_SWIPE_DISTANCE = 10;

    /**
     * Fraction of the view width used in two places: the most one dampened edge move can scroll,
     * and how far past the last page the content must be pulled before the exit callback fires.
     */
    private static final float EDGE_RATIO = 0.15f;

    /**
     * 切换屏幕的阈值，总屏幕的1/3
     */
    private static final int SNAP_DIVISOR = 3;

    public static final String EXECUTE_WHILE_SNAP_OUT_KEY = "KEY_EXECUTE_WHILE_SNAP_OUT";

    /**
     * 触发屏幕切换的速度阈值
     */
    private static final int FLING_VELOCITY_THRESHOLD = 400;

    /**
     * While pendingScreen holds this value, computeScroll does nothing once the Scroller is idle.
     */
    private static final int NO_PENDING_SCREEN = -1;

    // Value of first screen
    private static final int SCREEN_INDEX_FIRST = 0;

    /**
     * Non-ScrollState: idle，initial state
     */
    private static final int STATE_IDLE = 0;
    /**
     * ScrollState: be dragging
     */
    private static final int STATE_DRAGGING = 1;

    private static final int MAX_SCROLL_DURATION = 800;

    private static final int SNAP_DURATION_MS = 700;

    /**
     * A release that lies this many pixels or more from the press point, on either axis, is not
     * treated as a tap.
     */
    private static final int TAP_DISTANCE = 50;

    //用来标识是否是第一次布局
    private boolean firstLayout = true;

    //在切换时用来标识于要切换到哪一个屏幕，默认为-1
    private int pendingScreen = NO_PENDING_SCREEN;

    //标识当前的屏幕
    private int currentScreen;

    /**
     * When this is not STATE_IDLE, onInterceptTouchEvent takes the gesture away from the children.
     */
    private int touchState = STATE_IDLE;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    private int touchSlop;

    private int maxFlingVelocity;

    /**
     * Holds the position of the last move that was applied; it is not updated when
     * shouldInterceptMove refuses a move, so the refused distance adds into the next delta.
     */
    private float lastX;

    private float lastY;

    private boolean skipFling = false;

    /**
     * Limits the past-the-last-page callback to once per gesture; it is reset on every
     * ACTION_DOWN.
     */
    private boolean exitNotified = false;

    private float pressX;

    /**用来记录手指按下时的x y坐标*/
    private float downX;

    private float downY;

    private boolean isMoved = false;

    /**用来记录手指按下和抬起时的时间戳，判断点击事件*/
    private long downTime;

    private long upTime;

    /**
     * When true, every move passes the edge checks in shouldInterceptMove, including drags to the
     * left of the first page.
     */
    private boolean canMoveOnEdge = false;

    private boolean canScroll = true;

    private ViewChangedListener viewChangedListener;

    private boolean canExitOnRightEdge = true;

    private SnapListener snapListener;

    /**
     * Only tested for null, in the tap check on release.
     */
    private Handler handler;

    /**
     * Gates the SwipeListener and ScrollEdgeListener callbacks sent to child pages; it plays no
     * part in touch dispatch in this class.
     */
    private boolean allowTouchEventToChild = true;

    /**
     * When true, a snap to an index past the last page reports childCount to ViewChangedListener
     * instead of scrolling, and edge moves on the first and last page are not dampened.
     */
    private boolean executeWhileSnapOut = true;

    /**
     * 屏幕切换监听接口
     */
    public interface SnapListener {
        /**
         * Called when a snap animation starts, with the clamped target page, and only when it
         * differs from currentScreen.
         */
        public void onPageSelected(SlideViewGroup sender, int page);
    }

    /**
     * 视图变化接口
     */
    public interface ViewChangedListener {

        /**
         * 当视图发生变化的时候，此目标回调函数
         *
         * @param index 当前屏幕的索引,值等于childCount的时候表示越过了最后一屏
         */
        public void onViewChanged(int index);
    }

    public SlideViewGroup(Context context) {
        super(context);
        initScroller();
    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public SlideViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ViewChangedListener getListener() {
        return viewChangedListener;
    }

    public void setOnViewChangedListener(ViewChangedListener listener) {
        this.viewChangedListener = listener;
    }

    public void setExecuteWhileSnapOut(boolean executeWhileSnapOut) {
        this.executeWhileSnapOut = executeWhileSnapOut;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int childCount = getChildCount();
        if (0 == childCount) {
            return;
        }

        final long drawingTime = getDrawingTime();
        // Scroll position in page widths; for example, width 1080 and scrollX 1620 give 1.5, so
        // children 1 and 2 are drawn, while scrollX 2160 gives exactly 2.0 and only child 2 is
        // drawn.
        float scrollPos = (float) getScrollX() / getWidth();

        final int leftScreen = (int) scrollPos;
        final int rightScreen = leftScreen + 1;
        if (leftScreen >= 0 && leftScreen < getChildCount()) {
            drawChild(canvas, getChildAt(leftScreen), drawingTime);
        }
        // The second child is drawn only when the viewport straddles a page boundary.
        if (Math.abs(scrollPos - leftScreen) > Float.MIN_VALUE
                && rightScreen < getChildCount()) {
            drawChild(canvas, getChildAt(rightScreen), drawingTime);
        }

    }

    /**
     * This does not move the scroll position. onLayout scrolls to this child only on the first
     * layout or on a changed layout, and every other child becomes INVISIBLE.
     */
    public void setCurrentScreen(int index) {
        this.currentScreen = index;
        updateChildVisibility();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());

        // Both values are scaled by ViewConfiguration for the screen density.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, the content moves and another frame is scheduled.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != NO_PENDING_SCREEN) {
            // Runs once, on the first frame after the animation ends or is aborted, and commits
            // the target that snapToScreen stored.
            int nowScreen = Math.max(0,
                    Math.min(pendingScreen, getChildCount() - 1));
            int formerScreen = currentScreen;
            setCurrentScreen(nowScreen);
            // Scroll-edge callbacks fire at the end of the animation, while swipe callbacks fired
            // at its start in snapToScreen.
            if (nowScreen != formerScreen && allowTouchEventToChild) {
                notifyPageSwitchListeners(formerScreen, nowScreen);
            }
            pendingScreen = NO_PENDING_SCREEN;
            //滑动完成时触发监听
            if (viewChangedListener != null) {
                // Fires even when the page did not change, for example when a short drag snaps
                // back to the same page.
                viewChangedListener.onViewChanged(currentScreen);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes straight from the spec whatever its mode, and the height is the tallest
        // child's measured height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        int nowH = 0;

        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            nowH = getChildAt(i).getMeasuredHeight();

            if (nowH > height) {
                height = nowH;
            }
        }

        setMeasuredDimension(width, height);

    }

    /**
     * @param isFirstLayout the firstLayout to set
     */
    public void setFirstLayout(boolean isFirstLayout) {
        this.firstLayout = isFirstLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // GONE children take no space. snapToScreen targets index times view width, which
            // lines up with these positions when each child is as wide as this view.
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        0 + childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        // Aligns the viewport to currentScreen on the first layout and on any layout with changed
        // bounds; setFirstLayout(true) forces this again on the next pass.
        if (firstLayout || changed) {
            if (childCount > 0) {
                scrollTo(getChildAt(currentScreen).getLeft(), 0);
            }
            firstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        //如果是move的操作，直接返回true不处理
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != STATE_IDLE)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                exitNotified = false;
                // A press that lands while a snap is still animating goes straight to dragging, so
                // the running animation is caught by this view rather than the child.
                touchState = scroller.isFinished() ? STATE_IDLE
                        : STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the press point, because this method does not update lastX or
                // lastY on moves.
                final int xDiff = (int) Math.abs(x - lastX);
                final int yDiff = (int) Math.abs(y - lastY);

                boolean xMoved = xDiff > touchSlop;
                boolean yMoved = yDiff > touchSlop;

                if (xMoved || yMoved) {

                    if (xMoved) {
                        // Scroll if the user moved far enough along the X axis
                        if (Math.abs(xDiff) > Math.abs(yDiff)) {
                            touchState = STATE_DRAGGING;
                            requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return touchState != STATE_IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means this view receives no further events of the gesture.
        if (!canScroll) {
            return false;
        }

        // The tracker is obtained lazily and is recycled only on the non-tap path of a release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int scrollX = getScrollX();
        final int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the motion event started
                isMoved = false;
                skipFling = false;
                exitNotified = false;

                // Aborting leaves pendingScreen set, so the next computeScroll still commits the
                // interrupted target as currentScreen.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                downTime = System.currentTimeMillis();
                pressX = x;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                //位移量
                int deltaX = (int) (lastX - x);
                int deltaY = (int) (lastY - y);
                // A refused move leaves lastX unchanged.
                if (!shouldInterceptMove(deltaX)) {
                    break;
                }
                int deltaYUp = (int) (downY - y);
                lastX = x;
                lastY = y;
                // Moves that are mainly vertical apply no scroll.
                if (Math.abs(deltaY) < Math.abs(deltaX)) {
                    if (!skipFling) {
                        int halfWidth = getWidth() / 2;
                        if (deltaX < 0) {
                            if (deltaX < -MOVE_START_THRESHOLD) {
                                isMoved = true;
                            }
                            // Both branches give the same value, which keeps scrollX from going
                            // below minus half a width: with width 1080 and scrollX 100, the limit
                            // is -640, so scrollX stops at -540.
                            int realScrollLimit = (executeWhileSnapOut || currentScreen != 0) ? -scrollX - halfWidth : -scrollX
                                    - halfWidth;
                            if (currentScreen == 0 && !executeWhileSnapOut) {
                                // Dampening reduces each move by itself, not the total overscroll.
                                deltaX = dampenOverscroll(deltaX);
                            }
                            scrollBy(Math.max(realScrollLimit, deltaX), 0);
                        } else if (deltaX > 0) {
                            // The last child's right minus the width is the scrollX that shows the
                            // last page; adding half a width allows that much overscroll. For
                            // example, with width 1000 and three children, scrollX stops at 2500.
                            int realScrollLimit = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight()
                                    - scrollX - getWidth() : 0;
                            if (deltaX > MOVE_START_THRESHOLD) {
                                isMoved = true;
                            }
                            realScrollLimit += halfWidth;
                            if (currentScreen == getChildCount() - 1 && !executeWhileSnapOut) {
                                deltaX = dampenOverscroll(deltaX);
                            }
                            scrollBy(Math.min(realScrollLimit, deltaX), 0);
                        }
                    }
                } else {
                    if (!isMoved && skipFling) {

                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                final VelocityTracker velocityTracker2 = velocityTracker;
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                velocityTracker2.computeCurrentVelocity(VELOCITY_UNITS,
                        maxFlingVelocity);
                final int velocityX = (int) velocityTracker2.getXVelocity();
                final int velocityY = (int) velocityTracker2.getYVelocity();

                if (!skipFling) {
                    // A positive velocityX means the finger moved right, so the previous page is
                    // chosen; a fling toward a page that does not exist falls through to
                    // snapByDirection.
                    if (velocityX > FLING_VELOCITY_THRESHOLD
                            && currentScreen > 0) {
                        // Fling enough to move left
                        snapToScreen(currentScreen - 1);
                    } else if (velocityX < -FLING_VELOCITY_THRESHOLD
                            && currentScreen < getChildCount() - 1) {
                        // Fling enough to move right
                        snapToScreen(currentScreen + 1);
                    } else {
                        // lastX < downX means the finger moved left overall, toward the next page.
                        snapByDirection(lastX < downX);
                    }
                } else {
                    snapByDirection(lastX < downX);
                }

                upTime = System.currentTimeMillis();

                // determine whether is click event
                if (skipFling || isMoved || Math.abs(x - downX) >= TAP_DISTANCE
                        || Math.abs(y - downY) >= TAP_DISTANCE
                        || Math.abs(upTime - downTime) >= ANIMATION_DURATION
                        || handler == null) {
                    if (velocityTracker != null) {
                        // Release the velocityTracker
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    isMoved = false;
                    skipFling = false;
                    touchState = STATE_IDLE;

                    // check validity of motion event
                    if (!(Math.abs(pressX - x) > MIN_SWIPE_DISTANCE)) {
                        return false;
                    }
                }

                break;
        }

        return true;
    }

    /**
     * 计算滑动超出时移动量被衰减时的移动衰减之后scrollTo的量
     */
    private int dampenOverscroll(int scrollX) {
        // For a move of 100 px with width 1000: prefer is 150, the ratio is 0.1, and sin(0.157) is
        // about 0.156, so the move scrolls 23 px. The sign of the move is kept because sin is odd.
        float length = 1.0f * getWidth();
        float prefer = EDGE_RATIO * length;
        float ret = 0f;
        // A move of a full width or more is capped at plus or minus 15% of the width.
        if (Math.abs(scrollX) >= length) {
            ret = (scrollX <= 0) ? -prefer : prefer;
        } else {
            float ratio = (float) scrollX / length;
            ret = prefer * (float) Math.sin(ratio * Math.PI / 2);
        }
        return (int) ret;
    }

    public void snapByDirection(boolean isLeft) {
        int width = getWidth();
        int scrollX = getScrollX();
        // The drag must cover a third of a width to change page. With width 900, moving toward the
        // next page from scrollX 0 to 300 gives (300+600)/900 = 1. Moving back from page 1 to
        // scrollX 600 gives (600+300)/900 = 1, so the page stays the same; at 599, (599+300)/900 =
        // 0.
        int newPage = isLeft ? (scrollX + (width - width / SNAP_DIVISOR))
                / width : (scrollX + width / SNAP_DIVISOR) / width;
        snapToScreen(newPage);
    }

    /**
     * 滚动到指定屏幕
     *
     * @param whichScreen 指定滚动到哪一页（从0开始）
     */
    public void snapToScreen(int whichScreen) {
        // Past the last page, no scroll starts and pendingScreen is left untouched; only the
        // listener is told.
        if (executeWhileSnapOut && whichScreen >= getChildCount()
                && viewChangedListener != null) {
            viewChangedListener.onViewChanged(getChildCount());
            return;
        }
        // Clamps the target to an index between 0 and the last child.
        int nowScreen = Math.max(0,
                Math.min(whichScreen, getChildCount() - 1));
        boolean changingScreens = nowScreen != currentScreen;
        pendingScreen = nowScreen;
        // 切换屏幕时，若焦点在当前屏的控件上，则清除其焦点
        View focusChild = getFocusedChild();
        // Focus is cleared only when it sits directly on the current page's child view.
        if (focusChild != null && changingScreens
                && focusChild == getChildAt(currentScreen)) {
            focusChild.clearFocus();
        }
        final int newX = nowScreen * getWidth();
        final int delta = newX - getScrollX();

        // The duration in milliseconds equals the distance in pixels; for example, a 1080 px snap
        // lasts 1080 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();

        if (changingScreens && snapListener != null) {
            snapListener.onPageSelected(this, pendingScreen);
        }

        // Callbacks go to the child pages at the start of the snap, before currentScreen is
        // updated.
        if (changingScreens && allowTouchEventToChild) {
            notifyPageSwitch(currentScreen, pendingScreen);
        }
    }

    /* Bringing visible screens into view. */
    private void updateChildVisibility() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // Only the current page stays VISIBLE.
            if (Math.abs(currentScreen - i) <= 0) {
                childView.setVisibility(View.VISIBLE);
            } else {
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setSnapListener(SnapListener l) {
        this.snapListener = l;
    }

    private boolean shouldInterceptMove(int deltaX) {
        boolean ret = false;
        final boolean exceedDampenLimit = deltaX > 0
                && getScrollX() - (getChildCount() - 1) * getWidth() >= EDGE_RATIO * getWidth();
        if (canExitOnRightEdge && exceedDampenLimit
                && viewChangedListener != null) {
            // The move is still allowed after the callback, so the drag continues up to the
            // half-width limit.
            if (!exitNotified) {
                exitNotified = true;
                viewChangedListener.onViewChanged(getChildCount());
            }
            ret = true;
        } else {
            // Without canMoveOnEdge, a move toward earlier pages is refused once scrollX is 0 or
            // less, so the first page does not overscroll to the left by default.
            ret = canMoveOnEdge || (!exceedDampenLimit
                    && (getScrollX() > 0 || deltaX >= 0));
        }
        return ret;
    }

    public void setCanMoveOnEdge(boolean canMoveOnEdge) {
        this.canMoveOnEdge = canMoveOnEdge;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanExitOnRightEdge(boolean canExitOnRightEdge) {
        this.canExitOnRightEdge = canExitOnRightEdge;
    }

    public void setAllowTouchEventToChild(boolean allowTouchEventToChild) {
        this.allowTouchEventToChild = allowTouchEventToChild;
    }

    private void notifyPageSwitch(int formerScreen, int nowScreen) {
        View view = getChildAt(formerScreen);
        if (view instanceof GuideViewScrollListener.SwipeListener) {
            GuideViewScrollListener.SwipeListener listener = (GuideViewScrollListener.SwipeListener) view;
            // Going back to an earlier page: the old page ends RIGHT and the new one starts LEFT.
            // Otherwise the old page ends LEFT and the new one starts RIGHT.
            if (formerScreen > nowScreen) {
                listener.onSwipeEnd(GuideViewScrollListener.Direction.RIGHT);
            } else {
                listener.onSwipeEnd(GuideViewScrollListener.Direction.LEFT);
            }
        }
        view = getChildAt(nowScreen);
        if (view instanceof GuideViewScrollListener.SwipeListener) {
            GuideViewScrollListener.SwipeListener listener = (GuideViewScrollListener.SwipeListener) view;
            if (formerScreen > nowScreen) {
                listener.onSwipeStart(GuideViewScrollListener.Direction.LEFT);
            } else {
                listener.onSwipeStart(GuideViewScrollListener.Direction.RIGHT);
            }
        }
    }

    private void notifyPageSwitchListeners(int formerScreen, int nowScreen) {
        View view = getChildAt(formerScreen);
        // Uses the same direction mapping as notifyPageSwitch, but runs from computeScroll once
        // the animation has settled.
        if (view instanceof GuideViewScrollListener.ScrollEdgeListener) {
            GuideViewScrollListener.ScrollEdgeListener listener = (GuideViewScrollListener.ScrollEdgeListener) view;
            if (formerScreen > nowScreen) {
                listener.onScrollEnd(GuideViewScrollListener.Direction.RIGHT);
            } else {
                listener.onScrollEnd(GuideViewScrollListener.Direction.LEFT);
            }
        }
        view = getChildAt(nowScreen);
        if (view instanceof GuideViewScrollListener.ScrollEdgeListener) {
            GuideViewScrollListener.ScrollEdgeListener listener = (GuideViewScrollListener.ScrollEdgeListener) view;
            if (formerScreen > nowScreen) {
                listener.onScrollStart(GuideViewScrollListener.Direction.LEFT);
            } else {
                listener.onScrollStart(GuideViewScrollListener.Direction.RIGHT);
            }
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    @Override
    protected void onScrollChanged(int left, int top, int oldl, int oldt) {
        super.onScrollChanged(left, top, oldl, oldt);
        // LEFT means scrollX grew; an unchanged scrollX reports RIGHT.
        GuideViewScrollListener.Direction direction = left > oldl ? GuideViewScrollListener.Direction.LEFT
                : GuideViewScrollListener.Direction.RIGHT;
        notifyScrollOffsets(left, direction);
    }

    private float atLeastHalf(float ratio) {
        // Raises any ratio at or below 0.5 to 0.5 and passes larger ratios through.
        return ratio <= 0.5f ? 0.5f : ratio;
    }

    private void notifyScrollOffsets(int nowX,
                                     GuideViewScrollListener.Direction direction) {
        int windowWidth = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof GuideViewScrollListener.ScrollListener) {
                GuideViewScrollListener.ScrollListener listener = (GuideViewScrollListener.ScrollListener) view;
                int pageLeft = view.getLeft();
                int pageRight = view.getRight();
                float offset = 0.0f;
                // The offset is 1 for a page fully off to the left and -1 for a page fully off to
                // the right. For width 1000 and scrollX 1300, the page at 1000 gets
                // (1300-1000)/1000 = 0.3 and the page at 2000 gets (300-1000)/1000 = -0.7.
                if (nowX >= pageRight) {
                    offset = 1.0f;
                } else if (nowX + windowWidth <= pageLeft) {
                    offset = -1.0f;
                } else if (nowX < pageLeft) {
                    // The modulo assumes page boundaries at multiples of the width. Java's % keeps
                    // the sign, so scrollX -200 gives page 0 an offset of (-200-1000)/1000 = -1.2.
                    offset = (nowX % windowWidth - windowWidth) * 1.0f
                            / windowWidth;
                } else if (nowX > pageLeft) {
                    offset = (nowX - pageLeft) * 1.0f / windowWidth;
                }
                listener.onScrolled(offset, direction);
            }
        }
    }

}
