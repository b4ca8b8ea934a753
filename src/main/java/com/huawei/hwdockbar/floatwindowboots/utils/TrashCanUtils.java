/*
 * Splits a trash-can bitmap into lid and body images and builds the animator sets that swap a gray
 * can for a red one and back. The lid view that setTrashCan fills is the same view the two
 * animator builders rotate about its left edge. redTrashCanShow and redTrashCanDisappear each
 * return an AnimatorSet that starts only after the given chainAnimator, with every child forced to
 * 350 ms, so callers can chain them into longer sequences. Visibility changes happen in listeners
 * at animation start or end, not when the sets are built.
 */
package com.huawei.hwdockbar.floatwindowboots.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hwdockbar.floatwindowboots.animate.ViewAnimate;
import com.huawei.hwdockbar.utils.Log;

import java.util.List;

/**
 * 垃圾桶工具类
 */

public class TrashCanUtils {
    private static final String TAG = "TrashCanUtils";

    /**
     * 设置垃圾桶的图片,按图片比例裁剪为桶盖和桶身
     *
     * @param drawable      图片源
     * @param trashCanHead  垃圾桶的顶
     * @param trashCanBody  垃圾桶的身体
     */
    public static void setTrashCan(Drawable drawable, ImageView trashCanHead, ImageView trashCanBody) {
        // Any null argument, a drawable that is not a BitmapDrawable, or a missing bitmap leaves
        // both views unchanged.
        if (drawable == null || trashCanHead == null || trashCanBody == null) {
            Log.e(TAG, "drawable or trashCanHead or trashCanBody is null");
            return;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            Log.e(TAG, "drawable is not BitmapDrawable");
            return;
        }

        Bitmap trashCanBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (trashCanBitmap == null) {
            Log.e(TAG, "bitmap is null");
            return;
        }
        // 决定垃圾桶的顶和身子的比例
        int headWidth = (int) (trashCanBitmap.getHeight() / 88f * 17f);
        // Each crop has its own try, so a failed lid crop still lets the body be set, and the
        // reverse.
        try {
            Bitmap trashCanHeadBitmap = Bitmap.createBitmap(trashCanBitmap, 0, 0,
                    trashCanBitmap.getWidth(), headWidth);
            if (trashCanHeadBitmap != null) {
                trashCanHead.setImageBitmap(trashCanHeadBitmap);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e(TAG, "create trashCanHeadBitmap IllegalArgumentException");
        }

        try {
            Bitmap trashCanBodyBitmap = Bitmap.createBitmap(trashCanBitmap, 0, headWidth,
                    trashCanBitmap.getWidth(), trashCanBitmap.getHeight() - headWidth);
            if (trashCanBodyBitmap != null) {
                trashCanBody.setImageBitmap(trashCanBodyBitmap);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e(TAG, "create trashCanBodyBitmap IllegalArgumentException");
        }
    }

    /**
     * 拖拽删除动画
     *
     * @param chainAnimator     前一个动画
     * @param trashCanNum       灰色垃圾桶
     * @param trashCan          红色垃圾桶
     * @param trashCanHead      桶盖
     * @return 动画
     */
    public static Animator redTrashCanShow(Animator chainAnimator, ImageView trashCanNum,
                                           View trashCan, ImageView trashCanHead) {
        ObjectAnimator redTrashCanAlphaAnimator = new ViewAnimate(trashCan).alphaAnimate(0f, 1f);
        // The red can is set to alpha 0 and made visible only when the set actually begins, so it
        // stays hidden while chainAnimator runs.
        redTrashCanAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                trashCan.setAlpha(0f);
                trashCan.setVisibility(View.VISIBLE);
            }
        });

        // 缩放动画
        ViewAnimate trashCanViewAnimate = new ViewAnimate(trashCan);
        // The scale animators ViewAnimate returns for 1.2f are wrapped in one set so they join the
        // outer set as a single child.
        AnimatorSet trashCanViewScalee = new AnimatorSet();
        List<Animator> scaleAnimatorList = trashCanViewAnimate.scaleAnimate(1.2f, 1.2f);
        trashCanViewScalee.playTogether(scaleAnimatorList);

        // 桶盖旋转
        ObjectAnimator trashCanHednRotate = ObjectAnimator.ofFloat(trashCanHead, "rotation", 0f, -25f);
        trashCanHednRotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // 以桶盖左边缘为旋转轴
                trashCanHead.setPivotX(0f);
            }
        });

        // 灰色垃圾桶消失动画
        ObjectAnimator trashCanNumAlphaAnimator = new ViewAnimate(trashCanNum).alphaAnimate(1f, 0f);
        // The outer set's setDuration applies to every child, so this 350 ms is replaced by the
        // set's own value.
        trashCanNumAlphaAnimator.setDuration(350);
        trashCanNumAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only after the fade ends, which removes the fully transparent gray
                // can from layout.
                trashCanNum.setVisibility(View.GONE);
            }
        });

        AnimatorSet trashCanAnimatorSet = new AnimatorSet();
        trashCanAnimatorSet.setDuration(350);
        // All four animators start together, and the whole group waits for chainAnimator to
        // finish.
        trashCanAnimatorSet.play(trashCanNumAlphaAnimator).with(redTrashCanAlphaAnimator)
                .with(trashCanViewScalee)
                .with(trashCanHednRotate).after(chainAnimator);

        return trashCanAnimatorSet;
    }

    /**
     * 红色垃圾桶消失动画
     *
     * @param chainAnimator     前一个动画
     * @param trashCan          红色垃圾桶
     * @param trashCanHead      桶盖
     * @return 动画
     */
    public static Animator redTrashCanDisappear(Animator chainAnimator, View trashCan, ImageView trashCanHead) {
        // Reverses redTrashCanShow: the can scales back with 1f, the lid turns from -25 back to 0
        // degrees, and the red can fades out.
        ViewAnimate trashCanViewAnimate = new ViewAnimate(trashCan);
        AnimatorSet trashCanViewScalee = new AnimatorSet();
        List<Animator> scaleAnimatorList = trashCanViewAnimate.scaleAnimate(1f, 1f);
        trashCanViewScalee.playTogether(scaleAnimatorList);

        ObjectAnimator trashCanHednRotate = ObjectAnimator.ofFloat(trashCanHead, "rotation", -25f, 0f);
        trashCanHednRotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                trashCanHead.setPivotX(0f);
            }
        });

        // Only alpha changes here; the red can's visibility is not changed by this set.
        ObjectAnimator trashCanAlphaAnimator = new ViewAnimate(trashCan).alphaAnimate(1f, 0f);

        AnimatorSet trashCanAnimatorSet = new AnimatorSet();
        trashCanAnimatorSet.setDuration(350);
        // As in redTrashCanShow, 350 ms applies to each child and the group starts only after
        // chainAnimator ends.
        trashCanAnimatorSet.play(trashCanAlphaAnimator)
                .with(trashCanViewScalee).with(trashCanHednRotate).after(chainAnimator);

        return trashCanAnimatorSet;
    }
}
