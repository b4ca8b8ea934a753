package com.huawei.hwdockbar.bean;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.utils.GlobalContext;

/**
 * One dock data
 *
 */
public class DockAppBean implements Cloneable {
    /**
     * Only the no-arg constructor sets FIT_XY. A bean built from a message string keeps this null.
     */
    private ImageView.ScaleType mScaleType;

    private String mAppName;
    private String mPackageName;
    private String mMainActivityName;
    private Drawable mIcon;
    private Drawable mBackground;
    private int mEditorImageWidth;
    private int mEditorImageHeight;
    private int mDockRecyclerViewWidth;
    private int mDockFrameLayoutWidth;
    private int mDockFrameLayoutMarginStart;
    private int mDockFrameLayoutMarginTop;
    private int mDockNullImgMarginTop;
    private int mDockNullImgMarginBottom;
    private int mTextWidth;
    private int mTextSize;
    private boolean mIsExist;
    /**
     * Both constructors leave this at 100.
     */
    private int dockAnimation = 100;
    private String mDockAppPkgName;
    private int mUserId;
    private int mTextColor;
    private boolean mIsNeedUpdate = false;
    private int mDeleteIconWidth;
    private int mItemEditorWidth;
    /**
     * This defaults to true, while the recommend flag defaults to false.
     */
    private boolean mIsResizable = true;
    private boolean mIsRecommendApp = false;
    private boolean mIsInSearchResult;
    private int mIconType;
    private boolean mIsSupportLandscapeSplitScreen;
    private int mDisplayDelete;

    /**
     * Instantiates a new Dock app bean.
     *
     */
    public DockAppBean() {
        // The delete control starts hidden.
        mDisplayDelete = View.GONE;
        mScaleType = ImageView.ScaleType.FIT_XY;
        // GlobalContext must already hold a context, or building any bean fails.
        mTextColor = GlobalContext.getContext().getColor(R.color.textColorSecondary);
    }

    /**
     * Instantiates a new Dock app bean.
     *
     */
    public DockAppBean(String msg) {
        mAppName = msg;
        mDisplayDelete = View.GONE;
        // Text rows carry the fixed package name "TextRaw" instead of a real package. Scale type
        // is left null.
        this.mPackageName = "TextRaw";
        mTextColor = GlobalContext.getContext().getColor(R.color.textColorSecondary);
    }

    /**
     * Gets display delete.
     *
     */
    public int getDisplayDelete() {
        return mDisplayDelete;
    }

    /**
     * Sets display delete.
     *
     */
    public void setDisplayDelete(int displayDelete) {
        mDisplayDelete = displayDelete;
    }

    /**
     * Gets app name.
     *
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * Sets app name.
     *
     */
    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * Gets scale type.
     *
     */
    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * Sets scale type.
     *
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * Gets package name.
     *
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Sets package name.
     *
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Gets main activity name.
     *
     */
    public String getMainActivityName() {
        return mMainActivityName;
    }

    /**
     * Sets main activity name.
     *
     */
    public void setMainActivityName(String mainActivityName) {
        mMainActivityName = mainActivityName;
    }

    /**
     * Gets icon.
     *
     */
    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * Sets background.
     *
     */
    public void setBackground(Drawable background) {
        // A null background is ignored and the previous one is kept.
        if (background == null) {
            return;
        }
        // mutate() gives this drawable its own state, so later changes to it do not spread to
        // other drawables from the same resource.
        mBackground = background.mutate();
    }

    /**
     * Gets background.
     *
     */
    public Drawable getBackground() {
        return mBackground;
    }

    /**
     * Sets icon.
     *
     */
    public void setIcon(Drawable icon) {
        if (icon == null) {
            return;
        }
        // Same rules as setBackground: null is ignored and the stored icon is mutated.
        mIcon = icon.mutate();
    }

    /**
     * Is exist.
     *
     */
    public boolean isExist() {
        return mIsExist;
    }

    /**
     * Sets is exist.
     *
     */
    public void setExist(boolean isExist) {
        mIsExist = isExist;
    }

    /**
     * Gets is need update.
     *
     */
    public boolean getIsNeedUpdate() {
        return mIsNeedUpdate;
    }

