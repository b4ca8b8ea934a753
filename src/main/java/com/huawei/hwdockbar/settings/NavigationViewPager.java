/*
 * Runs a two-pager introduction: an image pager whose pages each hold a Lottie animation, and a
 * text pager whose pages hold a matching title and summary, kept scrolled in step. initPageView
 * picks string and animation-asset tables for the device and inflates one image page and one text
 * page per title. It then attaches the adapters and cross-wires page-change and touch listeners,
 * so dragging either pager moves the other. When a page's animation ends, a weakly referenced
 * handler waits 700 ms and then either replays the current page, once a drag has turned auto-play
 * off, or advances to the next page, wrapping to the first. stopLoading releases the views and
 * pending messages, while pauseAnim and resetAnimation suspend and restart the cycle.
 */
package com.huawei.hwdockbar.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.FoldableDeviceUtils;
import com.huawei.hwdockbar.utils.Utils;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.ref.WeakReference;

/**
 * Navigation ViewPager
 *
 */

public class NavigationViewPager implements HwViewPager.OnPageChangeListener {
    /**
     * Used for inflating pages and measuring the screen; stopLoading sets it to null.
     */
    private Context mContext;
    private ImageViewPageAdapter mImageViewPageAdapter;
    private ImageViewPager mImageViewPager;
    /**
     * Indexed by page, as are mLottieView and mTextViewLayouts; all three are sized from the
     * chosen title table and are allocated again whenever any one of them is null.
     */
    private View[] mImageViewLayouts;
    private LottieAnimationView[] mLottieView;
    /**
     * Bound to the looper of the thread that constructs this object; stopLoading nulls it, which
     * is why every use checks for null first.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Decides what happens when an animation ends: true advances to the next page, false replays
     * the current one; a drag turns it off and resetAnimation turns it back on.
     */
    private boolean mIsAutoPlay = true;
    /**
     * Page whose animation is playing; handler messages read it to choose what to replay or where
     * to advance.
     */
    private int mCurrentItem = 0;

    private TextViewPager mTextViewPager;
    private TextViewPagerAdapter mTextViewPagerAdapter;
    private View[] mTextViewLayouts;
    /**
     * Title and summary tables chosen at build time; multiWinTitle.length fixes the page count for
     * every loop, adapter and offscreen limit.
     */
    private int[] multiWinTitle;
    private int[] multiWinSummary;

    /**
     * Default three-page order; entry i pairs with MULTI_WIN_SUMMARY[i] and with entry i of the
     * chosen LOTTIE_* and IMAGE_ASSETS_FOLDER_* tables.
     */
    private static final int[] MULTI_WIN_TITLE = {
        R.string.dock_settings_introduction_title2,
        R.string.dock_settings_introduction_title3,
        R.string.dock_settings_introduction_title1};

    private static final int[] MULTI_WIN_SUMMARY = {
        R.string.dock_settings_introduction_content2,
        R.string.dock_settings_introduction_content3,
        R.string.dock_settings_introduction_content1};

    private static final String[] LOTTIE_PHONE = {
        "phone_dock_settings_lottie2.json",
        "phone_dock_settings_lottie3.json",
        "phone_dock_settings_lottie1.json"};

    /**
     * Four entries, matching the four-page expanded tables; when it is chosen alongside a
     * three-entry title table, only the first three are loaded, because the page loops run over
     * the title count.
     */
    private static final String[] LOTTIE_FOLD = {
        "fold_dock_settings_lottie2.json",
        "fold_dock_settings_lottie3.json",
        "fold_dock_settings_lottie1.json",
        "fold_dock_settings_lottie4.json"};

    private static final String[] LOTTIE_GLOBAL_FULL = {
        "fold_dock_settings_lottie2.json",
        "fold_dock_settings_lottie3.json",
        "fold_dock_settings_lottie1.json"};

    private static final String[] LOTTIE_PAD = {
        "pad_dock_settings_lottie2.json",
        "pad_dock_settings_lottie3.json",
        "pad_dock_settings_lottie1.json"};

