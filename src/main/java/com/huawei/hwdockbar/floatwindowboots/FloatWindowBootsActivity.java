/*
 * Runs a full-screen overlay tutorial for floating windows. After a one-second delay it reads a
 * task's bounds, scale, screenshot and icon from the launching intent, then loops a demo animation
 * for one stage at a time: resizing the window, shrinking it into a ball, moving it up under a
 * full-screen panel, dropping it onto a trash can, and a split-screen drag. mClickStep picks the
 * stage and is advanced by the next button; every stage builds its chain into the shared
 * mResizeFloatRatioAnimatorSet and reposts itself through mHandler. Each builder starts its set
 * only while mClickStep still equals its own stage, so a stale repost never plays. Back, the later
 * and finish buttons, a configuration change and pausing with the screen on all end in a fade-out
 * before the activity finishes.
 */
package com.huawei.hwdockbar.floatwindowboots;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ComponentActivity;

import com.huawei.android.os.UserHandleEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.bean.AnimationBean;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.floatwindowboots.layout.BootViewsData;
import com.huawei.hwdockbar.floatwindowboots.layout.BootViewsDataFactory;
import com.huawei.hwdockbar.floatwindowboots.layout.BootViewsPad;
import com.huawei.hwdockbar.floatwindowboots.notify.BootOrientationEventListener;
import com.huawei.hwdockbar.floatwindowboots.notify.DockAppearBroadcastReceiver;
import com.huawei.hwdockbar.floatwindowboots.notify.RecentBroadcastReceiver;
import com.huawei.hwdockbar.floatwindowboots.notify.SingleHandContentOb;
import com.huawei.hwdockbar.floatwindowboots.utils.BootUtils;
import com.huawei.hwdockbar.floatwindowboots.utils.TrashCanUtils;
import com.huawei.hwdockbar.floatwindowboots.view.BallBoardView;
import com.huawei.hwdockbar.floatwindowboots.view.BootRootView;
import com.huawei.hwdockbar.floatwindowboots.view.FloatBallView;
import com.huawei.hwdockbar.floatwindowboots.view.FloatShotView;
import com.huawei.hwdockbar.floatwindowboots.view.FloatWindowSearchlights;
import com.huawei.hwdockbar.floatwindowboots.view.PointView;
import com.huawei.hwdockbar.floatwindowboots.view.RoundCornerImageView;
import com.huawei.hwdockbar.floatwindowboots.view.SpiltDragView;
import com.huawei.hwdockbar.floatwindowboots.view.SpiltHotAreaView;
import com.huawei.hwdockbar.floatwindowboots.view.TipsTextView;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.ScreenStatus;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.view.OvalImageView;

import huawei.android.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 浮窗引导界面
 */
public class FloatWindowBootsActivity extends ComponentActivity {
    private static final String TAG = "FloatWindowBoots";
    /**
     * Interval handed to Utils.isInvalidClick by all three buttons, so a second tap that follows
     * too quickly is ignored.
     */
    private static final long MAX_CLICK_TIME = 1000L;
    /**
     * Fraction of the window's width and height that the touch point travels in each resize demo.
     * For a 600 by 1000 window, the left demo moves the point about 162 right and 270 up.
     */
    private static final float POINTVIEW_LEFT_TRANS_CONSTANT = 0.26999998F;
    /**
     * Duration of each resize "go" and "back" pair. The back half also gets
     * CLICK_ANIMATION_RESIZE_START_DELAY, so it holds 500 ms after the go half ends before
     * reversing.
     */
    private static final long CLICK_ANIMATION_RESIZE_DURATION = 1000L;
    private static final long CLICK_ANIMATION_RESIZE_START_DELAY = 500L;
    /**
     * Delay key added with after(long) so the touch press and the resize of each side wait on a
     * short timer as well as on the point's appear animation.
     */
    private static final long TOUCH_ANIMATION_DELAY_TIME = 50L;
    /**
     * Delay key used when chaining the center and right resize segments after the previous
     * segment's point dismissal in stage one.
     */
    private static final long MOVE_CENTRE_ANIMATION_DELAY_TIME = 500L;
    /**
     * Delay key used by the stage two, three and four steps when chaining each step onto the one
     * before it.
     */
    private static final long CLICK_ANIMATION_DELAY_TIME = 250L;
    /**
     * In the shrink-to-ball step, the screenshot fade and the ball fade-in both start after this
     * delay. The board fade-in starts after this plus BALL_APPEAR_TIME, so the ball appears first
     * and the board 100 ms later.
     */
    private static final long BALL_FADE_TIME = 100L;
    private static final long BALL_APPEAR_TIME = 100L;
    /**
     * End scale for the screenshot as it shrinks into the ball. It is passed to scaleAnimate(1f,
     * BALL_BOARD_SETTLE_RATIO) together with the ball's own growth to MINI_BALL_FLOAT_BALL_SIZE.
     */
    private static final float BALL_BOARD_SETTLE_RATIO = 0.27F;
    private static final float MINI_BALL_FLOAT_BALL_SIZE = 3.0F;
    /**
     * Default downward travel in stage four, as a fraction of the window height. A 1000 px tall
     * window moves 900 px unless the horizontal layout computes its own end point.
     */
    private static final float BALL_SHRINK_RATIO = 0.9F;
    /**
     * Scale the screenshot reaches while it sinks toward the trash can in stage four; the pivot is
     * the top center of the window.
     */
    private static final float FINAL_SCALE = 0.05F;
    /**
     * Used as both the start delay and the duration for the 1 to 0.8 screenshot fade and the grey
     * trash can fade-in in stage four.
     */
    private static final long FULL_SCREEN_ALPHA_START_TIME = 350L;
    private static final long FULL_SCREEN_DIS_START_TIME = 500L;
    /**
     * Alpha values for the dim and the highlighted split hot area. The exchange animations swap
     * these two values between the primary and secondary areas.
     */
    private static final float SPILT_HOT_AREA_PRIMARY_DARK_ALPHA = 0.2F;
    private static final float SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA = 0.38F;
    /**
     * Hold before the drag view slides toward the hot areas in the split demo.
     */
    private static final long SPILT_START_ANIMATE_HI_DELAY = 1000L;
    /**
     * Extra wait, after the window fades back in, before the split demo's pointer appears and
     * moves.
     */
    private static final long SPLIT_ROLL_ANIMATE_DELAY_TIME = 500L;
    /**
     * Created as a field initializer on the activity's thread, so all reposted loop steps run on
     * the UI thread. finish, the next button and onDestroy clear it with
     * removeCallbacksAndMessages(null), which drops every pending loop restart at once.
     */
    private Handler mHandler = new Handler();

    /**
     * Geometry source for the whole tutorial. It is picked by BootViewsDataFactory from this
     * context, fed with intent data in isSucceedGetDataFromIntent, and queried by almost every
     * animation builder for positions and sizes.
     */
    private BootViewsData mBootViewsData;
    /**
     * Root view added straight to the WindowManager in setWindowOption, not set as content, which
     * is why onDestroy removes it with removeViewImmediate.
     */
    private BootRootView mBootsView;
    private FrameLayout mBootsBoardView;
    private OvalImageView mFloatWindowView;
    private OvalImageView mTravelWindowView;
    private LinearLayout mButtonGroup;
    private LinearLayout mFloatTipsContent;

    private Button mNextButton;
    private Button mLaterButton;
    private Button mFinishButton;
    private PointView mPointView;
    /**
     * Wraps whichever window view is currently animated. Stages two to four may switch it to
     * mTravelWindowView; searchlightsAndTipsOnAnimationEnd switches it back to mFloatWindowView.
     */
    private FloatShotView mFloatShotView;
    private WindowManager mWindowManager;
    /**
     * These four watchers are created and registered together in registerNotify and unregistered
     * together in onDestroy. Each receives this activity, whose public setFinish and
     * recentBootsAlpha are the entry points meant for outside callers.
     */
    private BootOrientationEventListener mOrientationEventListener;
    private SingleHandContentOb mSingleHandContentOb;
    private DockAppearBroadcastReceiver mDockAppearBroadcastReceiver;
    private RecentBroadcastReceiver mRecentBroadcastReceiver;

    /**
     * boots布局控件类
     */
    private int mPointViewClickMinDis;
    private int mDp24;
    /**
     * Half the difference between the point image size and 24 dp. For example, a 48 px point and a
     * 24 px dp_24 give (48 - 24) / 2 = 12 px, which is subtracted wherever the point must land
     * centered on a target.
     */
    private int mPointCenterFix;
    /**
     * Set only by initDiffView for the vertical layout. Together with mIsCentTopTextView, it
     * decides which TipsTextView methods may be used, because the views for a false flag stay
     * null.
     */
    private boolean mIsCentBottomTextView;
    private boolean mIsCentTopTextView;
    private HwTextView mCenterBottomTipsView;
    private HwTextView mCenterTopTipsView;
    private HwTextView mFrameTipsView;
    private FloatWindowSearchlights mFloatSearchlightsView;
    private TipsTextView mTipsTextView;
    private BallBoardView mBallBoardView;
    private FloatBallView mFloatBallView;
    private SpiltDragView mSpiltDragView;

    private ImageView mGreyTrashCan;
    private View mRedTrashCan;
    private ImageView mRedTrashCanHead;
    /**
     * 分屏控件
     */
    private RoundCornerImageView mDragViewBackGround;
    private RoundCornerImageView mDragBar;
    private ImageView mDragIcon;
    private LinearLayout mSpiltHotArea;
    private RoundCornerImageView mPrimaryHotArea;
    private RoundCornerImageView mSecondaryHotArea;
    private SpiltHotAreaView mSpiltHotAreaView;
    private View mFullScreen;

    /**
     * 当前布局中是否存在对应控件
     */
    private boolean mIsFrameTipsTextView;
    private boolean mIsFloatTipsContentView;
    private boolean mIsTravelWindowView;
    /**
     * 点击buttonGroup次数
     */
    private int mClickStep;
    /**
     * resize对应的动画
     */
    private AnimatorSet mResizeFloatRatioAnimatorSet = new AnimatorSet();
    /* 3333 */
    private Interpolator mBezier3333;

