/*
 * Runs the dock's property animations: entering and leaving edit mode, showing and hiding the
 * editor window, fading placeholder and add icons, and sliding the dock, its copy and the editor
 * off and back onto the screen edge. setViewParam must run before setLayoutParam, because the
 * latter reads mContext to derive mMaxHeight. Both must run before the animation methods, most of
 * which use the view fields without null checks. The animations share state through fields:
 * setDockEnLongOffset stores mDockTranslationY for the expand-to-edit slide, mRoundOutlineProvider
 * is resized by animators and moved between the outer layout and the copy, and mShadowColor saved
 * when the copy shows is restored when it hides. Several steps wait for the next layout through
 * one-shot listeners that remove themselves, and the fold and unfold animations update
 * StatusControl flags while they run.
 */
package com.huawei.hwdockbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.view.ViewEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.animation.interpolator.FastOutSlowInInterpolator;
import com.huawei.hwdockbar.animation.interpolator.SharpCurveInterpolator;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.dock.DockModel;
import com.huawei.hwdockbar.helper.StatusControl;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.StringUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.hwdockbar.view.DockOverScrollLayout;
import com.huawei.hwdockbar.view.LimitHeightRecyclerView;
import com.huawei.hwdockbar.view.RoundOutlineProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DockAnimation
 *
 */

public class DockAnimation {
    private static final String TAG = "DockAnimation";

    /**
     * Tag that createIconMirror puts on an item layout when it appends a mirror with alpha 0;
     * layoutChange looks for it to remove that mirror and then clears it.
     */
    private static final String REMOVE = "remove";

    private static final String VIEW_ALPHA = "alpha";

    // animation duration short 250ms
    private static final long ANIM_DURATION_SHORT = 250L;

    // animation duration long 300ms
    private static final long ANIM_DURATION_LONG = 300L;

    /**
     * Used by editorWindowFoldAnimation, whose slide distance adds the editor width to the dock
     * width.
     */
    private static final long ANIM_DURATION_FOLD = 500L;

    /**
     * Used only by the unstarted slide returned from expandDockCopyDismissAnimation.
     */
    private static final long ANIM_DURATION_TIMEOUT = 200L;

    /**
     * Delay before the editor pop-in of showEditorWindowAnimation begins.
     */
    private static final long POP_MENU_START_DELAY = 50L;

    /**
     * Shared by the confirm button fade and by editorScaleShow.
     */
    private static final long ANIM_DURATION_CONFIRM_BUTTON = 200L;

    /**
     * Duration of the placeholder-icon and add-icon fades.
     */
    private static final long ANIM_DURATION_LAUNCHER_ICON = 150L;

    /**
     * Editor scale at the start of a pop-in and the end of a dismissal, so it grows from 95% to
     * full size and shrinks back.
     */
    private static final float SCALE_FACTOR = 0.95f;

    private static final float ICON_MAX_ALPHA = 1.0f;

    private static final float ICON_MIN_ALPHA = 0.0f;

    /**
     * Outer container whose outline, background, blur and vertical shift are switched between the
     * dock and edit states.
     */
    private DockOverScrollLayout mDockOverScrollLayout;

    private LimitHeightRecyclerView mAgvDock;

    /**
     * Maps adapter positions of mAgvDock to item views; setViewParam sets it only after checking
     * that the dock uses a LinearLayoutManager.
     */
    private LinearLayoutManager mLayoutManager;

    private RelativeLayout mEditorTipText;

    private View mEditor;

    /**
     * Layer whose height is animated between the dock height and mMaxHeight while edit mode is
     * entered or left.
     */
    private RelativeLayout mDockCopy;

    /**
     * Can be null when mDockCopy has no confirm button; confirmButtonAlphaAnimation then returns
     * at once.
     */
    private ImageView mConfirmButton;

    private DockMainService mDockMainService;

    private Context mContext;

    /**
     * Ambient shadow color saved by setForeBackgroundNull when blur is off; zero means nothing was
     * saved, and resetShadowColor then skips the restore.
     */
    private int mShadowColor;

    /**
     * Offset that centres the dock inside mMaxHeight; setDockEnLongOffset computes it and
     * dockExpandToEditingAnimation animates the dock from it back to zero.
     */
    private float mDockTranslationY = 0.0f;

    /**
     * Full editing height: screen height minus the UX height adjustment, computed in
     * setLayoutParam.
     */
    private int mMaxHeight;

    /**
     * One outline object used by mDockOverScrollLayout and, during edit transitions, by mDockCopy;
     * its height is animated along with the copy height so the clip follows the copy.
     */
    private RoundOutlineProvider mRoundOutlineProvider;

    /**
     * Starts with the value from Utils; setLayoutParam replaces it with the one passed in.
     */
    private DockAndEditorUx mDockAndEditorUx = Utils.getDockAndEditorUx();

    /**
     * Keeps only the service; views arrive later through setViewParam and setLayoutParam.
     */
    public DockAnimation(DockMainService service) {
        mDockMainService = service;
    }

