/*
 * Holds the layout geometry for the floating-window guide screens and places their views. The
 * constructor reads sizes from resources and caches the screen size. The other values come from
 * the floating-window rectangle, its scale and the drag-bar position that callers set. Subclasses
 * supply the layout id, the next-button width, the tip-button location and the size-dependent
 * data. The base class computes point-view spots, searchlight bounds, the minimized ball's edge
 * target, split-screen hot areas and drag translations. Order matters: the setters come first,
 * initMinBallBoard precedes initMinBallFloatBall and getMinBallFloatToBallEndLocation, and
 * initSpiltHotArea precedes initDragViewTransBean and dragViewExchangeTransBean.
 */
package com.huawei.hwdockbar.floatwindowboots.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.floatwindowboots.utils.BootUtils;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;

import huawei.android.widget.columnsystem.HwColumnSystem;

import java.lang.ref.WeakReference;

/**
 * 小白页面相关的数据、用于在持有者中存储数据
 */
public abstract class BootViewsData {
    /**
     * WeakReference to Context
     */
    protected WeakReference<Context> mContext;

    /**
     * Trash-can diameters in pixels, read once in the constructor. Half of each gives the radius
     * used to centre the can in initTrashCan, and both feed the margins in
     * setTrashCanLayoutParams.
     */
    private int mGreyTrashCanDiameter;
    private int mRedTrashCanDiameter;

    /**
     * 基准间距
     */
    int mBaseDistance;

    /**
     * 下一步按钮宽度
     */
    int mNextButtonWidth;
    /**
     * Upper bound for the next button's width: the column system's width for 4 columns, set before
     * setNextButtonWidth runs.
     */
    private int mNextButtonMaxWidth;

    /**
     * 下一步按钮右侧位置
     */
    int mNextButtonRight;

    /**
     * 布局的资源ID
     */
    int mResourceLayoutId;

    /**
     * 圆点视图的大小
     */
    private int mPointViewSize;

    /**
     * 圆点视图的左上角X坐标
     */
    private int mPointViewLeft;

    /**
     * 圆点视图的左上角Y坐标
     */
    private int mPointViewTop;

    /**
     * 聚光灯距离浮窗原始大小边框的距离
     */
    int mFloatSearchLightsDis;

    /**
     * 聚光灯边框的宽度
     */
    int mFloatSearchLightsBorderWidth;

    /**
     * 聚光灯边框的坐标区域
     */
    private RectF mFloatSearchLightsRect;
    /**
     * 浮窗标题栏高度
     */
    private int mFloatWindowDragBarHeight;

    /**
     * 最小化浮窗图标大小
     */
    private int mFloatBallSize;

    /**
     * 最小化图标距边栏距离
     */
    private int mDisToIcon;

    /**
     * 浮窗边框坐标区域
     */
    private RectF mFloatBoardedRect;

    /**
     * 浮窗原始缩放比例
     */
    private float mFloatWindowScale;

    /**
     * 聚光灯更新区域起点
     */
    private float mSearchlightUpdateLeft;

    /**
     * 聚光灯更新区域终点
     */
    private float mSearchlightUpdateRight;

    /**
     * 中心点坐标
     */
    private PointF mCentredPoint;

    /**
     * 最小化浮窗图标起点坐标（左上角）
     */
    private int mFloatBallLeft;
    /**
     * Top-left corner of the minimized ball, with mFloatBallLeft. initMinBallFloatBall writes both
     * so the ball is centred on mCentredPoint.
     */
    private int mFloatBallTop;

    /**
     * 最小化浮窗图标终点坐标（左上角）
     */
    private PointF mFloatBallEnd;

    /**
     * 最小化浮窗图标中心点终点坐标
     */
    private PointF mCentredPointEnd;

    /**
     * 最小化时圆角数据
     */
    private float[] mBoardRadius;

    /**
     * 拖动图标中心点终点坐标
     */
    private PointF mDragIconPosition;

    /**
     * 拖动提示中心点终点坐标
     */
    private PointF mDragViewPosition;

    /**
     * pointView的中心点坐标
     */
    private PointF mPointViewPosition;

    /**
     * 分屏热区宽度
     */
    int mSpiltHotAreaWidth;

    /**
     * 分屏热区高度
     */
    int mSpiltHotAreaHeight;

    /**
     * 分屏热区距离顶部距离
     */
    int mSpiltHotAreaTop;

    /**
     * 分屏热区距离左边距离
     */
    int mSpiltHotAreaLeft;

    /**
     * 分屏时屏幕中心点坐标
     */
    int mScreenCentralX;
    /**
     * Centre of the whole split hot area, with mScreenCentralX, written by initSpiltHotArea.
     * initDragViewTransBean compares the drag bar against it to pick the nearer zone.
     */
    int mScreenCentralY;

    /**
     * 拖动条位置坐标
     */
    int mDragBarLeft;
    /**
     * Drag-bar position supplied through the setters. It is the start point from which
     * initDragViewTransBean measures the translation to a hot-area target.
     */
    int mDragBarTop;

    /**
     * 一级分屏热区的中心点位移坐标
     */
    int mPrimaryDragPositionX;
    /**
     * Target centre of the first split zone. initSpiltHotArea writes only the X value in landscape
     * and only the Y value in portrait, so the other axis keeps whatever it held before.
     */
    int mPrimaryDragPositionY;

    /**
     * 二级分屏热区的中心点位移坐标
     */
    int mSecondaryDragPositionX;
    /**
     * Target centre of the second split zone, under the same landscape-X / portrait-Y split as the
     * first zone.
     */
    int mSecondaryDragPositionY;

    /**
     * 存储位移坐标
     */
    AnimationBean mTransAnimationBean;

    /**
     * 存储交换坐标
     */
    AnimationBean mExchangeAnimationBean;

    /**
     * 拖动图标起始位置
     */
    private float mDragIconStartPosition;
    /**
     * 提示文本顶部位置
     */
    int mTipTextTop;

