package com.huawei.hwdockbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ComponentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hwdockbar.utils.Log;

/**
 * Base of the guide dialogs that show a title, a text and a Lottie animation
 * (activity_dialog_boot_animation_guide), as FreeWindowGuideActivity does. A subclass picks its
 * device resources in initCurrentDevicesResource, builds the dialog in show and plays the current
 * step in startAnimation.
 */
public class BaseDialogGuideActivity extends ComponentActivity {
    private static final String TAG = "BaseDialogGuideActivity";

    protected TextView mTitle;

    protected TextView mContent;

    protected LottieAnimationView mAnimationView;

    /**
     * Inflates the guide layout, lets the subclass choose its resources and then shows it. The
     * resources come first because show starts the animation, which reads them. A subclass that
     * finished itself while choosing (for example on a folded screen) is not shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate begin");
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dialog_boot_animation_guide, null, false);
        mTitle = (TextView) view.findViewById(R.id.text_title);
        mContent = (TextView) view.findViewById(R.id.text_content);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        initCurrentDevicesResource();
        if (!isFinishing()) {
            show(view);
        }
    }

    /**
     * Chooses the animation resources for this device; nothing by default.
     */
    public void initCurrentDevicesResource() {
    }

    /**
     * Builds and shows the dialog around the inflated layout; nothing by default.
     */
    public void show(View layout) {
    }

    /**
     * Plays the animation of the current step; nothing by default.
     */
    public void startAnimation() {
    }

    /**
     * Cancels a running animation. Safe before the views exist.
     */
    protected void stopAnimation() {
        if (mAnimationView != null && mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }
    }
}