    /**
     * setViewParam
     *
     * @param context context
     * @param dock dock
     * @param editor editor
     * @param dockCopy dockCopy
     */
    public void setViewParam(Context context, LimitHeightRecyclerView dock, View editor,
            RelativeLayout dockCopy) {
        // The fields are assigned before the layout manager check, so they keep these values even
        // when the method throws.
        mContext = context;
        mAgvDock = dock;
        mEditor = editor;
        mDockCopy = dockCopy;
        // findViewById returns null if the copy has no such child, which is why the confirm button
        // is null-checked before use.
        mConfirmButton = dockCopy.findViewById(R.id.confirm_button);
        if (!(dock.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("layoutManager must instanceof LinearLayoutManager");
        }
        mLayoutManager = (LinearLayoutManager) mAgvDock.getLayoutManager();
    }

    /**
     * setLayoutParam
     *
     * @param dockOverScrollLayout dockOverScrollLayout
     * @param editorTipText editorTipText
     * @param dockAndEditorUx dockAndEditorUx
     */
    public void setLayoutParam(DockOverScrollLayout dockOverScrollLayout,
            RelativeLayout editorTipText, DockAndEditorUx dockAndEditorUx) {
        // A null argument leaves every field unchanged, including mRoundOutlineProvider and
        // mMaxHeight, so later animations see the earlier values.
        if (dockOverScrollLayout == null || editorTipText == null || dockAndEditorUx == null) {
            return;
        }
        mDockOverScrollLayout = dockOverScrollLayout;
        mEditorTipText = editorTipText;
        mDockAndEditorUx = dockAndEditorUx;
        // The outline takes the dock distance and corner radius from the UX and is later resized
        // by setHeight and shifted by setTranslationY.
        mRoundOutlineProvider = new RoundOutlineProvider(mDockOverScrollLayout,
                dockAndEditorUx.getDockDistance(), mDockAndEditorUx
                .getDockOverScrollLayoutRadius(), mDockMainService);
        // Example: a 2340 px screen with a 140 px adjustment gives mMaxHeight 2200. mContext must
        // already be set by setViewParam.
        mMaxHeight = Utils.getHeightPixels(mContext) - dockAndEditorUx.getHeightAdjust();
    }

    /**
     * addChangeList
     *
     * @param animatorSet animatorSet
     */
    public void addChangeList(AnimatorSet animatorSet) {
        // A null set is ignored; otherwise handleAddChangeListAnimEnd runs once when the set
        // finishes.
        if (animatorSet == null) {
            return;
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handleAddChangeListAnimEnd();
            }

        });
    }

    /**
     * Called when the shrink back to the dock ends: writes the dock data, then waits one layout to
     * put the dock at Y 0 and one layout of the item just past the dock and recommended entries to
     * drop a hidden add-icon mirror.
     */
    private void handleAddChangeListAnimEnd() {
        mAgvDock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes it run on the next layout only, not on every
                // later one.
                mAgvDock.removeOnLayoutChangeListener(this);
                mAgvDock.setY(0);
            }
        });
        mDockMainService.getDockViewModel().writeDockData();
        // findViewByPosition gives null when that position is not laid out; the instanceof check
        // then skips the cleanup.
        View emptyView = mLayoutManager.findViewByPosition(
                DockModel.getDockNum() + DockModel.getDockRecommendNum());
        if (emptyView instanceof RelativeLayout) {
            final RelativeLayout itemLayout = (RelativeLayout) emptyView;
            itemLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    itemLayout.removeOnLayoutChangeListener(this);
                    layoutChange(itemLayout);
                }
            });
        }
        Log.i(TAG, "dockCompressionAnimation onAnimationEnd.");
    }

    /**
     * Removes the last child only when the first child is an ImageView and the tag says a mirror
     * was appended; createIconMirror adds the mirror last, so that is the child removed. Clearing
     * the tag keeps a later call from removing another child.
     */
    private void layoutChange(RelativeLayout itemLayout) {
        if (itemLayout.getChildAt(0) instanceof ImageView
                && REMOVE.equals(itemLayout.getTag())) {
            itemLayout.removeView(itemLayout.getChildAt(itemLayout.getChildCount() - 1));
            itemLayout.setTag(null);
        }
        mAgvDock.setY(0);
    }

    /**
     * dockExpandToEditingAnimation
     */
    public void dockExpandToEditingAnimation() {
        // Slides the dock from mDockTranslationY back to 0 over 300 ms. At start it hides the
        // placeholder icons at once, fades the confirm button in and drops the outline; at end it
        // fades the placeholders back in.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The edit-animation flag stays false while the slide runs and becomes true in
                // onAnimationEnd.
                Utils.setIsFinishEditAnimation(false);
                setNullIconAlpha(ICON_MIN_ALPHA);
                confirmButtonAlphaAnimation(ICON_MIN_ALPHA, ICON_MAX_ALPHA);
                // Without an outline the layout no longer clips to the old dock-sized shape while
                // the dock moves.
                mDockOverScrollLayout.setOutlineProvider(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Placeholder icons fade back in only while the dock holds fewer than 16 apps;
                // otherwise they stay at alpha 0.
                if (DockModel.getDockNum() < 16) {
                    changeNullIconAlpha(ICON_MIN_ALPHA, ICON_MAX_ALPHA);
                }
                Utils.setIsFinishEditAnimation(true);
            }
        });
        // Example: with mDockTranslationY 650 the dock moves from 650 px down to 0. If
        // setDockEnLongOffset has not run, the start value is 0 and nothing moves.
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationY", mDockTranslationY, 0);
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.playTogether(objectAnimator);
        animatorSet.start();
    }

    /**
     * dockExpandToDockAnimation
     */
    public void dockExpandToDockAnimation() {
        // Shrinks the copy and the outline together from mMaxHeight to the current dock height,
        // for example 2200 to 900 px. The 300 ms set duration overrides the 250 ms from
        // dockCopyHeightAnimator, because AnimatorSet.setDuration applies to every child.
        final int dockHeight = mAgvDock.getHeight();
        ValueAnimator copyAnimator = dockCopyHeightAnimator(mMaxHeight, dockHeight);
        // With the "height" property the animator calls setHeight on the outline provider for each
        // frame.
        ObjectAnimator objectAnimator =
                ObjectAnimator
                        .ofInt(mRoundOutlineProvider, "height", mMaxHeight, dockHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                Utils.setIsFinishEditAnimation(false);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // The outline is restored to the dock height and the backgrounds are reset before
                // the copy is hidden, so the dock is never left without a shape.
                initialOutLine(dockHeight);
                setForeBackground();
                mDockCopy.setVisibility(View.GONE);
                Utils.setIsFinishEditAnimation(true);
            }
        });
        animatorSet.playTogether(copyAnimator, objectAnimator);
        animatorSet.start();
    }

    /**
     * showEditorWindowAnimation
     */
    public void showEditorWindowAnimation() {
        // Pops the editor in after a 50 ms delay: it grows from 0.95 to full scale and fades from
        // 0 to 1 over 250 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mEditor, "scaleX", SCALE_FACTOR, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mEditor, "scaleY", SCALE_FACTOR, 1.0f);
        ObjectAnimator popAlpha = ObjectAnimator.ofFloat(mEditor, VIEW_ALPHA, ICON_MIN_ALPHA, ICON_MAX_ALPHA);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_SHORT);
        animatorSet.setStartDelay(POP_MENU_START_DELAY);
        animatorSet.playTogether(scaleX, scaleY, popAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                mEditor.setVisibility(View.VISIBLE);
                // Alpha is zeroed before the fade values apply so the editor does not show at full
                // opacity first.
                mEditor.setAlpha(ICON_MIN_ALPHA);
                // Clears any horizontal offset, such as the one editorWindowFoldAnimation leaves,
                // so the pop-in happens in place.
                mEditor.setTranslationX(0.0f);

                // With blur on, the editor uses the blur background color and turns blur on;
                // otherwise it uses the plain background color.
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    mEditor.setBackground(BitmapUtils.getRectangleDrawable(
                            mDockAndEditorUx.getDockOverScrollLayoutRadius(),
                            mContext.getColor(R.color.dock_background_color_new_blur)));
                    ViewEx.setBlurEnabled(mEditor, true);
                } else {
                    mEditor.setBackground(BitmapUtils.getRectangleDrawable(
                            mDockAndEditorUx.getDockOverScrollLayoutRadius(),
                            mContext.getColor(R.color.dock_background_color_new)));
                }
            }
        });
        animatorSet.start();
    }

    /**
     * dismissEditorWindowAnimation
     */
    public void dismissEditorWindowAnimation() {
        // Shrinks the editor to 0.95 and fades both the editor and the tip text to 0 over 250 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mEditor, "scaleX", 1.0f,
                SCALE_FACTOR);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mEditor, "scaleY", 1.0f,
                SCALE_FACTOR);
        ObjectAnimator diAlpha = ObjectAnimator.ofFloat(mEditor, VIEW_ALPHA, ICON_MAX_ALPHA,
                ICON_MIN_ALPHA);
        ObjectAnimator tipAlpha = ObjectAnimator
                .ofFloat(mEditorTipText, VIEW_ALPHA, ICON_MAX_ALPHA, ICON_MIN_ALPHA);
        animatorSet.playTogether(scaleX, scaleY, diAlpha, tipAlpha);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_SHORT);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // GONE at the end means the hidden views take no layout space and get no touches.
                mEditor.setVisibility(View.GONE);
                mEditorTipText.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * showAddIconAnimation
     *
     * @param startAlpha start alpha
     * @param endAlpha end alpha
     */
    public void showAddIconAnimation(float startAlpha, float endAlpha) {
        // Appends a hidden add-icon mirror to the item just past the dock and recommended entries
        // and fades it from startAlpha to endAlpha over 150 ms; if that item is not laid out,
        // nothing happens.
        ImageView imageView = createIconMirror(0);
        if (imageView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(imageView, VIEW_ALPHA, startAlpha,
                        endAlpha);
        animatorSet.setInterpolator(new SharpCurveInterpolator());
        animatorSet.setDuration(ANIM_DURATION_LAUNCHER_ICON);
        animatorSet.playTogether(objectAnimator);
        animatorSet.start();
    }

    /**
     * changeNullIconAlpha
     *
     * @param startAlpha start alpha
     * @param endAlpha end alpha
     */
    public void changeNullIconAlpha(float startAlpha, final float endAlpha) {
        // Walks only the visible positions, since findViewByPosition returns null for items that
        // are not laid out.
        List<Animator> animatorList = new ArrayList<Animator>(16);
        for (int i = mLayoutManager.findFirstVisibleItemPosition();
                i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
            View itemView = mLayoutManager.findViewByPosition(i);
            if (itemView instanceof RelativeLayout) {
                View view = ((RelativeLayout) itemView).getChildAt(0);
                if (view != null) {
                    // Only positions at or past dockNum + recommendNum count as placeholders; with
                    // 5 dock apps and 1 recommended app, positions 6 and up are faded.
                    if (view instanceof ImageView && i >= DockModel.getDockNum()
                            + DockModel.getDockRecommendNum()) {
                        animatorList.add(ObjectAnimator.ofFloat(view, VIEW_ALPHA, startAlpha, endAlpha));
                    }
                }
            }
        }
        // The list is passed on even if nothing matched, so the end logic in
        // startDockCompressAnimation still runs.
        startDockCompressAnimation(animatorList, endAlpha);
    }

    /**
     * startDockCompressAnimation
     *
     * @param animatorList list
     * @param endAlpha endAlpha
     */
    public void startDockCompressAnimation(List<Animator> animatorList, final float endAlpha) {
        // Plays all given fades together over 150 ms; when they finish, the end alpha decides the
        // next step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new SharpCurveInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The float goes through its decimal string, so 0.9f becomes 0.9 rather than
                // 0.8999999761581421; the 1e-7 tolerance then matches only values next to 1.
                Double endAlphaDouble = new BigDecimal(String.valueOf(endAlpha)).doubleValue();
                if (Math.abs(endAlphaDouble - 1.0) < 1e-7) {
                    // A fade to 1 clears the delete-app data in the view model; a fade to any
                    // other value fades the add-icon mirror in instead.
                    mDockMainService.getDockViewModel().setDelAppData(null);
                } else {
                    showAddIconAnimation(ICON_MIN_ALPHA, ICON_MAX_ALPHA);
                }
            }
        });
        animatorSet.setDuration(ANIM_DURATION_LAUNCHER_ICON);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * createIconMirror
     *
     * @param iconAlpha iconAlpha
     * @return ImageView
     */
    public ImageView createIconMirror(int iconAlpha) {
        // Builds a circular add icon the size of the editor image, centred horizontally with the
        // placeholder top margin, and appends it to the item just past the dock and recommended
        // entries. It returns null when that item is not laid out or the UX is missing.
        View lastView = mLayoutManager
                .findViewByPosition(DockModel.getDockNum() + DockModel.getDockRecommendNum());
        ImageView iconMirror = null;
        // last Icon data
        if (lastView instanceof RelativeLayout) {
            RelativeLayout iconMirrorRl = (RelativeLayout) lastView;
            // Reads the UX from Utils rather than mDockAndEditorUx; when it is null the method
            // returns before adding anything.
            DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
            if (dockAndEditorUx == null) {
                return null;
            }
            iconMirror = new ImageView(mContext);
            int editorWidth = dockAndEditorUx.getEditorImageWidth();
            iconMirror.setLayoutParams(
                    new RecyclerView.LayoutParams(editorWidth, editorWidth));
            iconMirror.setImageDrawable(Utils.getEditMorePublicDrawable());
            iconMirror.setBackground(
                    BitmapUtils.getCircleDrawable(
                            mContext.getColor(R.color.colorForegroundInverse)));
            iconMirror.setScaleType(ImageView.ScaleType.CENTER);
            // Only need to set tag when iconAlpha == 0.
            if (iconAlpha == 0) {
                iconMirror.setAlpha(iconAlpha);
                // Without this tag layoutChange leaves the mirror in place, so a mirror created
                // with any non-zero iconAlpha stays after the next layout.
                iconMirrorRl.setTag(REMOVE);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(editorWidth,
                    editorWidth);
            layoutParams.topMargin = dockAndEditorUx.getDockNullImgMarginTop();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Added as the last child, which is the child layoutChange removes.
            iconMirrorRl.addView(iconMirror, layoutParams);
        }
        return iconMirror;
    }

    /**
     * initialOutLine
     *
     * @param height height
     */
    public void initialOutLine(int height) {
        // Gives the outline zero shift and the given height, then makes the outer layout clip to
        // it again.
        mRoundOutlineProvider.setTranslationY(0);
        mRoundOutlineProvider.setHeight(height);
        mDockOverScrollLayout.setOutlineProvider(mRoundOutlineProvider);
        mDockOverScrollLayout.setClipToOutline(true);
    }

    /**
     * Lends the shared outline to the copy, sized to the copy's current height, or removes the
     * copy's outline; it does nothing until both the outline and the copy exist.
     */
    private void enableDockCopyOutLine(boolean enable) {
        if (mRoundOutlineProvider == null || mDockCopy == null) {
            return;
        }
        if (enable) {
            mRoundOutlineProvider.setTranslationY(0);
            mRoundOutlineProvider.setHeight(mDockCopy.getHeight());
            mDockCopy.setOutlineProvider(mRoundOutlineProvider);
        } else {
            mDockCopy.setOutlineProvider(null);
        }
    }

    /**
     * setNullIconAlpha
     *
     * @param alpha alpha
     */
    public void setNullIconAlpha(float alpha) {
        // Sets alpha at once with no animation, from the first placeholder position to the last
        // visible one; positions that are not laid out fail the instanceof check and are skipped.
        ImageView imageView;
        for (int i = DockModel.getDockNum() + DockModel.getDockRecommendNum();
                i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
            View view = mLayoutManager.findViewByPosition(i);
            if (view instanceof RelativeLayout) {
                View itemView = ((RelativeLayout) view).getChildAt(0);
                if (itemView instanceof ImageView) {
                    imageView = (ImageView) itemView;
                    imageView.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * setDockEnLongOffset
     */
    public void setDockEnLongOffset() {
        // Example: mMaxHeight 2200 and a 900 px dock give (2200 - 900) * 0.5 = 650. The height is
        // read before setAdjustHeight, so it is the height before the adjustment.
        mDockTranslationY = (mMaxHeight - mAgvDock.getHeight()) * 0.5f;
        mAgvDock.setAdjustHeight();
        // The translations are applied after the next layout of the dock, not right away.
        mAgvDock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mAgvDock.removeOnLayoutChangeListener(this);
                // The layout moves up by the animate offset while, with blur on, the outline
                // provider gets the same amount as a positive shift.
                mDockOverScrollLayout.setTranslationY(-mDockAndEditorUx.getAnimateTransY());
                mAgvDock.setTranslationY(mDockTranslationY);
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    mRoundOutlineProvider
                            .setTranslationY((int) mDockAndEditorUx.getAnimateTransY());
                }
                // Registers a second one-shot listener for the layout after this one.
                secondOffset();
            }
        });
    }

    /**
     * On the following layout, re-applies mDockTranslationY if the dock's translation has gone
     * back to 0 and there are recommended entries.
     */
    private void secondOffset() {
        mAgvDock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mAgvDock.removeOnLayoutChangeListener(this);
                if (mAgvDock.getTranslationY() == 0
                        && DockModel.getDockRecommendNum() != 0) {
                    mAgvDock.setTranslationY(mDockTranslationY);
                }
            }
        });

    }

    /**
     * DockCompressOffset
     */
    public void setDockCompressOffset() {
        // After the next layout of the adjusted dock, removes the vertical shift from the outer
        // layout and the outline.
        mAgvDock.setAdjustHeight();
        mAgvDock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mAgvDock.removeOnLayoutChangeListener(this);
                mDockOverScrollLayout.setTranslationY(0);
                mRoundOutlineProvider.setTranslationY(0);
            }
        });
    }

    /**
     * Target-less animator for a "height" value; each frame writes it into the copy's
     * LayoutParams, fetched once and reused, and setLayoutParams makes the copy lay out again. Its
     * own 250 ms and interpolator hold only when it is not placed in a set that sets its own.
     */
    private ValueAnimator dockCopyHeightAnimator(int startHeight, int endHeight) {
        PropertyValuesHolder heightHolder = PropertyValuesHolder
                .ofInt("height", startHeight, endHeight);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(heightHolder);
        animator.setDuration(ANIM_DURATION_SHORT);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        final ViewGroup.LayoutParams distanceParam = mDockCopy.getLayoutParams();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                // getAnimatedValue returns an Object, so StringUtils.parseInt turns the boxed int
                // back into an int.
                distanceParam.height =
                        StringUtils.parseInt(animation.getAnimatedValue("height"));
                mDockCopy.setLayoutParams(distanceParam);
            }
        });
        return animator;
    }

    /**
     * dockCopyEnLongAnimation
     */
    public void dockCopyEnLongAnimation() {
        // Grows the copy and the outline from the dock height to mMaxHeight, for example 900 to
        // 2200 px, over 300 ms.
        int dockHeight = mAgvDock.getHeight();
        ValueAnimator copyAnimator = dockCopyHeightAnimator(dockHeight, mMaxHeight);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofInt(mRoundOutlineProvider, "height", dockHeight, mMaxHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Runs at start so the copy is visible and painted before it begins to grow.
                setForeBackgroundNull();
            }
        });
        animatorSet.playTogether(objectAnimator, copyAnimator);
        animatorSet.start();
    }

    /**
     * Moves the dock look onto the copy: the dock loses its background, the outer layout gets the
     * average color, and the copy is shown. With blur on, blur moves from the outer layout to the
     * copy, which takes the outline; with blur off, both shadows take the average color.
     */
    private void setForeBackgroundNull() {
        mAgvDock.setBackground(null);
        int color = mContext.getColor(R.color.dock_background_color_new_blur_avg);
        mDockOverScrollLayout.setBackground(
                BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                        .getDockOverScrollLayoutRadius(), color));
        mDockCopy.setVisibility(View.VISIBLE);
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            // set blur current area
            ViewEx.setBlurEnabled(mDockOverScrollLayout, false);
            enableDockCopyOutLine(true);
            ViewEx.setBlurEnabled(mDockCopy, true);
        } else {
            // close blur ,set avg color
            mShadowColor = mDockOverScrollLayout.getOutlineAmbientShadowColor();
            mDockOverScrollLayout.setOutlineSpotShadowColor(color);
            mDockOverScrollLayout.setOutlineAmbientShadowColor(color);
        }
    }

    /**
     * Undoes setForeBackgroundNull: restores shadows, moves blur back from the copy to the outer
     * layout when blur is on, paints the dock background, and insets the outer background on the
     * call-out side.
     */
    private void setForeBackground() {
        resetShadowColor();
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            // delete mDockCopy blur area
            enableDockCopyOutLine(false);
            ViewEx.setBlurEnabled(mDockOverScrollLayout, true);
            mAgvDock.setBackground(
                    BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                            .getDockOverScrollLayoutRadius(), mContext.getColor(
                            R.color.dock_background_color_new_blur_avg)));
        } else {
            mAgvDock.setBackground(
                    BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                            .getDockOverScrollLayoutRadius(), mContext.getColor(
                            R.color.dock_background_color_new)));
        }
        // Right call-out insets the outer background on the right (side 1), otherwise on the left
        // (side 0).
        if (Utils.isRightCallOutValue()) {
            mDockOverScrollLayout
                    .setBackground(getLayerDrawable(1, mDockAndEditorUx.getDockDistance()));
        } else {
            mDockOverScrollLayout
                    .setBackground(getLayerDrawable(0, mDockAndEditorUx.getDockDistance()));
        }
    }

    /**
     * resetShadowColor
     */
    public void resetShadowColor() {
        // Zero means setForeBackgroundNull never saved a color, so the current shadows are kept.
        if (mShadowColor == 0){
            return;
        }
        mDockOverScrollLayout.setOutlineSpotShadowColor(mShadowColor);
        mDockOverScrollLayout.setOutlineAmbientShadowColor(mShadowColor);
    }

    /**
     * editingToDockAnimation
     */
    public void editingToDockAnimation() {
        // Shrinks the copy from the editing height to the content height and lowers the dock to
        // centre it. Example: paddings 20+20, 4 dock + 1 recommended (count 5, then 4), item 100,
        // editor image 48, margin 12, divider 2: 40 + 400 + 48 + 24 + 14 = 526.
        int mirrorNum = 0;
        int count = DockModel.getDockNum() + DockModel.getDockRecommendNum();
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        if(dockAndEditorUx == null) {
            return;
        }
        int maxHeight = Utils.getHeightPixels(mContext) - dockAndEditorUx.getHeightAdjust();
        // When recommended entries exist, one item slot is dropped from the count and the divider
        // plus one top margin is added instead.
        if (DockModel.getDockRecommendNum() != 0) {
            mirrorNum = dockAndEditorUx.getDividerHeight()
                    + dockAndEditorUx.getDockNullImgMarginTop();
            count = count - 1;
        }

        // Item height is measured from a laid-out child, so it is 0 when the dock has no children.
        int singleHeight = getDockAppItemHeight();
        int dockHeight = mAgvDock.getPaddingTop() + mAgvDock.getPaddingBottom()
                + singleHeight * count
                + dockAndEditorUx.getEditorImageWidth()
                + dockAndEditorUx.getDockNullImgMarginTop() * 2
                + mirrorNum;

        // Capped at maxHeight; with 2200 and 526, the dock moves down (2200 - 526) / 2 = 837 px,
        // centring it in the editing height.
        final int finalHeight = Math.min(dockHeight, maxHeight);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(
                mAgvDock, "translationY", 0.f, (maxHeight - finalHeight) / 2.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION_SHORT);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());

        ValueAnimator valueAnimator = dockCopyHeightAnimator(maxHeight, finalHeight);

        animatorSet.playTogether(transYAnim, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                Utils.setIsFinishEditAnimation(false);
                // Fades the confirm button out and clears the placeholder images as the shrink
                // begins.
                confirmButtonAlphaAnimation(ICON_MAX_ALPHA, ICON_MIN_ALPHA);
                agvDockNullPkgHide();
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                mDockCopy.setVisibility(View.GONE);
                // The outline takes the computed final height, not the dock's measured height.
                initialOutLine(finalHeight);
                setForeBackground();
                Utils.setIsFinishEditAnimation(true);
                // Scrolls the dock back to its first item once the shrink is done.
                mDockMainService.scrollToFirst();
            }
        });
        // Added after the listener above, so the dock data is written after the outline and
        // backgrounds are restored.
        addChangeList(animatorSet);
        animatorSet.start();
    }

    /**
     * Clears the image of each attached placeholder item; getChildCount covers only the views
     * currently attached to the dock.
     */
    private void agvDockNullPkgHide() {
        if (mAgvDock == null) {
            return;
        }

        int childCount = mAgvDock.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mAgvDock.getChildAt(i);
            if (child.getId() != R.id.null_dockapp)
                continue;

            View imageView = child.findViewById(R.id.null_img);
            if (imageView instanceof ImageView)
                ((ImageView) imageView).setImageDrawable(null);
        }
    }

    /**
     * Returns the height of the first attached app item, else the first child's height, else 0 for
     * an empty dock.
     */
    private int getDockAppItemHeight() {
        if (mAgvDock == null) {
            return 0;
        }

        int childCount = mAgvDock.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mAgvDock.getChildAt(i);
            if (child.getId() != R.id.dockapp)
                continue;

            return child.getHeight();
        }

        if (childCount > 0) {
            return mAgvDock.getChildAt(0).getHeight();
        }
        return 0;
    }

    /**
     * Fades the confirm button over 200 ms, making it visible at the start of a fade to 1 and GONE
     * at the end of a fade to 0.
     */
    private void confirmButtonAlphaAnimation(float startAlpha, final float endAlpha) {
        if (mConfirmButton == null) {
            return;
        }
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mConfirmButton, VIEW_ALPHA, startAlpha, endAlpha);
        objectAnimator.setInterpolator(new SharpCurveInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Exact float comparison works here because the callers pass the 0 and 1
                // constants.
                if (endAlpha == 1) {
                    mConfirmButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (endAlpha == 0) {
                    mConfirmButton.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.setDuration(ANIM_DURATION_CONFIRM_BUTTON);
        objectAnimator.start();
    }

    /**
     * Builds a one-layer background: a filled rounded rectangle in the blur or plain dock color,
     * inset by inset pixels on the left when side is 0 and on the right otherwise. Example: inset
     * 24 with side 1 leaves a 24 px gap on the right.
     */
    private LayerDrawable getLayerDrawable(int side, int inset) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        int radius = mDockAndEditorUx.getDockOverScrollLayoutRadius();
        // Eight values give x and y radii for all four corners, so each corner uses the same
        // radius.
        shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, null, null));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            shapeDrawable.getPaint().setColor(mContext
                    .getColor(R.color.dock_background_color_new_blur));
        } else {
            shapeDrawable.getPaint().setColor(mContext
                    .getColor(R.color.dock_background_color_new));
        }
        Drawable[] layers = {shapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        if (side == 0) {
            layerDrawable.setLayerInsetLeft(0, inset);
        } else {
            layerDrawable.setLayerInsetRight(0, inset);
        }
        return layerDrawable;
    }

    /**
     * expandDockCopyDismissAnimation
     *
     * @return AnimatorSet
     */
    public AnimatorSet expandDockCopyDismissAnimation() {
        // Returns an unstarted 200 ms slide of the outer layout and the copy by one layout width,
        // rightward for right call-out and leftward otherwise; a 300 px wide layout ends at 300 or
        // -300.
        AnimatorSet animatorSet = new AnimatorSet();
        float endX = Utils.isRightCallOutValue() ? mDockOverScrollLayout.getWidth()
                : (-mDockOverScrollLayout.getWidth());
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mDockOverScrollLayout, "translationX", 0, endX);
        animatorSet.playTogether(ObjectAnimator.ofFloat(mDockCopy, "translationX", 0, endX),
                objectAnimator);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_TIMEOUT);
        return animatorSet;
    }

    /**
     * expandDockWindowFoldAnimation
     */
    public void expandDockWindowFoldAnimation() {
        // Slides the dock and the copy off the call-out edge by the dock width over 300 ms. The
        // fold flags are set at start, and the outer layout loses its outline and gets a plain
        // rounded background.
        AnimatorSet animatorSet = new AnimatorSet();
        float endX = Utils.isRightCallOutValue() ? mAgvDock.getWidth() : (-mAgvDock.getWidth());
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationX", 0, endX);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mDockCopy, "translationX", 0, endX), objectAnimator);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldDock(true);
                StatusControl.setInFoldDockAnimation(true);
                mDockOverScrollLayout.setOutlineProvider(null);
                mDockOverScrollLayout.setBackground(BitmapUtils.getRectangleDrawable(
                        mDockAndEditorUx.getDockOverScrollLayoutRadius()));
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                StatusControl.setInFoldDockAnimation(false);
                // The slid-out views are put back at X 0 only when no drag or drop is under way;
                // otherwise they stay off screen.
                if (!Utils.isDragStatus() && !StatusControl.isHandleDrop()) {
                    mDockCopy.setTranslationX(0);
                    mAgvDock.setTranslationX(0);
                }
            }
        });
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.start();
    }

    /**
     * initDockWindowFoldAnimation
     */
    public void initDockWindowFoldAnimation() {
        // Slides only the dock off the call-out edge. With blur on, blur moves from the outer
        // layout to the dock, which gets the blur background for the move.
        AnimatorSet animatorSet = new AnimatorSet();
        float endX = Utils.isRightCallOutValue() ? mAgvDock.getWidth() : (-mAgvDock.getWidth());
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationX", 0, endX);
        animatorSet.play(objectAnimator);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldDock(true);
                StatusControl.setInFoldDockAnimation(true);
                mDockOverScrollLayout.setOutlineProvider(null);
                if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
                    ViewEx.setBlurEnabled(mDockOverScrollLayout, false);
                    ViewEx.setBlurEnabled(mAgvDock, true);
                    mAgvDock.setBackground(
                            BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                                            .getDockOverScrollLayoutRadius(),
                                    mContext.getColor(
                                            R.color.dock_background_color_new_blur)
                            ));
                }
                mDockOverScrollLayout.setBackground(
                        BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                                .getDockOverScrollLayoutRadius()));
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                StatusControl.setInFoldDockAnimation(false);
            }
        });
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.start();
    }

    /**
     * expandDockWindowUnFoldAnimation
     */
    public void expandDockWindowUnFoldAnimation() {
        // Slides the dock back from one dock width off the edge to 0, and the copy from wherever
        // it is now to 0, over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        float endX = Utils.isRightCallOutValue() ? mAgvDock.getWidth() : (-mAgvDock.getWidth());
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationX", endX, 0);
        animatorSet.playTogether(objectAnimator,
                ObjectAnimator.ofFloat(mDockCopy, "translationX", mDockCopy.getTranslationX(), 0));
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldDock(false);
                StatusControl.setInFoldDockAnimation(true);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                StatusControl.setInFoldDockAnimation(false);
            }
        });
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.start();
    }

    /**
     * initDockWindowUnFoldAnimation
     */
    public void initDockWindowUnFoldAnimation() {
        // Slides only the dock back in; once it lands, doAnimationEnd restores the outer layout's
        // blur, outline and background.
        AnimatorSet animatorSet = new AnimatorSet();
        float endX = Utils.isRightCallOutValue() ? mAgvDock.getWidth() : (-mAgvDock.getWidth());
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationX", endX, 0);
        animatorSet.play(objectAnimator);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                StatusControl.setIsFoldDock(false);
                StatusControl.setInFoldDockAnimation(true);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                doAnimationEnd();
                StatusControl.setInFoldDockAnimation(false);
            }
        });
        animatorSet.setDuration(ANIM_DURATION_LONG);
        animatorSet.start();
    }

    /**
     * Reverses the blur swap made by initDockWindowFoldAnimation, restores the outline at the
     * dock's height, and insets the outer background on the call-out side.
     */
    private void doAnimationEnd() {
        if (ConstantValues.IS_BLUR_FEATURE_ENABLED) {
            ViewEx.setBlurEnabled(mAgvDock, false);
            mAgvDock.setBackground(
                    BitmapUtils.getRectangleDrawable(mDockAndEditorUx
                                    .getDockOverScrollLayoutRadius(),
                            mContext.getColor(
                                    R.color.dock_background_color_new_blur_avg)));
            ViewEx.setBlurEnabled(mDockOverScrollLayout, true);
        }
        initialOutLine(mAgvDock.getHeight());
        if (Utils.isRightCallOutValue()) {
            mDockOverScrollLayout
                    .setBackground(
                            getLayerDrawable(1, mDockAndEditorUx.getDockDistance()));
        } else {
            mDockOverScrollLayout
                    .setBackground(
                            getLayerDrawable(0, mDockAndEditorUx.getDockDistance()));
        }
    }

    /**
     * editorScaleShow
     * @return AnimatorSet
     */
    public AnimatorSet editorScaleShow() {
        // Runs 200 ms, shorter than the 250 ms of editorScaleDismiss.
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from the current scale and alpha, so it can reverse a partly run dismiss without
        // a jump. Returned unstarted; the caller starts it.
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(mEditor, "scaleX", mEditor.getScaleX(), 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(mEditor, "scaleY", mEditor.getScaleY(), 1.0f);
        ObjectAnimator popAlpha =
                ObjectAnimator.ofFloat(mEditor, VIEW_ALPHA, mEditor.getAlpha(), ICON_MAX_ALPHA);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_CONFIRM_BUTTON);
        animatorSet.playTogether(scaleX, scaleY, popAlpha);
        return animatorSet;
    }

    /**
     * editorScaleDismiss
     * @return AnimatorSet
     */
    public AnimatorSet editorScaleDismiss() {
        // Returns an unstarted 250 ms shrink to 0.95 and fade to 0, always from full scale and
        // alpha, whatever the editor's current state.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(mEditor,
                "scaleX", 1.0f, SCALE_FACTOR),
                ObjectAnimator.ofFloat(mEditor, "scaleY", 1.0f, SCALE_FACTOR),
                ObjectAnimator.ofFloat(mEditor, VIEW_ALPHA, ICON_MAX_ALPHA, ICON_MIN_ALPHA));
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_SHORT);
        return animatorSet;
    }

    /**
     * editorWindowFoldAnimation
     * @return AnimatorSet
     */
    public AnimatorSet editorWindowFoldAnimation() {
        // Moves the dock, copy and editor together past the edge. Example: dock 300, distance 20,
        // editor 600 give 320 and endX 920 for right call-out, or -920 for the left side.
        float distance;
        float endX;

        if (Utils.isRightCallOutValue()) {
            distance = mAgvDock.getWidth() + Utils.getDockAndEditorUx().getDockDistance();
            endX = mEditor.getWidth() + distance;
        } else {
            distance = -mAgvDock.getWidth() - Utils.getDockAndEditorUx().getDockDistance();
            endX = -mEditor.getWidth() + distance;
        }

        ObjectAnimator agvAnim = ObjectAnimator.ofFloat(mAgvDock,
                "translationX", 0, endX);
        ObjectAnimator dockCopyAnim = ObjectAnimator.ofFloat(mDockCopy,
                "translationX", 0, endX);
        ObjectAnimator editorAnim = ObjectAnimator.ofFloat(mEditor,
                "translationX", 0, endX);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(editorAnim,  dockCopyAnim, agvAnim);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_FOLD);
        return animatorSet;
    }

    /**
     * editorWindowUnFoldAnimation
     * @return AnimatorSet
     */
    public AnimatorSet editorWindowUnFoldAnimation() {
        // All three views start from the copy's offset as read when the set is built, so the dock
        // and editor jump to it if their own offsets differ; the set is returned unstarted.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mAgvDock, "translationX", mDockCopy.getTranslationX(),
                        0);
        ObjectAnimator objectAnimator1 =
                ObjectAnimator.ofFloat(mDockCopy, "translationX", mDockCopy.getTranslationX(), 0);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mEditor, "translationX", mDockCopy.getTranslationX(), 0),
                objectAnimator1,
                objectAnimator);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(ANIM_DURATION_LONG);
        return animatorSet;
    }
}
