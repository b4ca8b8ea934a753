/*
 * Hosts the launcher-side editor: a grid of recommended and editor apps in an HwRecyclerView,
 * shown over a blurred-wallpaper background clipped to the visible window frame. The adapter comes
 * from EditorAdapterCombination and the data is loaded by DockViewModel. onCreate wires the UX
 * model, adapter, grid layout and decorations, then registers two activity notifiers and a
 * broadcast receiver. All three lead to refreshEditorAppExit, which posts an update to the view
 * model's UI handler when the set of visible task packages changes. onConfigurationChanged
 * rebuilds the grid from the UX values, the activity finishes at the next pause after
 * dismissEditorLauncher, and onDestroy undoes the registrations and clears handler queues.
 */
package com.huawei.hwdockbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.base.DockAndEditorUxFactory;
import com.huawei.hwdockbar.dock.DockViewModel;
import com.huawei.hwdockbar.editor.EditorAdapterCombination;
import com.huawei.hwdockbar.editor.InterfaceEditorLauncher;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.IntentDataUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.MessageBeanUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView;

import java.util.Set;

/**
 * EditorLauncherActivity
 */
public class EditorLauncherActivity extends Activity implements InterfaceEditorLauncher {
    private static final String TAG = "EditorLauncherActivity";

    /**
     * Kept so onDestroy can unregister the same notifier instance that onCreate registered.
     */
    private EditorNotify mEditorNotify;

    private EditorActivityLifeNotify mEditorActivityNotify;

    private DockViewModel mDockViewModel;

    private DockAndEditorUx mDockAndEditorUx;

    private EditorAdapterCombination mCombination;

    private HwRecyclerView mAgvSupport;

    private HwScrollbarView mScrollbarView;

    private RelativeLayout mEditorLauncherFrameLayout;

    /**
     * Wallpaper colour classification; 0 means not yet computed, so the layout listener recomputes
     * it on each changed frame until a non-zero value comes back.
     */
    private int mColorType;

    /**
     * Set by dismissEditorLauncher and consumed in onPause, so finishing is deferred to the next
     * pause.
     */
    private boolean mIsNeedFinish;

    /**
     * Last visible display frame seen by the layout listener; isChangeRect compares against it to
     * skip layouts where the frame did not move or resize.
     */
    private Rect mRect = new Rect();

    /**
     * Visible task packages last sent to the UI handler; null until the first refresh, which sends
     * unconditionally.
     */
    private Set<String> mCurrentVisiblePkgs;