    /**
     * 提示文本底部位置
     */
    int mTipTextBottom;

    /**
     * 提示文本右侧位置
     */
    int mTipTextRight;

    /**
     * 下一步按钮底部位置
     */
    int mNextButtonBottom;

    /**
     * 悬浮提示内容顶部位置
     */
    int mFloatTipContentTop;

    /**
     * 悬浮提示内容左侧位置
     */
    int mFloatTipContentLeft;

    /**
     * 浮窗初始状态的坐标区域
     */
    Rect mFloatWindowRect = new Rect();

    /**
     * 任务图标
     */
    private Bitmap mTaskIcon;

    /**
     * 浮窗截屏图
     */
    private Bitmap mFloatWindowShot;

    /**
     * 控件位置
     */
    int mButtonGroupGravity;

    /**
     * 控件方向
     */
    int mButtonGroupOrientation;

    /**
     * 控件间距
     */
    int mButtonBetweenDis;

    /**
     * 是否处于一级分屏热区
     */
    boolean mIsPrimaryHotArea;

    /**
     * 悬浮浮窗贴边
     */
    boolean mIsNearBoard;

    /**
     * 屏幕宽高
     */
    private int mWidthPixels;
    /**
     * Screen size captured once at construction. The layout-param methods use these cached values,
     * while the docking and split methods reread the width from Utils on each call.
     */
    private int mHeightPixels;

    /**
     * 点击上滑最小距离
     */
    private int mPointViewClickMinDis;

    /**
     * 小圆点浮窗贴边浮动效果终点坐标
     */
    private PointF mFloatWindowMinBallEnd;

    /**
     * 悬浮Tips左右边间距
     */
    private int mFrameTipsViewLeftMargin;

    /**
     * BootViewsData sub-class Constructor
     *
     * @param context context
     */
    BootViewsData(Context context) {
        // Allocates the point, rect and bean holders that the init methods later fill in place.
        // Getters return these live objects, so callers see later updates.
        mSearchlightUpdateLeft = 0.0f;
        mFloatSearchLightsRect = new RectF();
        mFloatBoardedRect = new RectF();
        mCentredPoint = new PointF();
        mCentredPointEnd = new PointF();
        mFloatBallEnd = new PointF();
        mFloatWindowMinBallEnd = new PointF();
        mDragViewPosition = new PointF();
        mDragIconPosition = new PointF();
        mPointViewPosition = new PointF();
        mTransAnimationBean = new AnimationBean();
        mExchangeAnimationBean = new AnimationBean();

        // Kept weakly, so this data holder does not keep the context alive. Each context-dependent
        // method returns early, or returns 0, once get() yields null.
        mContext = new WeakReference<>(context);
        Resources resources = context.getResources();
        mBaseDistance = resources.getDimensionPixelSize(R.dimen.boot_distance_base);

        // init next button related parameters
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 0);
        int hwColumnsNextButtonGm = 4;
        hwColumnSystem.getColumnWidth(hwColumnsNextButtonGm);
        int hwDimensionNextButtonNt8 = 33620168;
        ResourceUtils.getHwDimen(hwDimensionNextButtonNt8);
        // The next button's maximum width is the column system's width for 4 columns.
        mNextButtonMaxWidth = (int) hwColumnSystem
            .getColumnWidth(hwColumnsNextButtonGm);
        // Default button-group placement is bottom, centred horizontally; subclasses may change
        // it.
        mButtonGroupGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // This subclass hook runs inside the base constructor, before the subclass constructor
        // body. Only values assigned above it, such as mBaseDistance and mNextButtonMaxWidth, are
        // ready for it to use.
        setNextButtonWidth(hwColumnSystem);
        // init point view position
        mPointViewSize = resources.getDimensionPixelSize(R.dimen.point_size);

