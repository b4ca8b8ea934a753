/*
 * Shows snapshot cards for the tasks of one app, picked by package and user from the launch
 * intent, in a horizontal, snapping RecyclerView. onCreate builds the app bean, sends it to
 * MultiTaskHandler's background handler as command 0, and watches the view model's live data; each
 * value it publishes reaches setMultiView, which sets the app name and background, sizes the cards
 * and icon row, and binds the adapter. setCardSize writes mHeadHeight, mCentralMargin and
 * mCardDistance, which the icon row height and the item decoration read later. The DockApplication
 * selection, the app-lock observer, the package-removed receiver and two notifiers are registered
 * in onCreate and released in onDestroy.
 */
package com.huawei.hwdockbar.multitask.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.DockApplication;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.dockstat.client.DockStat;
import com.huawei.hwdockbar.dockstat.common.StatConst;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskSelectBean;
import com.huawei.hwdockbar.multitask.handler.MultiTaskHandler;
import com.huawei.hwdockbar.multitask.handler.MultiTaskViewModel;
import com.huawei.hwdockbar.multitask.notify.MultiTaskActivityLifeNotify;
import com.huawei.hwdockbar.multitask.notify.MultiTaskFloatBallNotify;
import com.huawei.hwdockbar.multitask.utils.MultiUtils;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Activity showing the task snapshots of one multi-task app
 *
 */
public class MultiTaskActivity extends ComponentActivity {
    private static final String TAG = "MultiTaskActivity";

    /**
     * Key of a launch intent extra holding the package name; it sits on the intent itself, while
     * user id and replace id come from the "KEY_MULTI_TASK" bundle.
     */
    private static final String MULTI_TASK_APP_PACKAGE = "com.huawei.hwdockbar.intent.extra.MULTIPLE_TASK_APP_PACKAGE";

    private MultiTaskRecyclerView mAppSnapshotRecyclerview;

    private LinearLayout mAppIconLinearLy;

    private MultiTaskViewModel mMultiTaskViewModel;

    private MultiTaskSelectBean mMultiTaskSelectBean;

    /**
     * Last visible frame seen by the launcher-background layout listener; it starts empty, so the
     * first real frame counts as a change.
     */
    private Rect mLastActivityRect = new Rect();

    private DockApplication mDockApplication;

    /**
     * Space above the cards: the top offset of every card and the height of the icon and name row.
     */
    private int mHeadHeight;

    /**
     * Extra start or end margin given only to the first and last card so that each can sit
     * centered on screen.
     */
    private int mCentralMargin;

    /**
     * Gap added on both sides of every card by the item decoration.
     */
    private int mCardDistance;

    private MultiTaskHandler mMultiTaskHandler;

    private MultiTaskActivityLifeNotify mActivityLifeNotify;

    private MultiTaskFloatBallNotify mFloatBallLifeNotify;

    /**
     * Keeps the snap helper from being attached to the recycler view more than once.
     */
    private boolean mIsAttachToRecyclerView;

    /**
     * Set through setClickCard; it picks the finish transition and adds a wait in onDestroy.
     */
    private boolean mIsClickCard;

