/*
 * Runs the dock bar as a bound, sticky service that draws its own overlay windows: a main floating
 * window holding the dock list, an editor grid and a dock copy, plus separate hot-area, notch,
 * unsupported and launcher windows used while an item is dragged. onCreate builds the view models,
 * adapters and binder; createFloatWindow attaches the floating window, createDockWindow configures
 * its children, and only then can showDockWindow slide the dock in. Dismissal slides the dock out,
 * while removeFloatWindow detaches everything and undoes the per-show registrations. State is
 * shared through the view model's showing flags, the DockStatusManager mode and StatusControl
 * flags, which several methods check before acting.
 */
package com.huawei.hwdockbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.view.ViewEx;
import com.huawei.hwdockbar.aidl.DockBinder;
import com.huawei.hwdockbar.animation.DockAddDelItemAnimator;
import com.huawei.hwdockbar.animation.DockAnimation;
import com.huawei.hwdockbar.animation.DragAnimationAdapter;
import com.huawei.hwdockbar.animation.EditorAddDelItemAnimator;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.base.DockAndEditorUxFactory;
import com.huawei.hwdockbar.bean.DockShowBean;
import com.huawei.hwdockbar.bean.WindowRectBean;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.callback.BroadListener;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dock.DockAdapterRecyclerViewImpl;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.dock.InterfaceDockView;
import com.huawei.hwdockbar.dock.SimpleItemTouchHelperCallback;
import com.huawei.hwdockbar.dock.notify.PowerKitService;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.editor.EditorAdapterCombination;
import com.huawei.hwdockbar.editor.EditorAppSearchHandler;
import com.huawei.hwdockbar.editor.EditorDisplayListener;
import com.huawei.hwdockbar.editor.EditorItemDecoration;
import com.huawei.hwdockbar.helper.SpiltWindowHelper;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.hotarea.HotAreaViewModel;
import com.huawei.hwdockbar.hotarea.InterfaceHotAreaView;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.manager.PopWindowManager;
import com.huawei.hwdockbar.settings.SettingUtils;
import com.huawei.hwdockbar.utils.ActivityUtil;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.PermissionUtils;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.RoundCornerProcessUtil;
import com.huawei.hwdockbar.utils.SmoothScrollLayoutManager;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.TalkBackHelper;
import com.huawei.hwdockbar.utils.TipsUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.utils.VibratorUtil;
import com.huawei.hwdockbar.view.ClipImageView;
import com.huawei.hwdockbar.view.DockLayoutParams;
import com.huawei.hwdockbar.view.DockOverScrollLayout;
import com.huawei.hwdockbar.view.EditorFrameLayout;
import com.huawei.hwdockbar.view.EditorRelativeLayout;
import com.huawei.hwdockbar.view.HotAreaView;
import com.huawei.hwdockbar.view.LaunchHotAreaView;
import com.huawei.hwdockbar.view.LimitHeightRecyclerView;
import com.huawei.hwdockbar.view.PushAcceptView;
import com.huawei.hwdockbar.view.SessionFrameLayout;
import com.huawei.hwdockbar.view.UnSupportHotAreaView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

/**
 * Start up dock service
 */
public class DockMainService extends Service implements InterfaceDockView, InterfaceHotAreaView {
    /**
     * Direction flag for a right call-out when building the dock background, and the index of the
     * y coordinate in the array filled by getLocationOnScreen.
     */
    private static final int MODE_ONE = 1;

    /**
     * Length of the screen-location array, divisor that averages two window sizes in
     * intRoundCornerView, and multiplier applied to the split-window border dimension.
     */
    private static final int MODE_TWO = 2;

    /**
     * Direction flag for a left call-out, the only layer index in the dock background
     * LayerDrawable, and the first adapter position used by scrollToFirst.
     */
    private static final int MODE_ZERO = 0;

    /**
     * Delay in milliseconds before dismissEditorWindow sends message 13 to the background handler.
     */
    private static final int SCREEN_DETALY = 250;

    /**
     * Factor passed to BitmapUtils.screenShotBitmap whenever a screenshot is taken to build a
     * blurred background.
     */
    private static final float NUM_0_1 = 0.1f;

    private static final String TYPE_ONE = "1";

    private static final String TYPE_TWO = "2";

    private static final String QUOTE = "\"";

    /**
     * Settings.Secure key observed by mNotchStatusObserver; any change re-reads the notch status
     * and refreshes the floating window layout.
     */
    private static final String NOTCH_STATUS_KEY = "display_notch_status";

    private static final String TAG = "DockMainService";

    /**
     * Container around the dock list; show and dismiss animations slide it by translationX, and
     * its background and outline are rebuilt on show and cleared on dismiss.
     */
    private DockOverScrollLayout mDockOverScrollLayout;

    /**
     * Tip shown above the editor; its width follows the editor width set in setEditorParam.
     */
    private RelativeLayout mEditorTipText;

    /**
     * Done button in the dock copy; hidden at setup and again when a dismiss ends while the mode
     * is still editing.
     */
    private ImageView mConfirmButton;

    /**
     * Shared model that holds the dock and editor showing flags, the call-out side and the UI and
     * background handlers used throughout this service.
     */
    private DockViewModel mDockViewModel;

    private HotAreaViewModel mHotAreaViewModel;

    /**
     * Singleton listener whose callbacks add and remove the blurred background behind the editor.
     */
    private EditorDisplayListener mEditListener;

    /**
     * Drag animation adapter.
     */
    private DragAnimationAdapter mDragAnimationAdapter;

    /**
     * Created on each showDock and disabled and cleared by unregisterOrientationChanged, so it
     * only exists while the dock is showing.
     */
    private OrientationChangeListener mOrientationEventListener;

    /**
     * Built in onCreate and returned from onBind, so binding clients talk to the same view model
     * and power service as the windows.
     */
    private DockBinder mDockBinder;

    /**
     * Vertical dock list inside mDockOverScrollLayout; kept INVISIBLE after setup until showDock
     * makes it visible.
     */
    private LimitHeightRecyclerView mAgvDock;

    private EditorItemDecoration mEditorItemDecoration;

    private EditorAdapterCombination mCombination;

    /**
     * Editor grid of supported apps, laid out by the GridLayoutManager from getGridLayoutManager.
     */
    private HwRecyclerView mAgvSupport;

    private EditorRelativeLayout mEditor;

    private EditorAppSearchHandler mEditorAppSearchHandler;

    private SpiltWindowHelper mSpiltWindowHelper;

    private EditorFrameLayout mEditorFrameLayout;

    /**
     * Hot-area preview root; inflated by createHotAreaWindow but only added to the window manager
     * by showHotAreaWindow, and removed by doDismiss.
     */
    private ViewGroup mHotAreaWindow;

    /**
     * Drop-target layer for the hot area; a child of mFloatWindow, so it is only shown and hidden,
     * never added or removed as a window.
     */
    private ViewGroup mHotAreaFrontWindow;

    private LaunchHotAreaView mLaunchHotAreaView = null;

    /**
     * Separate window added by createTransparentHotAreaWindow and removed by
     * dismissTransparentHotAreaWindow.
     */
    private View mTransHotAreaFrontWindow;

    /**
     * Guards showHotAreaWindow and dismissHotAreaWindow so each runs only once per hot-area
     * session.
     */
    private boolean mIsHotAreaWindowShowing = false;

    /**
     * Copy of the dock used while the dock is expanded or being edited; its margins line it up
     * with the dock list.
     */
    private RelativeLayout mDockCopy;

    /**
     * Guards createLauncherHotAreaWindow and dismissLauncherHotAreaWindow against repeated calls.
     */
    private boolean mIsLauncherHotAreaWindowShowing = false;

    private ViewGroup mLauncherHotAreaWindow;

    private ViewGroup mLauncherHotAreaFrontWindow;

    private HwProgressBar mHwProGressBar;

    private View mBackgroundView;

    private UnSupportHotAreaView mUnSupportFrontWindow;

    /**
     * Theme id from the last configuration; onConfigurationChanged compares against it to detect a
     * theme change.
     */
    private String mLastTheme;

    /**
     * Separate window added only when createUnSupportHotAreaWindow is called with blur on; removed
     * by dismissUnSupportWindow.
     */
    private View mUnSupportWindow;

    /**
     * Extra window added beside the hot area only when the notch parameters have a non-zero size.
     */
    private View mNotchWindow;

    /**
     * Prefix for every overlay window title built by getLayerTitle.
     */
    private String mPackageName;

    /**
     * Slide-in animator; cancelled if still running when a new show or a regret starts.
     */
    private ValueAnimator mShowAnimator;

    /**
     * Slide-out animator; its end listener hides mFloatWindow, so dockShowAnimation strips its
     * listeners before cancelling it.
     */
    private ValueAnimator mDismissAnimator;

    private DockAdapterRecyclerViewImpl mDockAdapter;

    private PopWindowManager mPopWindowManager;

    private DockAnimation mDockAnimation;

    private DockAndEditorUx mDockAndEditorUx;

    /**
     * Layout parameters of the floating window; created lazily by initFloatWindowParams and
     * resized by refreshWindowParams.
     */
    private DockLayoutParams mFloatWindowParams;

    /**
     * Root of the main overlay window; null whenever it is not attached, and most window methods
     * return early in that case.
     */
    private SessionFrameLayout mFloatWindow;

    private WindowManager mWindowManager;

    /**
     * Activity lifecycle notifier registered per show in initNotifier and released by
     * unregisterNotifier.
     */
    private HwActivityNotifierEx mNotifier;

    private HwScrollbarView mScrollbarView;

    private PowerKitService mPowerKitService;

    /**
     * Fade-out of the hot-area window; cancelling it runs doDismiss through its cancel listener.
     */
    private ValueAnimator mHotAreaWindowDismissAnimator;

    /**
     * Current fold or unfold animation of the editor; a running one is cancelled before the next
     * starts.
     */
    private AnimatorSet mEditorFoldAnimator;

    /**
     * Current scale show or dismiss animation of the editor; a running one is cancelled before the
     * next starts.
     */
    private AnimatorSet mEditorScaleAnimator;