    /**
     * Sets is need update.
     *
     */
    public void setIsNeedUpdate(boolean isNeedUpdate) {
        mIsNeedUpdate = isNeedUpdate;
    }

    /**
     * Gets dock animation.
     *
     */
    public int getDockAnimation() {
        return dockAnimation;
    }

    /**
     * Sets dock animation.
     *
     */
    public void setDockAnimation(int dockAnimation) {
        this.dockAnimation = dockAnimation;
    }

    /**
     * Gets dock app pkg name.
     *
     */
    public String getDockAppPkgName() {
        return mDockAppPkgName;
    }

    /**
     * Sets dock app pkg name.
     *
     */
    public void setDockAppPkgName(String dockAppPkgName) {
        this.mDockAppPkgName = dockAppPkgName;
    }

    /**
     * Gets user id.
     *
     */
    public int getUserId() {
        return mUserId;
    }

    /**
     * Sets user id.
     *
     */
    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    /**
     * Gets item editor width.
     *
     */
    public int getItemEditorWidth() {
        return mItemEditorWidth;
    }

    /**
     * Sets item editor width.
     *
     */
    public void setItemEditorWidth(int itemEditorWidth) {
        this.mItemEditorWidth = itemEditorWidth;
    }

    /**
     * Gets editor image width.
     *
     */
    public int getEditorImageWidth() {
        return mEditorImageWidth;
    }

    /**
     * Sets editor image width.
     *
     */
    public void setEditorImageWidth(int editorImageWidth) {
        this.mEditorImageWidth = editorImageWidth;
    }

    /**
     * Gets docker recycler view width.
     *
     */
    public int getDockRecyclerViewWidth() {
        return mDockRecyclerViewWidth;
    }

    /**
     * Sets docker recycler view width.
     *
     */
    public void setDockRecyclerViewWidth(int dockRecyclerViewWidth) {
        this.mDockRecyclerViewWidth = dockRecyclerViewWidth;
    }

    /**
     * Gets docker frame layout width.
     *
     */
    public int getDockFrameLayoutWidth() {
        return mDockFrameLayoutWidth;
    }

    /**
     * Sets docker frame layout width.
     *
     */
    public void setDockFrameLayoutWidth(int dockFrameLayoutWidth) {
        this.mDockFrameLayoutWidth = dockFrameLayoutWidth;
    }

    /**
     * Gets docker frame layout margin start.
     *
     */
    public int getDockFrameLayoutMarginStart() {
        return mDockFrameLayoutMarginStart;
    }

    /**
     * Sets docker frame layout margin start.
     *
     */
    public void setDockFrameLayoutMarginStart(int dockFrameLayoutMarginStart) {
        this.mDockFrameLayoutMarginStart = dockFrameLayoutMarginStart;
    }

    /**
     * Gets docker frame layout margin top.
     *
     */
    public int getDockFrameLayoutMarginTop() {
        return mDockFrameLayoutMarginTop;
    }

    /**
     * Sets docker frame layout margin top.
     *
     */
    public void setDockFrameLayoutMarginTop(int dockFrameLayoutMarginTop) {
        this.mDockFrameLayoutMarginTop = dockFrameLayoutMarginTop;
    }

    /**
     * Gets dock NullImg margin top.
     *
     */
    public int getDockNullImgMarginTop() {
        return mDockNullImgMarginTop;
    }

    /**
     * Sets dock divider margin top; does nothing.
     *
     */
    public void setDockDividerMarginTop(int dockDividerMarginTop) {
    }

    /**
     * Set dock NullImg margin top.
     *
     */
    public void setDockNullImgMarginTop(int dockNullImgMarginTop) {
        this.mDockNullImgMarginTop = dockNullImgMarginTop;
    }

    /**
     * Gets text width.
     *
     */
    public int getTextWidth() {
        return mTextWidth;
    }

    /**
     * Sets text width.
     *
     */
    public void setTextWidth(int textWidth) {
        this.mTextWidth = textWidth;
    }

    /**
     * Gets text size.
     *
     */
    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Sets text size.
     *
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    /**
     * Gets delete icon size.
     *
     */
    public int getDeleteIconWidth() {
        return mDeleteIconWidth;
    }

