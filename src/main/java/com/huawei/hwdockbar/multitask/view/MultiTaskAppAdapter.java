/*
 * Binds each multitask entry to a card in a RecyclerView and styles it. getItemViewType picks a
 * lock layout for real tasks when the bean is locked, and an unlocked snapshot layout otherwise.
 * onBindViewHolder sizes every card to the bean's card size and attaches a SnapShotClickListener.
 * For unlocked cards it calls getMultiAppItemLayout, which has a side effect: it draws either a
 * paved rounded snapshot over the whole card, or a colored card with a snapshot scaled inside it.
 * The rounded corners come from the ratio math in getSnapRatio, getBitmapRadis and
 * dealRateByModel.
 */
package com.huawei.hwdockbar.multitask.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.multitask.bean.MultiTaskAppBean;
import com.huawei.hwdockbar.multitask.bean.MultiTaskRecyclerBean;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.ResourceUtils;
import com.huawei.hwdockbar.utils.Utils;

import java.util.Optional;

/**
 * 处理多任务数据，controller和view的桥梁
 *
 */
public class MultiTaskAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MultiTaskAppAdapter";

    /**
     * View-type codes. getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int LOCK_TYPE = 0;

    private static final int UNLOCK_TYPE = 1;

    private MultiTaskAppBean mMultiTaskAppBean;

    private Context mContext;

    private MultiTaskActivity mMultiTaskActivity;

    /**
     * Corner radius for paved snapshots, read once at construction. It uses the same dimension id
     * that the card rectangle backgrounds read again on each bind.
     */
    private int mCardRadius = ResourceUtils.getHwDimen(33620211);

    public MultiTaskAppAdapter(MultiTaskAppBean bean, Context context) {
        mMultiTaskAppBean = bean;
        mContext = context;
    }
    // 该方法提供用于创建视图的viewHolder，使用layoutManager创建一个已填充的viewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 视图项创建
        if (viewType == UNLOCK_TYPE) {
            // Only UNLOCK_TYPE gets the snapshot layout. Every other value falls through to the
            // lock layout below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_task_app_item,
                    parent,
                    false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_task_app_item_lock, parent, false);
        return new AppLockViewHolder(view);
    }

    /**
     * Binding order matters. The card is styled first, inside getMultiAppItemLayout, and then
     * sized, so a card that fails styling keeps its old size and listeners.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 控制视图项展示
        if (position < 0 || position >= mMultiTaskAppBean.getMultiTaskRecyclerBeans().size()) {
            // An out-of-range position binds nothing and leaves the recycled view as it was.
            return;
        }

        MultiTaskRecyclerBean multiTaskRecyclerBean = mMultiTaskAppBean.getMultiTaskRecyclerBeans().get(position);

        // 获取cardLayout进行处理
        int[] cardSize = mMultiTaskAppBean.getCardSize();
        // cardSize must hold exactly a width and a height; any other length skips binding
        // entirely.
        if (cardSize.length != 2) {
            return;
        }

        // The lookup also paints the card and snapshot. An empty result means styling failed, and
        // the card is then neither sized nor given a click listener.
        RelativeLayout multiAppItemLayout = getMultiAppItemLayout(holder, multiTaskRecyclerBean).orElse(null);
        if (multiAppItemLayout == null) {
            return;
        }
        ViewGroup.LayoutParams cardLayoutParams = multiAppItemLayout.getLayoutParams();
        // The item root is normally given RecyclerView.LayoutParams. Both branches of the lookup
        // require this before returning the lock layout, though not the snapshot layout.
        if (cardLayoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams recyclerLayoutParams = (RecyclerView.LayoutParams) cardLayoutParams;
            recyclerLayoutParams.width = cardSize[0];
            recyclerLayoutParams.height = cardSize[1];
            multiAppItemLayout.setLayoutParams(recyclerLayoutParams);
        }

        // One listener instance serves both click and touch. mMultiTaskActivity is passed as it is
        // at bind time and stays null until setMultiTaskActivity gets a non-null activity.
        SnapShotClickListener listener = new SnapShotClickListener(multiTaskRecyclerBean, mContext, mMultiTaskActivity, mMultiTaskAppBean);
        multiAppItemLayout.setOnClickListener(listener);
        multiAppItemLayout.setOnTouchListener(listener);
    }

    /**
     * Returns the card root to size, after styling it for the snapshot holder. It is empty when
     * the holder type is unknown or a layout-params check fails.
     */
    private Optional<RelativeLayout> getMultiAppItemLayout(RecyclerView.ViewHolder holder, MultiTaskRecyclerBean multiTaskRecyclerBean) {
        if (holder instanceof ViewHolder) {
            ViewHolder currHolder = (ViewHolder) holder;
            RelativeLayout multiAppItemLayout = currHolder.multiAppItemRelativeLayout;
            OvalImageView snapShotImageView = currHolder.snapshot;
            // Short-circuit: a paved entry is fully handled by the first call, so the colored-card
            // path runs only for non-paved entries.
            if (isSetMultiAppItemLayoutViewHolderBg(multiAppItemLayout, multiTaskRecyclerBean, snapShotImageView) || isSetSnapShotImageViewViewHolder(snapShotImageView, multiTaskRecyclerBean, multiAppItemLayout)) {
                return Optional.of(multiAppItemLayout);
            }
        } else if (holder instanceof AppLockViewHolder) {
            // Lock cards get no background or snapshot styling here; only their params type is
            // checked.
            RelativeLayout multiAppItemLayout = ((AppLockViewHolder) holder).multiAppItemRelativeLayout;
            if (multiAppItemLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                return Optional.ofNullable(multiAppItemLayout);
            }
            Log.e(TAG, "multiAppItemLayout.getLayoutParams instanceof RecyclerView.LayoutParams fail");
        }

        return Optional.empty();
    }

    /**
     * The paved snapshot fills the whole card at mCardRadius. The image view's bitmap and
     * background are cleared so a recycled view shows nothing over it.
     */
    private boolean isSetMultiAppItemLayoutViewHolderBg(RelativeLayout multiAppItemLayout, MultiTaskRecyclerBean multiTaskRecyclerBean, OvalImageView snapShotImageView) {
        // Non-paved entries return false and leave every view untouched, so the caller continues
        // to the colored-card path.
        if (multiTaskRecyclerBean.isPaved()) {
            RoundDrawable roundDrawable = new RoundDrawable(mContext.getResources(), multiTaskRecyclerBean.getSnapShot());
            roundDrawable.setRadius(mCardRadius);
            multiAppItemLayout.setBackground(roundDrawable);
            snapShotImageView.setBackground(null);
            snapShotImageView.setImageBitmap(null);
            return true;
        }
        return false;
    }

    /**
     * Paints the card with a themed rounded rectangle, then sizes and fills the inner snapshot
     * view. It returns true only when that view sits in a RelativeLayout, because only then can
     * its width and height be set.
     */
    private boolean isSetSnapShotImageViewViewHolder(OvalImageView snapShotImageView, MultiTaskRecyclerBean multiTaskRecyclerBean, RelativeLayout multiAppItemLayout) {
        int color;
        // A colorType of 1 selects the dark card color; any other value selects the light one.
        if (mMultiTaskAppBean.getColorType() == 1) {
            color = mContext.getResources().getColor(R.color.multi_card_color_dark);
        } else {
            color = mContext.getResources().getColor(R.color.multi_card_color_light);
        }

        Drawable rectangleDrawable = BitmapUtils.getRectangleDrawable(
                ResourceUtils.getHwDimen(33620211), color);
        multiAppItemLayout.setBackground(rectangleDrawable);

        ViewGroup.LayoutParams layoutParams = snapShotImageView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            // The radius is reset to 0 first. When the task has no bitmap, setSnapShotImageView
            // never sets a radius, so the image view stays square and the rounding comes from its
            // background drawable.
            snapShotImageView.setRadis(0);
            setSnapShotImageView(multiTaskRecyclerBean, snapShotImageView, (RelativeLayout.LayoutParams) snapShotImageView.getLayoutParams());
            return true;
        }
        Log.e(TAG, "snapShotImageView.getLayoutParams instanceof RelativeLayout.LayoutParams fail");
        return false;
    }


    /**
     * Chooses the snapshot view's content and size. The add entry gets a square icon. A task
     * snapshot is fitted inside the card by matching the card's height-to-width ratio against the
     * snapshot's ratio.
     */
    private void setSnapShotImageView(MultiTaskRecyclerBean multiTaskRecyclerBean, OvalImageView snapShotImageView, RelativeLayout.LayoutParams layoutParams) {
        int snapShotWidth;
        int snapShotHeight;
        // A taskId of -1 is drawn as the add button. Earlier bitmaps and backgrounds are cleared
        // so a recycled holder shows only the icon.
        if (multiTaskRecyclerBean.getTaskId() == -1) {
            snapShotWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mul_task_icon_add);
            snapShotHeight = snapShotWidth;
            snapShotImageView.setBackground(null);
            snapShotImageView.setImageBitmap(null);
            snapShotImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_filled));
        } else {
            // A paved entry returns before the size is written, so its layout params keep whatever
            // the recycled view had.
            if (multiTaskRecyclerBean.isPaved()) {
                return;
            }
            snapShotImageView.setImageDrawable(null);
            Bitmap bitmap = multiTaskRecyclerBean.getSnapShot();
            int windowModel = multiTaskRecyclerBean.getWindowModel();
            int[] cardSize = mMultiTaskAppBean.getCardSize();
            double cardHeightRadioWidth = mMultiTaskAppBean.getCardHeightRadioWidth();
            double snapShotRatio = getSnapRatio(multiTaskRecyclerBean, cardSize);

            int radius = 0;
            snapShotHeight = cardSize[1];
            snapShotWidth = cardSize[0];
            int compareRatioResult = Double.compare(cardHeightRadioWidth, snapShotRatio);
            Log.d(TAG, "compare Ratio result:", compareRatioResult);
            // Example: a 300x600 card has ratio 2.0. A snapshot with ratio 2.5 is taller, so width
            // becomes round(600 / 2.5) = 240. A snapshot with ratio 1.5 instead gives height
            // round(300 * 1.5) = 450.
            if (compareRatioResult < 0) {
                snapShotWidth = (int) Math.round(snapShotHeight / snapShotRatio);
            } else if (compareRatioResult > 0) {
                snapShotHeight = (int) Math.round(snapShotWidth * snapShotRatio);
            } else {
                // When the ratios match, the snapshot fills the card and starts from the card
                // corner radius. getBitmapRadis keeps that value unless the window model is 102.
                radius = ResourceUtils.getHwDimen(33620211);
            }

            radius = getBitmapRadis(windowModel, snapShotWidth, snapShotHeight, compareRatioResult, radius);

            // Without a bitmap, a rectangle in the task's background color, with the computed
            // radius, stands in for the snapshot.
            if (bitmap == null) {
                Drawable rectangleDrawable = BitmapUtils.getRectangleDrawable(radius,
                        multiTaskRecyclerBean.getBackGroundColor());
                snapShotImageView.setBackground(rectangleDrawable);
            } else {
                snapShotImageView.setRadis(radius);
                snapShotImageView.setImageBitmap(bitmap);
            }
        }

        // The size is applied for both the add icon and task snapshots, which resizes recycled
        // views too.
        layoutParams.width = snapShotWidth;
        layoutParams.height = snapShotHeight;
        snapShotImageView.setLayoutParams(layoutParams);

    }

    /**
     * Scales a window corner radius down to the snapshot's size. Model 102 always uses the
     * 33620211 dimension. Other models use the 33620212 dimension only when the ratios differed;
     * otherwise the incoming radius r is kept. The int cast truncates the result.
     */
    private int getBitmapRadis(int windowModel, int snapShotWidth, int snapShotHeight, int compareRatioResult,
                               int r) {
        int radius = r;
        double windowDiagonal = mMultiTaskAppBean.getWindowDiagonal();
        // The bean's window model and this task's window model together pick the multiplier; 1.36
        // is used only in one branch of dealRateByModel.
        double windowRatio = dealRateByModel(mMultiTaskAppBean.getWindowModel(), windowModel, 1.36);
        //设置圆角半径，卡片圆角占窗口圆角比例 * 窗口圆角 * 卡片对角线 / 窗口对角线
        if (windowModel == 102) {
            radius = (int) (windowRatio * ResourceUtils.getHwDimen(33620211) / windowDiagonal
                    * Utils.getDiagonal(snapShotWidth, snapShotHeight));
        } else if (compareRatioResult != 0) {
            radius = (int) (windowRatio * ResourceUtils.getHwDimen(33620212) / windowDiagonal
                    * Utils.getDiagonal(snapShotWidth, snapShotHeight));
        }
        return radius;
    }

    /**
     * Returns the snapshot's height/width ratio. It prefers the bitmap's size, then the task size,
     * and falls back to the card size when either side is zero, which also avoids dividing by
     * zero.
     */
    private double getSnapRatio(MultiTaskRecyclerBean multiTaskRecyclerBean, int[] cardSize) {
        Bitmap bitmap = multiTaskRecyclerBean.getSnapShot();
        int snapShotHeight;
        int snapShotWidth;
        if (bitmap == null) {
            snapShotHeight = multiTaskRecyclerBean.getTaskHeight();
            snapShotWidth = multiTaskRecyclerBean.getTaskWidth();
        } else {
            snapShotHeight = bitmap.getHeight();
            snapShotWidth = bitmap.getWidth();
        }

        if (snapShotHeight == 0 || snapShotWidth == 0) {
            snapShotHeight = cardSize[1];
            snapShotWidth = cardSize[0];
        }

        // Example: a 1080x2340 bitmap gives 2340 / 1080 ≈ 2.167 before Utils.getDoublePrecision is
        // applied with precision 2.
        return Utils.getDoublePrecision(2, (double) snapShotHeight / snapShotWidth);
    }

    @Override
    public int getItemCount() {
        //返回数据源的数据集大小
        return mMultiTaskAppBean.getMultiTaskRecyclerBeans().size();
    }

    /**
     * A null argument is ignored, so an earlier activity stays in use.
     */
    public void setMultiTaskActivity(MultiTaskActivity multiTaskActivity) {
        if (multiTaskActivity != null) {
            mMultiTaskActivity = multiTaskActivity;
        }

    }

    /**
     * RecyclerView.ViewHolder。
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 应用快照。
         */
        private OvalImageView snapshot;

        /**
         * Card root that onBindViewHolder resizes and that receives the click and touch listener.
         */
        private RelativeLayout multiAppItemRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            snapshot = itemView.findViewById(R.id.app_shortcut);
            multiAppItemRelativeLayout = itemView.findViewById(R.id.multi_app_item);
        }
    }

    public static class AppLockViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card root of the lock layout. It is only sized and given listeners; it is never styled.
         */
        private RelativeLayout multiAppItemRelativeLayout;

        public AppLockViewHolder(View itemView) {
            super(itemView);
            multiAppItemRelativeLayout = itemView.findViewById(R.id.multi_app_item_lock);
        }
    }

    /**
     * 根据索引获取当前view类型
     *
     * @param position 表示当前item索引
     * @return view类型
     */
    @Override
    public int getItemViewType(int position) {
        // A missing list, a negative position or an out-of-range position all default to the
        // unlocked layout rather than failing.
        if (mMultiTaskAppBean.getMultiTaskRecyclerBeans() == null
                || 0 > position
                || position > mMultiTaskAppBean.getMultiTaskRecyclerBeans().size() - 1) {
            return UNLOCK_TYPE;
        }

        MultiTaskRecyclerBean recyclerBean = mMultiTaskAppBean.getMultiTaskRecyclerBeans().get(position);
        if (recyclerBean == null) {
            return UNLOCK_TYPE;
        }
        // The add entry (taskId -1) keeps the unlocked layout even while the bean is locked.
        if (mMultiTaskAppBean.isLocked() && recyclerBean.getTaskId() != -1) {
            return LOCK_TYPE;
        }
        return UNLOCK_TYPE;
    }

    /**
     * Trace of the branches. If the bean's model is 102, a task model of 1 gives 2.50 and anything
     * else gives originRatio. Otherwise a task model of 102 gives 1.50, a task model of 1 gives
     * 2.50, and any other gives 2.0.
     */
    private double dealRateByModel(int windowModel, int multiWindowModel, double originRatio) {
        double ratio;
        // 窗口圆角的比例
        if (windowModel == 102) {
            ratio = multiWindowModel == 1 ? 2.50 : originRatio;
        } else if (multiWindowModel == 102) {
            ratio = 1.50;
        } else {
            ratio = multiWindowModel == 1 ? 2.50 : 2.0;
        }
        return ratio;
    }
}