    /**
     * Animation JSON file and image folder for each page, both relative to the
     * "dock_settings_lottie/" asset directory that loadView prepends.
     */
    private String[] mJsonResourcePaths;
    private String[] mFolderPath;

    /**
     * Four-page title and summary tables, used only on a double-fold phone in the expanded state.
     */
    private static final int[] MULTI_WIN_TITLE_EXPAND_MIDDLE_GROUND = {
        R.string.dock_settings_introduction_title2,
        R.string.dock_settings_introduction_title3,
        R.string.dock_settings_introduction_title1,
        R.string.dock_settings_introduction_title4};

    private static final int[] MULTI_WIN_SUMMARY_EXPAND_MIDDLE_GROUND = {
        R.string.dock_settings_introduction_content2,
        R.string.dock_settings_introduction_content3,
        R.string.dock_settings_introduction_content1,
        R.string.dock_settings_introduction_content4};

    private static final String[] IMAGE_ASSETS_FOLDER_PHONE = {
        "images_phone_dock_settings_lottie2/",
        "images_phone_dock_settings_lottie3/",
        "images_phone_dock_settings_lottie1/"};

    private static final String[] IMAGE_ASSETS_FOLDER_FOLD = {
        "images_fold_dock_settings_lottie2/",
        "images_fold_dock_settings_lottie3/",
        "images_fold_dock_settings_lottie1/",
        "images_fold_dock_settings_lottie4/"};

    private static final String[] IMAGE_ASSETS_FOLDER_GLOBAL_FULL = {
        "images_fold_dock_settings_lottie2/",
        "images_fold_dock_settings_lottie3/",
        "images_fold_dock_settings_lottie1/"};

    private static final String[] IMAGE_ASSETS_FOLDER_PAD = {
        "images_pad_dock_settings_lottie2/",
        "images_pad_dock_settings_lottie3/",
        "images_pad_dock_settings_lottie1/"};

    /**
     * Only stores the pagers; nothing is inflated or attached until initPageView.
     */
    public NavigationViewPager(Context context, ImageViewPager imageViewPager, TextViewPager textViewPager) {
        mContext = context;
        mImageViewPager = imageViewPager;
        mTextViewPager = textViewPager;
    }

    private void initTextResource() {
        multiWinTitle = MULTI_WIN_TITLE;
        multiWinSummary = MULTI_WIN_SUMMARY;
    }

    /**
     * Needs multiWinTitle to be set first, because the arrays are sized from it. Fold assets are
     * chosen when the device is not IS_BAL_DEVICE, is foldable and reports foldable state 1;
     * global-full assets when isFoldDevice2 and display mode 7; otherwise pad or phone assets,
     * depending on Utils.IS_TABLET.
     */
    private void initJasonResource() {
            if (null == mImageViewLayouts || null == mLottieView || null == mTextViewLayouts) {
                mImageViewLayouts = new View[multiWinTitle.length];
                mLottieView = new LottieAnimationView[multiWinTitle.length];
                mTextViewLayouts = new View[multiWinTitle.length];
            }
            if (!Utils.IS_BAL_DEVICE && HwFoldScreenManagerEx.isFoldable()
                && HwFoldScreenManagerEx.getFoldableState() == 1) {
                mJsonResourcePaths = LOTTIE_FOLD;
                mFolderPath = IMAGE_ASSETS_FOLDER_FOLD;
            } else if (FoldableDeviceUtils.isFoldDevice2()
                && HwFoldScreenManagerEx.getDisplayMode() == 7) {
                mJsonResourcePaths = LOTTIE_GLOBAL_FULL;
                mFolderPath = IMAGE_ASSETS_FOLDER_GLOBAL_FULL;
            } else {
                if (Utils.IS_TABLET) {
                    mJsonResourcePaths = LOTTIE_PAD;
                    mFolderPath = IMAGE_ASSETS_FOLDER_PAD;
                } else {
                    mJsonResourcePaths = LOTTIE_PHONE;
                    mFolderPath = IMAGE_ASSETS_FOLDER_PHONE;
                }
            }
    }