    /**
     * Forwards package added, package removed and locale changed broadcasts to the background
     * handler as messages 21, 25 and 24, so the handling runs off this receiver; for packages the
     * message object is the intent's full data string, scheme included.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive ", intent);
            // An intent with no action is logged and dropped.
            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                Log.i(TAG, "action is null");
                return;
            }
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    Log.i(TAG, "PACKAGE_ADDED");
                    String packageName = intent.getDataString();
                    Log.d(TAG, packageName);
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = packageName;
                    mDockViewModel.getBackgroundHandler().sendMessage(msg);
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    Log.i(TAG, "PACKAGE_REMOVED");
                    String pkgName = intent.getDataString();
                    Message msg1 = Message.obtain();
                    msg1.what = 25;
                    msg1.obj = pkgName;
                    mDockViewModel.getBackgroundHandler().sendMessage(msg1);
                    break;
                case Intent.ACTION_LOCALE_CHANGED:
                    Log.i(TAG, "ACTION_LOCALE_CHANGED");
                    Message msg2 = Message.obtain();
                    msg2.what = 24;
                    mDockViewModel.getBackgroundHandler().sendMessage(msg2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dismisses the dock when the system asks dialogs to close; registered in showDock and
     * unregistered by every dismiss path.
     */
    private final BroadcastReceiver mSystemDialogsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive BroadcastReceiver", intent);
            if (intent == null || intent.getAction() == null) {
                Log.e(TAG, "mSystemDialogsBroadcastReceiver intent == null");
                return;
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS");
                // Passes fromManual true, so the dismiss is recorded with statDismiss(3) rather
                // than statDismiss(1).
                dismissDockWindow(true);
            }
        }
    };

    /**
     * Shows the bubble tip once the tip dialog closes; not final because
     * unregisterDockTipDialogCloseBroadcastReceiver sets it to null, after which later unregister
     * calls do nothing.
     */
    private BroadcastReceiver mDockTipDialogCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Log.e(TAG, "DockTipDialogClose intent == null");
                return;
            }
            if ("com.huawei.hwdockbar.tip.dialog.action".equals(intent.getAction())) {
                Log.i(TAG, "ACTION_DOCK_TIP_DIALOG_CLOSE");
                showBubbleTips();
            }
        }
    };

    /**
     * The Handler takes the looper of the thread that builds the service, so onChange runs on that
     * thread and can touch the window layout directly.
     */
    private final ContentObserver mNotchStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            SettingUtils.initDisplayNotchStatus(DockMainService.this);
            refreshWindowParams();
        }
    };

    /**
     * Asks the view model to refresh the quick-note state whenever the observed secure setting
     * changes.
     */
    private final ContentObserver mQuickNoteObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, " mQuickNoteObserver onChange");
            mDockViewModel.refreshQuickNoteStatue();
        }
    };

    /**
     * Returns the binder built in onCreate; onCreate runs before onBind in the service lifecycle,
     * so the binder is never null here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return mDockBinder;
    }

    /**
     * The adapter and editor combination are built before the view model because its constructor
     * takes them, and the power service is built before the binder for the same reason. When the
     * bubble tag is not 0, mPopWindowManager stays null and showBubbleTips always returns early.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "oncreate");
        mWindowManager = getSystemService(WindowManager.class);
        mDockAdapter = new DockAdapterRecyclerViewImpl(this, this);
        mCombination = new EditorAdapterCombination(this, DockMainService.class);
        mCombination.setDockMainService(this);
        mDockViewModel = new DockViewModel(getApplicationContext(), this, mDockAdapter, mCombination);
        mHotAreaViewModel = new HotAreaViewModel(getApplicationContext(), this);
        mPowerKitService = new PowerKitService(getApplicationContext());
        mDockBinder = new DockBinder(mDockViewModel, getBaseContext(), mPowerKitService);
        mSpiltWindowHelper = new SpiltWindowHelper(this);
        if (PopWindowManager.getBubbleShowTag() == 0) {
            mPopWindowManager = new PopWindowManager(getApplicationContext());
            registerDockTipDialogCloseBroadcastReceiver();
        }
        mEditListener = EditorDisplayListener.getInstance();
        mLastTheme = Utils.getThemeId(getResources().getConfiguration());
        registerBroadcastReceiver();
        registerSettingsObserver();
        VibratorUtil.initVibrator(this);
        mEditorItemDecoration = new EditorItemDecoration(mDockViewModel, mCombination);
        SettingUtils.initDisplayNotchStatus(this);
        // Resets the float-window boot count on the background handler, off the thread that runs
        // onCreate.
        mDockViewModel.getBackgroundHandler().post(() -> SettingUtils.resetFloatWinBootsCount(this));
        mPackageName = getApplicationContext().getPackageName();
        super.onCreate();
    }

    /**
     * A null URI skips that observer; notifyForDescendants is true so child URIs also report
     * changes.
     */
    private void registerSettingsObserver() {
        Uri notchUri = Settings.Secure.getUriFor(NOTCH_STATUS_KEY);
        if (notchUri != null) {
            getContentResolver().registerContentObserver(notchUri, true, mNotchStatusObserver);
        }
        Uri quickNoteUri = Settings.Secure.getUriFor("quick_note_new_status");
        if (quickNoteUri != null) {
            getContentResolver().registerContentObserver(quickNoteUri, true, mQuickNoteObserver);
        }
    }

    /**
     * Two filters are needed: the package filter has a "package" data scheme, and an intent
     * without data, such as the locale change, does not match a filter that lists a data scheme.
     */
    private void registerBroadcastReceiver() {
        Log.i(TAG, "RegisterReceiver.");
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ContextEx.registerReceiverAsUser(getApplicationContext(), mBroadcastReceiver, UserHandleEx.CURRENT, filter, null, null);
        ContextEx.registerReceiverAsUser(getApplicationContext(), mBroadcastReceiver, UserHandleEx.CURRENT, statusFilter, null, null);
    }

    /**
     * Registered in showDock so that closing system dialogs dismisses the dock while it is
     * visible.
     */
    private void registerSystemDialogBroadCastReceiver() {
        Log.i(TAG, "registerSystemDialogBroadCastReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ContextEx.registerReceiverAsUser(
            getApplicationContext(), mSystemDialogsBroadcastReceiver, UserHandleEx.CURRENT, filter, null, null);
    }

    /**
     * Returns when the bubble tag is 1; the permission argument means only senders holding it can
     * reach this receiver.
     */
    private void registerDockTipDialogCloseBroadcastReceiver() {
        if (PopWindowManager.getBubbleShowTag() == 1) {
            return;
        }
        Log.i(TAG, "registerDockTipDialogCloseBroadcastReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.hwdockbar.tip.dialog.action");
        ContextEx.registerReceiverAsUser(getApplicationContext(), mDockTipDialogCloseBroadcastReceiver, UserHandleEx.CURRENT,
            filter, "com.huawei.hwdockbar.permission.START_DOCK", null);
    }

    private void unregisterOrientationChanged() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }

    /**
     * Clears the dock outline, sends message 26 to the background handler on a theme change,
     * resizes the floating window for the new configuration and then detaches it; in split-window
     * mode the removal is posted 600 ms later on the UI handler.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setOutlineProvider(null);
        }
        String currentTheme = Utils.getThemeId(newConfig);
        if (!mLastTheme.equals(currentTheme)) {
            Message msg = Message.obtain();
            msg.what = 26;
            mDockViewModel.getBackgroundHandler().sendMessage(msg);
            Log.i(TAG, "theme change");
        }
        // Updated on every change, so only a switch relative to the previous configuration counts
        // as a theme change.
        mLastTheme = currentTheme;
        refreshWindowParams();
        if (Utils.isInSplitWindowMode()) {
            mDockViewModel.getUiHandler().postDelayed(() -> {
                Log.i(TAG, "postDelayed removeFloatWindow");
                removeFloatWindow();
            }, 600L);
        } else {
            removeFloatWindow();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Registers a new notifier under the name "activityLifeState" each time the dock is shown;
     * unregisterNotifier releases it.
     */
    private void initNotifier() {
        mNotifier = new HwActivityNotifierEx(mDockViewModel);
        PermissionUtils.checkPermission(getApplicationContext(), "com.huawei.permission.ACTIVITY_NOTIFIER_PERMISSION");
        ActivityManagerEx.registerHwActivityNotifier(mNotifier, "activityLifeState");
    }

    /**
     * Creates the parameters on first use and loads the UX values if absent, then sizes the window
     * with the UX float-window width and x translation.
     */
    @Override
    public void initFloatWindowParams() {
        if (mFloatWindowParams == null) {
            mFloatWindowParams = new DockLayoutParams(this);
        }
        if (mDockAndEditorUx == null) {
            setDockAndEditorUx();
        }
        mFloatWindowParams.initFloatWindowParams(mDockAndEditorUx.getFloatWindowWidth(), mDockAndEditorUx.getFloatWindowTransX());
    }

    /**
     * Reloads the UX values on every call. If the window already exists it only reapplies the
     * window and child parameters; otherwise it inflates the layout, adds it as an overlay,
     * configures the dock and editor, and hooks the back key and outside clicks. A failed addView
     * is only logged and the view is still wired up.
     */
    @Override
    public void createFloatWindow() {
        Log.i(TAG, "createFloatWindow.");
        mDockAndEditorUx = Utils.getDockAndEditorUx();
        mEditorItemDecoration.setDockAndEditorUx(mDockAndEditorUx);
        if (mFloatWindow != null) {
            Log.d(TAG, "mFloatWindow != null");
            refreshWindowParams();
            setEditorParam();
            setAgvSupportParam();
            setDockCopyParam();
            return;
        }
        initFloatWindowParams();
        mFloatWindowParams.addWindowFlag(Utils.isTopActivityAdaptNotch());
        View view = LayoutInflater.from(Utils.getEmuiContext(this)).inflate(R.layout.service_main, null);
        // The inflated root must be a SessionFrameLayout, since the key-dispatch listener below
        // needs it; any other root leaves mFloatWindow null.
        if (!(view instanceof SessionFrameLayout)) {
            return;
        }
        mFloatWindow = (SessionFrameLayout) view;
        mBackgroundView = mFloatWindow.findViewById(R.id.dock_bkg);
        try {
            mFloatWindowParams.setTitle(getLayerTitle("FloatWindow"));
            mWindowManager.addView(mFloatWindow, mFloatWindowParams);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "showFloatWindow: addView");
        }
        createDockWindow();
        mFloatWindow.setDispatchKeyEventListener(this::dispatchKeyEvent);
        mFloatWindow.setOnClickListener(v -> floatWindowOnclickEvent(false));
        setEditListener();
        // Combines both flags with a bitwise OR so the window lays out behind the status bar and
        // asks for dark status bar icons.
        mFloatWindow.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Acts only on the BACK key's ACTION_UP, so the matching ACTION_DOWN is ignored and one press
     * triggers one action.
     */
    private void dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, event.getKeyCode() + "getKeyCode");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            floatWindowOnclickEvent(true);
        }
    }

    /**
     * Ignored until the edit animation has finished. In expanded or editing mode it returns to
     * DOCK_INIT and logs the exit type; otherwise it dismisses the dock. fromKeyEvent becomes
     * fromManual, so an outside tap is recorded with statDismiss(1) and a back press with
     * statDismiss(3).
     */
    private void floatWindowOnclickEvent(boolean fromKeyEvent) {
        if (!Utils.isFinishEditAnimation()) {
            return;
        }
        switch (DockStatusManager.getInstance().getMode()) {
            case DOCK_EXPAND:
                DockStatusManager.getInstance().setMode(DockStatusManager.DockStatus.DOCK_INIT);
                mDockViewModel.handleDockExpand();
                // Each value is wrapped in QUOTE characters so it becomes a JSON string;
                // for example, 123 becomes "123". Type "2" is logged here for leaving the expanded
                // state, and "1" below for leaving editing.
                DockStat.statE(991330014,
                    StatConst.constructJsonParams(
                        "time", QUOTE + System.currentTimeMillis() + QUOTE, "type",
                        QUOTE + TYPE_TWO + QUOTE));
                break;
            case DOCK_EDITING:
                DockStatusManager.getInstance().setMode(DockStatusManager.DockStatus.DOCK_INIT);
                mDockViewModel.handleDockEdit();
                DockStat.statE(991330014,
                    StatConst.constructJsonParams(
                        "time", QUOTE + System.currentTimeMillis() + QUOTE, "type",
                        QUOTE + TYPE_ONE + QUOTE));
                break;
            default:
                dismissDockWindow(fromKeyEvent);
                break;
        }
    }

    /**
     * The listener fades in a blurred screenshot over 350 ms when the editor asks for a background
     * and fades it out through handleRemoveEditBackground.
     */
    private void setEditListener() {
        mEditListener.setListener(new BroadListener() {
            @Override
            public void addBackground() {
                mBackgroundView.setVisibility(View.VISIBLE);
                mBackgroundView.setBackground(BitmapUtils.getBlurDrawable(BitmapUtils.screenShotBitmap(NUM_0_1),
                    getApplicationContext()));
                AnimationUtils.startViewAlphaAnim(mBackgroundView, 0.0f, 1.0f, 350L, null);
            }

            @Override
            public void removeBackground() {
                handleRemoveEditBackground();
            }
        });
    }

    /**
     * The bitmap is recycled before setBackground(null) because recycleBitmap reads the current
     * background to find it; in the other order the bitmap would no longer be reachable.
     */
    private void handleRemoveEditBackground() {
        AnimationUtils.startViewAlphaAnim(mBackgroundView, 1.0f, 0.0f, 250L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                recycleBitmap();
                mBackgroundView.setBackground(null);
            }

            private void recycleBitmap() {
                Drawable drawable = mBackgroundView.getBackground();
                // Only a BitmapDrawable has a bitmap to recycle; an already recycled or null
                // bitmap is skipped.
                if (!(drawable instanceof BitmapDrawable)) {
                    return;
                }
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                bitmap.recycle();
            }
        });
    }

    /**
     * Full teardown: if the dock was showing it sends a close broadcast with an empty rect,
     * releases the power resource and records the dismiss, then detaches every overlay and undoes
     * each per-show registration. The showing flags are reset only when removeView succeeds.
     * Messages 10 and 13 are sent on every call.
     */
    public void removeFloatWindow() {
        Log.i(TAG, "remove FloatWindow.");
        if (mDockViewModel.isDockWindowShowing()) {
            Rect rect = new Rect(0, 0, 0, 0);
            DockShowBean dockShowBean = new DockShowBean(false, rect);
            mPowerKitService.useResource(false, 1);
            Utils.sendDockShowOrCloseBroadcast(mDockViewModel, dockShowBean);
            DockStat.statDismiss(3);
        }
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            ViewEx.setBlurEnabled(mDockOverScrollLayout, false);
        }
        if (mFloatWindow != null) {
            mFloatWindow.setVisibility(View.GONE);
            try {
                mWindowManager.removeView(mFloatWindow);
                mFloatWindow = null;
                mDockViewModel.setDockWindowShowing(false);
                mDockViewModel.setEditorWindowShowing(false);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeFloatWindow: removeView");
            }
        }
        mDockViewModel.getBackgroundHandler().sendEmptyMessage(10);
        mDockViewModel.getBackgroundHandler().sendEmptyMessage(13);
        doDismiss();
        dismissTransparentHotAreaWindow();
        dismissLauncherHotAreaWindow();
        dismissUnSupportWindow();
        unregisterSystemDialogBroad();
        unregisterNotifier();
        unregisterOrientationChanged();
        unregisterDockTipDialogCloseBroadcastReceiver();
    }

    /**
     * Needs mFloatWindow from createFloatWindow. The dock, editor, editor grid and dock copy are
     * configured first because DockAnimation is handed those views and must get the ones just
     * looked up.
     */
    @Override
    public void createDockWindow() {
        Log.i(TAG, "createDockWindow.");
        if (mFloatWindow == null) {
            return;
        }
        setDockParam();
        setEditorParam();
        setAgvSupportParam();
        setDockCopyParam();
        mDockAnimation = new DockAnimation(this);
        mDockAnimation.setViewParam(this, mAgvDock, mEditor, mDockCopy);
        mDockAnimation.setLayoutParam(mDockOverScrollLayout, mEditorTipText, mDockAndEditorUx);
    }

    /**
     * Binds the editor grid to the support adapter and its scrollbar. The decoration is added only
     * when none is present, since createFloatWindow calls this again on an existing window and
     * would otherwise stack duplicates. The touch listener returns false so the grid still
     * scrolls, and it drops search focus on any down or move.
     */
    private void setAgvSupportParam() {
        mAgvSupport = mFloatWindow.findViewById(R.id.hrv_editor);
        mAgvSupport.setAdapter(mCombination.getSupport());
        mAgvSupport.setVerticalFadingEdgeEnabled(true);
        mAgvSupport.setFadingEdgeLength((int) getResources().getDimension(R.dimen.editor_gradient_transparent));
        mAgvSupport.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAgvSupport.setLayoutManager(getGridLayoutManager());
        if (mAgvSupport.getItemDecorationCount() == 0) {
            mAgvSupport.addItemDecoration(mEditorItemDecoration);
        }
        mAgvSupport.setItemAnimator(new EditorAddDelItemAnimator());
        mScrollbarView = mFloatWindow.findViewById(R.id.scrollbar);
        HwScrollbarHelper.bindRecyclerView(mAgvSupport, mScrollbarView, false);
        mAgvSupport.setOnTouchListener((view, motionEvent) -> {
            HwScrollbarHelper.onScrollableViewTouchEvent(view, mScrollbarView, motionEvent);
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                mEditorAppSearchHandler.searchViewClearFocus();
            }
            return false;
        });
    }

    /**
     * The container is wider than the list by the dock distance. Vertical padding is the margin
     * dimension minus the empty-image top margin, floored at 0: a margin of 24 and a top margin of
     * 8 give 16, while 16 and 20 give 0. The list starts INVISIBLE and only showDock reveals it.
     */
    private void setDockParam() {
        mAgvDock = mFloatWindow.findViewById(R.id.agv_dock);
        mAgvDock.setDockMainService(this);
        mDockOverScrollLayout = mFloatWindow.findViewById(R.id.dock_layout);
        mDockOverScrollLayout.setDockMainService(this);
        mDockOverScrollLayout.setTopOverFlingEnable(false);
        mDockOverScrollLayout.setBottomOverFlingEnable(false);
        mDockOverScrollLayout.setVerticalFadingEdgeEnabled(true);
        mDockOverScrollLayout.setFadingEdgeLength(100);
        RelativeLayout.LayoutParams dockScrollParam = new RelativeLayout.LayoutParams(mDockOverScrollLayout.getLayoutParams());
        dockScrollParam.width = mDockAndEditorUx.getDockRecyclerViewWidth() + mDockAndEditorUx.getDockDistance();
        mDockOverScrollLayout.setLayoutParams(dockScrollParam);
        FrameLayout.LayoutParams dockParam = new FrameLayout.LayoutParams(mAgvDock.getLayoutParams());
        dockParam.width = mDockAndEditorUx.getDockRecyclerViewWidth();
        int paddingPixel = Math.max((int) getResources().getDimension(R.dimen.margin) - mDockAndEditorUx.getDockNullImgMarginTop(),
            0);
        mAgvDock.setPadding(0, paddingPixel, 0, paddingPixel);
        mAgvDock.setVisibility(View.INVISIBLE);
        mAgvDock.setAdapter(mDockAdapter);
        mAgvDock.setLayoutManager(new SmoothScrollLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAgvDock.setVerticalFadingEdgeEnabled(true);
        mAgvDock.setFadingEdgeLength(100);
        // The callback gets the adapter and this service so dragging items in the dock list is
        // handled through it.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mDockAdapter, this, this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mAgvDock);
        mAgvDock.setItemAnimator(new DockAddDelItemAnimator());
        mAgvDock.setBackground(BitmapUtils.getRectangleDrawable(mDockAndEditorUx.getDockOverScrollLayoutRadius(),
            getColor(ConstantValues.IS_BLUR_FEATURE_ENABLED
                ? R.color.dock_background_color_new_blur_avg
                : R.color.dock_background_color_new)));
        mAgvDock.setLayoutParams(dockParam);
        mAgvDock.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                mEditorAppSearchHandler.searchViewClearFocus();
            }
            return false;
        });
    }

    /**
     * Hides the editor loading spinner once it exists.
     */
    @Override
    public void hideHwProgressBar() {
        if (mHwProGressBar != null) {
            mHwProGressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the editor views, sizes the editor and its tip to the UX editor width, and builds a
     * new search handler each call, replacing the previous one and its search view.
     */
    private void setEditorParam() {
        mEditor = mFloatWindow.findViewById(R.id.ll_editor);
        mEditorFrameLayout = mFloatWindow.findViewById(R.id.efl_editor);
        mHwProGressBar = mFloatWindow.findViewById(R.id.hw_progressbar);
        mEditorTipText = mFloatWindow.findViewById(R.id.editor_tip);
        RelativeLayout.LayoutParams editorParam = new RelativeLayout.LayoutParams(mEditor.getLayoutParams());
        int editorWidth = mDockAndEditorUx.getEditorWidth();
        if (mEditorTipText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams editorTipParam = (RelativeLayout.LayoutParams) mEditorTipText.getLayoutParams();
            editorTipParam.width = editorWidth;
            editorTipParam.bottomMargin = mDockAndEditorUx.getTipTextMarginBottom();
            mEditorTipText.setLayoutParams(editorTipParam);
        }
        editorParam.width = editorWidth;
        mEditor.setLayoutParams(editorParam);
        mEditorAppSearchHandler = new EditorAppSearchHandler(mFloatWindow, mCombination, mEditorItemDecoration, mDockViewModel);
        mEditorAppSearchHandler.initHwSearchView(mDockAndEditorUx);
        mSpiltWindowHelper.setEditorFrameLayout(mEditorFrameLayout);
        mEditorFrameLayout.setDockMainService(this);
        mEditor.setTranslationX(0.0f);
    }

    /**
     * The grid has the UX column count and vertical orientation (1); a text row spans every column
     * while each app takes one, so with 4 columns a header fills a whole row. As a side effect it
     * sets the grid padding, bottom padding 0.
     */
    private GridLayoutManager getGridLayoutManager() {
        final int editorColnum = mDockAndEditorUx.getEditorColnum();
        GridLayoutManager manager = new GridLayoutManager(this, editorColnum, 1, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mCombination.getSupport().isTextRaw(position)) {
                    return editorColnum;
                }
                return 1;
            }
        });
        mAgvSupport.setPadding(
            mDockAndEditorUx.getEditorPaddingLeftAndRightCol(), mDockAndEditorUx.getEditorPaddingTopCol(),
            mDockAndEditorUx.getEditorPaddingLeftAndRightCol(), 0);
        return manager;
    }

    /**
     * Does nothing while the dock is already showing or before createFloatWindow has built the
     * window and dock views.
     */
    @Override
    public void showDockWindow() {
        Log.i(TAG, "showDockWindow start:", System.currentTimeMillis());
        if (mDockViewModel.isDockWindowShowing()) {
            return;
        }
        if (mFloatWindow != null && mAgvDock != null && mDockOverScrollLayout != null) {
            showDock();
        }
        Log.i(TAG, "showDockWindow end:", System.currentTimeMillis());
    }

    /**
     * Resets status to DOCK_INIT, places the editor on the side away from the screen edge, makes
     * the dock and each of its children visible, starts the slide-in and then registers the
     * notifier, orientation listener and system-dialog receiver that every dismiss path releases.
     */
    private void showDock() {
        Log.i(TAG, "show dock start");
        StatusControl.resetAllStatus();
        DockStatusManager.getInstance().setMode(DockStatusManager.DockStatus.DOCK_INIT);
        setDockParams();
        RelativeLayout.LayoutParams editorParam = new RelativeLayout.LayoutParams(mEditor.getLayoutParams());
        // On a right call-out the editor sits left of the dock with a right margin of the dock
        // distance; otherwise it sits to the right with a left margin of the same size.
        if (mDockViewModel.isRightCallOut()) {
            editorParam.addRule(RelativeLayout.LEFT_OF, mDockOverScrollLayout.getId());
            editorParam.rightMargin = mDockAndEditorUx.getDockDistance();
        } else {
            editorParam.addRule(RelativeLayout.RIGHT_OF, mDockOverScrollLayout.getId());
            editorParam.leftMargin = mDockAndEditorUx.getDockDistance();
        }
        editorParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mEditor.setLayoutParams(editorParam);
        mAgvDock.setVisibility(View.VISIBLE);
        mFloatWindow.setVisibility(View.VISIBLE);
        int childCount = mAgvDock.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mAgvDock.getChildAt(i).setVisibility(View.VISIBLE);
        }
        dockShowAnimation();
        mDockViewModel.setDockWindowShowing(true);
        initNotifier();
        mOrientationEventListener = new OrientationChangeListener(getApplicationContext(), this);
        registerSystemDialogBroadCastReceiver();
        DockStat.setDockOperateStatus(0);
        Log.i(TAG, "show dock end");
    }

    /**
     * Clears translations left by earlier animations, then anchors the container to the call-out
     * edge. Its edge margin is move distance plus ring distance, for example 10 + 6 = 16 px, and
     * the list sits the dock distance inside it on the same side.
     */
    private void setDockParams() {
        mAgvDock.setX(0.0f);
        mAgvDock.setTranslationX(0.0f);
        mDockOverScrollLayout.setTranslationY(0.0f);
        RelativeLayout.LayoutParams dockScrollParam = new RelativeLayout.LayoutParams(mDockOverScrollLayout.getLayoutParams());
        FrameLayout.LayoutParams dockParam = new FrameLayout.LayoutParams(mAgvDock.getLayoutParams());
        if (mDockViewModel.isRightCallOut()) {
            dockScrollParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dockParam.rightMargin = mDockAndEditorUx.getDockDistance();
            dockScrollParam.rightMargin = mDockAndEditorUx.getDockMoveDistance() + mDockAndEditorUx.getRingDistance();
        } else {
            dockScrollParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            dockParam.leftMargin = mDockAndEditorUx.getDockDistance();
            dockScrollParam.leftMargin = mDockAndEditorUx.getDockMoveDistance() + mDockAndEditorUx.getRingDistance();
        }
        dockScrollParam.addRule(RelativeLayout.CENTER_VERTICAL);
        dockScrollParam.width = mDockAndEditorUx.getDockRecyclerViewWidth() + mDockAndEditorUx.getDockDistance();
        Log.i(TAG, "dockScrollParam.width:", dockScrollParam.width);
        mDockOverScrollLayout.setLayoutParams(dockScrollParam);
        mAgvDock.setBackground(BitmapUtils.getRectangleDrawable(mDockAndEditorUx.getDockOverScrollLayoutRadius(),
            getColor(ConstantValues.IS_BLUR_FEATURE_ENABLED
                ? R.color.dock_background_color_new_blur_avg
                : R.color.dock_background_color_new)));
        mAgvDock.setAdjustHeight();
        mAgvDock.setLayoutParams(dockParam);
    }

    /**
     * A running dismiss is cancelled after removing its listeners, because its end listener hides
     * mFloatWindow and would hide the window being shown. The slide starts one container width off
     * the call-out edge: with a width of 200 a right call-out goes from 200 to 0 and a left one
     * from -200 to 0.
     */
    private void dockShowAnimation() {
        Log.d(TAG, "dockShowAnimation start");
        if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
            mDismissAnimator.removeAllListeners();
            mDismissAnimator.cancel();
        }
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            Log.d(TAG, "mShowAnimator: just cancel!");
            mShowAnimator.cancel();
        }
        int width = mDockAndEditorUx.getDockRecyclerViewWidth() + mDockAndEditorUx.getDockDistance();
        int transStartX = mDockViewModel.isRightCallOut() ? width : -width;
        mShowAnimator = AnimationUtils.getFastOutSlowInTransAnimX(transStartX, 0.0f, animation -> {
            if (mDockOverScrollLayout != null && animation != null) {
                float animValue = StringUtils.parseFloat(animation.getAnimatedValue("translationX"));
                mDockOverScrollLayout.setTranslationX(animValue);
            }
        });
        showAnimatorAddListener();
        mShowAnimator.start();
    }

    /**
     * At start it turns on blur and gives the container a rounded background inset on the call-out
     * side, and hides the dock copy; at end it sends the tip command when the tip tag is 0. The
     * global-layout listener removes itself so it runs once, then sizes the outline from the list
     * height, broadcasts the container bounds, vibrates and tries the bubble tip.
     */
    private void showAnimatorAddListener() {
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "dock show onAnimationStart");
                mDockAnimation.resetShadowColor();
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mDockOverScrollLayout, true);
                }
                int direction = mDockViewModel.isRightCallOut() ? MODE_ONE : MODE_ZERO;
                mDockOverScrollLayout.setBackground(getLayerDrawable(direction, mDockAndEditorUx.getDockDistance()));
                if (mDockCopy != null) {
                    mDockCopy.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "dock show onAnimationEnd");
                if (TipsUtils.getTipShowTag() == 0) {
                    mDockViewModel.getUiHandler().sendMessage(MessageBeanUtils.getCommandMessage("DockTipOperation"));
                }
            }
        });
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mDockOverScrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mDockAnimation.initialOutLine(mAgvDock.getHeight());
                    Log.i(TAG, "initialOutLine height = " + mAgvDock.getHeight());
                    Rect rect = new Rect(mDockOverScrollLayout.getLeft(), mDockOverScrollLayout.getTop(), mDockOverScrollLayout.getRight(),
                        mDockOverScrollLayout.getBottom());
                    DockShowBean dockShowBean = new DockShowBean(true, rect);
                    Utils.sendDockShowOrCloseBroadcast(mDockViewModel, dockShowBean);
                    VibratorUtil.doVibrateSidebar(getApplicationContext(), 35);
                    showBubbleTips();
                }
            });
        }
    }

    /**
     * Shows the bubble only when the pop manager and views exist, the tip tag is 1, the bubble tag
     * is 0 and the dock is showing.
     */
    private void showBubbleTips() {
        if (mPopWindowManager == null
            || mDockViewModel == null
            || mAgvDock == null
            || mDockAdapter == null
            || TipsUtils.getTipShowTag() != 1
            || PopWindowManager.getBubbleShowTag() != 0
            || !mDockViewModel.isDockWindowShowing()) {
            return;
        }
        showScrollListener();
    }

    /**
     * Type 4 is the item the bubble points at. If it is already the last fully visible item the
     * bubble shows now; otherwise a scroll listener checks after each scroll state change and
     * removes itself after showing the bubble once.
     */
    private void showScrollListener() {
        final RecyclerView.LayoutManager layoutManager = mAgvDock.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (mDockAdapter.getItemViewType(lastPosition) == 4) {
            mPopWindowManager.showPopWindow(mDockOverScrollLayout);
        } else {
            mAgvDock.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int lastPositionTure = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (mDockAdapter.getItemViewType(lastPositionTure) == 4) {
                        mPopWindowManager.showPopWindow(mDockOverScrollLayout);
                        mAgvDock.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    /**
     * Reverses a show that is still in progress: running animators are cancelled with their
     * listeners kept, then the dock slides out as a manual dismiss.
     */
    @Override
    public void regretShowDockWindow() {
        Log.i(TAG, "regretShowDockWindow start");
        if (!mDockViewModel.isDockWindowShowing()) {
            Log.i(TAG, "dock is not showing and return");
            return;
        }
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            Log.i(TAG, "regret mShowAnimator: just cancel!");
            mShowAnimator.cancel();
        }
        if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
            Log.i(TAG, "regret mDismissAnimator: just cancel!");
            mDismissAnimator.cancel();
        }
        dockDismissAnimation(true);
        Log.i(TAG, "regretShowDockWindow end");
    }

    /**
     * Slides from the current translation, so a half-finished show reverses smoothly, to one
     * container width plus move and ring distance past the edge: width 216 with 10 and 6 gives
     * 232, negated for a left call-out. dismissDockEnd runs right away, so the showing flag is
     * false while the slide plays.
     */
    private void dockDismissAnimation(boolean fromManual) {
        if (mDockOverScrollLayout == null || mAgvDock == null || mDockAndEditorUx == null) {
            return;
        }
        int translateDis = mDockAndEditorUx.getDockMoveDistance() + mDockAndEditorUx.getRingDistance();
        float translateEnd = 0.0f;
        if (mDockViewModel.isRightCallOut()) {
            translateEnd = mDockOverScrollLayout.getWidth() + translateDis;
        } else {
            translateEnd = -(mDockOverScrollLayout.getWidth() + translateDis);
        }
        mDismissAnimator = AnimationUtils.getFastOutSlowInTransAnimX(
            mDockOverScrollLayout.getTranslationX(), translateEnd,
            null);
        addDismissAnimationListener();
        mDismissAnimator.start();
        if (!fromManual) {
            DockStat.statDismiss(1);
        } else {
            DockStat.statDismiss(3);
        }
        dismissDockEnd();
    }

    /**
     * Clears the showing flag, closes the editor, undoes the per-show registrations, broadcasts an
     * empty rect and releases the power resource.
     */
    private void dismissDockEnd() {
        mDockViewModel.setDockWindowShowing(false);
        unregisterOrientationChanged();
        dismissEditorWindow();
        unregisterNotifier();
        unregisterSystemDialogBroad();
        unregisterDockTipDialogCloseBroadcastReceiver();
        Rect rect = new Rect(0, 0, 0, 0);
        DockShowBean dockShowBean = new DockShowBean(false, rect);
        Utils.sendDockShowOrCloseBroadcast(mDockViewModel, dockShowBean);
        mPowerKitService.useResource(false, 1);
    }

    /**
     * The end listener drops the outline and blur and hides mFloatWindow; the update listener
     * copies the animated translationX onto the container on each frame.
     */
    private void addDismissAnimationListener() {
        mDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDockOverScrollLayout.setOutlineProvider(null);
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mDockOverScrollLayout, false);
                }
                if (mFloatWindow != null) {
                    mFloatWindow.setVisibility(View.GONE);
                }
            }
        });
        mDismissAnimator.addUpdateListener(animation -> {
            if (mDockOverScrollLayout != null && animation != null) {
                float animValue = StringUtils.parseFloat(animation.getAnimatedValue("translationX"));
                mDockOverScrollLayout.setTranslationX(animValue);
            }
        });
    }

    /**
     * Returns while hidden or before the dock views exist. The list is scrolled back to its first
     * item before the slide-out, and any bubble is closed.
     */
    @Override
    public void dismissDockWindow(boolean fromManual) {
        Log.i(TAG, "dismissDockWindow start:", System.currentTimeMillis());
        if (!mDockViewModel.isDockWindowShowing() || mDockOverScrollLayout == null || mAgvDock == null) {
            return;
        }
        scrollToFirst();
        dismissAnimation4DockWindow(fromManual);
        if (mPopWindowManager != null) {
            mPopWindowManager.dismissPopWindow();
        }
        Log.i(TAG, "dismissDockWindow end:", System.currentTimeMillis(), " mIsDockWindowShowing is:", mDockViewModel.isDockWindowShowing());
    }

    /**
     * In DOCK_INIT the dock simply slides out; in other modes the dock-copy animation plays
     * instead and dismissDockEnd runs as it starts. When that animation ends in editing mode, the
     * dock data is written and the done button hidden.
     */
    private void dismissAnimation4DockWindow(boolean fromManual) {
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_INIT) {
            dockDismissAnimation(fromManual);
        } else {
            AnimatorSet animatorSet = mDockAnimation.expandDockCopyDismissAnimation();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    ViewEx.setBlurEnabled(mDockCopy, false);
                    mDockCopy.setVisibility(View.GONE);
                    if (mFloatWindow != null) {
                        mFloatWindow.setVisibility(View.GONE);
                    }
                    DockStatusManager.DockStatus status = DockStatusManager.getInstance().getMode();
                    if (status == DockStatusManager.DockStatus.DOCK_EDITING) {
                        mDockViewModel.writeDockData();
                        mConfirmButton.setVisibility(View.GONE);
                    }
                    mDockOverScrollLayout.setTranslationY(0.0f);
                }
            });
            animatorSet.start();
            dismissDockEnd();
        }
    }

    /**
     * Hides the dock and editor at once with no animation. The window stays attached, only GONE,
     * unlike removeFloatWindow, and the same registrations are released.
     */
    @Override
    public void dismissFloatWindow() {
        if (mDockOverScrollLayout == null || mFloatWindow == null || mEditor == null) {
            return;
        }
        if (mDockViewModel.isDockWindowShowing()) {
            Rect rect = new Rect(0, 0, 0, 0);
            DockShowBean dockShowBean = new DockShowBean(false, rect);
            mPowerKitService.useResource(false, 1);
            Utils.sendDockShowOrCloseBroadcast(mDockViewModel, dockShowBean);
            DockStat.statDismiss(3);
        }
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            ViewEx.setBlurEnabled(mDockOverScrollLayout, false);
            ViewEx.setBlurEnabled(mAgvDock, false);
            ViewEx.setBlurEnabled(mDockCopy, false);
            ViewEx.setBlurEnabled(mEditor, false);
        }
        mDockCopy.setVisibility(View.GONE);
        mDockViewModel.setEditorWindowShowing(false);
        mEditorTipText.setVisibility(View.GONE);
        EditorDisplayListener.getInstance().setCommand(3);
        mEditorAppSearchHandler.clearQuery();
        mEditorAppSearchHandler.updateNullSearchResultLayout(false);
        mEditor.setVisibility(View.GONE);
        mDockOverScrollLayout.setOutlineProvider(null);
        mDockViewModel.setDockWindowShowing(false);
        unregisterNotifier();
        unregisterOrientationChanged();
        unregisterSystemDialogBroad();
        unregisterDockTipDialogCloseBroadcastReceiver();
        mFloatWindow.setVisibility(View.GONE);
    }

    /**
     * Tolerates a receiver that is not registered, since the dismiss paths call this even when the
     * dock was never shown.
     */
    private void unregisterSystemDialogBroad() {
        try {
            getApplicationContext().unregisterReceiver(mSystemDialogsBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered unregisterSystemDialogBroad");
        }
    }

    /**
     * After the first successful unregister the field is null, so later calls do nothing.
     */
    private void unregisterDockTipDialogCloseBroadcastReceiver() {
        try {
            if (mDockTipDialogCloseBroadcastReceiver != null) {
                getApplicationContext().unregisterReceiver(mDockTipDialogCloseBroadcastReceiver);
                mDockTipDialogCloseBroadcastReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered unregisterDockTipDialogClose");
        }
    }

    /**
     * Forwards whether the container must not intercept touch events to its children.
     */
    @Override
    public void setOverScrollInterceptEvent(boolean isIntercept) {
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setDisallowInterceptTouchEvent(isIntercept);
        }
    }

    /**
     * Skipped while a fold animation runs, and when the top task id is -1 unless the top task is
     * the launcher package. DOCK_INIT gets the plain fold animation, other modes the expanded one.
     */
    @Override
    public void foldDockWindow() {
        Log.i(TAG, "foldDockWindow");
        if (mDockOverScrollLayout == null || mAgvDock == null) {
            return;
        }
        if (StatusControl.isInFoldDockAnimation()) {
            return;
        }
        if (Utils.getTopActivityTaskId() == -1 && !"com.huawei.android.launcher".equals(
            Utils.getTopActivityTaskName())) {
            return;
        }
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_INIT) {
            mDockAnimation.initDockWindowFoldAnimation();
        } else {
            mDockAnimation.expandDockWindowFoldAnimation();
        }
    }

    /**
     * Same mode split as foldDockWindow, without the top-task check.
     */
    @Override
    public void unFoldDockWindow() {
        Log.i(TAG, "unFoldDockWindow");
        if (StatusControl.isInFoldDockAnimation()) {
            return;
        }
        if (mDockOverScrollLayout == null || mAgvDock == null) {
            return;
        }
        if (DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_INIT) {
            Log.d(TAG, "initDockWindowUnFoldAnimation");
            mDockAnimation.initDockWindowUnFoldAnimation();
        } else {
            Log.d(TAG, "expandDockWindowUnFoldAnimation");
            mDockAnimation.expandDockWindowUnFoldAnimation();
        }
    }

    /**
     * The first call only creates the parameters and returns. Later calls reload UX values and
     * resize the window to the UX width, full screen height and UX x offset, pushing them to an
     * attached window; while showing with a background, the outline is rebuilt from the list
     * height after 300 ms.
     */
    @Override
    public void refreshWindowParams() {
        Log.i(TAG, "refreshWindowParams");
        if (mFloatWindowParams == null) {
            initFloatWindowParams();
            return;
        }
        setDockAndEditorUx();
        int heightPixels = Utils.getHeightPixels(this);
        mFloatWindowParams.width = mDockAndEditorUx.getFloatWindowWidth();
        mFloatWindowParams.height = heightPixels;
        mFloatWindowParams.x = mDockAndEditorUx.getFloatWindowTransX();
        mFloatWindowParams.addWindowFlag(Utils.isTopActivityAdaptNotch());
        if (mFloatWindow != null) {
            mWindowManager.updateViewLayout(mFloatWindow, mFloatWindowParams);
            if (mDockViewModel.isDockWindowShowing() && mDockOverScrollLayout.getBackground() != null) {
                mDockOverScrollLayout.postDelayed(() -> mDockAnimation.initialOutLine(mAgvDock.getHeight()), 300L);
            }
        }
    }

    /**
     * Stores the adapter and hands it to each drop-target view that exists; the launcher-editor
     * setting decides whether the single launch view or the two launcher front views receive it. A
     * null adapter is logged and ignored, keeping the previous one.
     */
    @Override
    public void setDragAnimationAdapterForHotArea(final DragAnimationAdapter dragAnimationAdapter) {
        Log.i(TAG, "setDragAnimationAdapterForHotArea start.");
        if (dragAnimationAdapter == null) {
            Log.e(TAG, "dragAnimationAdapter is null.");
            return;
        }
        Log.d(TAG, "setDragAnimationAdapterForHotArea", dragAnimationAdapter);
        mDragAnimationAdapter = dragAnimationAdapter;
        if (mAgvDock != null) {
            mAgvDock.setDragAdapter(mDragAnimationAdapter);
        }
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setDragAdapter(mDragAnimationAdapter);
        }
        if (mEditorFrameLayout != null) {
            mEditorFrameLayout.setDragAdapter(mDragAnimationAdapter);
        }
        if (mUnSupportFrontWindow != null) {
            mUnSupportFrontWindow.setDragAdapter(mDragAnimationAdapter);
        }
        if (mHotAreaFrontWindow != null) {
            HotAreaView primaryFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
            primaryFrontView.setDockMainService(this);
            primaryFrontView.setDragAdapter(mDragAnimationAdapter);

            HotAreaView secondFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
            secondFrontView.setDockMainService(this);
            secondFrontView.setDragAdapter(mDragAnimationAdapter);
        }
        // With the launcher editor closed only mLaunchHotAreaView is wired; with it open both
        // launcher front views get this service and the adapter.
        if (!Utils.isOpenLauncherEditor()) {
            if (mLaunchHotAreaView != null) {
                mLaunchHotAreaView.setDragAdapter(mDragAnimationAdapter);
            }
        } else {
            if (mLauncherHotAreaFrontWindow != null) {
                LaunchHotAreaView primaryFrontView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_primary_front);
                primaryFrontView.setDockMainService(this);
                primaryFrontView.setDragAdapter(mDragAnimationAdapter);

                LaunchHotAreaView secondFrontView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_secondary_front);
                secondFrontView.setDockMainService(this);
                secondFrontView.setDragAdapter(mDragAnimationAdapter);
            }
        }
        if (Utils.isShowHotArea()) {
            showPreHotAreaView();
        }
        Log.i(TAG, "setDragAnimationAdapterForHotArea end.");
    }

    /**
     * On full-screen layouts it swaps the rounded-corner preview for the current-app view and
     * plays its pre-push animation toward the side opposite the call-out; on split layouts it
     * gives both panes the drag icon view. Other layout ids do nothing.
     */
    @Override
    public void showPreHotAreaView() {
        Log.i(TAG, "showPreHotAreaView start.");
        if (mHotAreaWindow == null) {
            Log.w(TAG, "viewGroup is null.");
            return;
        }
        int id = mHotAreaWindow.getId();
        if (id == R.id.full_screen_layout_vertical || id == R.id.full_screen_layout_horizontal) {
            Log.i(TAG, "should showPreHotAreaView");
            ClipImageView currentAppView = mHotAreaWindow.findViewById(R.id.current_app_window);
            ImageView roundCornerView = mHotAreaWindow.findViewById(R.id.push_view_round_corner);
            if (mDragAnimationAdapter != null) {
                ClipImageView clipPrimaryView = mHotAreaWindow.findViewById(R.id.push_view_primary);
                ClipImageView clipSecondaryView = mHotAreaWindow.findViewById(R.id.push_view_secondary);
                clipPrimaryView.setDragIconView(mDragAnimationAdapter.getDragIconView());
                clipSecondaryView.setDragIconView(mDragAnimationAdapter.getDragIconView());
            }
            roundCornerView.setVisibility(View.INVISIBLE);
            currentAppView.setVisibility(View.VISIBLE);
            currentAppView.playPreAnimation(!mDockViewModel.isRightCallOut());
        }
        if (id == R.id.split_screen_layout_vertical || id == R.id.split_screen_layout_horizontal) {
            if (mDragAnimationAdapter != null) {
                HotAreaView primaryView = mHotAreaWindow.findViewById(R.id.push_view_primary);
                HotAreaView secondaryView = mHotAreaWindow.findViewById(R.id.push_view_secondary);
                primaryView.setDockMainService(this);
                primaryView.setDragIconView(mDragAnimationAdapter.getDragIconView());
                secondaryView.setDockMainService(this);
                secondaryView.setDragIconView(mDragAnimationAdapter.getDragIconView());
            }
        }
        Log.i(TAG, "showPreHotAreaView end.");
    }

    /**
     * Plays the final push animation on the current-app preview, toward the side opposite the
     * call-out.
     */
    @Override
    public void showFinalHotAreaView() {
        Log.i(TAG, "showFinalHotAreaView start.");
        if (mHotAreaWindow == null) {
            Log.w(TAG, "mHotAreaWindow is null.");
            return;
        }
        ClipImageView currentAppView = mHotAreaWindow.findViewById(R.id.current_app_window);
        if (currentAppView != null) {
            currentAppView.playFinalPushAnimation(!mDockViewModel.isRightCallOut());
        }
    }

    /**
     * The flag is set before the animation, so a second call during it returns early; nothing
     * happens while mFloatWindow is null.
     */
    @Override
    public void showEditorWindow() {
        Log.i(TAG, "showEditorWindow start:", System.currentTimeMillis());
        if (mDockViewModel.isEditorWindowShowing()) {
            return;
        }
        if (mFloatWindow != null) {
            mDockViewModel.setEditorWindowShowing(true);
            mDockAnimation.showEditorWindowAnimation();
        }
        Log.i(TAG, "showEditorWindow end:", System.currentTimeMillis());
    }

    /**
     * Sends command 1 and then command 2 to the editor display listener, in that order.
     */
    @Override
    public void updateEditorBackground() {
        Log.i(TAG, "updateEditorBackground start.");
        EditorDisplayListener.getInstance().setCommand(1);
        EditorDisplayListener.getInstance().setCommand(2);
        Log.i(TAG, "updateEditorBackground end.");
    }

    /**
     * Clears the search, plays the editor exit and sends command 3; message 13 follows
     * SCREEN_DETALY ms later even when mFloatWindow is null, as long as the editor was marked
     * showing.
     */
    @Override
    public void dismissEditorWindow() {
        Log.i(TAG, "dismissEditorWindow start:", System.currentTimeMillis());
        if (!mDockViewModel.isEditorWindowShowing()) {
            return;
        }
        if (mFloatWindow != null) {
            mDockViewModel.setEditorWindowShowing(false);
            mEditorAppSearchHandler.clearQuery();
            mEditorAppSearchHandler.updateNullSearchResultLayout(false);
            mDockAnimation.dismissEditorWindowAnimation();
            EditorDisplayListener.getInstance().setCommand(3);
        }
        mDockViewModel.getBackgroundHandler().sendEmptyMessageDelayed(13, SCREEN_DETALY);
        Log.i(TAG, "dismissEditorWindow end:", System.currentTimeMillis());
    }

    /**
     * Maps status -5 to expand-to-dock, -4 to compress offset, -2 to elongate offset, -3 to
     * expand-to-editing and -1 to editing-to-dock; any other value, 0 or positive included, plays
     * the dock-copy elongate animation.
     */
    @Override
    public void refreshDockWindowOutline(int status) {
        switch (status) {
            case -5:
                mDockAnimation.dockExpandToDockAnimation();
                break;
            case -4:
                mDockAnimation.setDockCompressOffset();
                break;
            case -2:
                mDockAnimation.setDockEnLongOffset();
                break;
            case -3:
                mDockAnimation.dockExpandToEditingAnimation();
                break;
            case -1:
                mDockAnimation.editingToDockAnimation();
                break;
            default :
                mDockAnimation.dockCopyEnLongAnimation();
                break;
        }
    }

    /**
     * Requires a showing dock. The separate background window is created once and only when blur
     * is asked for; the front view inside the floating window is always shown, and the blur image
     * links the two only when isBlur is true.
     */
    @Override
    public void createUnSupportHotAreaWindow(boolean isBlur) {
        Log.i(TAG, "createUnSupportHotAreaWindow.");
        if (mFloatWindow == null) {
            return;
        }
        if (!mDockViewModel.isDockWindowShowing()) {
            return;
        }
        if (mUnSupportWindow == null && isBlur) {
            mUnSupportWindow = LayoutInflater.from(this).inflate(R.layout.unsupport_layout, null);
            try {
                DockLayoutParams unSupportParam = new DockLayoutParams(this);
                unSupportParam.setUnSupportHotAreaWindowParams(
                    mDockAndEditorUx.getUnsupportWindowWidth(), mDockAndEditorUx.getFloatWindowTransX());
                unSupportParam.setTitle(getLayerTitle("UnSupportWindow"));
                mWindowManager.addView(mUnSupportWindow, unSupportParam);
                mUnSupportWindow.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "createUnSupportHotAreaWindow failed.");
            }
        }
        if (mUnSupportFrontWindow == null) {
            mUnSupportFrontWindow = mFloatWindow.findViewById(R.id.unsupport_front);
            mUnSupportFrontWindow.setDockMainService(this);
        }
        mUnSupportFrontWindow.setVisibility(View.VISIBLE);
        if (isBlur) {
            ActivityUtil.setBlurImageView(mUnSupportWindow, mDockAndEditorUx, mUnSupportFrontWindow, this);
        }
    }

    @Override
    public void dismissUnSupportHotAreaWindow() {
        Log.i(TAG, "dismiss UnSupport HotAreaWindow.");
        dismissUnSupportWindow();
    }

    /**
     * Re-enables search typing, clears and drops the front view so the next create looks it up
     * again, and removes the background window; that field is cleared only when removeView
     * succeeds.
     */
    private void dismissUnSupportWindow() {
        if (mEditorAppSearchHandler != null) {
            mEditorAppSearchHandler.setEditTextViewEnabled(true);
        }
        if (mUnSupportFrontWindow != null) {
            ClipImageView pendingView = mUnSupportFrontWindow.getPendingView();
            if (pendingView != null) {
                pendingView.setVisibility(View.GONE);
                pendingView.setImageDrawable(null);
            }
            mUnSupportFrontWindow.clearResource();
            mUnSupportFrontWindow.setVisibility(View.GONE);
            mUnSupportFrontWindow = null;
        }
        if (mUnSupportWindow != null) {
            ClipImageView unSupportWindow = mUnSupportWindow.findViewById(R.id.unsupport_window);
            unSupportWindow.clearIconTransX();
            mUnSupportWindow.setVisibility(View.GONE);
            try {
                mWindowManager.removeView(mUnSupportWindow);
                mUnSupportWindow = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeUnSupportWindow: removeView");
            }
        }
    }

    /**
     * Cancelling a pending fade-out runs doDismiss through the cancel listener, so the old hot
     * area is gone before a new one is built. Layout depends on split mode and orientation, and
     * portrait passes true as isUseNotch to the sizing helpers. The view is inflated but not added
     * as a window here.
     */
    @Override
    public void createHotAreaWindow() {
        if (mHotAreaWindowDismissAnimator != null) {
            mHotAreaWindowDismissAnimator.cancel();
        }
        if (mFloatWindow == null) {
            Log.w(TAG, "createHotAreaWindow failed, cause mFloatWindow is null!");
            return;
        }
        if (!mDockViewModel.isDockWindowShowing()) {
            Log.w(TAG, "createHotAreaWindow failed, cause dock window is hidden!");
            return;
        }
        boolean isLandscape = Utils.isLandScape(getApplicationContext());
        if (!Utils.isInSplitWindowMode()) {
            Log.d(TAG, "!isInMultiWindowMode");
            int viewId;
            if (isLandscape) {
                mHotAreaFrontWindow = mFloatWindow.findViewById(R.id.full_screen_layout_horizontal_front);
                viewId = R.layout.full_screen_layout;
            } else {
                mHotAreaFrontWindow = mFloatWindow.findViewById(R.id.full_screen_layout_vertical_front);
                viewId = R.layout.full_screen_layout_vertical;
            }
            View view = LayoutInflater.from(this).inflate(viewId, null);
            if (view instanceof ViewGroup) {
                mHotAreaWindow = (ViewGroup) view;
                intRoundCornerView(!isLandscape);
            }
        } else {
            Log.d(TAG, "isInMultiWindowMode");
            int viewId;
            if (isLandscape) {
                mHotAreaFrontWindow = mFloatWindow.findViewById(R.id.split_screen_layout_horizontal_front);
                viewId = R.layout.split_screen_layout_horizontal;
            } else {
                mHotAreaFrontWindow = mFloatWindow.findViewById(R.id.split_screen_layout_vertical_front);
                viewId = R.layout.split_screen_layout_vertical;
            }
            View view = LayoutInflater.from(this).inflate(viewId, null);
            if (view instanceof ViewGroup) {
                mHotAreaWindow = (ViewGroup) view;
                intSplitViewRec(!isLandscape);
            }
        }
        Log.i(TAG, "createHotAreaWindow end.");
    }

    /**
     * Adds the transparent window once and reuses it afterwards. Each call re-shows the launch
     * view, styles the shadow with a rounded rect stroked in the same colour, makes it the pending
     * view and sets a freshly blurred screenshot as the window background.
     */
    @Override
    public void createTransparentHotAreaWindow() {
        Log.i(TAG, "createTransparentHotAreaWindow.");
        if (mFloatWindow == null) {
            return;
        }
        if (!mDockViewModel.isDockWindowShowing()) {
            Log.w(TAG, "createTransparentHotAreaWindow failed, cause dock window is hidden!");
            return;
        }
        if (mTransHotAreaFrontWindow == null) {
            mTransHotAreaFrontWindow = LayoutInflater.from(this).inflate(R.layout.trans_full_screen_layout, null);
            try {
                DockLayoutParams unSupportParam = new DockLayoutParams(this);
                unSupportParam.setTransparentHotAreaWindowParams();
                unSupportParam.setTitle(getLayerTitle("TransHotAreaFrontWindow"));
                mWindowManager.addView(mTransHotAreaFrontWindow, unSupportParam);
                mTransHotAreaFrontWindow.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "createTransparentHotAreaWindow failed.");
            }
        }
        if (mLaunchHotAreaView == null) {
            mLaunchHotAreaView = mFloatWindow.findViewById(R.id.trans_full_screen_front);
            mLaunchHotAreaView.setDockMainService(this);
        }
        mLaunchHotAreaView.setVisibility(View.VISIBLE);
        ClipImageView clipImageView = mTransHotAreaFrontWindow.findViewById(R.id.trans_full_screen_shadow);
        GradientDrawable drawable = BitmapUtils.getRectangleDrawable(RoundCornerProcessUtil.getWindowCornerRadius(this),
            getColor(R.color.editor_launcher_background));
        drawable.setStroke((int) getResources().getDimension(R.dimen.shot_board_width),
            getColor(R.color.editor_launcher_background));
        clipImageView.setBackground(drawable);
        mLaunchHotAreaView.setPendingView(clipImageView);
        mTransHotAreaFrontWindow.setBackground(BitmapUtils.getBlurDrawable(BitmapUtils.screenShotBitmap(NUM_0_1), this));
    }

    /**
     * Resets status flags, re-enables search typing and zeroes the dock and editor translations
     * before removing the transparent window and releasing the launch view and the drag adapter.
     */
    @Override
    public void dismissTransparentHotAreaWindow() {
        StatusControl.resetAllStatus();
        if (mEditorAppSearchHandler != null) {
            mEditorAppSearchHandler.setEditTextViewEnabled(true);
        }
        if (mAgvDock != null) {
            mAgvDock.setTranslationX(0);
        }
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setTranslationX(0);
        }
        if (mEditor != null) {
            mEditor.setTranslationX(0);
        }
        if (mTransHotAreaFrontWindow != null) {
            mTransHotAreaFrontWindow.setVisibility(View.GONE);
            mTransHotAreaFrontWindow.setBackground(null);
            try {
                mWindowManager.removeView(mTransHotAreaFrontWindow);
                mTransHotAreaFrontWindow = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeHotAreaWindow: removeView");
            }
        }
        if (mLaunchHotAreaView != null) {
            ClipImageView pendingView = mLaunchHotAreaView.getPendingView();
            if (pendingView != null) {
                pendingView.setVisibility(View.GONE);
                pendingView.setImageDrawable(null);
            }
            mLaunchHotAreaView.setPendingView(null);
            mLaunchHotAreaView.setVisibility(View.GONE);
            mLaunchHotAreaView.clearResource();
            mLaunchHotAreaView = null;
        }
        mDragAnimationAdapter = null;
    }

    /**
     * Guarded by mIsLauncherHotAreaWindowShowing. The flag is set even if addView fails, so the
     * next dismiss still runs. The blurred wallpaper background is posted, so it is built on a
     * later pass of the UI queue from a full-screen rect.
     */
    @Override
    public void createLauncherHotAreaWindow() {
        if (mHotAreaWindowDismissAnimator != null) {
            mHotAreaWindowDismissAnimator.cancel();
        }
        if (mIsLauncherHotAreaWindowShowing) {
            return;
        }
        if (mFloatWindow != null && mDockViewModel.isDockWindowShowing()) {
            boolean isLandscape = Utils.isLandScape(getApplicationContext());
            initLauncherHotAreaWindow(isLandscape);
            if (mLauncherHotAreaWindow == null || mLauncherHotAreaFrontWindow == null) {
                Log.i(TAG, "mLauncherHotAreaWindow is null");
                return;
            }
            mLauncherHotAreaFrontWindow.setVisibility(View.VISIBLE);
            try {
                DockLayoutParams unSupportParam = new DockLayoutParams(this);
                unSupportParam.setLauncherHotAreaWindowParams(mDockAndEditorUx.getIsUseNotchLauncherHot());
                unSupportParam.setTitle(getLayerTitle("LauncherHotAreaWindow"));
                mWindowManager.addView(mLauncherHotAreaWindow, unSupportParam);
                mLauncherHotAreaWindow.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "add view failed.");
            }
            initLauncherPushWindowView();
            mIsLauncherHotAreaWindowShowing = true;
            mLauncherHotAreaWindow.post(() -> {
                Rect winRect = new Rect(0, 0, Utils.getWidthPixels(this), Utils.getHeightPixels(this));
                Drawable drawable = Utils.getBlurWallpaperDrawableByRect(winRect, this);
                mLauncherHotAreaWindow.setBackground(drawable);
            });
            Log.i(TAG, "createLauncherHotAreaWindow end");
        } else {
            Log.w(TAG, "createLauncherHotAreaWindow failed");
        }
    }

    /**
     * Portrait and landscape use different parent ids and layouts; a root that is not a ViewGroup
     * leaves the previous mLauncherHotAreaWindow in place.
     */
    private void initLauncherHotAreaWindow(boolean isLandscape) {
        int parentId = isLandscape ? R.id.launcher_horizontal_front : R.id.launcher_vertical_front;
        int viewId = isLandscape ? R.layout.launcher_horizontal_layout : R.layout.launcher_vertical_layout;
        mLauncherHotAreaFrontWindow = mFloatWindow.findViewById(parentId);
        View view = LayoutInflater.from(this).inflate(viewId, null);
        if (view instanceof ViewGroup) {
            mLauncherHotAreaWindow = (ViewGroup) view;
        }
    }

    /**
     * Pairs each front view with its own preview as pending view and the other preview as target,
     * crosswise. Sizing from the split-stack positions is skipped when the bundle or either rect
     * is missing.
     */
    private void initLauncherPushWindowView() {
        LaunchHotAreaView primaryFrontView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_primary_front);
        ClipImageView previewPrimaryView = mLauncherHotAreaWindow.findViewById(R.id.launcher_push_view_primary);
        ClipImageView previewSecondaryView = mLauncherHotAreaWindow.findViewById(R.id.launcher_push_view_secondary);
        primaryFrontView.setDockMainService(this);
        primaryFrontView.setPendingView(previewPrimaryView);
        primaryFrontView.setTargetView(previewSecondaryView);
        AnimationUtils.playFastOutSlowInAlphaAnim(previewPrimaryView);
        AnimationUtils.playFastOutSlowInAlphaAnim(previewSecondaryView);

        LaunchHotAreaView secondFrontView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_secondary_front);
        secondFrontView.setDockMainService(this);
        secondFrontView.setPendingView(previewSecondaryView);
        secondFrontView.setTargetView(previewPrimaryView);
        Bundle bundle = Utils.getSpiltStacksPosition(this);
        if (bundle == null) {
            Log.e(TAG, "initLauncherPushWindowView failed, bundle is null.");
            return;
        }
        WindowRectBean windowRectBean = new WindowRectBean(bundle);
        Rect primaryWindowPosition = windowRectBean.getPrimaryWindowPosition();
        Rect secondaryWindowPosition = windowRectBean.getSecondaryWindowPosition();
        if (primaryWindowPosition == null || secondaryWindowPosition == null) {
            Log.w(TAG, "intRoundCornerView failed, rect is null.");
            return;
        }
        setLauncherHotAreaFrontWindowParams(primaryWindowPosition, secondaryWindowPosition, primaryFrontView, secondFrontView);
    }

    /**
     * The primary front view gets the primary rect size and its top as top margin; the secondary
     * gets its rect size and twice the split border as top margin, for example a border of 4 gives
     * 8 px.
     */
    private void setLauncherHotAreaFrontWindowParams(Rect primaryWindowPosition, Rect secondaryWindowPosition, View primaryFrontView,
        View secondFrontView) {
        LinearLayout.LayoutParams primaryViewLayoutParams = new LinearLayout.LayoutParams(
            primaryWindowPosition.width(), primaryWindowPosition.height());
        primaryViewLayoutParams.topMargin = primaryWindowPosition.top;
        primaryFrontView.setLayoutParams(primaryViewLayoutParams);
        LinearLayout.LayoutParams secondaryViewLayoutParams = new LinearLayout.LayoutParams(
            secondaryWindowPosition.width(), secondaryWindowPosition.height());
        secondaryViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.split_window_border) * MODE_TWO;
        secondFrontView.setLayoutParams(secondaryViewLayoutParams);
    }

    /**
     * Removes both launcher layers, then resets dock translations and drag adapters; it also
     * returns without resetting the flag when either view is missing.
     */
    @Override
    public void dismissLauncherHotAreaWindow() {
        if (!mIsLauncherHotAreaWindowShowing) {
            return;
        }
        if (mLauncherHotAreaWindow == null || mLauncherHotAreaFrontWindow == null) {
            Log.i(TAG, "mLauncherHotArea window is null.");
            return;
        }
        removeLauncherHotAreaFrontWindow();
        removeLauncherHotAreaWindow();
        if (mAgvDock != null) {
            mAgvDock.setDragAdapter(null);
            mAgvDock.setTranslationX(0);
        }
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setTranslationX(0);
            mDockOverScrollLayout.setDragAdapter(null);
        }
        mDragAnimationAdapter = null;
        mIsLauncherHotAreaWindowShowing = false;
        Log.i(TAG, "dismissLauncherHotAreaWindow end");
    }

    /**
     * Releases both launcher front views before hiding and dropping the layer; it is part of
     * mFloatWindow, so it is not removed from the window manager.
     */
    private void removeLauncherHotAreaFrontWindow() {
        if (mLauncherHotAreaFrontWindow == null) {
            return;
        }
        LaunchHotAreaView primaryLaunchHotAreaView;
        primaryLaunchHotAreaView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_primary_front);
        primaryLaunchHotAreaView.clearResource();
        LaunchHotAreaView secondaryLaunchHotAreaView;
        secondaryLaunchHotAreaView = mLauncherHotAreaFrontWindow.findViewById(R.id.launcher_push_view_secondary_front);
        secondaryLaunchHotAreaView.clearResource();
        mLauncherHotAreaFrontWindow.setVisibility(View.GONE);
        mLauncherHotAreaFrontWindow.setBackground(null);
        mLauncherHotAreaFrontWindow = null;
    }

    /**
     * The field is cleared only when removeView succeeds.
     */
    private void removeLauncherHotAreaWindow() {
        if (mLauncherHotAreaWindow == null) {
            return;
        }
        mLauncherHotAreaWindow.setVisibility(View.GONE);
        mLauncherHotAreaWindow.setBackground(null);
        try {
            mWindowManager.removeView(mLauncherHotAreaWindow);
            mLauncherHotAreaWindow = null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mLauncherHotAreaWindow: removeView");
        }
    }

    /**
     * Sizes the rounded-corner preview to the average of the two split rects: 1080x1200 and
     * 1080x1000 give 1080x1100, centered. The front panes are sized from the same rects.
     */
    private void intRoundCornerView(boolean isUseNotch) {
        Bundle bundle = Utils.getSpiltStacksPosition(this);
        if (bundle == null) {
            Log.e(TAG, "intRoundCornerView failed, bundle is null.");
            return;
        }
        WindowRectBean windowRectBean = new WindowRectBean(bundle);
        Rect primaryWindowPosition = windowRectBean.getPrimaryWindowPosition();
        Rect secondaryWindowPosition = windowRectBean.getSecondaryWindowPosition();
        if (primaryWindowPosition == null || secondaryWindowPosition == null) {
            Log.w(TAG, "intRoundCornerView failed, rect is null.");
            return;
        }
        int height = (primaryWindowPosition.height() + secondaryWindowPosition.height()) / MODE_TWO;
        int width = (primaryWindowPosition.width() + secondaryWindowPosition.width()) / MODE_TWO;
        setHotAreaFrontWindowParams(primaryWindowPosition, secondaryWindowPosition, isUseNotch);
        View roundCornerView = mHotAreaWindow.findViewById(R.id.push_view_round_corner);
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(width, height);
        viewLayoutParams.gravity = Gravity.CENTER;
        roundCornerView.setLayoutParams(viewLayoutParams);
    }

    /**
     * Rects come from getSplitWindowRect with 100 and 101. In landscape with a right-aligned
     * locale they are swapped so the primary pane follows reading order. In portrait the front
     * window's screen y is subtracted from the primary height, so 1200 at y 80 gives 1120; panes
     * are separated by twice the split border, vertically in portrait and horizontally in
     * landscape.
     */
    private void intSplitViewRec(boolean isUseNotch) {
        Rect primaryWindowPosition = Utils.getSplitWindowRect(100).orElse(null);
        Rect secondaryWindowPosition = Utils.getSplitWindowRect(101).orElse(null);
        if (primaryWindowPosition == null || secondaryWindowPosition == null) {
            Log.e(TAG, "intSplitViewRec failed, rect is null.");
            return;
        }
        if (!isUseNotch && Utils.isLocaleRightAligned()) {
            Rect tempRect = primaryWindowPosition;
            primaryWindowPosition = secondaryWindowPosition;
            secondaryWindowPosition = tempRect;
        }
        int[] number = new int[MODE_TWO];
        mHotAreaFrontWindow.getLocationOnScreen(number);
        Log.i(TAG, "intSplitViewRec,", number[MODE_ONE]);
        int primaryHeight = primaryWindowPosition.height();
        if (isUseNotch) {
            primaryHeight -= number[MODE_ONE];
        }
        View primaryFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
        View primaryView = mHotAreaWindow.findViewById(R.id.push_view_primary);
        LinearLayout.LayoutParams primaryLayoutParams = new LinearLayout.LayoutParams(primaryWindowPosition.width(), primaryHeight);

        LinearLayout.LayoutParams primaryViewLayoutParams = new LinearLayout.LayoutParams(
            primaryWindowPosition.width(), primaryHeight);
        if (isUseNotch) {
            primaryLayoutParams.topMargin = primaryWindowPosition.top;
        } else {
            primaryLayoutParams.setMarginStart(0);
        }
        primaryFrontView.setLayoutParams(primaryLayoutParams);
        primaryView.setLayoutParams(primaryViewLayoutParams);

        View secondaryFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
        View secondaryView = mHotAreaWindow.findViewById(R.id.push_view_secondary);
        LinearLayout.LayoutParams secondaryLayoutParams = new LinearLayout.LayoutParams(
            secondaryWindowPosition.width(), secondaryWindowPosition.height());
        LinearLayout.LayoutParams secondaryViewLayoutParams = new LinearLayout.LayoutParams(
            secondaryWindowPosition.width(), secondaryWindowPosition.height());
        int splitWindowBorder = getResources().getDimensionPixelSize(R.dimen.split_window_border);
        if (isUseNotch) {
            secondaryLayoutParams.topMargin = splitWindowBorder * MODE_TWO;
            secondaryViewLayoutParams.topMargin = splitWindowBorder * MODE_TWO;
        } else {
            secondaryLayoutParams.setMarginStart(splitWindowBorder * MODE_TWO);
            secondaryViewLayoutParams.setMarginStart(splitWindowBorder * MODE_TWO);
        }
        secondaryFrontView.setLayoutParams(secondaryLayoutParams);
        secondaryView.setLayoutParams(secondaryViewLayoutParams);
    }

    /**
     * In portrait the primary pane is offset by its rect top; in landscape by the UX hot-area x
     * offset. The secondary pane is offset by twice the split border on the matching axis.
     */
    private void setHotAreaFrontWindowParams(Rect primaryWindowPosition, Rect secondaryWindowPosition, boolean isUseNotch) {
        View primaryFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
        LinearLayout.LayoutParams primaryViewLayoutParams = new LinearLayout.LayoutParams(
            primaryWindowPosition.width(), primaryWindowPosition.height());
        if (isUseNotch) {
            primaryViewLayoutParams.topMargin = primaryWindowPosition.top;
        } else {
            primaryViewLayoutParams.setMarginStart(mDockAndEditorUx.getHotAreaTransX());
        }
        primaryFrontView.setLayoutParams(primaryViewLayoutParams);
        View secondaryFrontView = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
        LinearLayout.LayoutParams secondaryViewLayoutParams = new LinearLayout.LayoutParams(
            secondaryWindowPosition.width(), secondaryWindowPosition.height());
        int splitWindowBorder = getResources().getDimensionPixelSize(R.dimen.split_window_border);
        if (isUseNotch) {
            secondaryViewLayoutParams.topMargin = splitWindowBorder * MODE_TWO;
        } else {
            secondaryViewLayoutParams.setMarginStart(splitWindowBorder * MODE_TWO);
        }
        secondaryFrontView.setLayoutParams(secondaryViewLayoutParams);
    }

    /**
     * Runs only while the dock shows and the hot area is not already up.
     */
    @Override
    public void showHotAreaWindow() {
        Log.i(TAG, "showHotAreaWindow start.");
        if (mIsHotAreaWindowShowing || !mDockViewModel.isDockWindowShowing()) {
            return;
        }
        handleShowHotAreaWindow();
        Log.i(TAG, "showHotAreaWindow end..");
    }

    /**
     * Needs createHotAreaWindow to have built both layers; otherwise nothing is shown and the flag
     * stays false.
     */
    private void handleShowHotAreaWindow() {
        if (mHotAreaWindow == null || mHotAreaFrontWindow == null) {
            return;
        }
        mHotAreaFrontWindow.setVisibility(View.VISIBLE);
        addHotAreaViewToWindow();
        traverseHotArea();
        mIsHotAreaWindowShowing = true;
    }

    /**
     * The notch window is added only when its parameters have a non-zero size; the hot-area window
     * itself is always attempted.
     */
    private void addHotAreaViewToWindow() {
        try {
            DockLayoutParams unSupportParam = new DockLayoutParams(this);
            unSupportParam.setHotAreaViewWindowParams(this);
            mWindowManager.addView(mHotAreaWindow, unSupportParam);
            mHotAreaWindow.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "add view failed.");
        }
        DockLayoutParams notchUnSupportParam = new DockLayoutParams(this);
        notchUnSupportParam.setNotchWindowParams(this);
        if (notchUnSupportParam.width == 0 && notchUnSupportParam.height == 0) {
            return;
        }
        mNotchWindow = LayoutInflater.from(this).inflate(R.layout.notch_layout, null);
        Log.d(TAG, "mNotchWindow add Window");
        notchUnSupportParam.addWindowFlag(true, true, true, false);
        try {
            notchUnSupportParam.setTitle(getLayerTitle("NotchWindow"));
            mWindowManager.addView(mNotchWindow, notchUnSupportParam);
            mNotchWindow.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "createTransparentHotAreaWindow failed.");
        }
    }

    /**
     * Chooses the wiring by the inflated root id; other ids are only logged.
     */
    private void traverseHotArea() {
        int viewId = mHotAreaWindow.getId();
        if (viewId == R.id.full_screen_layout_vertical || viewId == R.id.full_screen_layout_horizontal) {
            initPushWindowView();
        } else if (viewId == R.id.split_screen_layout_vertical || viewId == R.id.split_screen_layout_horizontal) {
            initSplitWindowView();
        } else {
            Log.w(TAG, "other view id.");
        }
    }

    /**
     * Uses the top app's icon, or a default icon, for both previews, and starts the icon animation
     * after the first layout. The snapshot comes from the top task when its id is positive, else
     * from a screenshot. Both front views share the final view and push target but have different
     * pending previews.
     */
    private void initPushWindowView() {
        ClipImageView clipImageView = mHotAreaWindow.findViewById(R.id.current_app_window);
        final Drawable drawable = Utils.getTopActivityAppIcon(clipImageView.getContext())
            .orElse(IconCache.getIconInstance().makeDefaultIcon());
        clipImageView.setIcon(drawable);
        clipImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clipImageView.playIconShowAnimation();
                clipImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ClipImageView roundClipImageView = mHotAreaWindow.findViewById(R.id.push_view_round_corner);
        roundClipImageView.setIcon(drawable);
        int taskId = Utils.getTopActivityTaskId();
        Drawable snapshotDrawable = null;
        if (taskId > 0) {
            snapshotDrawable = Utils.getTaskShot(taskId);
        } else {
            snapshotDrawable = BitmapUtils.bitmap2Drawable(Utils.getScreenShot());
        }
        clipImageView.setSnapShotAndStartToBlur(snapshotDrawable, false);
        roundClipImageView.setSnapShotAndStartToBlur(snapshotDrawable, true);
        PushAcceptView pushAcceptView = (PushAcceptView) mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
        pushAcceptView.setFinalShowView(roundClipImageView);
        pushAcceptView.setPushTarget(clipImageView);
        pushAcceptView.setPendingView((ClipImageView) mHotAreaWindow.findViewById(R.id.push_view_primary));
        ClipImageView secondaryView = (ClipImageView) mHotAreaWindow.findViewById(R.id.push_view_secondary);
        pushAcceptView = (PushAcceptView) mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
        pushAcceptView.setFinalShowView(roundClipImageView);
        pushAcceptView.setPushTarget(clipImageView);
        pushAcceptView.setPendingView(secondaryView);
    }

    /**
     * Each front pane is paired with the preview at the same position and each preview gets its
     * drop shadow.
     */
    private void initSplitWindowView() {
        HotAreaView hotAreaView = mHotAreaWindow.findViewById(R.id.push_view_primary);
        hotAreaView.setDockMainService(this);
        hotAreaView.initDropShadow();
        HotAreaView frontWindow = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
        frontWindow.setDockMainService(this);
        frontWindow.setPendingView(hotAreaView);
        hotAreaView = mHotAreaWindow.findViewById(R.id.push_view_secondary);
        hotAreaView.setDockMainService(this);
        hotAreaView.initDropShadow();
        frontWindow = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
        frontWindow.setDockMainService(this);
        frontWindow.setPendingView(hotAreaView);
    }

    @Override
    public void dismissHotAreaWindow() {
        Log.i(TAG, "dismissHotAreaWindow start.");
        if (!mIsHotAreaWindowShowing) {
            return;
        }
        handleDismissHotAreaWindow();
        Log.i(TAG, "dismissHotAreaWindow end.");
    }

    /**
     * With a layer missing it only clears the flag. Otherwise it fades both windows over 200 ms
     * and lets a tap on the hot-area window dismiss at once.
     */
    private void handleDismissHotAreaWindow() {
        if (mHotAreaWindow == null || mHotAreaFrontWindow == null) {
            mIsHotAreaWindowShowing = false;
            return;
        }
        startHotAreaWindowDismissAnimation();
        if (mNotchWindow != null) {
            AnimationUtils.startViewAlphaAnim(mNotchWindow, mNotchWindow.getAlpha(), 0f, 200L, null);
        }
        mHotAreaWindow.setOnClickListener(view -> doDismiss());
    }

    /**
     * Resources are cleared before mHotAreaFrontWindow is nulled because clearHotAreaViewResource
     * reads its id. A second call, such as onAnimationEnd after onAnimationCancel, returns at the
     * null check. Window fields are cleared only when removeView succeeds.
     */
    private void doDismiss() {
        if (mHotAreaWindow == null || mHotAreaFrontWindow == null) {
            return;
        }
        StatusControl.resetAllStatus();
        if (mEditorAppSearchHandler != null) {
            mEditorAppSearchHandler.setEditTextViewEnabled(true);
        }
        clearHotAreaViewResource();
        mHotAreaWindow.setVisibility(View.GONE);
        try {
            mWindowManager.removeView(mHotAreaWindow);
            mHotAreaWindow = null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "removeHotAreaWindow: removeView");
        }
        if (mNotchWindow != null) {
            try {
                mWindowManager.removeView(mNotchWindow);
                mNotchWindow = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeNotchWindow: removeView");
            }
        }
        mHotAreaFrontWindow.setVisibility(View.GONE);
        mHotAreaFrontWindow = null;

        if (mAgvDock != null) {
            mAgvDock.setDragAdapter(null);
            mAgvDock.setTranslationX(0);
        }
        if (mDockOverScrollLayout != null) {
            mDockOverScrollLayout.setTranslationX(0);
            mDockOverScrollLayout.setDragAdapter(null);
        }
        if (mEditorFrameLayout != null) {
            mEditorFrameLayout.setDragAdapter(null);
        }
        if (mEditor != null) {
            mEditor.setTranslationX(0);
        }
        mDragAnimationAdapter = null;
        mIsHotAreaWindowShowing = false;
        Log.d(TAG, "mHotAreaWindow has been removed!");
    }

    /**
     * startViewAlphaAnim returns an Optional, so the field is null when no animator was started
     * and createHotAreaWindow then has nothing to cancel. Cancelling runs the cancel listener and
     * then the end listener.
     */
    private void startHotAreaWindowDismissAnimation() {
        if (mHotAreaWindow == null) {
            Log.w(TAG, "startHotAreaWindowDismissAnimation failed , cause mHotAreaWindow is null");
            return;
        }
        mHotAreaWindowDismissAnimator = AnimationUtils.startViewAlphaAnim(mHotAreaWindow, mHotAreaWindow.getAlpha(), 0f, 200L,
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    doDismiss();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mDragAnimationAdapter != null) {
                        mDragAnimationAdapter.dismissDragIcon();
                    }
                    doDismiss();
                }
            }).orElse(null);
    }

    /**
     * Full-screen front layers hold PushAcceptView panes and split ones hold HotAreaView panes;
     * each kind clears both.
     */
    private void clearHotAreaViewResource() {
        int viewId = mHotAreaFrontWindow.getId();
        if (viewId == R.id.full_screen_layout_horizontal_front || viewId == R.id.full_screen_layout_vertical_front) {
            PushAcceptView pushAcceptView = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
            pushAcceptView.clearResource();
            pushAcceptView = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
            pushAcceptView.clearResource();
        } else if (viewId == R.id.split_screen_layout_horizontal_front || viewId == R.id.split_screen_layout_vertical_front) {
            HotAreaView hotAreaView = mHotAreaFrontWindow.findViewById(R.id.push_view_primary_front);
            hotAreaView.clearResource();
            hotAreaView = mHotAreaFrontWindow.findViewById(R.id.push_view_secondary_front);
            hotAreaView.clearResource();
        } else {
            Log.w(TAG, "other view id.");
        }
    }

    /**
     * Setting the field to null makes repeated calls do nothing.
     */
    private void unregisterNotifier() {
        if (mNotifier != null) {
            ActivityManagerEx.unregisterHwActivityNotifier(mNotifier);
            mNotifier = null;
        }
    }

    /**
     * Tears down the windows first, then unregisters receivers and observers, drops queued work on
     * both handlers so none runs after destroy, and releases the power resource.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "DockMainService ondestory");
        removeFloatWindow();
        getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        getContentResolver().unregisterContentObserver(mNotchStatusObserver);
        getContentResolver().unregisterContentObserver(mQuickNoteObserver);
        unregisterDockTipDialogCloseBroadcastReceiver();
        unregisterSystemDialogBroad();
        if (mDockViewModel != null) {
            mDockViewModel.getUiHandler().removeCallbacksAndMessages(null);
            mDockViewModel.getBackgroundHandler().removeCallbacksAndMessages(null);
        }
        unregisterNotifier();
        mPowerKitService.useResource(false, 1);
        mPowerKitService.clearMsg();
        super.onDestroy();
    }

    public DockViewModel getDockViewModel() {
        return mDockViewModel;
    }

    public HotAreaViewModel getHotAreaViewModel() {
        return mHotAreaViewModel;
    }

    public LimitHeightRecyclerView getLimitHeightRecyclerView() {
        return mAgvDock;
    }

    /**
     * Returns -1 when the list or view is missing; otherwise the view's adapter position in the
     * dock list.
     */
    public int getDockDataPosition(View view) {
        if (mAgvDock != null && view != null) {
            return mAgvDock.getChildAdapterPosition(view);
        }
        return -1;
    }

    public EditorAppSearchHandler getEditorAppSearchHandler() {
        return mEditorAppSearchHandler;
    }

    /**
     * Writes the dock data through the view model once it exists.
     */
    @Override
    public void saveDockData() {
        if (mDockViewModel != null) {
            mDockViewModel.writeDockData();
        }
    }

    /**
     * Publishes the model-specific UX values to Utils, so code reading Utils.getDockAndEditorUx
     * sees the same object this service uses.
     */
    private void setDockAndEditorUx() {
        mDockAndEditorUx = DockAndEditorUxFactory.getDockAndEidtorUxByModel();
        mDockAndEditorUx.setEditorDockerParam();
        Utils.setDockAndEditorUx(mDockAndEditorUx);
    }

    /**
     * The radii array holds an x and y radius for each of the four corners, all the UX radius. The
     * single layer is inset by the given width on the left for direction 0 and on the right
     * otherwise, so with the container as wide as the list plus the dock distance the fill covers
     * only the list's part.
     */
    private LayerDrawable getLayerDrawable(int direction, int width) {
        float[] outerRadii =
            new float[] {mDockAndEditorUx.getDockOverScrollLayoutRadius(), mDockAndEditorUx.getDockOverScrollLayoutRadius(),
                mDockAndEditorUx.getDockOverScrollLayoutRadius(), mDockAndEditorUx.getDockOverScrollLayoutRadius(),
                mDockAndEditorUx.getDockOverScrollLayoutRadius(), mDockAndEditorUx.getDockOverScrollLayoutRadius(),
                mDockAndEditorUx.getDockOverScrollLayoutRadius(), mDockAndEditorUx.getDockOverScrollLayoutRadius()
            };
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new RoundRectShape(outerRadii, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(ConstantValues.IS_BLUR_FEATURE_ENABLED
            ? R.color.dock_background_color_new_blur
            : R.color.dock_background_color_new, null));
        Drawable[] drawables = new Drawable[] {shapeDrawable};
        LayerDrawable backgroudnDrawable = new LayerDrawable(drawables);
        if (direction == MODE_ZERO) {
            backgroudnDrawable.setLayerInsetLeft(MODE_ZERO, width);
        } else {
            backgroudnDrawable.setLayerInsetRight(MODE_ZERO, width);
        }
        return backgroudnDrawable;
    }

    /**
     * Scrolls the dock list to position 0 without animation.
     */
    public void scrollToFirst() {
        if (mAgvDock != null) {
            mAgvDock.scrollToPosition(MODE_ZERO);
        }
    }

    /**
     * The copy's edge margin is move + ring + dock distance, for example 10 + 6 + 8 = 24 px,
     * matching the container margin plus the list margin so the copy overlaps the list. Its height
     * is the screen height minus the UX height adjust. The done button is a square of the editor
     * image width and starts GONE.
     */
    private void setDockCopyParam() {
        mDockCopy = mFloatWindow.findViewById(R.id.dock_copy);
        RelativeLayout.LayoutParams dockCopyParams = new RelativeLayout.LayoutParams(mDockCopy.getLayoutParams());
        dockCopyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dockCopyParams.width = mDockAndEditorUx.getDockRecyclerViewWidth();
        dockCopyParams.height = Utils.getHeightPixels(this) - Utils.getDockAndEditorUx().getHeightAdjust();
        if (Utils.isRightCallOutValue()) {
            dockCopyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dockCopyParams.rightMargin =
                mDockAndEditorUx.getDockMoveDistance() + mDockAndEditorUx.getRingDistance() + mDockAndEditorUx.getDockDistance();
        } else {
            dockCopyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            dockCopyParams.leftMargin =
                mDockAndEditorUx.getDockMoveDistance() + mDockAndEditorUx.getRingDistance() + mDockAndEditorUx.getDockDistance();
        }
        mDockCopy.setLayoutParams(dockCopyParams);
        mDockCopy.setBackground(BitmapUtils.getRectangleDrawable(mDockAndEditorUx.getDockOverScrollLayoutRadius(),
            getColor(ConstantValues.IS_BLUR_FEATURE_ENABLED
                ? R.color.dock_background_color_new_blur
                : R.color.dock_background_color_new)));
        mDockCopy.setTranslationX(0.0f);
        mConfirmButton = mFloatWindow.findViewById(R.id.confirm_button);
        mConfirmButton.setImageResource(R.drawable.ic_dock_confirm_filled);
        mConfirmButton.setBackground(
            BitmapUtils.getCircleDrawable(ResourceUtils.getHwColor(android.R.attr.colorAccent)));
        mConfirmButton.setContentDescription(getBaseContext().getResources().getString(R.string.complete));
        TalkBackHelper.getInstance().announceAccessibility(mConfirmButton, true, "", "");
        RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(mConfirmButton.getLayoutParams());
        confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmButtonParams.width = mDockAndEditorUx.getEditorImageWidth();
        confirmButtonParams.height = mDockAndEditorUx.getEditorImageWidth();
        confirmButtonParams.bottomMargin = mDockAndEditorUx.getAddButtonMarginBottom();
        mConfirmButton.setLayoutParams(confirmButtonParams);
        mConfirmButton.setVisibility(View.GONE);
    }

    /**
     * On start it marks the editor folded and replaces the dock outline with a plain rounded
     * background; on end it resets the dock copy unless a drag or drop is in progress, and turns
     * editor blur off.
     */
    @Override
    public void foldEditorWindow() {
        Log.i(TAG, "foldEditorWindow");
        if (mEditorFoldAnimator != null && mEditorFoldAnimator.isRunning()) {
            mEditorFoldAnimator.cancel();
        }
        mEditorFoldAnimator = mDockAnimation.editorWindowFoldAnimation();
        mEditorFoldAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldEditor(true);
                mDockOverScrollLayout.setOutlineProvider(null);
                mDockOverScrollLayout.setBackground(BitmapUtils.getRectangleDrawable(mDockAndEditorUx.getDockOverScrollLayoutRadius()));
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (!Utils.isDragStatus() && !StatusControl.isHandleDrop()) {
                    mDockCopy.setTranslationX(0.0f);
                }
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mEditor, false);
                }
            }
        });
        mEditorFoldAnimator.start();
    }

    /**
     * On start it clears the folded mark and turns editor blur on; on end it cancels any drag and
     * drop still held by the adapter.
     */
    @Override
    public void unFoldEditorWindow() {
        Log.i(TAG, "unFoldEditorWindow");
        if (mEditorFoldAnimator != null && mEditorFoldAnimator.isRunning()) {
            mEditorFoldAnimator.cancel();
        }
        mEditorFoldAnimator = mDockAnimation.editorWindowUnFoldAnimation();
        mEditorFoldAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldEditor(false);
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mEditor, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (mDragAnimationAdapter != null) {
                    mDragAnimationAdapter.cancelDragAndDrop();
                }
            }
        });
        mEditorFoldAnimator.start();
    }

    /**
     * On end the editor is hidden and parked off screen at the container width plus its own width,
     * for example 232 + 600 = 832 px, and the in-animation flag is cleared.
     */
    @Override
    public void scaleDismissEditorWindow() {
        Log.i(TAG, "scaleDismissEditorWindow");
        if (mEditorScaleAnimator != null && mEditorScaleAnimator.isRunning()) {
            mEditorScaleAnimator.cancel();
        }
        mEditorScaleAnimator = mDockAnimation.editorScaleDismiss();
        mEditorScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsScaledEditor(true);
                StatusControl.setInScaleEditorAnimation(true);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                mEditor.setVisibility(View.GONE);
                mEditor.setTranslationX(mDockOverScrollLayout.getWidth() + mEditor.getWidth());
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mEditor, false);
                }
                StatusControl.setInScaleEditorAnimation(false);
            }
        });
        mEditorScaleAnimator.start();
    }

    /**
     * On start the editor is moved back to 0 and made visible before the animation, and the
     * in-animation flag is cleared at end.
     */
    @Override
    public void scaleShowEditorWindow() {
        Log.i(TAG, "scaleShowEditorWindow");
        if (mEditorScaleAnimator != null && mEditorScaleAnimator.isRunning()) {
            mEditorScaleAnimator.cancel();
        }
        mEditorScaleAnimator = mDockAnimation.editorScaleShow();
        mEditorScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsScaledEditor(false);
                StatusControl.setInScaleEditorAnimation(true);
                mEditor.setTranslationX(0.0f);
                mEditor.setVisibility(View.VISIBLE);
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mEditor, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                StatusControl.setInScaleEditorAnimation(false);
            }
        });
        mEditorScaleAnimator.start();
    }

    public SpiltWindowHelper getSpiltWindowHelper() {
        return mSpiltWindowHelper;
    }

    /**
     * Clears the current search query in the editor.
     */
    @Override
    public void refreshSearchWindow() {
        mEditorAppSearchHandler.clearQuery();
    }

    /**
     * Builds titles of the form package name, a slash, then the given name, such as FloatWindow.
     */
    private String getLayerTitle(String title) {
        return mPackageName + "/" + title;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Returning false means onRebind is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
}