    /**
     * Every change to the watched setting sends message 1 to the background handler; the observer
     * is registered only after mMultiTaskHandler is assigned, so the handler exists when it fires.
     */
    private ContentObserver mAppLockStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            mMultiTaskHandler.getBackgroundHandler()
                .sendEmptyMessage(1);
        }
    };

    /**
     * Finishes the activity when the shown app's package is removed for the registered user; other
     * actions, and events arriving before the view model holds a bean, are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MultiTaskAppBean multiTaskAppBean = mMultiTaskViewModel.getMutableLiveData().getValue();
            if (context == null
                || intent == null
                || intent.getAction() == null
                || multiTaskAppBean == null
                || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

                return;
            }

            String packageName = intent.getDataString();
            // The data string carries the "package:" scheme prefix, so the app's package is
            // matched with that prefix added.
            if (TextUtils.isEmpty(packageName)
                || !packageName.equals("package:" + multiTaskAppBean.getPackageName())) {

                return;
            }

            Log.i(TAG, "PACKAGE_REMOVED:", packageName);
            finish(); // finish self
        }
    };

    /**
     * Each early return below leaves only the window set up: no data is requested and no observer,
     * receiver, notifier or selection is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "MultiTaskActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_task);
        setWindowOption();
        Intent startIntent = getIntent();
        if (startIntent == null) {
            return;
        }

        // gets data from the launch intent
        Bundle multiTaskBundle = IntentDataUtils.getIntentBundleExtra(
            startIntent, "KEY_MULTI_TASK");
        if (multiTaskBundle == null) {
            return;
        }

        // User id comes from the bundle and the package from a plain extra with a null default; if
        // MultiUtils cannot build a bean from them, setup stops.
        int userId = IntentDataUtils.getInt(multiTaskBundle, "KEY_USER_ID");
        String packageName = IntentDataUtils.getIntentStringExtra(
            startIntent, MULTI_TASK_APP_PACKAGE, null);

        MultiTaskAppBean multiTaskAppBean = MultiUtils.getMultiTask(packageName, userId);
        if (multiTaskAppBean == null) {
            return;
        }

        // sets replaced task id and window mode
        multiTaskAppBean.setReplaceTaskId(
            IntentDataUtils.getInt(multiTaskBundle, "KEY_REPLACE_ID"));
        // setCardSize later compares this window mode with 102 to decide whether to subtract the
        // floating window drag bar.
        multiTaskAppBean.setWindowModel(ActivityManagerEx.getActivityWindowMode(this));

        // observes the data loaded by the background handler
        mMultiTaskViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication())
            .create(MultiTaskViewModel.class);

        // The observer is tied to this activity's lifecycle and calls setMultiView for every value
        // published, so the view can be rebuilt more than once.
        mMultiTaskViewModel.getMutableLiveData().observe(this, changedAppBean -> {
            Log.d(TAG, "multiTask onChanged");
            setMultiView(changedAppBean);
        });
        // Has to run before the message below is sent: it assigns mAppSnapshotRecyclerview, which
        // setMultiView uses once the bean comes back.
        setRecycleViewListener(multiTaskAppBean);
        mMultiTaskHandler = new MultiTaskHandler(this, mMultiTaskViewModel);

        // send data to background handler
        Message msg = MessageBeanUtils.getCommandMessage(
                0, multiTaskAppBean);
        mMultiTaskHandler.getBackgroundHandler().sendMessage(msg);

        // Checked only after the load request is sent, so cards still load if the application is
        // not DockApplication; only selection tracking and the registrations are skipped.
        if (!(getApplication() instanceof DockApplication)) {
            Log.e(TAG, "getApplication instanceof DockApplication fail");
            return;
        }

        mDockApplication = (DockApplication) getApplication();
        // Ties package and user to this activity's task id; this same object is later passed to
        // removeCurrentMultiSelects.
        mMultiTaskSelectBean = new MultiTaskSelectBean(multiTaskAppBean.getPackageName(),
            multiTaskAppBean.getUserId(),
            getTaskId());
        mDockApplication.addCurrentMultiSelects(mMultiTaskSelectBean);
        registerContentObserver(multiTaskAppBean);
        registerBroadcastReceiver(multiTaskAppBean);
        // The notifiers take the handler, so this must follow its construction above.
        registerActivityNotifier();

        // The same broadcast is sent again in onDestroy, so listeners hear both the start and the
        // end of this screen.
        sendBroadcastMultiActivity();

        // The display mode is wrapped in quotes so it goes into the JSON as a string value.
        String jsonMessage = StatConst.constructJsonParams("pkg", multiTaskAppBean.getPackageName(),
                "displaymode",
                "\"" + HwFoldScreenManagerEx.getDisplayMode() + "\"");
        DockStat.statE(991330021, jsonMessage);
    }

    /**
     * Sent to the current user and delivered only to receivers holding
     * "permission_multi_activity".
     */
    private void sendBroadcastMultiActivity() {
        sendBroadcastAsUser(new Intent("com.huawei.hwdockbar.multi.action"),
            UserHandleEx.CURRENT, "permission_multi_activity");
    }

    /**
     * Observes the setting for the bean's user id; if getUriFor returns null, no observer is
     * registered.
     */
    private void registerContentObserver(MultiTaskAppBean multiTaskAppBean) {
        Uri uri = Settings.Secure.getUriFor("app_lock_list");
        if (uri != null) {
            ContentResolverEx.registerContentObserver(this.getContentResolver(),
                uri, false, mAppLockStatusObserver, multiTaskAppBean.getUserId());
        }
    }

    /**
     * The "package" data scheme is needed because package-removed intents carry a package: URI; a
     * filter without a scheme would not match them.
     */
    private void registerBroadcastReceiver(MultiTaskAppBean multiTaskAppBean) {
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        ContextEx.registerReceiverAsUser(this, mBroadcastReceiver,
            UserHandleEx.getUserHandle(multiTaskAppBean.getUserId()), filter, null, null);
    }

    private void registerActivityNotifier() {
        mActivityLifeNotify = new MultiTaskActivityLifeNotify(mMultiTaskHandler);
        mActivityLifeNotify.register("activityLifeState");

        mFloatBallLifeNotify = new MultiTaskFloatBallNotify(mMultiTaskHandler);
        mFloatBallLifeNotify.register("freeformBallLifeState");
    }

    /**
     * colorType 1 selects the black primary text color; any other value selects white.
     */
    private void setAppNameTextViewColor(int colorType, HwTextView hwTextView) {
        if (colorType == 1) {
            hwTextView.setTextColor(
                getResources().getColor(R.color.textColorPrimaryBlack));
        } else {
            hwTextView.setTextColor(
                getResources().getColor(R.color.textColorPrimaryWhite));
        }
    }

    /**
     * The task snapshot is fetched right away, but blurring and setting the background run in a
     * posted UI callback; if the blur yields null, the text color and background stay unchanged
     * while the dark overlay color is still applied.
     */
    private void setBackgroundInApp(int replaceTaskId, HwTextView hwTextView, int colorType) {
        FrameLayout activityMultiFl = (FrameLayout) findViewById(R.id.activity_multi_fl);
        Bitmap originBitmap = Utils.getTaskShotBitmap(replaceTaskId);
        activityMultiFl.post(() -> {
            Bitmap bitmap = Utils.startToBlur(originBitmap);
            if (bitmap != null) {
                setAppNameTextViewColor(colorType, hwTextView);
                activityMultiFl.setBackground(BitmapUtils.bitmap2Drawable(bitmap));
            }
            FrameLayout blackFl = (FrameLayout) findViewById(R.id.black_fy);
            blackFl.setBackgroundColor(getColor(R.color.black_fl_color));
        });
    }

    /**
     * The global layout listener fires on every layout pass and is never removed; isChangeRect
     * limits the wallpaper re-blur to passes where the visible frame actually changed.
     */
    private void setBackgroundInLauncher(HwTextView hwTextView, int colorType) {
        setAppNameTextViewColor(colorType, hwTextView);
        FrameLayout activityMultiFl = (FrameLayout) findViewById(R.id.activity_multi_fl);
        activityMultiFl.getViewTreeObserver().addOnGlobalLayoutListener(
            () -> {
                Rect activityRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(activityRect);
                if (isChangeRect(activityRect)) {
                    activityMultiFl.post(
                        () -> {
                            // The clip starts at the window's left and top and is sized to the
                            // frame layout, so the blurred wallpaper lines up with the area the
                            // window covers.
                            activityMultiFl.setBackground(Utils.getBlurWallpaperDrawableByClip(
                                activityRect.left, activityRect.top,
                                activityMultiFl.getWidth(), activityMultiFl.getHeight(),
                                getBaseContext()));
                            FrameLayout blackFl = (FrameLayout) findViewById(R.id.black_fy);
                            blackFl.setBackgroundColor(getColor(R.color.editor_launcher_background));
                        });
                }
            }
        );
    }

    /**
     * replaceTaskId selects the background: -1 leaves it unset, -2 uses the blurred wallpaper, and
     * any other id uses the blurred snapshot of that task.
     */
    private void setAppTextView(MultiTaskAppBean multiTaskAppBean) {
        int replaceTaskId = multiTaskAppBean.getReplaceTaskId();
        HwTextView hwTextView = (HwTextView) findViewById(R.id.app_name);
        hwTextView.setText(multiTaskAppBean.getAppName());

        if (replaceTaskId != -1
            && replaceTaskId != -2) {

            setBackgroundInApp(replaceTaskId, hwTextView, multiTaskAppBean.getColorType());
        }

        if (replaceTaskId == -2) {
            setBackgroundInLauncher(hwTextView, multiTaskAppBean.getColorType());
        }
    }

    /**
     * Returns true and stores the new frame when it differs from the last one; a null frame counts
     * as a change and leaves the stored frame as it was.
     */
    private boolean isChangeRect(Rect activityRect) {
        if (activityRect == null) {
            return true;
        }

        if (!activityRect.equals(mLastActivityRect)) {
            mLastActivityRect = activityRect;
            return true;
        }

        return false;
    }

    /**
     * Each card gets mCardDistance on both sides from the decoration, plus mCentralMargin on the
     * outer side of the first and last card. Example: width 1080, card 600, distance 24 gives
     * (1080 - 600 - 48) / 2 = 216, so the first card starts at 216 + 24 = 240 = (1080 - 600) / 2,
     * which centers it.
     */
    private void setCardSize(MultiTaskAppBean multiTaskAppBean) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        mCardDistance = getResources().getDimensionPixelSize(R.dimen.mul_task_card_distance);
        // The array must hold at least two values: width first, then height.
        int[] cardSize = multiTaskAppBean.getCardSize();
        int cardWidth = cardSize[0];
        int cardHeight = cardSize[1];

        // the drag bar of a floating window takes part of the screen height
        int dragHeight = 0;
        if (multiTaskAppBean.getWindowModel() == 102) {
            dragHeight = MultiUtils.getFloatWindowDragBarHeight(this);
        }
        // Example: height 2400, no drag bar, card 1200 gives (int) (1200 / 2.5) = 480, then 480 *
        // 3 / 2 = 720 with integer division.
        mHeadHeight = (int) ((screenHeight - dragHeight - cardHeight) / 2.5);
        mHeadHeight = mHeadHeight * 3 / 2;
        // Calculate the margin that centers the first and last card
        mCentralMargin = (screenWidth - cardWidth - mCardDistance * 2) / 2;
        ImageView imageView = (ImageView) findViewById(R.id.app_icon);
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(imageView.getLayoutParams());
        // 16sp converted by Utils.sp2dp serves as the estimated height of the app name label.
        int appLabelTextViewHeight = Utils.sp2dp(this, 16.0F);
        int imageViewSize = getResources().getDimensionPixelSize(R.dimen.mul_task_icon_size);
        int imageViewMargin = getResources().getDimensionPixelSize(R.dimen.mul_task_icon_distance);
        int headMin = getResources().getDimensionPixelSize(R.dimen.mul_task_head_min);

        // Picks one of three layouts. From headMin up to twice (icon + margin + label): icon
        // beside the name. Below headMin: beside it at half size. Otherwise: icon stacked above
        // the name. Example: icon 48, margin 8, label 16 give a limit of 144.
        if (mHeadHeight >= headMin
            && mHeadHeight < 2 * (imageViewSize + imageViewMargin + appLabelTextViewHeight)) {

            mAppIconLinearLy.setOrientation(LinearLayout.HORIZONTAL);
            iconLP.setMarginEnd(2 * imageViewMargin);
        } else if (mHeadHeight < headMin) {
            imageViewSize = imageViewSize / 2;
            mAppIconLinearLy.setOrientation(LinearLayout.HORIZONTAL);
            iconLP.setMarginEnd(2 * imageViewMargin);
        } else {
            mAppIconLinearLy.setOrientation(LinearLayout.VERTICAL);
            iconLP.bottomMargin = imageViewMargin;
        }

        imageView.setImageDrawable(multiTaskAppBean.getAppIcon());
        iconLP.height = imageViewSize;
        iconLP.width = imageViewSize;
        imageView.setLayoutParams(iconLP);
    }

    /**
     * After rebuilding the view, the activity schedules its own finish 350 ms later when the
     * window mode is 1 or the app has exactly one task card.
     */
    private void setMultiView(MultiTaskAppBean multiTaskAppBean) {
        setAppTextView(multiTaskAppBean);
        setCardAppRecycler(multiTaskAppBean);
        if (ActivityManagerEx.getActivityWindowMode(this) == 1
            || multiTaskAppBean.getMultiTaskRecyclerBeans().size() == 1) {

            AnimationUtils.finishAnimatorDelay(this, 350L);
        }
    }

    /**
     * Stops early unless the icon row has FrameLayout params, which setAppIconLinearLyHeight
     * needs; card size must be computed before the row height and the adapter, since both read the
     * fields it sets.
     */
    private void setCardAppRecycler(MultiTaskAppBean multiTaskAppBean) {
        mAppIconLinearLy = (LinearLayout) findViewById(R.id.app_icon_linear_layout);
        if (!(mAppIconLinearLy.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            Log.e(TAG, "appIconLinearLy.getLayoutParams() "
                + "instanceof FrameLayout.LayoutParams fail");
            return;
        }
        setCardSize(multiTaskAppBean);
        setAppIconLinearLyHeight();
        setAppSnapshotRecyclerview(multiTaskAppBean);
    }

    private void setAppIconLinearLyHeight() {
        ViewGroup.LayoutParams viewGroupLP = mAppIconLinearLy.getLayoutParams();
        if (!(viewGroupLP instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams frameLayoutLP = (FrameLayout.LayoutParams) viewGroupLP;
        frameLayoutLP.height = mHeadHeight;
        mAppIconLinearLy.setLayoutParams(frameLayoutLP);
    }

    /**
     * A new adapter is bound on every call, but the decoration is added only once; it reads the
     * size fields at each layout pass, so it picks up new values without being replaced, and
     * adding another would stack offsets.
     */
    private void setAppSnapshotRecyclerview(MultiTaskAppBean multiTaskAppBean) {
        MultiTaskAppAdapter multiTaskAppAdapter = new MultiTaskAppAdapter(multiTaskAppBean,
            this);
        multiTaskAppAdapter.setMultiTaskActivity(this);
        mAppSnapshotRecyclerview.setAdapter(multiTaskAppAdapter);
        if (mAppSnapshotRecyclerview.getItemDecorationCount() != 0) {
            return;
        }

        mAppSnapshotRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = mHeadHeight;
                outRect.right = mCardDistance;
                outRect.left = mCardDistance;
                // Views being removed can report RecyclerView.NO_POSITION (-1), which matches
                // neither end and so gets no centering margin.
                int pos = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() == null) {
                    return;
                }

                int itemCount = parent.getAdapter().getItemCount();
                boolean isRTL = Utils.isLocaleRightAligned();
                int leftSpace = 0;
                int rightSpace = 0;

                // In right-to-left layouts the first item sits at the right end, so the centering
                // margin changes sides. Example: 3 items, pos 2: --itemCount gives 2, so that card
                // gets mCentralMargin on its left.
                if (isRTL) {
                    rightSpace = pos == 0 ? mCentralMargin : 0;
                    leftSpace = pos == --itemCount ? mCentralMargin : 0;
                } else {
                    leftSpace = pos == 0 ? mCentralMargin : 0;
                    rightSpace = pos == --itemCount ? mCentralMargin : 0;
                }

                // The centering space goes into layout margins rather than outRect; middle cards
                // are set back to 0 so a recycled view drops any end margin it carried.
                setLayoutParams(view, leftSpace, rightSpace);
            }
        });
    }

    /**
     * Scrolling to the list size, one past the last index, together with stackFromEnd opens the
     * list at its end.
     */
    private void setRecycleViewListener(MultiTaskAppBean multiTaskAppBean) {
        mAppSnapshotRecyclerview = (MultiTaskRecyclerView) findViewById(R.id.app_snapshot_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAppSnapshotRecyclerview.setLayoutManager(linearLayoutManager);
        mAppSnapshotRecyclerview.setItemAnimator(new DefaultItemAnimator());
        if (!mIsAttachToRecyclerView) {
            MultiTaskSnapHelper multiTaskSnapHelper = new MultiTaskSnapHelper();
            multiTaskSnapHelper.attachToRecyclerView(mAppSnapshotRecyclerview);
            mIsAttachToRecyclerView = true;
        }
        linearLayoutManager.scrollToPositionWithOffset(
            multiTaskAppBean.getMultiTaskRecyclerBeans().size(), 0);
        linearLayoutManager.setStackFromEnd(true);
        mAppSnapshotRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 2 is RecyclerView.SCROLL_STATE_SETTLING; the shared TaskView flag is
                // cleared before the cancel animation starts, so it runs once per cancel.
                if (newState == 2
                    && TaskView.getInstance().getIsCanceled()) {

                    TaskView.getInstance().setIsCanceled(false);
                    AnimationUtils.getActionCancelAnimation(TaskView.getInstance().getTaskView());
                }
            }
        });
    }

    /**
     * Only left and right margins change; top and bottom are kept, and views whose params are not
     * RecyclerView params are left alone.
     */
    private void setLayoutParams(View view, int left, int right) {
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams iconLayoutParams =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        iconLayoutParams.setMargins(left, iconLayoutParams.topMargin, right, iconLayoutParams.bottomMargin);
        view.setLayoutParams(iconLayoutParams);
    }

    /**
     * Sends message 4 to the background handler only if onCreate got far enough to create the
     * handler; otherwise the change is only passed to super.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.d(TAG, "multitask onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (mMultiTaskHandler == null) {
            return;
        }
        mMultiTaskHandler.getBackgroundHandler()
            .sendEmptyMessage(4);
    }

    /**
     * Runs in onCreate right after setContentView; the window uses wide color gamut mode only when
     * the configuration reports a wide color gamut screen.
     */
    private void setWindowOption() {
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(0x700);
        window.setStatusBarColor(0);

        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(
            window.getAttributes());
        layoutParamsEx.addHwFlags(2048);
        layoutParamsEx.setDisplaySideMode(1);
        if (getResources().getConfiguration().isScreenWideColorGamut()) {
            window.setColorMode(1);
        } else {
            window.setColorMode(0);
        }
    }

    /**
     * Removes the current multi select while the screen is on
     */
    @Override
    protected void onPause() {
        // If the pause comes from the screen turning off, the selection stays registered until
        // onDestroy or removeCurrentMultiSelect drops it.
        super.onPause();
        Object powerManager = getSystemService(Context.POWER_SERVICE);
        if (powerManager instanceof PowerManager && ((PowerManager) powerManager).isScreenOn()) {
            if (mDockApplication != null) {
                mDockApplication.removeCurrentMultiSelects(mMultiTaskSelectBean);
                Log.i(TAG, "multi onPause");
            }
        }
    }

    /**
     * Releases notifiers, handler messages, observer and receiver
     */
    @Override
    protected void onDestroy() {
        // Notifiers and queued handler messages are cleared first, so no pending work runs after
        // the view model reference is dropped below.
        Log.i(TAG, "multi_onDestroy");

        if (mActivityLifeNotify != null) {
            mActivityLifeNotify.unregister();
            mActivityLifeNotify = null;
        }

        if (mFloatBallLifeNotify != null) {
            mFloatBallLifeNotify.unregister();
            mFloatBallLifeNotify = null;
        }

        if (mMultiTaskHandler != null) {
            mMultiTaskHandler.getUiHandler().removeCallbacksAndMessages(null);
            mMultiTaskHandler.getBackgroundHandler().removeCallbacksAndMessages(null);
        }

        mMultiTaskViewModel = null;
        // When a card was clicked, the main thread is blocked for 300 ms before the selection is
        // removed and the closing broadcast goes out.
        if (mIsClickCard) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Log.d(TAG, "sleep error");
            }
        }

        if (mDockApplication != null) {
            mDockApplication.removeCurrentMultiSelects(mMultiTaskSelectBean);
        }

        getContentResolver().unregisterContentObserver(mAppLockStatusObserver);
        mAppLockStatusObserver = null;
        // The closing broadcast is sent after the observer and receiver are released, matching the
        // one sent at the end of onCreate.
        unregisterAppBroad();
        sendBroadcastMultiActivity();

        super.onDestroy();
    }

    /**
     * The transition override comes after super.finish and applies only when a card was clicked;
     * otherwise the default animation is used.
     */
    @Override
    public void finish() {
        Log.i(TAG, "finish");
        super.finish();
        if (mIsClickCard) {
            overridePendingTransition(R.anim.hw_mutiwindow_mutitask_enter_anim,
                R.anim.hw_mutiwindow_mutitask_close_anim);
        }
    }

    /**
     * Nulling the field makes later calls return early; the caught IllegalArgumentException covers
     * a receiver that was never registered, for example when onCreate returned early.
     */
    private void unregisterAppBroad() {
        if (mBroadcastReceiver == null) {
            return;
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered unregisterAppBroad");
        }
        mBroadcastReceiver = null;
    }

    /**
     * Removes the current multi select
     */
    public void removeCurrentMultiSelect() {
        if (mDockApplication != null) {
            mDockApplication.removeCurrentMultiSelects(mMultiTaskSelectBean);
        }
    }

    /**
     * Passes the flag to both notifiers; they exist only once onCreate has run
     * registerActivityNotifier, so this must not be called before that.
     */
    public void setClickCard(boolean isClickCard) {
        mIsClickCard = isClickCard;
        mFloatBallLifeNotify.isClickCard(mIsClickCard);
        mActivityLifeNotify.isClickCard(mIsClickCard);
    }
}