        // init float search light rect width
        mFloatSearchLightsDis = resources.getDimensionPixelSize(R.dimen.float_searchlights_border_dis);
        // Stroke width of the searchlight border, kept separate from the gap mFloatSearchLightsDis
        // that initFloatSearchlight adds around the window.
        mFloatSearchLightsBorderWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.float_searchlights_border);

        // Unscaled drag-bar height. initFloatSearchlight and pointViewClickMinInitPosition
        // multiply it by mFloatWindowScale, and setFloatWindowDragBarHeight can replace it.
        mFloatWindowDragBarHeight = MultiUtils.getFloatWindowDragBarHeight(context);

        mFloatBallSize = resources.getDimensionPixelSize(R.dimen.float_ball_size);
        mDisToIcon = resources.getDimensionPixelSize(R.dimen.float_ball_board_dis);

        // Grey (dp_80) and red (dp_96) trash-can diameters. The red one is larger, and the margins
        // subtract half the difference so both cans share one centre.
        mGreyTrashCanDiameter = resources.getDimensionPixelSize(R.dimen.dp_80);
        mRedTrashCanDiameter = resources.getDimensionPixelSize(R.dimen.dp_96);

        // Extra downward offset added to the point view's start position in
        // pointViewClickMinInitPosition.
        mPointViewClickMinDis = resources.getDimensionPixelSize(R.dimen.point_view_click_min_dis);

        // init screen rect
        mWidthPixels = Utils.getWidthPixels(context);
        mHeightPixels = Utils.getHeightPixels(context);
        // Smallest left margin a tip text may get. setTipsVerticalLayoutParams clamps to it and
        // shrinks the text's max width to match.
        mFrameTipsViewLeftMargin = resources
                .getDimensionPixelSize(R.dimen.frame_tips_view_margin_horizontal);
    }

    /**
     * 初始化布局id
     */
    public abstract void initLayoutId();

    /**
     * 设置下一步按钮宽度
     *
     * @param hwColumnSystem short of hwColumnSystem
     */
    public abstract void setNextButtonWidth(HwColumnSystem hwColumnSystem);

    /**
     * 设置下一步按钮位置
     *
     * @param x coordinate X
     * @param y coordinate Y
     */
    public abstract void setTipButtonLocation(int x, int y);

    /**
     * 初始化和浮窗大小相关的数据（bean中）
     */
    public abstract void initViewsData();

    /**
     * set float ball length according floatAppIcon
     *
     * @param size float ball length according floatAppIcon
     */
    public void setMiniIconSize(int size) {
        // rewrite by subclass
    }

    /**
     * set floatAppIcon in float ball left margin length
     *
     * @param marginLeft set marginLeft
     */
    public void setMiniIconMarginLeft(int marginLeft) {
        // rewrite by subclass
    }

    /**
     * set floatAppDirection
     *
     * @param direction direction
     */
    public void setFloatAppDirection(int direction) {
        // rewrite by subclass
    }

    /**
     * 初始化小白提示的文本
     */
    public abstract void initMinBallTipsText();

    /**
     * 初始化最小化小球贴边动效终点离屏幕的距离
     */
    public void getMinBallFloatToBallEndLocation() {
        // Without a live context nothing is updated, and the previous end values stay in place.
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        //过曲面px
        int curvePixels = 0;
        // The curved-edge allowance is added only in portrait; in landscape it stays 0.
        if (!ScreenStatus.isLand(context)) {
            curvePixels = ScreenStatus.getCurvePx();
        }
        //获取最小化图标距边栏距离
        float dp2px = context.getResources().getDimensionPixelSize(R.dimen.float_ball_board_dis);
        //获取最小化图标距离离屏幕顶部距离
        float distanceY = getFloatWindowRect().top + dp2px + (mFloatBallSize >> 1);
        // The ball's end centre sits one margin plus half a ball below the window top. Example:
        // top 200, margin 16, ball 48 gives 200 + 16 + 24 = 240.
        mCentredPointEnd.y = distanceY;
        mFloatBoardedRect.top = getFloatWindowRect().top;
        // The docked strip spans from the window top to one margin plus half a ball below the
        // centre. In the example the bottom is 280, so the strip height is 2 × 16 + 48 = 80.
        mFloatBoardedRect.bottom = distanceY + dp2px + (mFloatBallSize >> 1);
        // The side is chosen from mCentredPoint.x, so initMinBallBoard must run first. The ball
        // docks right when that x is at least half the width minus 12; on a width of 1080 the
        // threshold is 528.
        int width = Utils.getWidthPixels(context);
        // 判断悬浮球离哪条边长
        if (mCentredPoint.x >= (width >> 1) - 12) {
            // 右边贴边
            // 需要考虑导航状态
            int navigationBarHeight = BootUtils.getNavigationBarHeight(context);
            int notchHeight = BootUtils.getNotchHeight(context);
            // Right dock: the centre is kept clear of the edge by the margin, the curve and half a
            // ball, and also moved in by the navigation-bar and notch heights. Example: 1080 − (16
            // + 0 + 24) − 0 − 0 = 1040.
            float ballEndX = width - (dp2px + curvePixels + (mFloatBallSize >> 1)) - navigationBarHeight
                    - notchHeight;
            mCentredPointEnd.x = ballEndX;
            // The strip starts half a ball plus a margin left of the centre, 1000 in the example,
            // and runs to the usable right edge, 1080.
            mFloatBoardedRect.left = ballEndX - (mFloatBallSize >> 1) - dp2px;
            mFloatBoardedRect.right = Utils.getWidthPixels(context) - navigationBarHeight - notchHeight;
            // Radius is half the strip height, 40 in the example, so the exposed end forms a full
            // semicircle.
            float radius = mFloatBoardedRect.height() / 2;
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. Only the left corners are rounded; the right side lies flat
            // against the edge.
            mBoardRadius = new float[] {radius, radius, 0, 0, 0, 0, radius, radius};
        } else {
            // 左边贴边
            float ballEndX = dp2px + curvePixels + (mFloatBallSize >> 1);
            // Left dock mirrors the right one: centre at margin + curve + half ball, for example
            // 16 + 0 + 24 = 40. The strip runs from x 0 to 40 + 24 + 16 = 80.
            mCentredPointEnd.x = ballEndX;
            mFloatBoardedRect.left = 0;
            mFloatBoardedRect.right = ballEndX + (mFloatBallSize >> 1) + dp2px;
            float radius = mFloatBoardedRect.height() / 2;
            // Only the right-hand corners are rounded, because the left side lies against the
            // screen edge.
            mBoardRadius = new float[] {0, 0, radius, radius, radius, radius, 0, 0};
        }

        // Converts the end centre to the ball's top-left corner, truncating to whole pixels.
        mFloatBallEnd.x = (int) (mCentredPointEnd.x - (mFloatBallSize >> 1));
        mFloatBallEnd.y = (int) (mCentredPointEnd.y - (mFloatBallSize >> 1));
        // Top-left position the whole window rect would have if its centre sat on the ball's end
        // centre.
        mFloatWindowMinBallEnd.x = mCentredPointEnd.x - (getFloatWindowRect().width() >> 1);
        mFloatWindowMinBallEnd.y = mCentredPointEnd.y - (getFloatWindowRect().height() >> 1);
    }

    /**
     * 获取最小化浮窗终点位置圆角
     *
     * @return 圆角
     */
    public float[] getBoardRadius() {
        // Returns a copy so callers cannot alter the stored radii.
        return mBoardRadius.clone();
    }

    /**
     * Returns the live rect; later calls to getMinBallFloatToBallEndLocation change it in place.
     */
    public RectF getFloatBoardedRect() {
        return mFloatBoardedRect;
    }

    /**
     * Live point, rewritten in place by getMinBallFloatToBallEndLocation.
     */
    public PointF getCenteredPointEnd() {
        return mCentredPointEnd;
    }

    public PointF getFloatBallEnd() {
        return mFloatBallEnd;
    }

    public PointF getCenteredPoint() {
        return mCentredPoint;
    }

    public int getFloatBallLeft() {
        return mFloatBallLeft;
    }

    public int getFloatBallTop() {
        return mFloatBallTop;
    }

    public int getFloatBallSize() {
        return mFloatBallSize;
    }

    /**
     * 初始化最小化小球贴边位置
     */
    public void initMinBallFloatBall() {
        // Centres the ball on mCentredPoint, so call initMinBallBoard first. Example: centre (350,
        // 600) with ball 48 gives (326, 576).
        mFloatBallLeft = (int) (mCentredPoint.x - (mFloatBallSize >> 1));
        mFloatBallTop = (int) (mCentredPoint.y - (mFloatBallSize >> 1));
    }

    /**
     * 获取小圆点点中心点位置坐标
     */
    public void initMinBallBoard() {
        // Window centre using integer halving. Example: left 100, width 501 gives 100 + 250 = 350.
        mCentredPoint.x = getFloatWindowRect().left + (getFloatWindowRect().width() >> 1);
        mCentredPoint.y = getFloatWindowRect().top + (getFloatWindowRect().height() >> 1);
    }

    /**
     * 初始化最小化小圆点点击上滑的初始位置
     */
    public void pointViewClickMinInitPosition() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Centres the point horizontally over the window. Vertically it goes to the scaled
        // drag-bar midpoint plus the click offset, shifted up by half its size. Example: bar 96,
        // scale 0.5, offset 40, top 200, size 40 gives 24 + 40 + 200 − 20 = 244.
        mPointViewLeft = ((getFloatWindowRect().width() - mPointViewSize) >> 1) + getFloatWindowRect().left;
        mPointViewTop = (int) ((mFloatWindowDragBarHeight >> 1) * getFloatWindowScale() + mPointViewClickMinDis)
                + getFloatWindowRect().top - (mPointViewSize >> 1);
    }

    /**
     * 初始化悬浮聚光灯坐标
     */
    public void initFloatSearchlight() {
        // Grows the window rect by the searchlight gap on the left, top and right.
        mFloatSearchLightsRect.left = getFloatWindowRect().left - mFloatSearchLightsDis;
        mFloatSearchLightsRect.top = getFloatWindowRect().top - mFloatSearchLightsDis;
        mFloatSearchLightsRect.right = getFloatWindowRect().right + mFloatSearchLightsDis;
        // The bottom edge covers only the scaled drag bar plus the gap, not the whole window.
        // Example: top 200, bar 96, scale 0.5, gap 8 gives 200 + 48 + 8 = 256.
        mFloatSearchLightsRect.bottom = getFloatWindowRect().top
                + mFloatWindowDragBarHeight * getFloatWindowScale() + mFloatSearchLightsDis;
    }

    /**
     * 获取布局ID
     *
     * @return layout id
     */
    public int getResourceLayoutId() {
        return mResourceLayoutId;
    }

    /**
     * 设置圆点的Y轴坐标值为小窗图片的上方
     */
    public void updatePointViewUpToTop() {
        // Horizontally centred; the top of the point sits at the window's vertical midpoint.
        mPointViewLeft = ((getFloatWindowRect().width() - mPointViewSize) >> 1) + getFloatWindowRect().left;
        mPointViewTop = (getFloatWindowRect().height() >> 1) + getFloatWindowRect().top;
    }

    /**
     * 将小白页面的控件（圆点、提示框）放置到小窗图片中间
     */
    public void updatePointViewInCenter() {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        // Resource offset added below the position where the point would rest on the window's
        // bottom edge.
        int pointViewTopByCentre = resources.getDimensionPixelSize(R.dimen.point_center_over);
        mPointViewLeft = ((getFloatWindowRect().width() - mPointViewSize) >> 1) + getFloatWindowRect().left;
        // Top = window top + height − point size + offset. Example: top 200, height 800, size 40,
        // offset 20 gives 980.
        mPointViewTop = getFloatWindowRect().height() - mPointViewSize
                + pointViewTopByCentre + getFloatWindowRect().top;
    }

    /**
     * 将圆点放置在小窗的右下角
     */
    public void updatePointViewInRight() {
        // Places the point at the window's bottom-right corner, pushed out past both edges by half
        // the base distance.
        mPointViewLeft = getFloatWindowRect().right - mPointViewSize + (mBaseDistance >> 1);
        mPointViewTop = getFloatWindowRect().bottom - mPointViewSize + (mBaseDistance >> 1);
    }

    public Bitmap getFloatWindowShot() {
        return mFloatWindowShot;
    }

    public void setFloatWindowShot(Bitmap floatWindowShot) {
        mFloatWindowShot = floatWindowShot;
    }

    /**
     * Returns the live rect; every derived position reads through this getter.
     */
    public Rect getFloatWindowRect() {
        return mFloatWindowRect;
    }

    /**
     * Stores the caller's rect itself, so later changes the caller makes to it affect every later
     * computation here.
     */
    public void setFloatWindowRect(Rect floatWindowRect) {
        mFloatWindowRect = floatWindowRect;
    }

    public RectF getFloatSearchLightsRect() {
        return mFloatSearchLightsRect;
    }

    public int getPointViewLeft() {
        return mPointViewLeft;
    }

    public int getPointViewTop() {
        return mPointViewTop;
    }

    public void updatePointViewLeft() {
        // Places the point at the window's bottom-left corner, half a base distance outside the
        // left edge, at the same height as in updatePointViewInRight.
        mPointViewLeft = getFloatWindowRect().left - (mBaseDistance >> 1);
        mPointViewTop = getFloatWindowRect().bottom - mPointViewSize + (mBaseDistance >> 1);
    }

    /**
     * setVerticalLayoutParams
     *
     * @param uiLeftTextView text view
     * @param uiLeftImageView left image view
     * @param trashCanViewLeft trash can left view
     * @param trashCanViewRight trash can right view
     */
    public void setVerticalLayoutParams(final TextView uiLeftTextView,
                                        final View uiLeftImageView, final View trashCanViewLeft,
                                        final View trashCanViewRight) {
        // The nested posts wait until both views have been laid out, so getWidth and getHeight
        // return measured sizes instead of 0.
        uiLeftTextView.post(new Runnable() {
            @Override
            public void run() {
                uiLeftImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the free height left by the image and text views into sixths.
                        // Example: 2400 − 200 − 100 = 2100 gives 350.
                        int bottomDis = (mHeightPixels - uiLeftImageView.getHeight()
                                - uiLeftTextView.getHeight()) / 6;
                        // set left button
                        ViewGroup.LayoutParams ll = uiLeftImageView.getLayoutParams();
                        // Only FrameLayout params are changed; for any other parent type the image
                        // keeps its current layout.
                        if (ll instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) ll;
                            llp.gravity = Gravity.BOTTOM;
                            llp.bottomMargin = bottomDis;
                            // Centres the image at a quarter of the width left beside the grey
                            // can. Example: (1080 − 240) / 4 = 210, minus half the image width.
                            llp.leftMargin = (mWidthPixels - mGreyTrashCanDiameter) / 4
                                    - uiLeftImageView.getWidth() / 2;
                            uiLeftImageView.setLayoutParams(llp);
                        }
                        // set left textView
                        setTipsVerticalLayoutParams(uiLeftTextView, uiLeftImageView, false);
                        // set trash can
                        setTrashCanLayoutParams(trashCanViewLeft, trashCanViewRight, bottomDis);
                    }
                });
            }
        });
    }

    /**
     * setTipsVerticalLayoutParams
     *
     * @param uiLeftTextView text view
     * @param uiLeftImageView left image view
     * @param isPost need post
     */
    public void setTipsVerticalLayoutParams(final TextView uiLeftTextView,
                                            final View uiLeftImageView, boolean isPost) {
        // Returns without changes unless the text sits in a FrameLayout, because gravity and
        // margins are set through FrameLayout params.
        ViewGroup.LayoutParams ltl = uiLeftTextView.getLayoutParams();
        if (!(ltl instanceof FrameLayout.LayoutParams)) {
            return;
        }
        // Same sixth-of-free-height unit as setVerticalLayoutParams, so the text lines up with the
        // image placed there.
        int bottomDis = (mHeightPixels - uiLeftImageView.getHeight()
                - uiLeftTextView.getHeight()) / 6;
        int startX = (mWidthPixels - mGreyTrashCanDiameter) / 4;
        final FrameLayout.LayoutParams ltlp = (FrameLayout.LayoutParams) ltl;
        ltlp.gravity = Gravity.BOTTOM;
        // Lifts the text above the image: three units plus the image height. With a unit of 350
        // and an image of 200 that is 1250.
        ltlp.bottomMargin = bottomDis * 3 + uiLeftImageView.getHeight();
        ltlp.leftMargin = startX - uiLeftTextView.getWidth() / 2;
        // A text too wide to centre at startX is pinned to the minimum margin. Its max width is
        // then limited to the space left of the floating window, minus that margin on both sides.
        if (ltlp.leftMargin < mFrameTipsViewLeftMargin) {
            ltlp.leftMargin = mFrameTipsViewLeftMargin;
            uiLeftTextView.setMaxWidth(mFloatWindowRect.left - mFrameTipsViewLeftMargin * 2);
        }
        // With isPost, the centring is done again after the next layout pass, when getWidth
        // reflects any wrapping caused by the new max width.
        if (isPost) {
            uiLeftTextView.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same startX and the same params object as the first pass,
                    // recomputed with the text's current width.
                    ltlp.leftMargin = startX - uiLeftTextView.getWidth() / 2;
                    if (ltlp.leftMargin < mFrameTipsViewLeftMargin) {
                        ltlp.leftMargin = mFrameTipsViewLeftMargin;
                        uiLeftTextView.setMaxWidth(mFloatWindowRect.left - mFrameTipsViewLeftMargin * 2);
                    }
                    uiLeftTextView.setLayoutParams(ltlp);
                }
            });
        } else {
            // Without posting, the first-pass values are applied at once, using whatever width the
            // text has now.
            uiLeftTextView.setLayoutParams(ltlp);
        }
    }

    private void setTrashCanLayoutParams(View trashCanViewLeft, View trashCanViewRight, int bottomDis) {
        ViewGroup.LayoutParams lt = trashCanViewLeft.getLayoutParams();
        if (lt instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams ltlp = (FrameLayout.LayoutParams) lt;
            // The grey can is centred horizontally on the screen and rests one unit above the
            // bottom.
            ltlp.leftMargin = (mWidthPixels - mGreyTrashCanDiameter) / 2;
            ltlp.bottomMargin = bottomDis;
            ltlp.gravity = Gravity.BOTTOM;
            trashCanViewLeft.setLayoutParams(ltlp);
        }

        // set trash can right
        ViewGroup.LayoutParams lt2 = trashCanViewRight.getLayoutParams();
        if (lt2 instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams ltlp2 = (FrameLayout.LayoutParams) lt2;
            ltlp2.leftMargin = (mWidthPixels - mRedTrashCanDiameter) / 2;
            // The red can is larger, so its bottom margin drops by half the diameter difference
            // and both cans share one centre. Example: diameters 240 and 288 take 24 px off the
            // margin.
            ltlp2.bottomMargin = bottomDis - (mRedTrashCanDiameter - mGreyTrashCanDiameter) / 2;
            ltlp2.gravity = Gravity.BOTTOM;
            trashCanViewRight.setLayoutParams(ltlp2);
        }
    }

    /**
     * setVerticalFinishButtonLayoutParams in finish state, there is only one button
     *
     * @param uiLeftTextView text view
     * @param uiLeftImageView left image view
     */
    public void setVerticalFinishButtonLayoutParams(final View uiLeftTextView,
                                                    final View uiLeftImageView) {
        // Posting to the image view defers the work until it has been measured; the text view's
        // height is read at that same moment.
        uiLeftImageView.post(new Runnable() {
            @Override
            public void run() {
                int bottomDis = (mHeightPixels - uiLeftImageView.getHeight()
                        - uiLeftTextView.getHeight()) / 6;
                // set left button
                ViewGroup.LayoutParams ll = uiLeftImageView.getLayoutParams();
                if (ll instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) ll;
                    llp.gravity = Gravity.BOTTOM;
                    llp.bottomMargin = bottomDis;
                    // With one button there is no trash can to clear, so the image is centred at a
                    // quarter of the full screen width.
                    llp.leftMargin = mWidthPixels / 4 - uiLeftImageView.getWidth() / 2;
                    uiLeftImageView.setLayoutParams(llp);
                }
            }
        });
    }

    /**
     * In landscape the two split zones sit side by side across the hot area; in portrait they are
     * stacked vertically. Nothing is computed without a live context.
     */
    public void initSpiltHotArea(int naviBarHeight) {
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // Gap between the two zones. Each zone's extent is (area size − gap) / 2.
        int distanceY = context.getResources().getDimensionPixelSize(R.dimen.spilt_hot_area_distance);
        // Landscape width leaves the status-bar height plus the gap on each side.
        if (ScreenStatus.isLand(context)) {
            // 一级分屏热区宽度
            mSpiltHotAreaWidth = Utils.getWidthPixels(context)
                    - ((Utils.getStatusBarHeight(context) + distanceY) << 1);
            // Landscape height subtracts the navigation bar, the curve, the base distance, the
            // next button's bottom and a resource margin, so mNextButtonBottom must already be
            // set.
            mSpiltHotAreaHeight = Utils.getHeightPixels(context)
                    - naviBarHeight - ScreenStatus.getCurvePx() - mBaseDistance - mNextButtonBottom
                    - context.getResources().getDimensionPixelSize(R.dimen.spilt_hot_area_horizontal_phone);
            // The area starts below the curve plus one base distance and is inset from the left by
            // the status bar plus the gap.
            mSpiltHotAreaTop = ScreenStatus.getCurvePx() + mBaseDistance;
            mSpiltHotAreaLeft = Utils.getStatusBarHeight(context) + distanceY;
            // Primary target is the middle of the first zone. Example: width 2000, gap 40 gives
            // zone 980; with left 120 the target is 120 + 490 = 610.
            mPrimaryDragPositionX = mSpiltHotAreaLeft + (((mSpiltHotAreaWidth - distanceY) >> 1) >> 1);
            // Secondary target is one zone plus the gap further right, the middle of the second
            // zone: 610 + 980 + 40 = 1630.
            mSecondaryDragPositionX = mPrimaryDragPositionX + ((mSpiltHotAreaWidth - distanceY) >> 1)
                    + distanceY;
        } else {
            // 一级分屏热区宽度
            mSpiltHotAreaWidth = Utils.getWidthPixels(context) - ((ScreenStatus.getCurvePx() + mBaseDistance) << 1);
            // Portrait height subtracts the status bar, the navigation bar, the next button's
            // bottom and the base distance from the screen height.
            mSpiltHotAreaHeight = Utils.getHeightPixels(context)
                    - Utils.getStatusBarHeight(context) - naviBarHeight - mNextButtonBottom - mBaseDistance;
            mSpiltHotAreaTop = Utils.getStatusBarHeight(context) + distanceY;
            mSpiltHotAreaLeft = ScreenStatus.getCurvePx() + mBaseDistance;
            // Portrait targets sit 20% down each zone rather than at its middle. Example: height
            // 2000, gap 40 gives zone 980, so the offset is 196.
            mPrimaryDragPositionY = mSpiltHotAreaTop
                    + (int) (((mSpiltHotAreaHeight - distanceY) >> 1) * 0.2F);
            // Second target sits the same relative distance into the lower zone: one zone plus the
            // gap below the first.
            mSecondaryDragPositionY = mPrimaryDragPositionY + ((mSpiltHotAreaHeight - distanceY) >> 1)
                    + distanceY;
        }
        // Centre of the whole hot area in either orientation; initDragViewTransBean uses it as the
        // dividing line between the zones.
        mScreenCentralX = mSpiltHotAreaLeft + (mSpiltHotAreaWidth >> 1);
        mScreenCentralY = mSpiltHotAreaTop + (mSpiltHotAreaHeight >> 1);
    }

    public void setDragBarTop(int dragBarTop) {
        mDragBarTop = dragBarTop;
    }

    public int getDragBarTop() {
        return mDragBarTop;
    }

    public void setDragBarLeft(int dragBarLeft) {
        mDragBarLeft = dragBarLeft;
    }

    public int getSpiltHotAreaWidth() {
        return mSpiltHotAreaWidth;
    }

    public int getSpiltHotAreaHeight() {
        return mSpiltHotAreaHeight;
    }

    public int getSpiltHotAreaTop() {
        return mSpiltHotAreaTop;
    }

    public int getSpiltHotAreaLeft() {
        return mSpiltHotAreaLeft;
    }

    public float getSearchlightUpdateLeft() {
        return mSearchlightUpdateLeft;
    }

    public float getSearchlightUpdateRight() {
        return mSearchlightUpdateRight;
    }

    /**
     * 初始化聚光灯范围
     */
    public void spiltUpdateSearchlight() {
        // The searchlight update band is the middle half of the window. Example: left 100, width
        // 400 gives 200 to 400.
        mSearchlightUpdateLeft = getFloatWindowRect().left + getFloatWindowRect().width() * 0.25F;
        mSearchlightUpdateRight = getFloatWindowRect().right - getFloatWindowRect().width() * 0.25F;
    }

    /**
     * Scale applied to the drag-bar height when positioning the searchlight and the point view.
     */
    public void setFloatWindowScale(float floatWindowScale) {
        mFloatWindowScale = floatWindowScale;
    }

    public float getFloatWindowScale() {
        return mFloatWindowScale;
    }

    public Bitmap getTaskIcon() {
        return mTaskIcon;
    }

    public void setTaskIcon(Bitmap taskIcon) {
        this.mTaskIcon = taskIcon;
    }

    /**
     * init drag views start position
     */
    public void initDragViewTransBean() {
        // Needs initSpiltHotArea and the drag-bar setters to have run first. Without a live
        // context the bean and mIsPrimaryHotArea are left unchanged.
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // The start point is the horizontal centre of the drag bar, found from its left edge and
        // the dimension width.
        int dragBarWidth = (int) (context.getResources().getDimension(R.dimen.float_drag_bar_width));
        int startPositionX = mDragBarLeft + (dragBarWidth >> 1);

        // Landscape: the bar moves to whichever zone lies on its side of the area centre. The X
        // translation is the target x minus the bar centre, and mIsPrimaryHotArea records the
        // choice.
        if (ScreenStatus.isLand(context)) {
            // init from top drag to fold
            if (startPositionX > mScreenCentralX) {
                mTransAnimationBean.setTranslationXt(mSecondaryDragPositionX - startPositionX);
                mIsPrimaryHotArea = false;
            } else {
                mTransAnimationBean.setTranslationXt(mPrimaryDragPositionX - startPositionX);
                mIsPrimaryHotArea = true;
            }
            // In landscape the vertical target is half of the area's centre y, measured from the
            // bar top.
            mTransAnimationBean.setTranslationYt(mScreenCentralY * 0.5F - mDragBarTop);
        } else {
            // init from bottom drags to up
            if (mDragBarTop < mScreenCentralY) {
                // Portrait: a bar above the area centre goes to the first zone, otherwise to the
                // second. Example: target 500, bar top 1800 gives −1300.
                mTransAnimationBean.setTranslationYt(mPrimaryDragPositionY - mDragBarTop);
                mIsPrimaryHotArea = true;
            } else {
                mTransAnimationBean.setTranslationYt(mSecondaryDragPositionY - mDragBarTop);
                mIsPrimaryHotArea = false;
            }
            // In portrait the bar is only centred horizontally on the hot area.
            mTransAnimationBean.setTranslationXt(mScreenCentralX - startPositionX);
        }
    }

    /**
     * init drag views exchange trans bean
     */
    public void dragViewExchangeTransBean() {
        // Fills the exchange translation that moves between the two targets, away from the zone
        // chosen by initDragViewTransBean. The sign flips with mIsPrimaryHotArea, and only the
        // axis matching the orientation is set.
        if (mContext == null) {
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (ScreenStatus.isLand(context)) {
            // init from top drag to fold
            if (mIsPrimaryHotArea) {
                mExchangeAnimationBean.setTranslationXt(mSecondaryDragPositionX - mPrimaryDragPositionX);
            } else {
                mExchangeAnimationBean.setTranslationXt(mPrimaryDragPositionX - mSecondaryDragPositionX);
            }
        } else {
            // init from bottom drags to up
            if (mIsPrimaryHotArea) {
                mExchangeAnimationBean.setTranslationYt(mSecondaryDragPositionY - mPrimaryDragPositionY);
            } else {
                mExchangeAnimationBean.setTranslationYt(mPrimaryDragPositionY - mSecondaryDragPositionY);
            }
        }
    }

    /**
     * Returns the live bean, which initDragViewTransBean and resetDragViewPosition update in
     * place.
     */
    public AnimationBean getTranslationAnimationBean() {
        return mTransAnimationBean;
    }

    public AnimationBean getExchangeAnimationBean() {
        return mExchangeAnimationBean;
    }

    public boolean getIsPrimaryHotArea() {
        return mIsPrimaryHotArea;
    }

    /**
     * 初始化重置接口，每个步骤通动画都会调用
     */
    public void resetDragViewPosition() {
        // the three positions share one origin point
        PointF origin = new PointF(0f, 0f);
        mPointViewPosition = origin;
        mDragIconPosition = origin;
        mDragViewPosition = origin;
        // Clears both beans so the next animation step starts from zero offsets.
        mTransAnimationBean.setTranslationX(0f);
        mTransAnimationBean.setTranslationY(0f);
        mExchangeAnimationBean.setTranslationXt(0f);
        mExchangeAnimationBean.setTranslationYt(0f);
    }

    public void setDragIconStartPosition(float dragIconStartPosition) {
        this.mDragIconStartPosition = dragIconStartPosition;
    }

    public float getDragIconStartPosition() {
        return mDragIconStartPosition;
    }

    public void setDragViewPosition(PointF dragViewPosition) {
        this.mDragViewPosition = dragViewPosition;
    }

    public PointF getDragViewPosition() {
        return mDragViewPosition;
    }

    public void setDragIconPosition(PointF dragIconPosition) {
        this.mDragIconPosition = dragIconPosition;
    }

    public PointF getDragIconPosition() {
        return mDragIconPosition;
    }

    public void setPointViewPosition(PointF pointViewPosition) {
        this.mPointViewPosition = pointViewPosition;
    }

    public PointF getPointViewPosition() {
        return mPointViewPosition;
    }

    public int getNextButtonWidth() {
        return mNextButtonWidth;
    }

    public int getNextButtonMaxWidth() {
        return mNextButtonMaxWidth;
    }

    public int getNextButtonRight() {
        return mNextButtonRight;
    }

    public int getTipTextTop() {
        return mTipTextTop;
    }

    public int getTipTextBottom() {
        return mTipTextBottom;
    }

    public int getNextButtonBottom() {
        return mNextButtonBottom;
    }

    public int getFloatTipContentTop() {
        return mFloatTipContentTop;
    }

    public int getFloatTipContentLeft() {
        return mFloatTipContentLeft;
    }

    public boolean isNearBoard() {
        return mIsNearBoard;
    }

    public void setFloatWindowDragBarHeight(int height) {
        mFloatWindowDragBarHeight = height;
    }

    public int getFloatWindowDragBarHeight() {
        return mFloatWindowDragBarHeight;
    }

    public int getButtonBetweenDis() {
        return mButtonBetweenDis;
    }

    public int getButtonGroupOrientation() {
        return mButtonGroupOrientation;
    }

    public int getButtonGroupGravity() {
        return mButtonGroupGravity;
    }


    /**
     * 小白页面减二第三步布局相关
     *
     * @return left translationX
     */
    public int getBootAnimationTwoStep3LeftTranslationX() {
        // Negative x of the window centre: the shift that moves the centre to x 0. Example: left
        // 100, right 500 gives −300.
        Rect rect = getFloatWindowRect();
        return -(rect.left + ((rect.right - rect.left) / 2));
    }

    /**
     * 小白页面减二第三步布局相关
     *
     * @return right translationX
     */
    public int getBootAnimationTwoStep3RightTranslationX() {
        if (mContext == null) {
            return 0;
        }
        Context context = mContext.get();
        if (context == null) {
            return 0;
        }
        Rect rect = getFloatWindowRect();
        int width = rect.width();

        // Distance from the window centre to the right screen edge. Example: screen 1080, right
        // 500, width 400 gives 580 + 200 = 780; 0 without a context.
        return Utils.getWidthPixels(context) - rect.right + width / 2;
    }

    /**
     * 小白页面减二第三步布局相关
     *
     * @return left floatBallBoardEnd
     */
    public PointF getBootAnimationTwoStep3LeftFloatBallBoardEnd() {
        // Ball centre docked on the left at half a ball plus the margin. The height comes from
        // mCentredPointEnd, so getMinBallFloatToBallEndLocation must have run first.
        int startX = mFloatBallSize / 2 + mDisToIcon;
        return new PointF(startX, mCentredPointEnd.y);
    }

    /**
     * 小白页面减二第三步布局相关
     *
     * @return left floatBallEnd
     */
    public PointF getBootAnimationTwoStep3LeftFloatBallEnd() {
        // Ball top-left when docked left: x is one margin, y is the stored end top.
        return new PointF(mDisToIcon, mFloatBallEnd.y);
    }

    /**
     * 小白页面减二第三步布局相关
     *
     * @return left floatBoardedRect
     */
    public RectF getBootAnimationTwoStep3LeftFloatBoardedRect() {
        RectF boardedRect = new RectF();
        boardedRect.left = 0;
        // A left-docked strip one ball wide plus a margin on each side, sharing its vertical
        // extent with mFloatBoardedRect.
        boardedRect.right = mFloatBallSize + (mDisToIcon << 1);
        boardedRect.top = mFloatBoardedRect.top;
        boardedRect.bottom = mFloatBoardedRect.bottom;
        return boardedRect;
    }

    /**
     * Integer division: an odd diameter loses half a pixel.
     */
    public int getGreyTrashCanRadius() {
        return mGreyTrashCanDiameter / 2;
    }

    public int getRedTrashCanRadius() {
        return mRedTrashCanDiameter / 2;
    }

    /**
     * 初始化垃圾桶布局
     *
     * @param grayTranchCan grayTranchCan
     * @param redTranchCan redTranchCan
     * @param defaultTopMargin defaultTopMargin
     */
    public void initTrashCan(View grayTranchCan, View redTranchCan, final int defaultTopMargin) {
        // A null view yields null params, which fail the instanceof check, so that can is skipped.
        Rect floatWindowRect = getFloatWindowRect();
        ViewGroup.LayoutParams grayLayoutParams = null;
        if (grayTranchCan != null) {
            grayLayoutParams = grayTranchCan.getLayoutParams();
        }
        if (grayLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams trashCanGrayParams = (FrameLayout.LayoutParams) grayLayoutParams;
            int trashCanGrayRadius = getGreyTrashCanRadius();
            // A BootViewsPad centres the can on the screen; any other subclass centres it on the
            // floating window.
            if (this instanceof BootViewsPad) {
                trashCanGrayParams.leftMargin = (mWidthPixels >> 1) - trashCanGrayRadius;
            } else {
                trashCanGrayParams.leftMargin = floatWindowRect.left + (floatWindowRect.width() >> 1)
                        - trashCanGrayRadius;
            }
            // The can's centre goes to 90% of the window height, moved down by half of
            // defaultTopMargin. Example: top 200, height 1000, radius 40, margin 20 gives 1100 −
            // 40 + 10 = 1070.
            trashCanGrayParams.topMargin = (int) (floatWindowRect.top + floatWindowRect.height()
                    * 0.9F) - trashCanGrayRadius + defaultTopMargin / 2;
            grayTranchCan.setLayoutParams(trashCanGrayParams);
        }

        ViewGroup.LayoutParams redLayoutParams = null;
        if (redTranchCan != null) {
            redLayoutParams = redTranchCan.getLayoutParams();
        }
        if (redLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams trashCanRedParams = (FrameLayout.LayoutParams) redLayoutParams;
            int trashCanRedRadius = getRedTrashCanRadius();
            if (this instanceof BootViewsPad) {
                trashCanRedParams.leftMargin = (mWidthPixels >> 1) - trashCanRedRadius;
            } else {
                trashCanRedParams.leftMargin = floatWindowRect.left + (floatWindowRect.width() >> 1)
                        - trashCanRedRadius;
            }
            // The red can uses its own radius with the same centre point, so the two cans overlap
            // concentrically.
            trashCanRedParams.topMargin = (int) (floatWindowRect.top + floatWindowRect.height()
                    * 0.9F) - trashCanRedRadius + defaultTopMargin / 2;
            redTranchCan.setLayoutParams(trashCanRedParams);
        }
    }
}