    /**
     * Picks the four-page text when the fold is expanded and the three-page text otherwise.
     */
    private void initTextResourceForMiddleGround() {
        if (FoldableDeviceUtils.isFoldExpandStatus()) {
            multiWinTitle = MULTI_WIN_TITLE_EXPAND_MIDDLE_GROUND;
            multiWinSummary = MULTI_WIN_SUMMARY_EXPAND_MIDDLE_GROUND;
        } else {
            multiWinTitle = MULTI_WIN_TITLE;
            multiWinSummary = MULTI_WIN_SUMMARY;
        }
    }

    /**
     * Mirrors initJasonResource for double-fold phones: fold assets when expanded, phone assets
     * otherwise.
     */
    private void initJasonResourceForMiddleGround() {
        if (null == mImageViewLayouts || null == mLottieView || null == mTextViewLayouts) {
            mImageViewLayouts = new View[multiWinTitle.length];
            mLottieView = new LottieAnimationView[multiWinTitle.length];
            mTextViewLayouts = new View[multiWinTitle.length];
        }
        if (FoldableDeviceUtils.isFoldExpandStatus()) {
            mJsonResourcePaths = LOTTIE_FOLD;
            mFolderPath = IMAGE_ASSETS_FOLDER_FOLD;
        } else {
            mJsonResourcePaths = LOTTIE_PHONE;
            mFolderPath = IMAGE_ASSETS_FOLDER_PHONE;
        }
    }

    /**
     * The order matters: text tables first, since they size the arrays; arrays and asset paths
     * next, since initView fills and loads them; the adapters last.
     */
    private void buildPagerAdapter() {
        if (FoldableDeviceUtils.isDoubleFoldPhone()) {
            initTextResourceForMiddleGround();
            initJasonResourceForMiddleGround();
        } else {
            initTextResource();
            initJasonResource();
        }
        initView();
        mImageViewPageAdapter = new ImageViewPageAdapter();
        mTextViewPagerAdapter = new TextViewPagerAdapter();
    }

    /**
     * Image pages are built first: each is inflated without a parent, because the adapter adds it
     * to the pager later; its Lottie view is stored, sized square and given its assets. The text
     * pages are then filled from the same index.
     */
    private void initView() {
        View mLayout;
        LottieAnimationView mlottieLayout;
        TextView mTextViewInfo;
        TextView mTextViewSummary;
        for (int i = 0; i < multiWinTitle.length; i++) {
            mLayout = LayoutInflater.from(mContext).inflate(R.layout.dock_settings_imageview, null);
            mImageViewLayouts[i] = mLayout;
            mlottieLayout = mLayout.findViewById(R.id.image);
            mLottieView[i] = mlottieLayout;
            adjustImageViewHeight(mlottieLayout);
            loadView(i);
        }
        for (int i = 0; i < multiWinTitle.length; i++) {
            mLayout = LayoutInflater.from(mContext).inflate(R.layout.dock_settings_textview, null);
            mTextViewLayouts[i] = mLayout;
            mTextViewInfo = mLayout.findViewById(R.id.summary);
            mTextViewSummary = mLayout.findViewById(R.id.description);
            mTextViewInfo.setText(multiWinTitle[i]);
            mTextViewSummary.setText(multiWinSummary[i]);
        }
    }