    /**
     * Sets delete icon size.
     *
     */
    public void setDeleteIconWidth() {
        // This is derived from the current image width, so call it after setEditorImageWidth.
        // Example: 100 gives 60.
        this.mDeleteIconWidth = (int) (mEditorImageWidth * 0.6);
    }

    /**
     * Gets icon type.
     *
     */
    public int getIconType() {
        return mIconType;
    }

    /**
     * Sets icon type.
     *
     */
    public void setIconType(int iconType) {
        this.mIconType = iconType;
    }

    /**
     * Sets view's height.
     *
     */
    public static void setLayoutHeight(View view, float height) {
        if (view == null) {
            return;
        }
        // Only a null view is skipped. The view must already carry layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fractions are truncated, so 12.9 becomes 12.
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * Sets view's width.
     *
     */
    public static void setLayoutWidth(View view, float width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /**
     * Sets view's MarginStart.
     *
     */
    public static void setLayoutMarginStart(View view, int marginStart) {
        ViewGroup.LayoutParams layoutParams = (view == null) ? null : view.getLayoutParams();
        // A null view, or params without margins, makes this a silent no-op.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        // This is a start margin, so it follows layout direction, unlike the top and bottom
        // setters.
        params.setMarginStart(marginStart);
        // Setting the params again is what makes the view re-layout with the new margin.
        view.setLayoutParams(params);
    }

    /**
     * Sets view's MarginTop.
     *
     */
    public static void setLayoutMarginTop(View view, int marginTop) {
        ViewGroup.LayoutParams layoutParams = (view == null) ? null : view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        params.topMargin = marginTop;
        view.setLayoutParams(params);
    }

    /**
     * Sets view's MarginBottom.
     *
     */
    public static void setLayoutMarginBottom(View view, int marginBottom) {
        ViewGroup.LayoutParams layoutParams = (view == null) ? null : view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        params.bottomMargin = marginBottom;
        view.setLayoutParams(params);
    }

    /**
     * Clone object.
     *
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy, so the clone shares the same icon and background drawables and
        // strings with the original.
        return super.clone();
    }

    /**
     * Gets text color.
     *
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Sets text color.
     *
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Is it resizable.
     *
     */
    public boolean isResizable() {
        return mIsResizable;
    }

    /**
     * Sets whether it is resizable.
     *
     */
    public void setResizable(boolean resizable) {
        mIsResizable = resizable;
    }

    /**
     * Is it recommend app.
     *
     */
    public boolean isRecommendApp() {
        return mIsRecommendApp;
    }

    /**
     * Sets whether it is a recommend app.
     *
     */
    public void setRecommendApp(boolean recommendApp) {
        mIsRecommendApp = recommendApp;
    }

    /**
     * Is it in search result.
     *
     */
    public boolean isInSearchResult() {
        return mIsInSearchResult;
    }

    /**
     * Sets whether it is in search result.
     *
     */
    public void setInSearchResult(boolean inSearchResult) {
        mIsInSearchResult = inSearchResult;
    }

    /**
     * Gets editor image height.
     *
     */
    public int getEditorImageHeight() {
        return mEditorImageHeight;
    }

    /**
     * Sets editor image height.
     *
     */
    public void setEditorImageHeight(int editorImageHeight) {
        mEditorImageHeight = editorImageHeight;
    }

    /**
     * Gets dock NullImg margin bottom.
     *
     */
    public int getDockNullImgMarginBottom() {
        return mDockNullImgMarginBottom;
    }

    /**
     * Sets dock NullImg margin bottom.
     *
     */
    public void setDockNullImgMarginBottom(int dockNullImgMarginBottom) {
        mDockNullImgMarginBottom = dockNullImgMarginBottom;
    }

    /**
     * Is support landscape split screen.
     *
     */
    public boolean isSupportLandscapeSplitScreen() {
        return mIsSupportLandscapeSplitScreen;
    }

    /**
     * Sets landscape split screen.
     *
     */
    public void setIsSupportLandscapeSplitScreen(boolean isSupportLandscapeSplitScreen) {
        mIsSupportLandscapeSplitScreen = isSupportLandscapeSplitScreen;
    }
}