    /**
     * Registered in onCreate with a null scheduler, so onReceive runs on the main thread and
     * re-checks visible tasks at once, without the 300 ms delay the notifiers use.
     */
    private BroadcastReceiver mMultiActivityActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mult onReceive ");
            refreshEditorAppExit();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "EditorLauncherActivity onConfigurationChanged");
        // The UX object is re-pointed and republished to Utils before the grid is rebuilt, because
        // getGridLayoutManager reads column count and paddings from it; the data is then reloaded
        // against the new layout manager.
        mDockAndEditorUx.setEditorLauncher(this);
        Utils.setDockAndEditorUx(mDockAndEditorUx);
        GridLayoutManager gridLayoutManager = getGridLayoutManager();
        mAgvSupport.setLayoutManager(gridLayoutManager);
        mDockViewModel.loadLauncherEditorData();
        // When the reported window mode is 1, the editor is handed to
        // AnimationUtils.finishAnimatorDelay with a 350 ms delay instead of staying open.
        if (ActivityManagerEx.getActivityWindowMode(this) == 1) {
            AnimationUtils.finishAnimatorDelay(this, 350L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.editor_launcher);

        setWindowOption();

        // setEditorLauncherFrameLayout looks up views, so it needs the content view set above.
        setEditorLauncherFrameLayout();

        // The UX model must exist before setAgvSupport, since getGridLayoutManager and the item
        // decoration read column count, widths and paddings from it.
        mDockAndEditorUx = DockAndEditorUxFactory.getDockAndEidtorUxByModel();
        mDockAndEditorUx.setEditorLauncher(this);
        Utils.setDockAndEditorUx(mDockAndEditorUx);

        mCombination = new EditorAdapterCombination(this, EditorLauncherActivity.class);
        // The view model receives both the adapter combination and this activity as its
        // InterfaceEditorLauncher callback.
        mDockViewModel = new DockViewModel(this, mCombination, this);
        mAgvSupport = (HwRecyclerView) findViewById(R.id.el_editor);

        setAgvSupport();

        mDockViewModel.loadLauncherEditorData();

        // Both notifiers and the receiver below end in refreshEditorAppExit; onDestroy unregisters
        // each of them.
        mEditorNotify = new EditorNotify();
        ActivityManagerEx.registerHwActivityNotifier(mEditorNotify, "appSwitch");

        mEditorActivityNotify = new EditorActivityLifeNotify();
        ActivityManagerEx.registerHwActivityNotifier(mEditorActivityNotify, "activityLifeState");
        IntentFilter mulFilter = new IntentFilter();
        mulFilter.addAction("com.huawei.hwdockbar.multi.action");
        ContextEx.registerReceiverAsUser(this, mMultiActivityActionReceiver,
                UserHandleEx.CURRENT, mulFilter, "permission_multi_activity", null);
        Log.d(TAG, "onCreate end");
    }

    private void setWindowOption() {
        // Content is laid out behind the status and navigation bars, and the transparent status
        // bar lets the blurred background show through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (getResources().getConfiguration().isScreenWideColorGamut()) {
            // enable wcg mode
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
        } else {
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_DEFAULT);
        }
        WindowManagerEx.LayoutParamsEx layoutParams = new WindowManagerEx.LayoutParamsEx(getWindow().getAttributes());
        layoutParams.addHwFlags(134217728);
        layoutParams.setDisplaySideMode(1);
    }

    private void setEditorLauncherFrameLayout() {
        mEditorLauncherFrameLayout = findViewById(R.id.el_relative_layout);
        if (mEditorLauncherFrameLayout == null) {
            return;
        }
        // Runs on every global layout; isChangeRect lets through only passes where the visible
        // display frame changed, so the blur work is not repeated for unchanged frames.
        mEditorLauncherFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (!isChangeRect(rect)) {
                return;
            }
            // Get color type one time.
            if (mColorType == 0) {
                // The colour type is taken from the blurred wallpaper over the full screen size,
                // not the visible frame.
                mColorType = BitmapUtils.getColorType(getBaseContext(),
                        BitmapUtils.drawable2Bitmap(
                                Utils.getBlurWallpaperDrawableByRect(new Rect(0, 0, Utils.getWidthPixels(getBaseContext()),
                                        Utils.getHeightPixels(getBaseContext())), getBaseContext())));
            }
            // Window mode and colour type are pushed into shared state before the background is
            // redrawn.
            Utils.setWindowModel(ActivityManagerEx.getActivityWindowMode(EditorLauncherActivity.this));
            mDockAndEditorUx.setColorType(mColorType);
            // Update the background with the blurred wallpaper clipped to the visible frame.
            mEditorLauncherFrameLayout.post(() -> {
                // The posted runnable can run after onDestroy has cleared the field, hence the
                // null check.
                if (mEditorLauncherFrameLayout == null) {
                    return;
                }
                // The clip starts at the visible frame's top-left and uses the layout's measured
                // size, which is known only after layout, which is why this runs in a post.
                Drawable background =
                        Utils.getBlurWallpaperDrawableByClip(rect.left, rect.top, mEditorLauncherFrameLayout.getWidth(),
                                mEditorLauncherFrameLayout.getHeight(), getBaseContext());
                mEditorLauncherFrameLayout.setBackground(background);
            });
        });
    }

    private void setAgvSupport() {
        if (mAgvSupport == null) {
            return;
        }
        mAgvSupport.setAdapter(mCombination.getSupport());

        mAgvSupport.setVerticalFadingEdgeEnabled(true);
        mAgvSupport.setFadingEdgeLength((int) getResources().getDimension(R.dimen.editor_gradient_transparent));
        mAgvSupport.setOverScrollMode(View.OVER_SCROLL_NEVER);

        GridLayoutManager gridLayoutManager = getGridLayoutManager();
        mAgvSupport.setLayoutManager(gridLayoutManager);

        // Adding the decoration only when none exists keeps offsets from being applied twice if
        // this runs again.
        if (mAgvSupport.getItemDecorationCount() == 0) {
            mAgvSupport.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    getItemOffset(outRect, view, parent, 0);
                }
            });
        }
        // The scrollbar view is bound to the grid so it tracks the RecyclerView's scrolling.
        mScrollbarView = findViewById(R.id.el_scrollbar);
        HwScrollbarHelper.bindRecyclerView(mAgvSupport, mScrollbarView);
    }

    /**
     * set itemDecoration
     *
     * @param outRect out offset rect
     * @param view view
     * @param parent recyclerview
     * @param count unused
     */
    private void getItemOffset(Rect outRect, View view, RecyclerView parent, int count) {
        // Positions are read as: 0 with no top offset, 1..recommendAppSize the recommended apps,
        // text rows as reported by isTextRaw, and editor apps counted from recommendAppSize + 2,
        // or from 1 when there are no recommended apps.
        int editorWidth = mDockAndEditorUx.getEditorWidth();
        int editorColWidth = mDockAndEditorUx.getEditorColnum() * mDockAndEditorUx.getEditorColWidth();
        int editorPadding = mDockAndEditorUx.getEditorPaddingLeftAndRightCol() * 2;
        int editorColNum = mDockAndEditorUx.getEditorColnum();
        int colWidth = mDockAndEditorUx.getEditorColWidth();
        int recommendAppSize = mDockViewModel.getRecommendAppSize();
        Log.d(TAG, "getItemOffset recommendAppSize:", recommendAppSize, ",editorColNum:", editorColNum);

        int gridLayoutTop = mDockAndEditorUx.getEditorTopPaddingFirstRaw();
        // gridLayoutSide splits the width left after padding and all columns across the columns;
        // centerSize reduces to that free width divided by colNum - 1, minus gridLayoutSide. With
        // width 1000, padding 100 and 4 columns of 200, 100 is left over, so side = 25 and
        // centerSize = 100 / 3 - 25 = 8. At least two columns are assumed, since colNum - 1 is a
        // divisor.
        int gridLayoutSide = (editorWidth - editorPadding - editorColWidth) / editorColNum;
        // gap size
        int centerSize = (editorWidth - editorPadding - 2 * colWidth - (editorColNum - 2) * colWidth)
                / (editorColNum - 1) - gridLayoutSide;
        int itemIndex = parent.getChildAdapterPosition(view);

        // set itemDecoration
        if (itemIndex == 0) {
            outRect.top = 0;
        } else if (itemIndex >= 1 && itemIndex <= recommendAppSize) {
            outRect.top = gridLayoutTop;
            if (itemIndex == editorColNum) {
                // The recommended item at position editorColNum gets gridLayoutSide on both sides,
                // matching the last-column case in setEditorAppItemMargin.
                outRect.left = gridLayoutSide;
                outRect.right = gridLayoutSide;
            } else {
                // Other recommended items get (itemIndex - 1) * centerSize on each side; with
                // centerSize 8, position 3 gets 16.
                outRect.left = (itemIndex - 1) * centerSize - gridLayoutSide + gridLayoutSide;
                outRect.right = outRect.left;
            }
        } else if (mCombination.getSupport().isTextRaw(itemIndex)) {
            // Text rows use their own top margin and no horizontal offset from this branch.
            outRect.top = mDockAndEditorUx.getEditorTopMarginSecondTextRaw();
        } else {
            // The first row of editor apps, positions recommendAppSize + 2 through
            // recommendAppSize + 1 + colNum (or 1 through colNum when nothing is recommended),
            // gets the first-row top padding, and later rows get the non-first-row padding.
            if (recommendAppSize != 0
                    && itemIndex > recommendAppSize + 1
                    && itemIndex <= recommendAppSize + 1 + editorColNum) {
                outRect.top = gridLayoutTop;
            } else if (recommendAppSize == 0
                    && itemIndex >= 1
                    && itemIndex <= editorColNum) {
                outRect.top = gridLayoutTop;
            } else {
                outRect.top = mDockAndEditorUx.getEditorTopPaddingNonFirstRaw();
            }
        }

        // Horizontal offsets for editor apps use the app's index within its own section; with 3
        // recommended apps, position 5 is editor app 0.
        if (recommendAppSize != 0) {
            if (itemIndex >= recommendAppSize + 2) {
                setEditorAppItemMargin(itemIndex - recommendAppSize - 2, outRect,
                        gridLayoutSide, centerSize);
            }
        } else {
            if (itemIndex >= 1) {
                setEditorAppItemMargin(itemIndex - 1, outRect, gridLayoutSide, centerSize);
            }
        }
    }

    /**
     * The column is editorAppIndex mod colNum: the last column gets gridLayoutSide on both sides,
     * others get column * centerSize. With 4 columns and centerSize 8, index 5 is column 1 and
     * gets 8, while index 3 is the last column.
     */
    private void setEditorAppItemMargin(int editorAppIndex, Rect outRect, int gridLayoutSide, int centerSize) {
        int editorColNum = mDockAndEditorUx.getEditorColnum();
        // the last column
        if ((editorAppIndex + 1) % editorColNum == 0) {
            outRect.left = gridLayoutSide;
            outRect.right = gridLayoutSide;
        } else {
            // the other columns
            outRect.left = editorAppIndex % editorColNum * centerSize;
            outRect.right = outRect.left;
        }
    }

    /**
     * Builds a vertical grid with the UX column count, in which text rows span the full width and
     * every other item takes one cell. It also sets the RecyclerView padding, so mAgvSupport must
     * already be assigned.
     */
    private GridLayoutManager getGridLayoutManager() {
        int colNum = mDockAndEditorUx.getEditorColnum();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, colNum,
                GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mCombination.getSupport().isTextRaw(position)) ? colNum : 1;
            }
        });
        mAgvSupport.setPadding(mDockAndEditorUx.getEditorPaddingLeftAndRightCol(),
                mDockAndEditorUx.getEditorPaddingTopCol(),
                mDockAndEditorUx.getEditorPaddingLeftAndRightCol(),
                mDockAndEditorUx.getEditorPaddingBottomCol());
        return gridLayoutManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "editor launcher onPause");
        // A dismiss request takes effect at the next pause; the flag is reset before finishing so
        // it is consumed once.
        if (mIsNeedFinish) {
            mIsNeedFinish = false;
            Log.d(TAG, "editor launcher finish");
            finish();
        }
    }

    /**
     * Set finish flag after editor
     */
    @Override
    public void dismissEditorLauncher() {
        mIsNeedFinish = true;
    }

    /**
     * getDockViewModel
     *
     * @return DockViewModel
     */
    public DockViewModel getDockViewModel() {
        return mDockViewModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCombination = null;
        // Clearing both handler queues drops pending delayed refreshEditorAppExit posts from the
        // notifiers.
        mDockViewModel.getUiHandler().removeCallbacksAndMessages(null);
        mDockViewModel.getBackgroundHandler().removeCallbacksAndMessages(null);
        mDockAndEditorUx = null;
        mAgvSupport = null;
        mScrollbarView = null;
        mEditorLauncherFrameLayout = null;
        mIsNeedFinish = false;
        mRect = null;
        // unregister EditorNotify observer
        ActivityManagerEx.unregisterHwActivityNotifier(mEditorNotify);
        mEditorNotify = null;
        // unregister EditorActivityLifeNotify observer
        ActivityManagerEx.unregisterHwActivityNotifier(mEditorActivityNotify);
        mEditorActivityNotify = null;
        unregisterReceiver(mMultiActivityActionReceiver);
    }

    /**
     * Returns true for a null rect without storing it; otherwise it stores the new rect and
     * returns true only when at least one edge differs from the last one.
     */
    private boolean isChangeRect(Rect rect) {
        if (rect == null) {
            return true;
        }
        if (rect.top != mRect.top || rect.left != mRect.left || rect.right != mRect.right
                || rect.bottom != mRect.bottom) {
            mRect = rect;
            return true;
        }
        return false;
    }

    /**
     * Registered under appSwitch in onCreate; each call with a non-null bundle schedules
     * refreshEditorAppExit 300 ms later on the background handler.
     */
    class EditorNotify extends IHwActivityNotifierEx {
        public void call(Bundle bundle) {
            if (bundle == null || mDockViewModel == null) {
                return;
            }
            mDockViewModel.getBackgroundHandler().postDelayed(() -> refreshEditorAppExit(), 300L);
        }
    }

    /**
     * Synchronized because it is reached both from the receiver on the main thread and from
     * background-handler posts. The first call stores the set and sends
     * EditorRefreshExitsOperation; later calls send only when isChangedVisiblePkgs reports a
     * difference.
     */
    private synchronized void refreshEditorAppExit() {
        Set<String> visibleTasks = Utils.getVisibleTasksPkgName();
        if (mDockViewModel == null) {
            return;
        }
        if (mCurrentVisiblePkgs == null) {
            mCurrentVisiblePkgs = visibleTasks;
            mDockViewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorRefreshExitsOperation", visibleTasks));
        } else if (isChangedVisiblePkgs(visibleTasks)) {
            Log.i(TAG, "visibleTasks ischange:");
            mDockViewModel.getUiHandler().sendMessage(
                    MessageBeanUtils.getCommandMessage("EditorRefreshExitsOperation",
                            visibleTasks));
        }
        Log.i(TAG, "visibleTasks:", visibleTasks);
    }

    /**
     * Sets differ if their sizes differ or an old package is missing from the new set; equal size
     * with every old package present means equal sets. On a change, the stored set is updated in
     * place. For example, {a,b} against {a,c} finds b missing, returns true and stores {a,c}.
     */
    private boolean isChangedVisiblePkgs(Set<String> visibleTasksPkgs) {
        boolean isChanged = false;
        if (mCurrentVisiblePkgs.size() != visibleTasksPkgs.size()) {
            isChanged = true;
            mCurrentVisiblePkgs.clear();
            mCurrentVisiblePkgs.addAll(visibleTasksPkgs);
            return isChanged;
        }
        for (String oldPack : this.mCurrentVisiblePkgs) {
            isChanged = !visibleTasksPkgs.contains(oldPack);
            if (isChanged) {
                break;
            }
        }
        if (isChanged) {
            mCurrentVisiblePkgs.clear();
            mCurrentVisiblePkgs.addAll(visibleTasksPkgs);
        }
        return isChanged;
    }

    /**
     * Reacts only to life-state events whose component package is com.huawei.systemmanager, then
     * schedules the same delayed refresh as EditorNotify.
     */
    class EditorActivityLifeNotify extends IHwActivityNotifierEx {
        public void call(Bundle bundle) {
            if (bundle == null || mDockViewModel == null) {
                return;
            }
            ComponentName comp = IntentDataUtils.getBundleParcelable(bundle, "comp");
            if (comp == null) {
                return;
            }
            if (!"com.huawei.systemmanager".equals(comp.getPackageName())) {
                return;
            }
            mDockViewModel.getBackgroundHandler().postDelayed(() -> refreshEditorAppExit(), 300L);
        }
    }
}