    /**
     * initPageView
     *
     * @param layout bottom layout
     */
    public void initPageView(View layout, boolean isLandScape) {
        // A null layout leaves both pagers without adapters and nothing built.
        if (layout == null) {
            return;
        }
        buildPagerAdapter();
        mImageViewPager.setAdapter(mImageViewPageAdapter);
        HwDotsPageIndicator pageIndicator = layout.findViewById(R.id.nav_spots_view);
        pageIndicator.setViewPager(mImageViewPager);
        mImageViewPager.setCurrentItem(0);
        mImageViewPager.setIsLandScape(isLandScape);
        // A limit of count − 1 keeps every page alive; with 3 pages the limit is 2, so no Lottie
        // view is detached while its animation chain is running.
        mImageViewPager.setOffscreenPageLimit(multiWinTitle.length - 1);

        mTextViewPager.setAdapter(mTextViewPagerAdapter);
        mTextViewPager.setCurrentItem(0);
        mTextViewPager.setOffscreenPageLimit(multiWinTitle.length - 1);

        // Dragging the text pager moves the image pager's scroll position through
        // LinkPageChangeListener.
        mTextViewPager.addOnPageChangeListener(new LinkPageChangeListener(mTextViewPager, mImageViewPager));

        // Besides linking the scroll, the image pager's listener restarts the animation for the
        // selected page. It cancels pending replay or advance messages, then resumes a
        // paused-in-progress animation when auto-play is off, and otherwise calls playAnimation.
        mImageViewPager.addOnPageChangeListener(new LinkPageChangeListener(mImageViewPager, mTextViewPager) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    mHandler.removeMessages(1);
                }
                mCurrentItem = position;
                // Skips the animation when the views have been released or the position lies
                // beyond the arrays.
                if (!(mLottieView == null || mCurrentItem >= mLottieView.length || mLottieView[mCurrentItem] == null)) {
                    if (mLottieView[mCurrentItem].isAnimating() && !mIsAutoPlay) {
                        mLottieView[mCurrentItem].resumeAnimation();
                    }
                    else {
                        mLottieView[mCurrentItem].playAnimation();
                    }
                }
            }
        });

        setViewPagerLink();
    }

    /**
     * Scroll state 1 switches auto-play off, so later animation ends replay the current page
     * instead of advancing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 1 && mIsAutoPlay) {
            setAutoPlay(false);
        }
    }

    /**
     * Whenever the two pagers disagree on their current item, both are snapped back to
     * mCurrentItem.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mImageViewPager != null && mTextViewPager != null &&
            mImageViewPager.getCurrentItem() != mTextViewPager.getCurrentItem()) {
            mImageViewPager.setCurrentItem(mCurrentItem);
            mTextViewPager.setCurrentItem(mCurrentItem);
        }
    }

    /**
     * Called by the handler and by resetAnimation. Moving the image pager with a smooth scroll
     * carries the text pager along through the image pager's LinkPageChangeListener. The Lottie
     * view at position is then played or resumed, using the same rule as the image pager's
     * listener.
     */
    @Override
    public void onPageSelected(int position) {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
        }
        mCurrentItem = position;
        mImageViewPager.setCurrentItem(position, true);
        if (!(mLottieView == null || mCurrentItem >= mLottieView.length || mLottieView[mCurrentItem] == null)) {
            if (mLottieView[mCurrentItem].isAnimating() && !mIsAutoPlay) {
                mLottieView[mCurrentItem].resumeAnimation();
            }
            else {
                mLottieView[mCurrentItem].playAnimation();
            }
        }
    }

    /**
     * Mirrors one pager's scroll offset onto another, scaled by their page widths, and when
     * scrolling settles sets the linked pager to the last page selected.
     */
    public class LinkPageChangeListener implements HwViewPager.OnPageChangeListener {
        private HwViewPager mLinkViewPager;
        private HwViewPager mSelfViewPager;
        /**
         * Last page selected on the self pager; applied to the linked pager at scroll state 0.
         */
        private int mPosition;

        public LinkPageChangeListener(HwViewPager selfViewPager, HwViewPager linkViewPager) {
            mLinkViewPager = linkViewPager;
            mSelfViewPager = selfViewPager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0 && mLinkViewPager != null) {
                mLinkViewPager.setCurrentItem(mPosition);
            }
            // Any drag on either pager turns auto-play off.
            if (state == 1) {
                setAutoPlay(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Converts the in-page offset into an absolute scroll and rescales it. For example,
            // self width 1000 with margin 0, position 2 and offset 300 gives 2300; a linked width
            // of 500 then gives 2300·500/1000 = 1150. With a zero self width, as before layout,
            // the raw in-page offset is used unscaled.
            if (mSelfViewPager.getWidth() + mSelfViewPager.getPageMargin() != 0) {
                positionOffsetPixels += (mSelfViewPager.getWidth() + mSelfViewPager.getPageMargin()) * position;
                positionOffsetPixels = positionOffsetPixels * (mLinkViewPager.getWidth() + mLinkViewPager.getPageMargin())
                        / (mSelfViewPager.getWidth() + mSelfViewPager.getPageMargin());
            }

            // Scrolls only when the position differs; when Utils.isLocaleRightAligned() is true
            // the scroll is mirrored to negative x.
            if (mLinkViewPager.getScrollX() != positionOffsetPixels) {
                if (Utils.isLocaleRightAligned()) {
                    mLinkViewPager.scrollTo(-positionOffsetPixels, 0);
                } else {
                    mLinkViewPager.scrollTo(positionOffsetPixels, 0);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
        }
    }

    /**
     * Each pager forwards its touch events to the other, calling setReceiveTouchEvent(false) on
     * the other pager at ACTION_DOWN and setReceiveTouchEvent(true) at ACTION_UP. Returning false
     * lets the touched pager still handle the event itself.
     */
    private void setViewPagerLink() {
        if (mImageViewPager == null || mTextViewPager == null) {
            return;
        }
        mImageViewPager.setOnTouchListener((view, event) -> {
            if (event != null && mTextViewPager != null) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mTextViewPager.setReceiveTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        mTextViewPager.setReceiveTouchEvent(true);
                        break;
                    default:
                        break;
                }
                mTextViewPager.onTouchEvent(event);
            }
            return false;
        });
        mTextViewPager.setOnTouchListener((view, event) -> {
            if (event != null && mImageViewPager != null) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mImageViewPager.setReceiveTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        mImageViewPager.setReceiveTouchEvent(true);
                        break;
                    default:
                        break;
                }
                mImageViewPager.onTouchEvent(event);
            }
            return false;
        });
    }

    /**
     * Needs mFolderPath and mJsonResourcePaths to hold an entry for index. The end listener chains
     * each finished animation into playNextAnimation, which drives the whole auto-play cycle.
     */
    private void loadView(int index) {
        LottieAnimationView view = null;
        if (mLottieView != null && index >= 0 && index < mLottieView.length) {
            view = mLottieView[index];
        }
        if (view == null) {
            return;
        }
        view.setImageAssetsFolder("dock_settings_lottie/" + mFolderPath[index]);
        view.setAnimation("dock_settings_lottie/" + mJsonResourcePaths[index]);
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playNextAnimation();
            }
        });
    }

    /**
     * Runs after every animation end; once stopLoading has nulled the handler, the chain stops
     * here.
     */
    private void playNextAnimation() {
        if (mHandler == null) {
            return;
        }
        // Drop any pending replay or advance before scheduling a new one.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        // Auto-play posts what=1, which advances to the next page; otherwise it posts what=0,
        // which replays mCurrentItem.
        if (mIsAutoPlay) {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessageDelayed(msg, 700L);
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            // replay the current page after a delay
            mHandler.sendMessageDelayed(msg, 700L);
        }
    }

    /**
     * Returns the side of the square animation view. By default it is 80% of the screen width. For
     * an Activity context it is 0.8·min(width, height, max/2), with width first scaled in tenths
     * in split mode. For example, 1080×2340 unsplit gives min(1080, 1170) = 1080, so the side is
     * 864.
     */
    private int getImageViewHeight() {
        int width = Utils.getWidthPixels(mContext);
        int height = Utils.getHeightPixels(mContext);
        int imageWidthAndHeight = (int) (0.8f * width);

        if (mContext instanceof Activity) {
            if (SettingUtils.isSplitMode((Activity) mContext)) {
                // The width is multiplied by the integer resource value and then divided by 10.
                width *= mContext.getResources().getInteger(34275329);
                width /= 10;
            }

            int maximum = Math.max(width, height);
            int halfMax = maximum >> 1;
            int paneHeight = Math.min(width, halfMax);
            int lineHeight = Math.min(height, halfMax);

            imageWidthAndHeight = (int) (0.8f * Math.min(paneHeight, lineHeight));
        }

        return imageWidthAndHeight;
    }

    /**
     * Makes the view square; it is left unchanged when it has no layout params.
     */
    private void adjustImageViewHeight(ImageView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = layoutParams.height = getImageViewHeight();
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Serves the prebuilt image views instead of creating them; the count drops to 0 after
     * stopLoading nulls the array.
     */
    private class ImageViewPageAdapter extends HwPagerAdapter {
        @Override
        public int getCount() {
            return mImageViewLayouts == null ? 0 : mImageViewLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page keys are the views themselves, so matching is by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container , int position) {
            if (mImageViewLayouts == null || position < 0 || position >= mImageViewLayouts.length) {
                return container;
            }
            container.addView(mImageViewLayouts[position]);
            return mImageViewLayouts[position];
        }

        @Override
        public void destroyItem(ViewGroup container , int position, Object object) {
            if (object instanceof View) {
                container.removeView((View)object);
            }
        }
    }

    /**
     * Same scheme as ImageViewPageAdapter, over the text pages.
     */
    private class TextViewPagerAdapter extends HwPagerAdapter {
        @Override
        public int getCount() {
            return mTextViewLayouts == null ? 0 : mTextViewLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container , int position, Object object) {
            if (container != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container , int position) {
            if (mTextViewLayouts == null || position < 0 || position >= mTextViewLayouts.length) {
                return container;
            }
            container.addView(mTextViewLayouts[position]);
            return mTextViewLayouts[position];
        }
    }

    /**
     * stopLoading
     */
    public void stopLoading() {
        if (mLottieView != null) {
            int size = mLottieView.length;
            for (int index = 0; index < size; ++index) {
                if (mLottieView[index] != null) {
                    mLottieView[index].cancelAnimation();
                    mLottieView[index].clearAnimation();
                    mLottieView[index] = null;
                }
                if (mImageViewLayouts != null && index < mImageViewLayouts.length) {
                    mImageViewLayouts[index] = null;
                }
            }
        }
        mImageViewPager = null;
        mImageViewLayouts = null;
        mLottieView = null;
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mContext = null;
    }

    /**
     * Restarts the cycle from the first page with auto-play on; onPageSelected(0) starts the first
     * animation. It returns early once the views have been released.
     */
    public void resetAnimation() {
        if (mImageViewLayouts == null || mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        setAutoPlay(true);
        mImageViewPager.setCurrentItem(0);
        mTextViewPager.setCurrentItem(0);
        onPageSelected(0);
    }

    /**
     * Stops the cycle by clearing pending messages and pausing the current animation; mIsAutoPlay
     * is left as it was.
     */
    public void pauseAnim() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (!(mLottieView == null || mCurrentItem < 0 || mCurrentItem >= mLottieView.length
                || mLottieView[mCurrentItem] == null)) {
            mLottieView[mCurrentItem].pauseAnimation();
        }
    }

    /**
     * Does nothing when the value is unchanged; turning auto-play on posts nothing, so the next
     * animation end schedules the advance.
     */
    private void setAutoPlay(boolean isAutoPlay) {
        if (mIsAutoPlay == isAutoPlay) {
            return;
        }
        mIsAutoPlay = isAutoPlay;
        // Turning auto-play off drops a pending advance (1), so the pager does not move on by
        // itself.
        if (!isAutoPlay && mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Holds the pager weakly, so delayed messages do not keep it alive. what=0 replays
     * mCurrentItem, and what=1 advances modulo the page count; for example, 3 pages at index 2
     * gives (2+1)%3 = 0.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NavigationViewPager> mNavigationViewPager;

        MyHandler(NavigationViewPager pager) {
            mNavigationViewPager = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NavigationViewPager pager = null;

            if (mNavigationViewPager != null) {
                pager = mNavigationViewPager.get();
            }

            if (pager == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    pager.onPageSelected(pager.mCurrentItem);
                    break;
                case 1:
                    // Guards against released arrays and against a modulo by zero.
                    if (pager.mImageViewLayouts != null && pager.mImageViewLayouts.length != 0) {
                        int next = (pager.mCurrentItem + 1) % pager.mImageViewLayouts.length;
                        pager.onPageSelected(next);
                    }
                    break;
                default :
                    break;
            }
        }
    }
}