    /**
     * 窗口是否关闭
     */
    private boolean mIsFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "FloatWindowBootsActivity onCreate");
        super.onCreate(savedInstanceState);
        // Dimensions are read before init because init's delayed runnable and initFullScreen use
        // mDp24 and the point offsets.
        mPointViewClickMinDis = getResources().getDimensionPixelSize(R.dimen.point_view_click_min_dis);
        mDp24 = getResources().getDimensionPixelSize(R.dimen.dp_24);
        mPointCenterFix = (getResources().getDimensionPixelSize(R.dimen.point_size) - mDp24) / 2;
        // Resource id for the shared interpolator; it is loaded here so it exists before any
        // animation is built.
        mBezier3333 = AnimationUtils.loadInterpolator(this, 34078724);
        init();
    }

    /**
     * 窗口初始化
     */
    private void init() {
        mWindowManager = getSystemService(WindowManager.class);
        // The factory chooses the layout data from this context; initLayoutId must run before
        // getResourceLayoutId is read to inflate the root.
        mBootViewsData = BootViewsDataFactory.getBootViewsData(this);
        mBootViewsData.initLayoutId();
        View view = LayoutInflater.from(this).inflate(mBootViewsData.getResourceLayoutId(), null);
        // If the inflated root is not a BootRootView, none of the later setup runs and mBootsView
        // stays unset.
        if (!(view instanceof BootRootView)) {
            return;
        }
        mBootsView = (BootRootView) view;

        //设置窗口属性
        setWindowOption();
        //初始化后先不显示的控件
        mBootsView.setAlpha(0);
        mBootsView.setVisibility(View.VISIBLE);
        // initDiffView must run before initLayout, because initLayout hands the layout-specific
        // views (tips content, center and frame tips) to FloatShotView and TipsTextView.
        initDiffView();
        initLayout();
        setButtonViewListener();
        backListener();
        registerNotify();
        // 延时1秒后获取数据并开始引导动画
        mHandler.postDelayed(() -> {
            // Missing intent data, screenshot, bounds or icon ends the tutorial through the
            // animated finish instead of showing an empty overlay.
            if (!isSucceedGetDataFromIntent()) {
                finish();
                return;
            }
            // Announces to other components that the tutorial is showing; onDestroy sends the
            // matching bean with false.
            DockShowBean intentDockShow = new DockShowBean(true, null);
            intentDockShow.setAction(true);
            Utils.sendDockShowOrCloseBoardCast(this, intentDockShow);

            //初始化完成后可以显示布局
            mBootsView.setAlpha(1);
            // These setup steps need the bounds and scale that isSucceedGetDataFromIntent just
            // stored. initTrashCan must come before setVerticalLayoutParams, which receives the
            // trash can views.
            initResizeFloatWindow();
            initResizeNextButton();
            initDragView();
            initTrashCan();
            // Only the horizontal layout sets up the full-screen panel here. The vertical layout
            // does it from the post in initBottomTipsText, once the button group's final margin is
            // known.
            if (!mIsTravelWindowView) {
                initFullScreen();
                mBootViewsData.setVerticalLayoutParams(mFrameTipsView, mButtonGroup, mGreyTrashCan,
                        mRedTrashCan);
            }
            // Stage one is started only after all layout work above, and its set plays only while
            // mClickStep is still 0.
            bootAnimationOnePrepare();
        }, 1000);
    }

    private void initLayout() {
        mFloatWindowView = mBootsView.findViewById(R.id.float_window_view);
        // mFloatTipsContent is still null here for the horizontal layout; FloatShotView is then
        // used only through initFloatWindow, guarded by mIsFloatTipsContentView.
        mFloatShotView = new FloatShotView(mFloatWindowView, mFloatTipsContent, this);
        mNextButton = mBootsView.findViewById(R.id.next_button);
        mLaterButton = mBootsView.findViewById(R.id.later_button);
        mFinishButton = mBootsView.findViewById(R.id.finish_button);
        mButtonGroup = mBootsView.findViewById(R.id.button_group);
        ImageView pointViewIn = mBootsView.findViewById(R.id.point_view_in);
        ImageView pointViewOut = mBootsView.findViewById(R.id.point_view_out);
        mPointView = new PointView(pointViewIn, pointViewOut, this);
        mBootsBoardView = mBootsView.findViewById(R.id.boots_board);
        // Views missing from the current layout are passed as null; callers check the
        // mIs...TextView flags before using the matching TipsTextView methods.
        mTipsTextView = new TipsTextView(mCenterBottomTipsView, mCenterTopTipsView, mFrameTipsView);
        mFloatSearchlightsView = mBootsView.findViewById(R.id.float_searchlights_view);
        mBallBoardView = mBootsView.findViewById(R.id.ball_board_view);
        mFloatBallView = mBootsView.findViewById(R.id.float_ball_view);

        //分屏View
        mDragViewBackGround = mBootsView.findViewById(R.id.drag_view_background);
        mDragBar = mBootsView.findViewById(R.id.drag_bar);
        mDragIcon = mBootsView.findViewById(R.id.drag_icon);
        // Background, bar and icon are grouped so the split demo can scale, move and fade them as
        // one drag view.
        mSpiltDragView = new SpiltDragView(mDragViewBackGround, mDragBar, mDragIcon);
        mSpiltHotArea = mBootsView.findViewById(R.id.spilt_view_hot_area);
        mPrimaryHotArea = mSpiltHotArea.findViewById(R.id.spilt_view_primary);
        mSecondaryHotArea = mSpiltHotArea.findViewById(R.id.spilt_view_secondary);
        // The two hot areas are children of mSpiltHotArea, so they are looked up inside it instead
        // of in the root.
        mSpiltHotAreaView = new SpiltHotAreaView(mSpiltHotArea, mPrimaryHotArea, mSecondaryHotArea);
    }

    /**
     * 注册广播
     */
    private void registerNotify() {
        // Each watcher gets this activity as its callback target; onDestroy unregisters all four
        // in the same order.
        mDockAppearBroadcastReceiver = new DockAppearBroadcastReceiver(this, this);
        mDockAppearBroadcastReceiver.register();
        mSingleHandContentOb = new SingleHandContentOb(mHandler, getContentResolver(), this);
        mSingleHandContentOb.register();
        mRecentBroadcastReceiver = new RecentBroadcastReceiver(this, this);
        mRecentBroadcastReceiver.register();
        mOrientationEventListener = new BootOrientationEventListener(this, this);
        mOrientationEventListener.register();
    }

    /**
     * 过500ms再获取一次任务截图，如果获取到了就更新位图
     *
     * @param taskId 要拿取的任务ID
     */
    private void refreshShotDelay(int taskId) {
        // One extra attempt 500 ms later. If finish has already cleared the handler it never runs;
        // if it still gets no bitmap, the first screenshot stays.
        mHandler.postDelayed(() -> {
            Log.d(TAG, "getTaskShotBitmap again");
            Bitmap taskShotBitmap = Utils.getTaskShotBitmap(taskId);
            if (taskShotBitmap != null) {
                mBootViewsData.setFloatWindowShot(taskShotBitmap);
                // The new bitmap is stored in mBootViewsData first, so later steps that call
                // setImageBitmap with getFloatWindowShot also use the refreshed image.
                mFloatShotView.setImageBitmapInvalidate(mBootViewsData.getFloatWindowShot());
            }
        }, 500);
    }

    /**
     * 返回按键监听
     */
    private void backListener() {
        // Only ACTION_UP of the back key is consumed and finishes the tutorial; its ACTION_DOWN
        // and every other key return false and keep normal dispatch.
        mBootsView.setDispatchKeyEventListener(event -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i(TAG, "deal with back");
                    finish();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 初始化不同的横竖屏，横屏竖屏都有的控件
     */
    private void initDiffView() {
        // The inflated layout id decides which views exist. Any layout other than these two leaves
        // every presence flag false, so only the common views are used.
        switch (mBootViewsData.getResourceLayoutId()) {
            case R.layout.activity_float_window_boots_horizontal:
                mFrameTipsView = mBootsView.findViewById(R.id.frame_tips_view);
                mIsFrameTipsTextView = true;
                break;
            case R.layout.activity_float_window_boots_vertical:
                mFloatTipsContent = mBootsView.findViewById(R.id.float_tips_concent);
                mIsFloatTipsContentView = true;
                mCenterTopTipsView = mBootsView.findViewById(R.id.center_top_tips_view);
                mIsCentTopTextView = true;
                mCenterBottomTipsView = mBootsView.findViewById(R.id.center_bottom_tips_view);
                mIsCentBottomTextView = true;
                mTravelWindowView = mBootsView.findViewById(R.id.travel_float_window_view);
                mIsTravelWindowView = true;
                break;
            default:
                break;
        }
    }

    /**
     * May run several times: from the delayed runnable in the horizontal layout and from each
     * initBottomTipsText post in the vertical one, each time recomputing margins from the current
     * button group.
     */
    private void initFullScreen() {
        mFullScreen = mBootsView.findViewById(R.id.full_screen);
        Drawable background = getDrawable(R.drawable.bg_float_window_boot_full_screen);
        // Corner radius is applied only when the drawable really is a GradientDrawable; otherwise
        // the drawable is used as loaded.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(ResourceUtils.getHwDimen(33620212));
        }
        mFullScreen.setBackground(background);
        ViewGroup.LayoutParams lp = mFullScreen.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            // Vertical layout: the panel starts below the status bar and ends above the buttons.
            // For example, 24 px dp_24 + 60 px button bottom + 120 px group height gives a 204 px
            // bottom margin.
            if (mIsTravelWindowView) {
                layoutParams.topMargin = Utils.getStatusBarHeight(getApplicationContext());
                layoutParams.bottomMargin = mDp24 + mBootViewsData.getNextButtonBottom() + mButtonGroup
                        .getHeight();
            } else {
                // Fixed 30 px margins; bootAnimationThreeStep3 subtracts the same 30 so the window
                // lines up with the panel's top edge.
                layoutParams.topMargin = 30;
                layoutParams.bottomMargin = 30;
            }
            mFullScreen.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化垃圾桶相关
     */
    private void initTrashCan() {
        mGreyTrashCan = mBootsView.findViewById(R.id.grey_trash_can);
        mRedTrashCan = mBootsView.findViewById(R.id.red_trash_can);
        mRedTrashCanHead = mBootsView.findViewById(R.id.red_trash_can_head);
        // Only the vertical layout or pad data repositions the trash cans here; other layouts keep
        // their inflated positions until setVerticalLayoutParams.
        if (mIsTravelWindowView || mBootViewsData instanceof BootViewsPad) {
            mBootViewsData.initTrashCan(mGreyTrashCan, mRedTrashCan, mDp24);
        }
        ImageView redTrashCanBody = mBootsView.findViewById(R.id.red_trash_can_body);
        Drawable trashCanHead = getDrawable(R.drawable.icon_trash_can);
        // The head and body images of the red can are prepared from the same icon drawable before
        // stage four animates them.
        TrashCanUtils.setTrashCan(trashCanHead, mRedTrashCanHead, redTrashCanBody);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // 亮屏状态下退到后台时需要finish掉自己
        Object service = getSystemService(POWER_SERVICE);
        if (service instanceof PowerManager) {
            PowerManager powerManager = (PowerManager) service;
            if (powerManager.isScreenOn()) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change, such as rotation, ends the tutorial instead of re-laying it
        // out, since all geometry was computed for the old configuration.
        Log.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // 配置变化时需要finish掉自己
        finish();
    }

    @Override
    protected void attachBaseContext(Context newContext) {
        if (newContext == null) {
            return;
        }

        // The font scale is forced on the configuration read from the new context's resources, and
        // the derived context is attached. Scaled text sizes therefore ignore the user's font
        // setting and fit the computed layout.
        Configuration origin = newContext.getResources().getConfiguration();
        // 字体缩放固定为1.0
        origin.fontScale = 1.0f;
        Context newSelfManageContext = newContext.createConfigurationContext(origin);
        super.attachBaseContext(newSelfManageContext);
    }

    /**
     * Two-pass finish. The first call clears pending posts, stops the current set and fades the
     * root out; the fade's end sets mIsFinish and calls finish again, which then reaches
     * super.finish. Any call made while mIsFinish is already true finishes at once.
     */
    @Override
    public void finish() {
        Log.i(TAG, "finish");
        if (mIsFinish) {
            super.finish();
            return;
        }
        // Pending reposts and the running set are stopped first; otherwise a loop step could
        // restart animations during the fade-out.
        mHandler.removeCallbacksAndMessages(null);
        mResizeFloatRatioAnimatorSet.pause();
        mResizeFloatRatioAnimatorSet.cancel();
        ObjectAnimator dismissAlpha = bootViewDismissAlpha();
        dismissAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "mBootsView dismiss finish");
                setFinish(true);
                finish();
            }
        });
        dismissAlpha.start();
    }

    /**
     * 设置窗口关闭
     *
     * @param finish 窗口是否已关闭
     */
    public void setFinish(boolean finish) {
        // Public so outside callers can mark the tutorial as closed; the next finish call then
        // skips its own fade.
        mIsFinish = finish;
    }

    /**
     * 最近任务消失时控制boot的dismiss
     */
    public void recentBootsAlpha() {
        // Sets the flag first, so a later finish call goes straight to super.finish without a
        // second fade. This method fades the root out but does not finish the activity itself.
        setFinish(true);
        mHandler.removeCallbacksAndMessages(null);
        mResizeFloatRatioAnimatorSet.pause();
        mResizeFloatRatioAnimatorSet.cancel();
        bootViewDismissAlpha().start();
    }

    private ObjectAnimator bootViewDismissAlpha() {
        // Starts from the root's current alpha rather than 1, so closing during the initial
        // invisible wait or mid-fade does not jump. The fade runs 150 ms with the shared
        // interpolator.
        ObjectAnimator dismissAlpha = ObjectAnimator.ofFloat(mBootsView, "alpha", mBootsView.getAlpha(), 0);
        dismissAlpha.setInterpolator(mBezier3333);
        dismissAlpha.setDuration(150);
        return dismissAlpha;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Pairs with the "showing" broadcast sent in init, so listeners learn the tutorial is gone
        // even if it closed abnormally.
        DockShowBean intentDockShow = new DockShowBean(false, null);
        intentDockShow.setAction(true);
        Utils.sendDockShowOrCloseBoardCast(this, intentDockShow);
        mDockAppearBroadcastReceiver.unregister();
        mSingleHandContentOb.unregister();
        mRecentBroadcastReceiver.unregister();
        mOrientationEventListener.unregister();
        mHandler.removeCallbacksAndMessages(null);
        mResizeFloatRatioAnimatorSet.pause();
        mResizeFloatRatioAnimatorSet.cancel();
        // The root was added directly to the WindowManager in setWindowOption, so it must be
        // removed here or the overlay window would outlive the activity.
        mWindowManager.removeViewImmediate(mBootsView);
        super.onDestroy();
    }

    /**
     * Returns false, which makes the caller finish, when the intent, its bundle, the task
     * screenshot, the rect or the icon is missing. Values read before a failing check, such as the
     * scale, are still stored in mBootViewsData.
     */
    private boolean isSucceedGetDataFromIntent() {
        // 获取Intent数据
        Intent bootsIntent = getIntent();
        if (bootsIntent == null) {
            Log.i(TAG, "bootsIntent null");
            return false;
        }
        Bundle floatWindowBundle = IntentDataUtils.getIntentBundleExtra(bootsIntent, "bundle");
        if (floatWindowBundle == null) {
            Log.i(TAG, "floatWindowBundle null");
            return false;
        }

        // 获取数据
        int taskId = IntentDataUtils.getInt(floatWindowBundle, "taskId");
        // A missing taskId falls back to IntentDataUtils' default value, and the screenshot lookup
        // then decides whether the tutorial can continue.
        Bitmap shotBitmap = Utils.getTaskShotBitmap(taskId);
        if (shotBitmap == null) {
            Log.i(TAG, "shotBitmap null");
            return false;
        }
        float scale = IntentDataUtils.getFloat(floatWindowBundle, "scale");
        mBootViewsData.setFloatWindowScale(scale);

        Rect rect = IntentDataUtils.getBundleParcelable(floatWindowBundle, "rect");
        if (rect == null) {
            Log.i(TAG, "rect null");
            return false;
        }
        // Icon margin, icon size, direction and caption height must be stored before initViewsData
        // below, which builds the layout values from them.
        getLayoutParam(floatWindowBundle);
        mBootViewsData.setFloatWindowShot(shotBitmap);
        // 按缩放比例计算浮窗实际区域
        rect = new Rect(rect.left, rect.top, rect.left + (int) (rect.width() * scale),
                rect.top + (int) (rect.height() * scale));
        // The intent gives the unscaled bounds, and only width and height are scaled, with the
        // top-left corner kept. For example, left 100, top 200, 1000 by 2000 at scale 0.5 becomes
        // (100, 200, 600, 1200).
        mBootViewsData.setFloatWindowRect(rect);
        // Called only after scale, screenshot, rect and layout params are set, since it derives
        // the views' layout values from all of them.
        mBootViewsData.initViewsData();
        // 浮球图标需要用户id和包名
        int userId = IntentDataUtils.getInt(floatWindowBundle, "userId");
        // The empty default means a bundle without "pkg" makes the icon lookup decide whether to
        // fail.
        String pkgName = IntentDataUtils.getBundleString(floatWindowBundle, "pkg", "");
        Optional<Bitmap> floatBallIcon = BootUtils.getFloatBallIcon(this, pkgName, userId);
        if (!floatBallIcon.isPresent()) {
            Log.i(TAG, "taskIcon null");
            return false;
        }
        mBootViewsData.setTaskIcon(floatBallIcon.get());
        Log.i(TAG, "taskId:", taskId, " floatWindowRect:", rect, " scale:", scale,
                " pkgName:", pkgName);
        // 延时再获取一次位图进行刷新
        refreshShotDelay(taskId);
        // True only when every required value, including the icon, was found; only then does the
        // caller show the root and start stage one.
        return true;
    }

    private void getLayoutParam(Bundle floatWindowBundle) {
        // Copies the mini-icon and caption values from the bundle into mBootViewsData. Missing
        // keys take IntentDataUtils' defaults rather than failing.
        int minIconLeft = IntentDataUtils.getInt(floatWindowBundle, "minIconLeft");
        mBootViewsData.setMiniIconMarginLeft(minIconLeft);
        int minIconSize = IntentDataUtils.getInt(floatWindowBundle, "minIconWidth");
        mBootViewsData.setMiniIconSize(minIconSize);
        int direction = IntentDataUtils.getInt(floatWindowBundle, "direction");
        mBootViewsData.setFloatAppDirection(direction);
        int dragBarHeight = IntentDataUtils.getInt(floatWindowBundle, "captionViewHeight");
        mBootViewsData.setFloatWindowDragBarHeight(dragBarHeight);

        Log.i(TAG, "minIconLeft ", minIconLeft, " minIconWidth ", minIconSize,
                " direction ", direction);
    }

    /**
     * 设置窗口属性
     */
    private void setWindowOption() {
        final Window window = getWindow();
        // Lets the root lay out behind the status and navigation bars so its coordinates match the
        // screen-space bounds of the task rect.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        boolean isSideMode;
        // Side mode is turned off only when the screen is curved and the visible task does not use
        // side mode; in every other case it is requested below.
        if (ScreenStatus.isCurve() && !ScreenStatus.isVisibleTaskUseSideMode()) {
            isSideMode = false;
            Log.i(TAG, "no use SideMode");
        } else {
            isSideMode = true;
        }
        // The window is pinned at the top-left corner and sized to the full screen pixels, so
        // intent coordinates can be used directly as view positions.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = Utils.getHeightPixels(this);
        layoutParams.width = Utils.getWidthPixels(this);
        // Lets the window extend past screen decorations and hide the status bar, matching the
        // full-screen layout flags set on the decor view.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Overlay type, so the tutorial sits above the task whose floating window it demonstrates.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        //封装LayoutParams
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutParamsEx.addHwFlags(256);
        // Display side mode 1 is set only in the case chosen above; the other extra flags are
        // added in every case.
        if (isSideMode) {
            layoutParamsEx.setDisplaySideMode(1);
        }
        layoutParamsEx.addHwFlags(65536);
        layoutParamsEx.addHwFlags(134217728);
        Utils.addWindowFlag(layoutParamsEx, "FLAG_ALWAYS_ALLOW_SHOW_DOCK_WINDOWS");
        // 拉起boots窗口
        mWindowManager.addView(mBootsView, layoutParams);
    }

    private void setButtonViewListener() {
        // "Later" broadcasts a wait-and-show action to the current user, limited to receivers
        // holding the dock permission, then closes. Unlike the finish button, it writes no
        // setting.
        mLaterButton.setOnClickListener(v -> {
            Log.i(TAG, "mLaterButton setOnClickListener");
            if (Utils.isInvalidClick(v, MAX_CLICK_TIME)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.huawei.hwdockbar.floatboots.waitshow");
            sendBroadcastAsUser(intent, UserHandleEx.CURRENT, "com.huawei.hwdockbar.permission.START_DOCK");
            finish();
        });
        // "Finish" stores 1 under start_floatwin_boots_count for the current user through the
        // secure settings, then closes.
        mFinishButton.setOnClickListener(v -> {
            Log.i(TAG, "mFinishButton setOnClickListener");
            if (Utils.isInvalidClick(v, MAX_CLICK_TIME)) {
                return;
            }
            // -2 表示当前用户
            SettingsEx.Secure.putIntForUser(getContentResolver(), "start_floatwin_boots_count", 1, -2);
            finish();
        });
        setNextButtonViewListener();
    }

    private void setNextButtonViewListener() {
        // Each valid tap cancels the running stage and advances mClickStep by one. Tap four also
        // swaps the button group for the finish button, and any later tap only logs.
        mNextButton.setOnClickListener(v -> {
            Log.i(TAG, "mNextButton setOnClickListener");
            // Activity启动后在一定时间才会拉起，若此时用户点击，会出现view未初始化的情况
            if (mGreyTrashCan == null) {
                Log.i(TAG, "view not init");
                return;
            }
            if (Utils.isInvalidClick(v, MAX_CLICK_TIME)) {
                return;
            }
            // Canceling a set still delivers onAnimationEnd to its listeners, which can post the
            // old loop again after this clear; the mClickStep checks inside each builder keep such
            // a post from starting.
            mHandler.removeCallbacksAndMessages(null);
            mResizeFloatRatioAnimatorSet.pause();
            mResizeFloatRatioAnimatorSet.cancel();
            mClickStep++;
            // Taps one to four map to stages two to five; mClickStep is already incremented here,
            // so the prepare methods compare against the new value.
            if (mClickStep == 1) {
                Log.i(TAG, "bootAnimationTwo");
                bootAnimationTwoPrepare();
            } else if (mClickStep == 2) {
                Log.i(TAG, "bootAnimationThree");
                bootAnimationThreePrepare();
            } else if (mClickStep == 3) {
                Log.i(TAG, "bootAnimationFour");
                bootAnimationFourPrepare();
            } else if (mClickStep == 4) {
                Log.i(TAG, "bootAnimationFive");
                bootAnimationFivePrepare();
                initFinishButton();
            } else {
                Log.i(TAG, "no such step");
            }
        });
    }

    // 第一步动画之前，初始化浮窗的位图、大小和位置
    private void initResizeFloatWindow() {
        // Vertical layout: the window sits inside the tips content at offsets from mBootViewsData.
        // Otherwise the window view is placed directly on the scaled rect.
        if (mIsFloatTipsContentView) {
            mFloatShotView.initFloatTipsContent(mBootViewsData.getFloatTipContentLeft(),
                    mBootViewsData.getFloatTipContentTop(), mBootViewsData.getFloatWindowRect());
        } else {
            mFloatShotView.initFloatWindow(mBootViewsData.getFloatWindowRect());
        }
    }

    // 底部提示文字初始化
    private void initBottomTipsText(String draggingText, int buttonGroupHeight) {
        // Both tips branches may apply. The frame tip belongs to the horizontal layout, and the
        // center-bottom tip to the vertical one, which also re-places the button group.
        if (mIsFrameTipsTextView) {
            mTipsTextView.setTextFrameTipTextView(draggingText);
            mTipsTextView.setVisibleFrameTip(View.VISIBLE);
            mBootViewsData.setTipsVerticalLayoutParams(mFrameTipsView, mButtonGroup, true);
        }
        if (mIsCentBottomTextView) {
            // The centered tip is made as wide as the scaled window so its text wraps to the
            // window's width.
            mTipsTextView.setCenterBottomWidth(mBootViewsData.getFloatWindowRect().width());
            mTipsTextView.setTextCenterBottom(draggingText);
            mTipsTextView.setVisibleCenterBottom(View.VISIBLE);
            // 文字布局完成后才能获取高度，因此post执行
            mTipsTextView.getCenterFloatWindowBottomTipTextView().post(() -> {
                mBootViewsData.setTipButtonLocation(mTipsTextView.getCenterFloatWindowBottomTipTextView()
                        .getHeight(), buttonGroupHeight);
                mTipsTextView.setCenterBottomLocation(mBootViewsData.getTipTextTop());
                // 底部提示文字高度确定后，"下一步按钮"按钮的参数才能确定
                ViewGroup.LayoutParams lp = mButtonGroup.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                    layoutParams.gravity = mBootViewsData.getButtonGroupGravity();
                    layoutParams.bottomMargin = mBootViewsData.getNextButtonBottom();
                    mButtonGroup.setLayoutParams(layoutParams);
                }
                // 开机引导FullScreen位置随着"下一步"按钮而变化，故此处再set一遍
                initFullScreen();
            });
        }
    }

    /**
     * Text and width follow the next button's size. The vertical layout also gets the same gravity
     * and margins as the button group. The group fades out over 150 ms and becomes GONE, then the
     * finish button fades in.
     */
    private void initFinishButton() {
        mFinishButton.setText(getResources().getString(R.string.boots_finish_text));
        mFinishButton.setWidth(mBootViewsData.getNextButtonWidth());
        mFinishButton.setMaxWidth(mBootViewsData.getNextButtonMaxWidth());
        if (mIsTravelWindowView) {
            // 调整完成按钮的位置
            ViewGroup.LayoutParams lp = mFinishButton.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                layoutParams.gravity = mBootViewsData.getButtonGroupGravity();
                layoutParams.bottomMargin = mBootViewsData.getNextButtonBottom();
                layoutParams.rightMargin = mBootViewsData.getNextButtonRight();
                mFinishButton.setLayoutParams(layoutParams);
            }
        }
        ObjectAnimator nextButtonAlpha = new ViewAnimate(mButtonGroup).alphaAnimate(1, 0);
        nextButtonAlpha.setDuration(150);
        nextButtonAlpha.setInterpolator(mBezier3333);
        nextButtonAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mButtonGroup.setVisibility(View.GONE);
            }
        });
        ObjectAnimator finishButtonAlpha = new ViewAnimate(mFinishButton).alphaAnimate(0, 1);
        finishButtonAlpha.setDuration(150);
        finishButtonAlpha.setInterpolator(mBezier3333);
        finishButtonAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on at the start of the fade so the button is never shown
                // at full alpha first; the frame-tip layout is then re-anchored to the finish
                // button.
                mFinishButton.setVisibility(View.VISIBLE);
                if (mIsFrameTipsTextView) {
                    mBootViewsData.setVerticalFinishButtonLayoutParams(mFrameTipsView, mFinishButton);
                }
            }
        });
        AnimatorSet finishSet = new AnimatorSet();
        finishSet.play(nextButtonAlpha).before(finishButtonAlpha);
        finishSet.start();
    }

    private void initResizeNextButton() {
        // Both buttons get the same width limits from mBootViewsData, so the later and next
        // buttons match.
        mLaterButton.setWidth(mBootViewsData.getNextButtonWidth());
        mLaterButton.setMaxWidth(mBootViewsData.getNextButtonMaxWidth());
        mLaterButton.setText(getResources().getString(R.string.late_button_text));
        mNextButton.setWidth(mBootViewsData.getNextButtonWidth());
        mNextButton.setMaxWidth(mBootViewsData.getNextButtonMaxWidth());
        mNextButton.setText(getResources().getString(R.string.boots_next_text));
        ViewGroup.LayoutParams lp = mNextButton.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
            // The gap between the two buttons goes on top when the group is vertical and on the
            // start side when it is horizontal.
            if (mBootViewsData.getButtonGroupOrientation() == LinearLayout.VERTICAL) {
                layoutParams.topMargin = mBootViewsData.getButtonBetweenDis();
            } else {
                layoutParams.setMarginStart(mBootViewsData.getButtonBetweenDis());
            }
            mNextButton.setLayoutParams(layoutParams);
        }
        lp = mButtonGroup.getLayoutParams();
        mButtonGroup.setOrientation(mBootViewsData.getButtonGroupOrientation());
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            layoutParams.gravity = mBootViewsData.getButtonGroupGravity();
            layoutParams.bottomMargin = mBootViewsData.getNextButtonBottom();
            layoutParams.rightMargin = mBootViewsData.getNextButtonRight();
            mButtonGroup.setLayoutParams(layoutParams);
        }
        // 此时，“下一步”等按钮还没显示出来，需要post到UI线程最后执行
        final String dragSideText = getResources().getString(R.string.drag_side_text);
        // The button group has not been measured yet, so its height is read in a post, after
        // layout, before the bottom tip and, in the vertical layout, the full-screen panel are
        // placed.
        mButtonGroup.post(() -> initBottomTipsText(dragSideText, mButtonGroup.getHeight()));
    }

    /**
     * Picks the tip view that exists in this layout: the frame tip in the horizontal layout,
     * otherwise the centered bottom tip.
     */
    private ObjectAnimator resizeTipsTextViewAlphaAnimate(float from, float to) {
        if (mIsFrameTipsTextView) {
            return mTipsTextView.frameViewAlphaAnimate(from, to);
        }
        return mTipsTextView.centerBottomViewAlphaAnimate(from, to);
    }

    /**
     * 第一次
     */
    private void bootAnimationOnePrepare() {
        // Fades in the board, tip, buttons and window screenshot together. Its end schedules the
        // looping resize demo one second later.
        ViewAnimate boardAnimate = new ViewAnimate(mBootsBoardView);
        ViewAnimate buttonGroupAnimate = new ViewAnimate(mButtonGroup);
        // The list is built as an anonymous ArrayList subclass whose initializer adds the four
        // fades.
        List<Animator> tempAnimates = new ArrayList<Animator>() {
            {
                add(boardAnimate.alphaAnimate(0, 0.85f));
                add(resizeTipsTextViewAlphaAnimate(0, 1));
                add(buttonGroupAnimate.alphaAnimate(0, 1));
                add(mFloatShotView.alphaAnimate(0, 1));
            }
        };
        //各个动画同时进行
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        mResizeFloatRatioAnimatorSet.playTogether(tempAnimates);
        // setDuration on an AnimatorSet is applied to every child, so all four fades run 150 ms.
        mResizeFloatRatioAnimatorSet.setDuration(150);
        mResizeFloatRatioAnimatorSet.setInterpolator(mBezier3333);
        mResizeFloatRatioAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The screenshot gets its corner radius and bitmap only when the fade starts,
                // after isSucceedGetDataFromIntent has stored them. The radius is a platform
                // dimension multiplied by the window scale.
                mFloatShotView.setRadius(ResourceUtils.getHwDimen(33620250)
                        * mBootViewsData.getFloatWindowScale());
                mFloatShotView.setImageBitmap(mBootViewsData.getFloatWindowShot());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The loop starts one second after the fade-in. Canceling this set also reaches
                // onAnimationEnd, but bootAnimationOne then returns because mClickStep is no
                // longer 0.
                mHandler.postDelayed(() -> bootAnimationOne(), 1000);
            }
        });
        // Guards against a tap that arrives before this set is built; the set is only played while
        // still in stage zero.
        if (mClickStep == 0) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    /**
     * 构造手指点击和浮窗同步动画，包括平移和缩放
     *
     * @param pointData 手指点的bean
     * @param fwData    浮窗缩放的bean
     * @param duration  动画长度
     * @param delay     延迟缩放时的时长
     * @return 组装的动画
     */
    private AnimatorSet pointWithFloatWindowAnimate(
            AnimationBean pointData, AnimationBean fwData, long duration, long delay) {
        // Screenshot scale and point translation are played together with one duration and one
        // start delay, so the point stays glued to the resizing window corner or edge.
        List<Animator> animators = new ArrayList<>();
        animators.addAll(mFloatShotView.scaleAnimate(fwData));
        animators.addAll(mPointView.translateAnimate(pointData));
        AnimatorSet posWithScale = new AnimatorSet();
        posWithScale.playTogether(animators);
        posWithScale.setDuration(duration);
        posWithScale.setStartDelay(delay);
        return posWithScale;
    }

    /**
     * 手指小圆点出现在左边的动画，包括尺寸变大和透明度变深
     * 此方法还包括初始化组件相应数据的作用
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewAppearAnimateInResize() {
        // The whole stage-one chain is built at once, so position and pivot are set at animation
        // start rather than at build time; otherwise the center and right segments, built later,
        // would overwrite them before the left segment plays.
        AnimatorSet animatorSet = mPointView.appearAnimate();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBootViewsData.updatePointViewLeft();
                mPointView.initPointView(mBootViewsData.getPointViewLeft(),
                        mBootViewsData.getPointViewTop());
                mPointView.resetScaleAnimate();
                mPointView.setVisible(View.VISIBLE);
                //设置浮窗缩放的支点
                Rect rect = mBootViewsData.getFloatWindowRect();
                // Pivot at the top-right corner, so that corner stays fixed while the window
                // resizes from the left side where the point presses.
                mFloatShotView.setPivotxy(new Point(rect.width(), 0));
            }
        });
        return animatorSet;
    }

    /**
     * 手指小圆点和浮窗在左边拖动的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetLeftGo() {
        Rect pivotxyRect = mBootViewsData.getFloatWindowRect();
        // Point moves right by 0.27 of the width and up by 0.27 of the height. For a 600 by 1000
        // window this is about (+162, -270), in step with the window's resize.
        AnimationBean pointData = mPointView.getTranslateAnimateBean(
                pivotxyRect.width() * POINTVIEW_LEFT_TRANS_CONSTANT,
                -pivotxyRect.height() * POINTVIEW_LEFT_TRANS_CONSTANT);
        AnimationBean fwData = mFloatShotView.getResizeGoAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = 0;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 手指小圆点和浮窗从左边回到原位的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetLeftBack() {
        // Both halves return to zero translation while the screenshot plays the back bean, so
        // window and point end where they started.
        AnimationBean pointData = mPointView.getTranslateAnimateBean(0, 0);
        AnimationBean fwData = mFloatShotView.getResizeBackAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = CLICK_ANIMATION_RESIZE_START_DELAY;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 手指小圆点出现在中间的动画，包括尺寸变大和透明度变深
     * 此方法还包括初始化组件相应数据的作用
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewAppearCenterAnimate() {
        AnimatorSet animatorSet = mPointView.appearAnimate();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBootViewsData.updatePointViewInCenter();
                mPointView.initPointView(mBootViewsData.getPointViewLeft(),
                        mBootViewsData.getPointViewTop());
                mPointView.resetScaleAnimate();
                // 设置浮窗缩放的支点
                Rect rect = mBootViewsData.getFloatWindowRect();
                // Pivot at the top middle: for a 600 px wide window, x = 600 >> 1 = 300, so the
                // window resizes evenly on both sides.
                mFloatShotView.setPivotxy(new Point(rect.width() >> 1, 0));
            }
        });
        return animatorSet;
    }

    /**
     * 手指小圆点和浮窗在中间拖动的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetCenterGo() {
        Rect pivotxyRect = mBootViewsData.getFloatWindowRect();
        // The center demo moves the point straight up by 0.27 of the height, with no horizontal
        // part.
        AnimationBean pointData = mPointView.getTranslateAnimateBean(0,
                -pivotxyRect.height() * POINTVIEW_LEFT_TRANS_CONSTANT);
        AnimationBean fwData = mFloatShotView.getResizeGoAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = 0;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 手指小圆点和浮窗从中间回到原位的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetCenterBack() {
        AnimationBean pointData = mPointView.getTranslateAnimateBean(0, 0);
        AnimationBean fwData = mFloatShotView.getResizeBackAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = CLICK_ANIMATION_RESIZE_START_DELAY;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 手指小圆点出现在右边的动画，包括尺寸变大和透明度变深
     * 此方法还包括初始化组件相应数据的作用
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewAppearRightAnimate() {
        AnimatorSet animatorSet = mPointView.appearAnimate();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBootViewsData.updatePointViewInRight();
                mPointView.initPointView(mBootViewsData.getPointViewLeft(),
                        mBootViewsData.getPointViewTop());
                mPointView.resetScaleAnimate();
                // Pivot at the top-left corner, the mirror of the left demo, so the window resizes
                // from the right side.
                mFloatShotView.setPivotxy(new Point(0, 0));
            }
        });
        return animatorSet;
    }

    /**
     * 手指小圆点和浮窗在右边拖动的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetRightGo() {
        Rect pivotxyRect = mBootViewsData.getFloatWindowRect();
        // Mirror of the left demo: the point moves left and up by 0.27 of the width and height.
        AnimationBean pointData = mPointView.getTranslateAnimateBean(
                -pivotxyRect.width() * POINTVIEW_LEFT_TRANS_CONSTANT,
                -pivotxyRect.height() * POINTVIEW_LEFT_TRANS_CONSTANT);
        AnimationBean fwData = mFloatShotView.getResizeGoAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = 0;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 手指小圆点和浮窗从右边回到原位的动画，包括移动和缩放
     *
     * @return 组装的动画
     */
    private AnimatorSet pointViewWithFloatWindowSetRightBack() {
        AnimationBean pointData = mPointView.getTranslateAnimateBean(0, 0);
        AnimationBean fwData = mFloatShotView.getResizeBackAnimationBean();
        long duration = CLICK_ANIMATION_RESIZE_DURATION;
        long delay = CLICK_ANIMATION_RESIZE_START_DELAY;
        return pointWithFloatWindowAnimate(pointData, fwData, duration, delay);
    }

    /**
     * 第一步的循环动画
     */
    private void bootAnimationOne() {
        // Re-entry check for the two-second repost; once a tap has moved to another stage, the
        // loop ends here.
        if (mClickStep != 0) {
            return;
        }
        // Must be replaced before the step builders run, because they add their pieces straight
        // into this field.
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        //连接点击的左、中、右和消失四组动画
        Animator disappearAnimator = bootAnimationOneStep3(bootAnimationOneStep2(bootAnimationOneStep1()));
        AnimatorSet pointViewDisappear = mPointView.dismissAnimate();
        pointViewDisappear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished cycle schedules the next one two seconds later through the
                // handler, so clearing the handler also stops the loop.
                mHandler.postDelayed(() -> bootAnimationOne(), 2000);
            }
        });
        // 各组动画按顺序播放
        mResizeFloatRatioAnimatorSet.play(pointViewDisappear)
                .after(disappearAnimator);
        if (mClickStep == 0) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    /**
     * 第一步动画的第一段，即：在左边拖动缩放
     *
     * @return 动画
     */
    private Animator bootAnimationOneStep1() {
        // The first segment has no predecessor; after(0) only adds a zero-length delay key.
        AnimatorSet appearAnimate1 = pointViewAppearAnimateInResize();
        mResizeFloatRatioAnimatorSet
                .play(appearAnimate1)
                .after(0);
        AnimatorSet left = pointViewWithFloatWindowSetLeftGo();
        AnimatorSet touch1 = mPointView.touchAnimate();
        // Touch press and left resize are tied with with(), so the window starts moving exactly
        // when the point presses.
        mResizeFloatRatioAnimatorSet
                // 手指小圆点和浮窗是同步动画，需要放一起播放
                .play(touch1).with(left)
                .after(appearAnimate1)
                .after(TOUCH_ANIMATION_DELAY_TIME);
        // The back animation waits for the go animation to end, plus its own 500 ms start delay.
        AnimatorSet left2 = pointViewWithFloatWindowSetLeftBack();
        mResizeFloatRatioAnimatorSet
                .play(left2)
                .after(left);
        AnimatorSet disappearAnimator = mPointView.dismissAnimate();
        mResizeFloatRatioAnimatorSet
                .play(disappearAnimator)
                .after(left2);
        return disappearAnimator;
    }

    /**
     * 第一步动画的第二段，即：在中间拖动缩放
     *
     * @param lastAnimation 上一段动画
     * @return 动画
     */
    private Animator bootAnimationOneStep2(Animator lastAnimation) {
        // The center appear waits for the previous point dismissal and the 500 ms delay key.
        AnimatorSet appearAnimatorCenter = pointViewAppearCenterAnimate();
        mResizeFloatRatioAnimatorSet
                .play(appearAnimatorCenter)
                .after(lastAnimation)
                .after(MOVE_CENTRE_ANIMATION_DELAY_TIME);
        AnimatorSet center = pointViewWithFloatWindowSetCenterGo();
        AnimatorSet touch2 = mPointView.touchAnimate();
        mResizeFloatRatioAnimatorSet
                .play(touch2).with(center)
                .after(appearAnimatorCenter)
                .after(TOUCH_ANIMATION_DELAY_TIME);
        AnimatorSet center2 = pointViewWithFloatWindowSetCenterBack();
        mResizeFloatRatioAnimatorSet
                .play(center2)
                .after(center);
        AnimatorSet disappearAnimator = mPointView.dismissAnimate();
        mResizeFloatRatioAnimatorSet
                .play(disappearAnimator)
                .after(center2);
        return disappearAnimator;
    }

    /**
     * 第一步动画的第三段，即：在右边拖动缩放
     *
     * @param lastAnimation 上一段动画
     * @return 动画
     */
    private Animator bootAnimationOneStep3(Animator lastAnimation) {
        AnimatorSet appearAnimatorRight = pointViewAppearRightAnimate();
        mResizeFloatRatioAnimatorSet
                .play(appearAnimatorRight)
                .after(lastAnimation)
                .after(MOVE_CENTRE_ANIMATION_DELAY_TIME);
        AnimatorSet right = pointViewWithFloatWindowSetRightGo();
        AnimatorSet touch3 = mPointView.touchAnimate();
        mResizeFloatRatioAnimatorSet
                .play(touch3).with(right)
                .after(appearAnimatorRight)
                .after(TOUCH_ANIMATION_DELAY_TIME);
        AnimatorSet right2 = pointViewWithFloatWindowSetRightBack();
        mResizeFloatRatioAnimatorSet
                .play(right2)
                .after(right);
        return right2;
    }

    /* 上半部分动画 */
    private void bootAnimationTwoPrepare() {
        // Fades out the stage-one window and tips, then fades in the searchlight and the stage-two
        // tip. Text and searchlight are set at fade start, and the loop is posted 600 ms after the
        // fade ends.
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        AnimatorSet tipsSearch = searchlightsAndTipsAlphaAnimate(0, 1);
        tipsSearch.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The text is chosen inside the listener so it is set right when the fade starts
                // rather than while the old tip is still fading out.
                String tip2TextViewTwo = getResources().getString(R.string.float_window_boot_animation_tips2);
                initUpTipsText(tip2TextViewTwo);
                initMinBallSearchLight();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(() -> bootAnimationTwo(), 600);
            }
        });
        mResizeFloatRatioAnimatorSet.play(floatViewAndTipsDisappear()).before(tipsSearch);
        if (mClickStep == 1) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    /**
     * 第一次点击下一步后的循环动画
     */
    private void bootAnimationTwo() {
        // Vertical layout chain: step1, step2, step3 left, step4 left, left reset, step2, step3
        // right, step4 right. This shows the ball settling on both sides. Other layouts play one
        // rightward pass.
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        Animator bootAnimationTwoStep34 = mIsTravelWindowView
                ?
                bootAnimationTwoStep4(bootAnimationTwoStep3(
                        bootAnimationTwoStep2(bootAnimationTwoStep4LeftReset(
                                bootAnimationTwoStep4(bootAnimationTwoStep3(
                                        bootAnimationTwoStep2(bootAnimationTwoStep1()), false), false))), true), true)
                :
                bootAnimationTwoStep4(bootAnimationTwoStep3(
                        bootAnimationTwoStep2(bootAnimationTwoStep1()), true), true
                );

        // After the chain, the reset fades the ball and board and restarts this method, which only
        // plays while mClickStep is still 1.
        AnimatorSet bootAnimationTwoStep5 = bootAnimationTwoReset();
        mResizeFloatRatioAnimatorSet.play(bootAnimationTwoStep5).after(bootAnimationTwoStep34);
        if (mClickStep == 1) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    private Animator bootAnimationTwoStep1() {
        // The vertical layout animates the separate travel window; FloatShotView is pointed at it
        // and given the same radius, bitmap and bounds as in stage one.
        if (mIsTravelWindowView) {
            mFloatShotView.setFloatWindowView(mTravelWindowView);
            mFloatShotView.setRadius(ResourceUtils.getHwDimen(33620250)
                    * mBootViewsData.getFloatWindowScale());
            mFloatShotView.setImageBitmap(mBootViewsData.getFloatWindowShot());
            mFloatShotView.initFloatWindow(mBootViewsData.getFloatWindowRect());
        }
        ObjectAnimator floatWindowAlpha = mFloatShotView.alphaAnimate(0, 1);
        floatWindowAlpha.setDuration(250);
        floatWindowAlpha.setInterpolator(mBezier3333);
        floatWindowAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFloatShotView.setVisible(View.VISIBLE);
                mFloatShotView.resetScaleAnimate();
            }
        });
        // The window fades in only after the searchlight fades out, so the highlighted spot and
        // the window never show together.
        mResizeFloatRatioAnimatorSet
                .play(floatWindowAlpha)
                .after(mFloatSearchlightsView.alphaAnimate(1, 0));
        return floatWindowAlpha;
    }

    private Animator bootAnimationTwoStep2(Animator lastAnimation) {
        // 提示框小窗定位小圆点中心
        mBootViewsData.pointViewClickMinInitPosition();
        // Unlike stage one, the point is placed at build time. In the two-pass chain step2 is
        // built twice with the same position, so this has the same effect either way.
        mPointView.initPointView(mBootViewsData.getPointViewLeft(), mBootViewsData.getPointViewTop());
        mPointView.resetTransAnimate();
        mPointView.resetScaleAnimate();
        mPointView.bringToFront();
        mPointView.setVisible(View.VISIBLE);
        // 小圆点出现
        AnimatorSet appearAnimator = mPointView.appearAnimate();
        // 小圆点移动
        List<Animator> animatorList =
                mPointView.translateAnimate(
                        mPointView.getTranslateAnimateBean(0,
                                -mPointViewClickMinDis - mPointCenterFix));
        // 小圆点出现和移动是同时发生的
        animatorList.add(appearAnimator);
        AnimatorSet pointTrans = new AnimatorSet();
        // 500 ms is applied to all children, so the point's appearance and its upward move finish
        // together.
        pointTrans.setDuration(500);
        pointTrans.playTogether(animatorList);
        mResizeFloatRatioAnimatorSet
                .play(pointTrans)
                .after(lastAnimation)
                .after(CLICK_ANIMATION_DELAY_TIME);
        return pointTrans;
    }

    private Animator bootAnimationTwoStep3(Animator lastAnimation, boolean rightTrasn) {
        // Right or left target x comes from mBootViewsData; the point keeps its raised y, so only
        // its x changes.
        int minBallFWTranslationX = rightTrasn
                ? mBootViewsData.getBootAnimationTwoStep3RightTranslationX()
                : mBootViewsData.getBootAnimationTwoStep3LeftTranslationX();
        List<Animator> animatorList = new ArrayList<>();
        // 浮窗和小圆点一起水平移动
        AnimationBean moveTranslationYAnimationBean = mPointView.getTranslateAnimateBean(
                minBallFWTranslationX, -mPointViewClickMinDis - mPointCenterFix);
        // The window's translationX uses the point's interpolator and the same 700 ms set, so
        // window and point slide together.
        ObjectAnimator tranX = ObjectAnimator
                .ofFloat(mFloatShotView.getFloatWindowView(), "translationX", minBallFWTranslationX);
        // 移动
        tranX.setInterpolator(moveTranslationYAnimationBean.getInterpolator());
        animatorList.add(tranX);
        animatorList.addAll(mPointView.translateAnimate(moveTranslationYAnimationBean));
        AnimatorSet translation = new AnimatorSet();
        translation.setDuration(700);
        translation.playTogether(animatorList);
        mResizeFloatRatioAnimatorSet
                .play(translation)
                .after(lastAnimation)
                .after(CLICK_ANIMATION_DELAY_TIME);
        return translation;
    }

    /**
     * Point dismissal, window-to-ball motion and the blend fades are tied to start together after
     * the slide. The motion set is returned so the next step or reset waits for it.
     */
    private Animator bootAnimationTwoStep4(Animator lastAnimation, boolean rightTrasn) {
        // 定义三个alpha事件，依次为小窗、浮球、板凳的透明度
        // 小窗消失
        ObjectAnimator shotAlpha = mFloatShotView.alphaAnimate(1, 0);
        shotAlpha.setDuration(250);
        shotAlpha.setStartDelay(BALL_FADE_TIME);
        // 浮球出现
        ObjectAnimator floatBallAlpha = mFloatBallView.alphaAnimate(0, 1, BALL_APPEAR_TIME);
        floatBallAlpha.setStartDelay(BALL_FADE_TIME);
        // 板凳出现
        ObjectAnimator ballBoardAlpha = mBallBoardView.alphaAnimate(0, 1, BALL_APPEAR_TIME);
        ballBoardAlpha.setStartDelay(BALL_FADE_TIME + BALL_APPEAR_TIME);
        AnimatorSet blendAnimator = new AnimatorSet();
        blendAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Ball and board are forced to alpha 0 before becoming visible; they would
                // otherwise flash at whatever alpha a previous pass left.
                mFloatBallView.setAlpha(0);
                mFloatBallView.setVisibility(View.VISIBLE);
                mBallBoardView.setAlpha(0);
                mBallBoardView.setVisibility(View.VISIBLE);
            }
        });
        blendAnimator.playTogether(shotAlpha, floatBallAlpha, ballBoardAlpha);
        blendAnimator.setInterpolator(mBezier3333);
        // 圆点消失
        AnimatorSet disappearAnimator = mPointView.dismissAnimate();
        AnimatorSet bootAnimationTwoStep4Animate = bootAnimationTwoStep4Translation(rightTrasn);
        mResizeFloatRatioAnimatorSet.play(disappearAnimator)
                .with(bootAnimationTwoStep4Animate).with(blendAnimator).after(lastAnimation);
        return bootAnimationTwoStep4Animate;
    }

    /**
     * Waits one second after the left pass, then fades the screenshot back in. At its start it
     * hides and resets the ball, board and point so the right pass starts clean.
     */
    private Animator bootAnimationTwoStep4LeftReset(Animator lastAnimation) {
        ObjectAnimator shotAlpha = mFloatShotView.alphaAnimate(0, 1);
        shotAlpha.setDuration(100);
        shotAlpha.setStartDelay(1000);
        shotAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFloatShotView.resetScaleAnimate();
                mFloatBallView.setAlpha(0);
                mFloatBallView.setVisibility(View.GONE);
                mBallBoardView.setBoarded(false);
                mBallBoardView.setCenteredPoint(
                        mBootViewsData.getCenteredPoint());
                mBallBoardView.setAlpha(0);
                mBallBoardView.setVisibility(View.GONE);
                mPointView.resetTransAnimate();
                mPointView.resetScaleAnimate();
            }
        });
        mResizeFloatRatioAnimatorSet.play(shotAlpha).after(lastAnimation);
        return shotAlpha;
    }

    private AnimatorSet bootAnimationTwoStep4Translation(boolean rightTrasn) {
        // Ball and board geometry is initialized before their start and end points are read below.
        mBootViewsData.initMinBallBoard();
        mBootViewsData.initMinBallFloatBall();
        // 设置板凳和浮球的位置和大小
        mBallBoardView.setBoarded(false);
        mBallBoardView.setCenteredPoint(
                mBootViewsData.getCenteredPoint());
        int floatBallBoardDistance = getResources().getDimensionPixelSize(R.dimen.float_ball_board_dis);
        // Board radius is half the ball size plus a fixed gap. For example, a 96 px ball and a 12
        // px gap give 48 + 12 = 60 px.
        mBallBoardView.setRadius((mBootViewsData.getFloatBallSize() >> 1) + floatBallBoardDistance);
        mFloatBallView.setBitmap(mBootViewsData.getTaskIcon());
        mFloatBallView.initPosition(
                mBootViewsData.getFloatBallLeft(),
                mBootViewsData.getFloatBallTop());
        mBootViewsData.getMinBallFloatToBallEndLocation();
        // 定义板凳和浮球的初始位置和结束位置
        PointF ballBoardPosEnd = rightTrasn
                ?
                mBootViewsData.getCenteredPointEnd()
                : mBootViewsData.getBootAnimationTwoStep3LeftFloatBallBoardEnd();
        // Right pass uses the standard end points; the left pass uses the left-side end points
        // from mBootViewsData.
        PointF floatBallPosEnd = rightTrasn
                ? mBootViewsData.getFloatBallEnd()
                : mBootViewsData.getBootAnimationTwoStep3LeftFloatBallEnd();
        // Both start points take the end's x and the ball's current top as y.
        PointF ballBoardPosStart = new PointF(floatBallPosEnd.x, mBootViewsData.getFloatBallTop());
        PointF floatBallPosStart = new PointF(floatBallPosEnd.x, mBootViewsData.getFloatBallTop());
        // 板凳和浮球上升和平移动画
        ValueAnimator ballBoardTranslate = mBallBoardView.bezierTranslationValueAnimate(
                ballBoardPosStart, ballBoardPosEnd);
        ValueAnimator floatBallTranslate = mFloatBallView.bezierTranslationValueAnimate(
                floatBallPosStart, floatBallPosEnd);
        // The screenshot shrinks to 0.27 while the ball scales to 3.0; the two scale lists run as
        // one set.
        List<Animator> animatorList = mFloatShotView.scaleAnimate(1f, BALL_BOARD_SETTLE_RATIO);
        animatorList.addAll(mFloatBallView.scaleAnimate(MINI_BALL_FLOAT_BALL_SIZE));
        // 浮窗缩小形成浮球并平移动画，且组装
        AnimatorSet rise1 = new AnimatorSet();
        rise1.playTogether(ballBoardTranslate, floatBallTranslate);
        rise1.setDuration(250);
        // A separate platform interpolator is loaded for the rise-and-move curve of the ball and
        // board.
        rise1.setInterpolator(
                AnimationUtils.loadInterpolator(this, 34078726));
        AnimatorSet floatToMiniBall = new AnimatorSet();
        floatToMiniBall.playTogether(animatorList);
        floatToMiniBall.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Rect rect = mBootViewsData.getFloatWindowRect();
                // Pivot at top center, set at start, so the screenshot shrinks toward its middle.
                mFloatShotView.setPivotxy(new Point(rect.width() >> 1, 0));
            }
        });
        return bootAnimationTwoStep4TranslationAll(rightTrasn, rise1, floatToMiniBall);
    }

    private AnimatorSet bootAnimationTwoStep4TranslationAll(boolean rightTrasn, Animator rise1,
                                                            Animator floatToMiniBall) {
        // 以上两个动画集合一起播放
        AnimatorSet rise2 = new AnimatorSet();
        rise2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 上升完毕后更新板凳的相关数据
                mBallBoardView.setBoarded(mBootViewsData.isNearBoard());
                RectF floatBoardedRect = rightTrasn
                        ? mBootViewsData.getFloatBoardedRect()
                        : mBootViewsData.getBootAnimationTwoStep3LeftFloatBoardedRect();
                mBallBoardView.setBoardedRect(floatBoardedRect);
                // Left pass: eight values with zeros in the first and last pairs and half the rect
                // height in the middle four. For a 60 px tall rect this is {0, 0, 30, 30, 30, 30,
                // 0, 0}.
                float[] radiuses = rightTrasn ? mBootViewsData.getBoardRadius()
                        : new float[]{
                                0, 0,
                                floatBoardedRect.height() / 2, floatBoardedRect.height() / 2,
                                floatBoardedRect.height() / 2, floatBoardedRect.height() / 2,
                                0, 0
                        };
                mBallBoardView.setBoardRadiuses(radiuses);
                // The screenshot's translation is cleared once the ball has settled, so the next
                // pass starts from the original position.
                mFloatShotView.resetTransAnimate();
            }
        });
        rise2.playTogether(rise1, floatToMiniBall);
        // setDuration on an AnimatorSet is passed to its children, so the rise and shrink groups
        // both run 500 ms here.
        rise2.setDuration(500);
        return rise2;
    }

    private AnimatorSet bootAnimationTwoReset() {
        // Holds the settled ball for 1.5 s, fades ball and board out over 150 ms, then fades the
        // searchlight back in.
        AnimatorSet dis = new AnimatorSet();
        // 定义板凳和浮球的淡出
        dis.playTogether(
                mFloatBallView.alphaAnimate(1, 0),
                mBallBoardView.alphaAnimate(1, 0)
        );
        dis.setInterpolator(mBezier3333);
        dis.setDuration(150);
        dis.setStartDelay(1500);
        ObjectAnimator searchInc = mFloatSearchlightsView.alphaAnimate(0, 1);
        searchInc.setDuration(150);
        searchInc.setInterpolator(mBezier3333);
        searchInc.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                initMinBallSearchLight();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the stage-two loop 600 ms after the searchlight returns;
                // bootAnimationTwo itself checks that mClickStep is still 1.
                mHandler.postDelayed(() -> bootAnimationTwo(), 600);
            }
        });
        AnimatorSet searchAndDis = new AnimatorSet();
        searchAndDis.play(searchInc).after(dis);
        return searchAndDis;
    }

    /**
     * 第二次点击下一步的动画
     */
    private void bootAnimationThreePrepare() {
        // Stage two may have left the screenshot scaled or moved and the ball and board visible,
        // so all of them are reset before stage three.
        mFloatShotView.setVisible(View.GONE);
        mFloatShotView.resetScaleAnimate();
        mFloatShotView.resetTransAnimate();
        mFloatBallView.setVisibility(View.GONE);
        mFloatBallView.setAlpha(0);
        mBallBoardView.setBoarded(false);
        mBallBoardView.setCenteredPoint(
                mBootViewsData.getCenteredPoint());
        mBallBoardView.setVisibility(View.GONE);
        mBallBoardView.setAlpha(0);
        mPointView.setVisible(View.GONE);
        String tip3TextView = getResources().getString(R.string.float_window_boot_animation_tips3);
        // Stage three shows its tip in the bottom tip area; in the vertical layout this also
        // re-places the buttons and the full-screen panel.
        initBottomTipsText(tip3TextView, mButtonGroup.getHeight());
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        AnimatorSet searchLightAndTips = new AnimatorSet();
        if (mIsTravelWindowView) {
            Rect rect = mBootViewsData.getFloatWindowRect();
            // Vertical layout: a wide window's tip already used the bottom view, so only the
            // searchlight fades in. A tall window also fades out the top tip used in stage two.
            if (rect.width() > rect.height()) {
                searchLightAndTips.playTogether(mFloatSearchlightsView.alphaAnimate(0, 1));
            } else {
                searchLightAndTips.playTogether(
                        minBallTipsAlphaAnimate(1, 0),
                        mFloatSearchlightsView.alphaAnimate(0, 1)
                );
            }
        } else {
            searchLightAndTips.play(mFloatSearchlightsView.alphaAnimate(0, 1));
        }
        searchLightAndTips.setInterpolator(mBezier3333);
        searchLightAndTips.setDuration(150);
        searchLightAndTips.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                initMinBallSearchLight();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(() -> bootAnimationThree(), 600);
            }
        });
        // Because mClickStep is 2, floatViewAndTipsDisappear fades the bottom tip in rather than
        // out, revealing the text just set.
        mResizeFloatRatioAnimatorSet.play(floatViewAndTipsDisappear()).before(searchLightAndTips);
        if (mClickStep == 2) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    /**
     * 第二次点击下一步后的循环动画
     */
    private void bootAnimationThree() {
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        // Reuses stage two's fade-in and point-rise steps, then adds the upward move.
        Animator animatorThree = bootAnimationThreeStep3(
                bootAnimationTwoStep2(bootAnimationTwoStep1()));
        AnimatorSet animatorThreeReset = bootAnimationThreeReset();
        mResizeFloatRatioAnimatorSet.play(animatorThreeReset).after(animatorThree);
        if (mClickStep == 2) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    private Animator bootAnimationThreeStep3(Animator lastAnimator) {
        Rect boardedRect = mBootViewsData.getFloatWindowRect();
        // Distance from the window's top to the panel's top. For example, top 300 with an 80 px
        // status bar gives 220; the horizontal layout subtracts the panel's 30 px margin instead.
        int topGap = boardedRect.top;
        if (mIsTravelWindowView) {
            topGap -= Utils.getStatusBarHeight(getApplicationContext());
        } else {
            topGap -= 30;
        }

        List<Animator> animatorList = new ArrayList<>();
        // 浮窗和小圆点一起向上移动
        AnimationBean moveTranslationYAnimationBean = mPointView.getTranslateAnimateBean(0,
                -mPointViewClickMinDis - mPointCenterFix - topGap);
        // Moves up by topGap plus 5 percent of the height. For a 1000 px tall window with topGap
        // 220 this is about -270, matching the 0.9 scale added below.
        ObjectAnimator tranY = ObjectAnimator
                .ofFloat(mFloatShotView.getFloatWindowView(), "translationY",
                        -topGap - boardedRect.height() * 0.100000024F / 2);
        // 移动
        tranY.setInterpolator(moveTranslationYAnimationBean.getInterpolator());
        animatorList.add(tranY);
        animatorList.addAll(mPointView.translateAnimate(moveTranslationYAnimationBean));
        animatorList.addAll(mFloatShotView.scaleAnimate(1f, 0.9f));
        AnimatorSet translation = new AnimatorSet();
        translation.setDuration(700);
        translation.playTogether(animatorList);
        // The panel fades in from 350 ms to 700 ms while the window is still moving, and it is
        // made visible only at fade start.
        ObjectAnimator fullScreenAlpha = ObjectAnimator.ofFloat(mFullScreen, "alpha", 0, 1);
        fullScreenAlpha.setDuration(350);
        fullScreenAlpha.setStartDelay(350);
        fullScreenAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFullScreen.setVisibility(View.VISIBLE);
            }
        });
        mResizeFloatRatioAnimatorSet.play(translation).with(fullScreenAlpha)
                .after(lastAnimator).after(CLICK_ANIMATION_DELAY_TIME);
        return translation;
    }

    private AnimatorSet bootAnimationThreeReset() {
        // After a 1.5 s hold, the panel, point and screenshot fade together, then the searchlight
        // fades in. setDuration on the set gives each of these fades 350 ms.
        ObjectAnimator fullScreenAlpha = ObjectAnimator.ofFloat(mFullScreen, "alpha", 1, 0);
        fullScreenAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFullScreen.setVisibility(View.GONE);
            }
        });
        ObjectAnimator searchInc = mFloatSearchlightsView.alphaAnimate(0, 1);
        AnimatorSet searchAndDis = new AnimatorSet();
        searchAndDis.setDuration(350);
        searchAndDis.setStartDelay(1500);
        searchAndDis.play(searchInc).after(fullScreenAlpha)
                .after(mPointView.dismissAnimate())
                .after(mFloatShotView.alphaAnimate(1, 0));
        searchAndDis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation and scale are cleared before reposting, since the next pass starts
                // from the original window position.
                mFloatShotView.resetTransAnimate();
                mFloatShotView.resetScaleAnimate();
                mHandler.postDelayed(() -> bootAnimationThree(), 600);
            }
        });
        return searchAndDis;
    }

    /**
     * 第三次点击下一步的动画
     */
    private void bootAnimationFourPrepare() {
        // Clears the screenshot, point and panel left from stage three, then fades in the
        // stage-four tip and searchlight before starting the loop 600 ms later.
        mFloatShotView.setVisible(View.GONE);
        mFloatShotView.resetScaleAnimate();
        mFloatShotView.resetTransAnimate();
        mPointView.setVisible(View.GONE);
        mFullScreen.setVisibility(View.GONE);
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        AnimatorSet searchLightAndTips = searchlightsAndTipsAlphaAnimate(0, 1);
        searchLightAndTips.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                String tip4TextView = getResources().getString(R.string.float_window_boot_animation_tips4);
                initUpTipsText(tip4TextView);
                initMinBallSearchLight();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(() -> bootAnimationFour(), 600);
            }
        });
        mResizeFloatRatioAnimatorSet.play(floatViewAndTipsDisappear()).before(searchLightAndTips);
        if (mClickStep == 3) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    private void bootAnimationFour() {
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        // Reuses stage two's fade-in and point-rise steps, then adds the drop onto the trash can.
        Animator animatorFour = bootAnimationFourStep3(
                bootAnimationTwoStep2(bootAnimationTwoStep1()));
        AnimatorSet animatorFourReset = bootAnimationFourReset();
        mResizeFloatRatioAnimatorSet.play(animatorFourReset).after(animatorFour);
        if (mClickStep == 3) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    private Animator bootAnimationFourStep3(Animator lastAnimation) {
        Rect boardedRect = mBootViewsData.getFloatWindowRect();
        // Default drop distance: 90 percent of the window height, for example 900 px for a 1000 px
        // tall window.
        int verticalEnd = (int) (boardedRect.height() * BALL_SHRINK_RATIO);
        // 横竖屏获取动画的横坐标是不同的
        int horizontalOffset;
        int widthPixels = Utils.getWidthPixels(this);
        int heightPixels = Utils.getHeightPixels(this);
        if (mIsFrameTipsTextView) {
            // Horizontal layout: the offset is the window's center x minus the screen's center x.
            // For a 2000 px screen and a window at left 1200, width 400, this is 1200 - 1000 + 200
            // = 400, so moving by -400 centers it.
            horizontalOffset = boardedRect.left - (widthPixels / 2) + boardedRect.width() / 2;
            int translationYOffset = (heightPixels - mButtonGroup.getHeight() - mFrameTipsView
                    .getHeight()) / 6;
            // Horizontal layout: the end lies above the bottom margin, which is one sixth of the
            // space left after buttons and tip. For height 1200, buttons 100, tip 80: 1020 / 6 =
            // 170; with can radius 40, top 200 and fix 12, verticalEnd is 1200 - 170 - 40 - 200 -
            // 12 = 778.
            verticalEnd = heightPixels - translationYOffset - mBootViewsData.getGreyTrashCanRadius()
                    - boardedRect.top - mPointCenterFix;
        } else {
            // Vertical layout: pad data centers horizontally the same way, and other data keeps x
            // unchanged.
            horizontalOffset = (mBootViewsData instanceof BootViewsPad)
                    ? boardedRect.left + boardedRect.width() / 2 - widthPixels / 2 : 0;
        }
        List<Animator> animatorList = new ArrayList<>();
        // The point keeps the -mPointViewClickMinDis - mPointCenterFix offset from stage two's
        // rise and adds the window's drop, so it stays on the same spot of the window.
        AnimationBean moveAnimationBean = mPointView.getTranslateAnimateBean(-horizontalOffset,
                -mPointViewClickMinDis - mPointCenterFix + verticalEnd);
        // 垂直方向移动
        ObjectAnimator tranY = ObjectAnimator
                .ofFloat(mFloatShotView.getFloatWindowView(), "translationY", verticalEnd);
        tranY.setInterpolator(moveAnimationBean.getInterpolator());
        animatorList.add(tranY);
        // 水平方向挪到垃圾桶，需考虑PAD的情况
        if (mIsFrameTipsTextView || mBootViewsData instanceof BootViewsPad) {
            ObjectAnimator tranX = ObjectAnimator
                    .ofFloat(mFloatShotView.getFloatWindowView(), "translationX", -horizontalOffset);
            tranX.setInterpolator(moveAnimationBean.getInterpolator());
            animatorList.add(tranX);
        }
        animatorList.addAll(mPointView.translateAnimate(moveAnimationBean));
        ObjectAnimator shotAlpha = mFloatShotView.alphaAnimate(1, 0.8f);
        shotAlpha.setStartDelay(FULL_SCREEN_ALPHA_START_TIME);
        shotAlpha.setDuration(FULL_SCREEN_ALPHA_START_TIME);
        animatorList.add(shotAlpha);
        // 小圆点
        AnimatorSet fourStep3Animator = new AnimatorSet();
        // setDuration on the set is applied to its children, so the window and point moves run 700
        // ms.
        fourStep3Animator.setDuration(700);
        fourStep3Animator.playTogether(animatorList);
        AnimatorSet dismissAlpha = mPointView.dismissAnimate();
        // The point leaves only after the 700 ms drop, while the screenshot starts its final
        // shrink.
        dismissAlpha.setStartDelay(700);
        Animator fullScreenScale = bootAnimationFourStep3FloatShotView();
        Animator fullScreenAlpha = bootAnimationFourStep3TrashCan();
        mResizeFloatRatioAnimatorSet.play(fourStep3Animator)
                .with(dismissAlpha)
                .with(fullScreenScale)
                .with(fullScreenAlpha)
                .after(lastAnimation)
                .after(CLICK_ANIMATION_DELAY_TIME);
        // Returns the trash can chain, the longest part, so the reset waits for the whole drop
        // sequence.
        return fullScreenAlpha;
    }

    private Animator bootAnimationFourStep3FloatShotView() {
        // Starting at 700 ms and running 700 ms, the screenshot fades from 0.8 to 0 and shrinks to
        // 0.05 about its top center, as if sinking into the can.
        AnimatorSet scaleFloor = new AnimatorSet();
        List<Animator> animatorList = mFloatShotView.scaleAnimate(1f, FINAL_SCALE);
        scaleFloor.playTogether(animatorList);
        scaleFloor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Rect rect = mBootViewsData.getFloatWindowRect();
                mFloatShotView.setPivotxy(new Point(rect.width() >> 1, 0));
            }
        });
        ObjectAnimator shotAlphaToZero = mFloatShotView.alphaAnimate(0.8f, 0);
        AnimatorSet scaleToZeroAlphaFloor = new AnimatorSet();
        scaleToZeroAlphaFloor.setStartDelay(700);
        scaleToZeroAlphaFloor.setDuration(700);
        scaleToZeroAlphaFloor.play(shotAlphaToZero).with(scaleFloor);
        return scaleToZeroAlphaFloor;
    }

    private Animator bootAnimationFourStep3TrashCan() {
        ViewAnimate trashCanAnimate = new ViewAnimate(mGreyTrashCan);
        ObjectAnimator trashCanAlpha = trashCanAnimate.alphaAnimate(0, 1);
        trashCanAlpha.setStartDelay(FULL_SCREEN_ALPHA_START_TIME);
        trashCanAlpha.setDuration(FULL_SCREEN_ALPHA_START_TIME);
        trashCanAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Grey can is set to alpha 0 before becoming visible, since it stays GONE between
                // loops.
                mGreyTrashCan.setAlpha(0);
                mGreyTrashCan.setVisibility(View.VISIBLE);
            }
        });
        // TrashCanUtils chains the red can's appearance after the grey fade, then its
        // disappearance after that; the last animator is returned to the caller.
        Animator dropAnimator = TrashCanUtils.redTrashCanShow(trashCanAlpha,
                mGreyTrashCan, mRedTrashCan, mRedTrashCanHead);
        return TrashCanUtils.redTrashCanDisappear(dropAnimator, mRedTrashCan, mRedTrashCanHead);
    }

    private AnimatorSet bootAnimationFourReset() {
        // After a 500 ms hold, both cans are hidden and the searchlight fades in over 350 ms. Then
        // the window translation is cleared and the loop reposts after 600 ms.
        ObjectAnimator searchIncAni = mFloatSearchlightsView.alphaAnimate(0, 1);
        AnimatorSet searchIncDisAni = new AnimatorSet();
        searchIncDisAni.setDuration(350);
        searchIncDisAni.setStartDelay(FULL_SCREEN_DIS_START_TIME);
        searchIncDisAni.play(searchIncAni);
        searchIncDisAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGreyTrashCan.setVisibility(View.GONE);
                mRedTrashCan.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFloatShotView.resetTransAnimate();
                mHandler.postDelayed(() -> bootAnimationFour(), 600);
            }
        });
        return searchIncDisAni;
    }

    private void initMinBallSearchLight() {
        // Recomputes the searchlight rect from mBootViewsData before each use, since stages differ
        // in which spot is highlighted.
        mBootViewsData.initFloatSearchlight();
        mFloatSearchlightsView.setEraseRect(mBootViewsData.getFloatSearchLightsRect());
        mFloatSearchlightsView.setVisibility(View.VISIBLE);
    }

    /**
     * The same from and to values are used for the tip and the searchlight, so they fade in or out
     * together over 150 ms.
     */
    private AnimatorSet searchlightsAndTipsAlphaAnimate(float from1, float to1) {
        AnimatorSet searchLightAnimate = new AnimatorSet();
        searchLightAnimate.playTogether(
                minBallTipsAlphaAnimate(from1, to1),
                mFloatSearchlightsView.alphaAnimate(from1, to1)
        );
        searchLightAnimate.setInterpolator(mBezier3333);
        searchLightAnimate.setDuration(150);
        return searchLightAnimate;
    }

    /**
     * Vertical layout: a wide window reuses the bottom tip. A tall window shows a top tip at
     * mBootViewsData's tip bottom, then, after layout, lowers the tips content start by the text
     * height so the window sits below it.
     */
    private void initUpTipsText(String tip2TextView) {
        mBootViewsData.initMinBallTipsText();
        if (mIsCentTopTextView) {
            Rect rect = mBootViewsData.getFloatWindowRect();
            if (rect.width() > rect.height()) {
                mTipsTextView.setTextCenterBottom(tip2TextView);
                mTipsTextView.setVisibleCenterBottom(View.VISIBLE);
            } else {
                mTipsTextView.setCenterTopWidth(rect.width());
                mTipsTextView.setCenterTopLocation(mBootViewsData.getTipTextBottom());
                mTipsTextView.setTextCenterTop(tip2TextView);
                mTipsTextView.setVisibleCenterTop(View.VISIBLE);
                mTipsTextView.getCenterTopTipTextView().post(() -> {
                    int floatTipContentTop = mBootViewsData.getFloatTipContentTop()
                            - mTipsTextView.getCenterTopTipTextView().getHeight();
                    mFloatShotView.initFloatTipsContent(
                            mBootViewsData.getFloatTipContentLeft(), floatTipContentTop, rect);
                });
            }
        }
        // Horizontal layout always uses the frame tip and re-anchors it to the button group.
        if (mIsFrameTipsTextView) {
            mTipsTextView.setTextFrameTipTextView(tip2TextView);
            mTipsTextView.setVisibleFrameTip(View.VISIBLE);
            mBootViewsData.setTipsVerticalLayoutParams(mFrameTipsView, mButtonGroup, true);
        }
    }

    private ObjectAnimator minBallTipsAlphaAnimate(float from, float to) {
        // Picks the same tip view that initUpTipsText showed, so fades address the visible text:
        // bottom tip for a wide window, top tip for a tall one, frame tip in the horizontal
        // layout.
        if (mIsCentTopTextView) {
            Rect rect = mBootViewsData.getFloatWindowRect();
            if (rect.width() > rect.height()) {
                return mTipsTextView.centerBottomViewAlphaAnimate(from, to);
            }
            return mTipsTextView.centerTopViewAlphaAnimate(from, to);
        }
        return mTipsTextView.frameViewAlphaAnimate(from, to);
    }

    private AnimatorSet floatViewAndTipsDisappear() {
        AnimatorSet floor = new AnimatorSet();
        // Point, screenshot and the resize tip fade together over 150 ms. In stage three the tip
        // fades in instead, because the new text was just set.
        List<Animator> animatorList = mPointView.alphaAnimate(1, 0);
        animatorList.add(mFloatShotView.alphaAnimate(1, 0));
        if (mClickStep == 2) {
            animatorList.add(resizeTipsTextViewAlphaAnimate(0, 1));
        } else {
            animatorList.add(resizeTipsTextViewAlphaAnimate(1, 0));
        }
        floor.playTogether(animatorList);
        floor.setInterpolator(mBezier3333);
        floor.setDuration(150);
        return floor;
    }

    /**
     * 第四次点击下一步的动画
     */
    private void bootAnimationFivePrepare() {
        // Cans from stage four are hidden at once; then every remaining demo view fades out before
        // the split demo starts.
        mGreyTrashCan.setVisibility(View.GONE);
        mRedTrashCan.setVisibility(View.GONE);
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        mResizeFloatRatioAnimatorSet.play(ballDisappearAlphaAnimate()).before(spiltAnimateStarting());
        mResizeFloatRatioAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // At the start the screenshot is reset and the hot area is computed from the next
            // button's height, so the hot areas fit above the buttons.
            @Override
            public void onAnimationStart(Animator animation) {
                mFloatShotView.resetTransAnimate();
                mFloatShotView.resetScaleAnimate();
                // 计算热区大小
                mBootViewsData.initSpiltHotArea(mNextButton.getHeight());
                initSpiltViewHotArea();
            }
        });
        if (mClickStep == 4) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }

    private AnimatorSet ballDisappearAlphaAnimate() {
        List<Animator> floatWindowDisAlphaList = new ArrayList<>();
        // Every fade starts from the view's current alpha, since stage four may be cut at any
        // moment. Window and point fades are added only when those views are not already
        // transparent.
        ObjectAnimator floatBallOFAnimate = mFloatBallView.alphaAnimate(mFloatBallView.getAlpha(), 0, 150);
        ObjectAnimator ballBoardOFAnimate = mBallBoardView.alphaAnimate(mBallBoardView.getAlpha(), 0, 150);
        floatWindowDisAlphaList.add(floatBallOFAnimate);
        floatWindowDisAlphaList.add(ballBoardOFAnimate);
        if (mFloatWindowView.getAlpha() != 0) {
            ObjectAnimator floatOFAnimate = mFloatShotView.alphaAnimate(mFloatWindowView.getAlpha(), 0, 150);
            floatWindowDisAlphaList.add(floatOFAnimate);
        }
        if (mTravelWindowView != null && mTravelWindowView.getAlpha() != 0) {
            ObjectAnimator tempMaxFloatAni = mFloatShotView.alphaAnimate(mTravelWindowView.getAlpha(), 0, 150);
            floatWindowDisAlphaList.add(tempMaxFloatAni);
        }
        if (mPointView.getAlpha() != 0) {
            List<Animator> pointAniList = mPointView.alphaAnimate(mPointView.getAlpha(), 0);
            floatWindowDisAlphaList.addAll(pointAniList);
        }
        ObjectAnimator searchDis = mFloatSearchlightsView.alphaAnimate(1, 0);
        floatWindowDisAlphaList.add(searchDis);
        ObjectAnimator tipsDis = minBallTipsAlphaAnimate(1, 0);
        floatWindowDisAlphaList.add(tipsDis);
        // 各组动画同时消失
        AnimatorSet allDisAlphaAnimatorSet = new AnimatorSet();
        allDisAlphaAnimatorSet.playTogether(floatWindowDisAlphaList);
        allDisAlphaAnimatorSet.setInterpolator(mBezier3333);
        return allDisAlphaAnimatorSet;
    }

    /**
     * Fades in the searchlight and the split tip. Its end switches back to the main window view
     * and schedules the split demo. spiltAnimateRepeat calls it again each cycle, creating a new
     * set every time.
     */
    private AnimatorSet spiltAnimateStarting() {
        AnimatorSet searchlightAndCursor = searchlightsAndTipsAlphaAnimate(0, 1);
        searchlightAndCursor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // The searchlight spot and tip text are set at the start of the fade, so they
                // change while still invisible.
                mBootViewsData.initFloatSearchlight();
                mFloatSearchlightsView.setEraseRect(mBootViewsData.getFloatSearchLightsRect());
                String onLongTipsTextView = getResources().getString(R.string.on_long_text);
                initUpTipsText(onLongTipsTextView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchlightsAndTipsOnAnimationEnd();
            }
        });
        return searchlightAndCursor;
    }

    private void searchlightsAndTipsOnAnimationEnd() {
        // The split demo always uses the main window view, even in the vertical layout, where
        // earlier stages used the travel view.
        mFloatShotView.setFloatWindowView(mFloatWindowView);
        if (mIsFloatTipsContentView) {
            Rect rect = mBootViewsData.getFloatWindowRect();
            // Only a tall window in the vertical layout needs the tips content lowered below the
            // top tip; other cases place the window on its rect.
            if (rect.width() < rect.height()) {
                int floatTipContentTop = mBootViewsData.getFloatTipContentTop()
                        - mTipsTextView.getCenterTopTipTextView().getHeight();
                mFloatShotView.initFloatTipsContent(
                        mBootViewsData.getFloatTipContentLeft(), floatTipContentTop, rect);
            }
        } else {
            mFloatShotView.initFloatWindow(mBootViewsData.getFloatWindowRect());
        }
        mFloatShotView.resetScaleAnimate();
        mFloatShotView.resetTranslationAnimate();
        // The pause before the split demo; spiltAnimateIng checks that mClickStep is still 4.
        mHandler.postDelayed(() -> spiltAnimateIng(), 600);
    }

    private AnimatorSet changeSpiltSearchlight() {
        // mBootViewsData computes the new searchlight edges, which the light then scales to from
        // its center.
        mBootViewsData.spiltUpdateSearchlight();
        return mFloatSearchlightsView.centralScaleAnimator(
                mBootViewsData.getSearchlightUpdateLeft(), mBootViewsData.getSearchlightUpdateRight());
    }

    private AnimatorSet spiltPointViewAppear() {
        AnimatorSet animatorSet = mPointView.appearAnimate();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Position is taken at animation start, after the searchlight shift, so the point
                // appears at the window's top.
                mBootViewsData.updatePointViewUpToTop();
                mPointView.resetScaleAnimate();
                mPointView.initPointView(mBootViewsData.getPointViewLeft(),
                        mBootViewsData.getPointViewTop());
            }
        });
        return animatorSet;
    }

    private AnimatorSet pointTransAnimate(AnimationBean pointToMiddle) {
        List<Animator> pointTransList = mPointView.translateAnimate(pointToMiddle);
        AnimatorSet pointToMiddleSet = new AnimatorSet();
        pointToMiddleSet.playTogether(pointTransList);
        // 350 ms is applied to every translation in the list.
        pointToMiddleSet.setDuration(350);
        return pointToMiddleSet;
    }

    private void initDragView() {
        // Drag background and bar get rounded rectangles with a shared platform corner radius and
        // their own colors.
        mDragViewBackGround.setBackground(
                BitmapUtils.getRectangleDrawable(ResourceUtils.getHwDimen(33620211),
                        getColor(R.color.spilt_view_background_light)));
        mDragBar.setBackground(
                BitmapUtils.getRectangleDrawable(ResourceUtils.getHwDimen(33620211),
                        getColor(R.color.spilt_view_drag_bar)));
        mSpiltDragView.initSpiltDragView(mBootViewsData.getFloatWindowRect());
        int dragBarWidth = (int) getResources().getDimension(R.dimen.float_drag_bar_width);
        int dragBarHeight = (int) getResources().getDimension(R.dimen.float_drag_bar_height);
        // The bar is centered inside the scaled caption. With caption 120, bar 12, scale 0.5:
        // (int) (108 * 0.5) = 54, and 54 / 2 = 27, so the bar sits 27 px below the window top.
        int captionBarTop = mBootViewsData.getFloatWindowRect().top
                + (int) ((mBootViewsData.getFloatWindowDragBarHeight() - dragBarHeight)
                * mBootViewsData.getFloatWindowScale()) / 2;
        // Centers the bar horizontally. For a 600 px window and an 80 px bar: (600 - 80) >> 1 =
        // 260 px from the window's left.
        int floatWindowDragBarLeft = mBootViewsData.getFloatWindowRect().left
                + ((mBootViewsData.getFloatWindowRect().width() - dragBarWidth) >> 1);
        mBootViewsData.setDragBarTop(captionBarTop);
        mBootViewsData.setDragBarLeft(floatWindowDragBarLeft);
        mSpiltDragView.initDragBar(dragBarWidth, dragBarHeight, captionBarTop, floatWindowDragBarLeft);
        // The drag icon is 80 percent of the system icon size.
        int scaleIconSize = (int) (Utils.getSystemIconSize() * 0.8);
        mSpiltDragView.initDragIcon(mBootViewsData.getFloatWindowRect(), scaleIconSize);
        mSpiltDragView.setIcon(mBootViewsData.getTaskIcon());
    }

    private void initSpiltViewHotArea() {
        // Width, height, top and left were computed by initSpiltHotArea in
        // bootAnimationFivePrepare, which must run first.
        mSpiltHotAreaView.setSpiltHotAreaLocation(mBootViewsData.getSpiltHotAreaWidth(),
                mBootViewsData.getSpiltHotAreaHeight(), mBootViewsData.getSpiltHotAreaTop(),
                mBootViewsData.getSpiltHotAreaLeft());
    }

    private AnimatorSet spiltDragViewScaleAnimate() {
        AnimationBean animationBean = mFloatShotView.getSpiltScaleAnimationBean();
        List<Animator> animatorList = new ArrayList<>();
        animatorList.addAll(mFloatShotView.scaleAnimate(animationBean));
        animatorList.addAll(mSpiltDragView.scaleAnimate(animationBean));
        // Icon start is a quarter of the window height above. For a 1000 px tall window this is
        // -250, stored so the next translation can start from it.
        float dragIconStartPosition = -mBootViewsData.getFloatWindowRect().height()
                * 0.25F;
        mBootViewsData.setDragIconStartPosition(dragIconStartPosition);
        // The same bean serves the screenshot and drag-view scale, then gets its y target
        // overwritten for the icon's translation.
        animationBean.setTranslationYt(dragIconStartPosition);
        animatorList.addAll(mSpiltDragView.iconTranslateAnimate(animationBean));
        AnimatorSet scalePosAnimatorSet = new AnimatorSet();
        scalePosAnimatorSet.playTogether(animatorList);
        scalePosAnimatorSet.setDuration(350);
        scalePosAnimatorSet.setInterpolator(
                AnimationUtils.loadInterpolator(this, 34078726));
        return scalePosAnimatorSet;
    }

    private AnimatorSet spiltDragAlphaAnimate() {
        // The screenshot and tip fade out while the drag icon, bar and background fade in, so the
        // window seems to turn into the drag view.
        ObjectAnimator minBallAlpha = mFloatShotView.alphaAnimate(1, 0);
        minBallAlpha.setDuration(100);
        minBallAlpha.setStartDelay(50);
        ObjectAnimator minTipsAlpha = minBallTipsAlphaAnimate(1, 0);
        minTipsAlpha.setDuration(150);
        ObjectAnimator dragIconAlpha = mSpiltDragView.dragIconAlphaAnimate(0, 1, 100);
        dragIconAlpha.setStartDelay(50);
        AnimatorSet dragAndMiniFloor = new AnimatorSet();
        dragAndMiniFloor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Both hot areas become visible at alpha 0 only after the drag view appears, ready
                // for the hot-area fade-in.
                mPrimaryHotArea.setVisibility(View.VISIBLE);
                mPrimaryHotArea.setAlpha(0);
                mSecondaryHotArea.setVisibility(View.VISIBLE);
                mSecondaryHotArea.setAlpha(0);
                mPrimaryHotArea.setBackground(BitmapUtils.getRectangleDrawable(
                        ResourceUtils.getHwDimen(33620212), getColor(R.color.white)));
                mSecondaryHotArea.setBackground(BitmapUtils.getRectangleDrawable(
                        ResourceUtils.getHwDimen(33620212), getColor(R.color.white)));
            }
        });
        dragAndMiniFloor.playTogether(
                minBallAlpha,
                dragIconAlpha,
                mSpiltDragView.dragBarAlphaAnimate(0, 1, 100),
                mSpiltDragView.dragBackGroundAlphaAnimate(0, 1, 100),
                minTipsAlpha
        );
        dragAndMiniFloor.setInterpolator(mBezier3333);
        return dragAndMiniFloor;
    }

    private List<Animator> primaryLightSecondaryDarkAnimator() {
        List<Animator> primaryLightSecondaryDarkAnimatorList = new ArrayList<>();
        // Primary rises from dim to highlighted while secondary drops, over 100 ms after a 200 ms
        // delay.
        primaryLightSecondaryDarkAnimatorList.add(mSpiltHotAreaView.primaryAlphaAnimate(
                SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, 100, 200));
        primaryLightSecondaryDarkAnimatorList.add(mSpiltHotAreaView.secondaryAlphaAnimate(
                SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, 100, 200));
        return primaryLightSecondaryDarkAnimatorList;
    }

    private List<Animator> primaryDarkSecondaryLightAnimator() {
        List<Animator> primaryDarkSecondaryLightAnimatorList = new ArrayList<>();
        primaryDarkSecondaryLightAnimatorList.add(mSpiltHotAreaView.primaryAlphaAnimate(
                SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, 100, 200));
        primaryDarkSecondaryLightAnimatorList.add(mSpiltHotAreaView.secondaryAlphaAnimate(
                SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, 100, 200));
        return primaryDarkSecondaryLightAnimatorList;
    }

    private AnimatorSet dragViewTransAndHotAreaShowAnimate() {
        // Target translation comes from mBootViewsData. The bean is then reused: each group's
        // start and end values are set before its animate call, and the end positions are saved
        // for the exchange step.
        mBootViewsData.initDragViewTransBean();
        AnimationBean transBean = mBootViewsData.getTranslationAnimationBean();
        float translationX = transBean.getTranslationXt();
        float translationYt = transBean.getTranslationYt();
        Log.d(TAG, "translationXt : ", translationX, ", translationYt : ", translationYt);
        mBootViewsData.setDragViewPosition(new PointF(translationX, translationYt));
        // mDragViewBackGround mDragBar mDragIcon 移动动画
        List<Animator> translationAnimate = mSpiltDragView.translateAnimate(transBean);
        // The icon's end is its start offset plus the move. For example, -250 + 400 = 150.
        float dragIconPositionY = mBootViewsData.getDragIconStartPosition() + translationYt;
        mBootViewsData.setDragIconPosition(new PointF(translationX, dragIconPositionY));
        transBean.setTranslationY(mBootViewsData.getDragIconStartPosition());
        transBean.setTranslationYt(dragIconPositionY);
        translationAnimate.addAll(mSpiltDragView.iconTranslateAnimate(transBean));
        // 小圆光标的移动动画
        float pointViewPositionY = translationYt - (mBootViewsData.getFloatWindowRect().height() >> 1);
        mBootViewsData.setPointViewPosition(new PointF(translationX, pointViewPositionY));
        // Unary minus binds before the shift, so the start is (-height) >> 1. For an odd height
        // 1001 this gives -501, rounding toward negative infinity.
        transBean.setTranslationY(-mBootViewsData.getFloatWindowRect().height() >> 1);
        transBean.setTranslationYt(pointViewPositionY);
        translationAnimate.addAll(mPointView.translateToAnimate(transBean));
        // 热区显示 + 透明度变化动画
        if (mBootViewsData.getIsPrimaryHotArea()) {
            translationAnimate.add(mSpiltHotAreaView.primaryAlphaAnimate(0,
                    SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, 100, 250));
            translationAnimate.add(mSpiltHotAreaView.secondaryAlphaAnimate(0,
                    SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, 100, 250));
        } else {
            translationAnimate.add(mSpiltHotAreaView.secondaryAlphaAnimate(0,
                    SPILT_HOT_AREA_PRIMARY_LIGHT_ALPHA, 100, 250));
            translationAnimate.add(mSpiltHotAreaView.primaryAlphaAnimate(0,
                    SPILT_HOT_AREA_PRIMARY_DARK_ALPHA, 100, 250));
        }

        AnimatorSet translationResultAnimate = new AnimatorSet();
        translationResultAnimate.playTogether(translationAnimate);
        translationResultAnimate.setDuration(350);
        // Starts one second after the drag view appears; setDuration gives every child 350 ms.
        translationResultAnimate.setStartDelay(SPILT_START_ANIMATE_HI_DELAY);
        translationResultAnimate.setInterpolator(mBezier3333);
        return translationResultAnimate;
    }

    private AnimatorSet dragViewExchangeAnimator() {
        // 计算新位置
        mBootViewsData.dragViewExchangeTransBean();
        AnimationBean exchangeTransBean = mBootViewsData.getExchangeAnimationBean();
        float translationX = exchangeTransBean.getTranslationXt();
        float translationY = exchangeTransBean.getTranslationYt();
        List<Animator> exchangeDragViewAlphaList = new ArrayList<>();
        // mDragViewBackGround mDragBar mDragIcon 移动动画
        PointF dragViewPositionOld = mBootViewsData.getDragViewPosition();
        exchangeTransBean.setTranslationY(dragViewPositionOld.y);
        exchangeTransBean.setTranslationYt(dragViewPositionOld.y + translationY);
        exchangeTransBean.setTranslationX(dragViewPositionOld.x);
        exchangeTransBean.setTranslationXt(dragViewPositionOld.x + translationX);
        exchangeDragViewAlphaList.addAll(mSpiltDragView.translateAnimate(exchangeTransBean));
        PointF dragIconPositionOld = mBootViewsData.getDragIconPosition();
        exchangeTransBean.setTranslationY(dragIconPositionOld.y);
        exchangeTransBean.setTranslationYt(dragIconPositionOld.y + translationY);
        exchangeTransBean.setTranslationX(dragIconPositionOld.x);
        exchangeTransBean.setTranslationXt(dragIconPositionOld.x + translationX);
        exchangeDragViewAlphaList.addAll(mSpiltDragView.iconTranslateAnimate(exchangeTransBean));
        // 小圆光标
        PointF pointViewPositionOld = mBootViewsData.getPointViewPosition();
        exchangeTransBean.setTranslationY(pointViewPositionOld.y);
        exchangeTransBean.setTranslationYt(pointViewPositionOld.y + translationY);
        exchangeTransBean.setTranslationX(pointViewPositionOld.x);
        exchangeTransBean.setTranslationXt(pointViewPositionOld.x + translationX);
        exchangeDragViewAlphaList.addAll(mPointView.translateToAnimate(exchangeTransBean));
        // 两个热区透明度变化动画
        if (mBootViewsData.getIsPrimaryHotArea()) {
            exchangeDragViewAlphaList.addAll(primaryDarkSecondaryLightAnimator());
        } else {
            exchangeDragViewAlphaList.addAll(primaryLightSecondaryDarkAnimator());
        }

        AnimatorSet exchangeAnimatorSet = new AnimatorSet();
        exchangeAnimatorSet.playTogether(exchangeDragViewAlphaList);
        exchangeAnimatorSet.setStartDelay(1000);
        exchangeAnimatorSet.setInterpolator(mBezier3333);
        exchangeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 停顿2000ms
                mHandler.postDelayed(() -> spiltAnimateRepeat(), 2000);
            }
        });
        return exchangeAnimatorSet;
    }

    private void spiltAnimateRepeat() {
        // 动画整体消失
        AnimatorSet animatorSet = new AnimatorSet();
        // Hot areas, drag view and point fade together. The set is stored in
        // mResizeFloatRatioAnimatorSet so finish and the next button can cancel it.
        List<Animator> animatorList = mSpiltHotAreaView.hotAreaDisappearAnimate();
        animatorList.addAll(mSpiltDragView.alphaDisappearAnimate());
        animatorList.addAll(mPointView.pointViewDisappearAnimate());
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Canceling a set also calls onAnimationEnd. This flag prevents a canceled fade from
            // resetting views and starting a new cycle.
            private boolean mIsCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (mIsCanceled) {
                    return;
                }
                // Drag view, saved positions and point translation are reset before
                // spiltAnimateStarting, so every cycle starts from the same geometry.
                mSpiltDragView.resetAllStatue();
                mBootViewsData.resetDragViewPosition();
                mPointView.resetTransAnimate();
                spiltAnimateStarting().start();
            }
        });
        mResizeFloatRatioAnimatorSet = animatorSet;
        animatorSet.start();
    }

    private void spiltAnimateIng() {
        // Chain: searchlight shift, then searchlight fades as the window fades in, then the point
        // appears and moves to the window's top, a touch, the drag view grows while the window
        // fades, a move to the hot area, and an exchange.
        mResizeFloatRatioAnimatorSet = new AnimatorSet();
        ObjectAnimator floatWindowAlphaAni = mFloatShotView.alphaAnimate(0, 1);
        floatWindowAlphaAni.setDuration(150);
        floatWindowAlphaAni.setStartDelay(550);
        ObjectAnimator searchlightAlphaAni = mFloatSearchlightsView.alphaAnimate(1, 0);
        searchlightAlphaAni.setDuration(150);
        searchlightAlphaAni.setStartDelay(500);
        // 光圈变化后，光圈淡出同时浮窗淡入
        mResizeFloatRatioAnimatorSet
                .play(searchlightAlphaAni).with(floatWindowAlphaAni)
                .after(changeSpiltSearchlight());
        // 圆点移动动画
        AnimatorSet pointTrans = pointTransAnimate(
                mPointView.getTranslateAnimateBean(0,
                        -mBootViewsData.getFloatWindowRect().height() >> 1));
        // Pivots and drag-view visibility are set only after the point arrives, so the drag views,
        // still at alpha 0, are ready for the touch step.
        pointTrans.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // 同时设置两个scale动画的pivotxy
                mFloatShotView.setPivotxy(new Point(
                        mBootViewsData.getFloatWindowRect().width() >> 1, 0));
                // The drag view's pivot is at the window's center x, and its y is the bar's top
                // inside the window minus a fixed gap.
                mSpiltDragView.setPivotxy(new Point(
                        mBootViewsData.getFloatWindowRect().width() >> 1,
                        mBootViewsData.getDragBarTop() - mBootViewsData.getFloatWindowRect().top
                                - (int) getResources().getDimension(R.dimen.float_drag_bar_distance)));
                mDragViewBackGround.setVisibility(View.VISIBLE);
                mDragBar.setVisibility(View.VISIBLE);
                mDragIcon.setVisibility(View.VISIBLE);
                mDragIcon.setAlpha(0);
                mDragViewBackGround.setAlpha(0);
                mDragBar.setAlpha(0);
            }
        });
        // 圆点弹出动画
        AnimatorSet pointViewAnimateOne = spiltPointViewAppear();
        // The point's move and pop-in start together after the window fade-in and the
        // SPLIT_ROLL_ANIMATE_DELAY_TIME key.
        mResizeFloatRatioAnimatorSet // 圆点移动动画和弹出圆点同时播放
                .play(pointTrans).with(pointViewAnimateOne)
                .after(floatWindowAlphaAni).after(SPLIT_ROLL_ANIMATE_DELAY_TIME);

        // 圆点触控动画和前边的动画连着播放
        AnimatorSet touchAni = mPointView.touchAnimate();
        mResizeFloatRatioAnimatorSet.play(touchAni).after(pointTrans);
        // 显示三个控件
        AnimatorSet dragViewScaleAni = spiltDragViewScaleAnimate();
        // 控件显示同时浮窗和小圆光标消失
        AnimatorSet alphaAnimate = spiltDragAlphaAnimate();
        // Drag view scale-up and the screenshot-to-drag-view cross-fade run together right after
        // the touch press.
        mResizeFloatRatioAnimatorSet.play(dragViewScaleAni).with(alphaAnimate)
                .after(touchAni);
        // 分屏热区显示
        AnimatorSet transAniAndHotAreaShow = dragViewTransAndHotAreaShowAnimate();
        mResizeFloatRatioAnimatorSet.play(transAniAndHotAreaShow).after(dragViewScaleAni);
        // 两个分屏热区深浅交替动画
        Animator exchangeAni = dragViewExchangeAnimator();
        // The exchange waits for the hot-area fade-in. Its end posts the repeat, which restarts
        // the split cycle without rebuilding this whole chain.
        mResizeFloatRatioAnimatorSet.play(exchangeAni).after(transAniAndHotAreaShow);
        // Started only while still in stage five; the finish button remains the only way onward.
        if (mClickStep == 4) {
            mResizeFloatRatioAnimatorSet.start();
        }
    }
}
