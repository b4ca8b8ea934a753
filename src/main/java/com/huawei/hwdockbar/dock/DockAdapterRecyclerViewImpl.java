/*
 * Adapts a list of DockAppBean rows to a RecyclerView for the dock, where each row's package name
 * picks one of four layouts: app icon, empty slot, add/edit/more/divider button, or section title.
 * Editing starts with displayDeleteIconAndFilling, which shows delete marks and pads the list with
 * empty slots. onItemAdd and onItemRemove then swap apps into and out of those slots under a
 * shared lock, while recordClickPkgs tracks the removed packages. writeCurrentList ends the edit:
 * it saves the current user's app package names to dockApps.data, drops the empty slots and
 * appends a more button. The click, long-click and delete listeners hold the same mList and
 * receive each row's position in its view tag.
 */
package com.huawei.hwdockbar.dock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.hwdockbar.DockMainService;
import com.huawei.hwdockbar.R;
import com.huawei.hwdockbar.base.BaseRecyclerViewAdapter;
import com.huawei.hwdockbar.base.DockAndEditorUx;
import com.huawei.hwdockbar.bean.DockAppBean;
import com.huawei.hwdockbar.constants.ConstantValues;
import com.huawei.hwdockbar.databinding.ItemDockAddOrEditBinding;
import com.huawei.hwdockbar.databinding.ItemDockBinding;
import com.huawei.hwdockbar.databinding.ItemDockNullBinding;
import com.huawei.hwdockbar.databinding.ItemDockTitleBinding;
import com.huawei.hwdockbar.manager.DockStatusManager;
import com.huawei.hwdockbar.utils.AnimationUtils;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.FileUtils;
import com.huawei.hwdockbar.utils.Log;
import com.huawei.hwdockbar.utils.QuickNoteUtils;
import com.huawei.hwdockbar.utils.TalkBackHelper;
import com.huawei.hwdockbar.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DockAdapterRecyclerViewImpl extends BaseRecyclerViewAdapter<DockAppBean> {

    private static final String TAG = "DockAdapterRecyclerViewImpl";
    /**
     * Static, so every adapter instance shares this one monitor; onItemAdd and onItemRemove hold
     * it while they change mList and recordClickPkgs.
     */
    private static final Object LOCK = new Object();
    /**
     * Dock package names removed during the current edit: cleared when editing starts, added by
     * onItemRemove, dropped again by onItemAdd, and used by writeCurrentList to keep removed apps
     * from being restored from the saved file.
     */
    private List<String> recordClickPkgs = new ArrayList<>();
    private DockIconOnClickListener mOnClickListener;
    private DockIconOnLongClickListener mOnLongClickListener;
    private DockDeleteIconOnClickListener mDeleteIconOnClickListener;

    /**
     * The listeners receive the mList reference itself. The methods below change that list in
     * place (clear, addAll, set, add, remove), so the listeners keep seeing the current rows.
     * Replacing mList with a new list, which happens here only when it is null, would leave them
     * holding the old one.
     */
    public DockAdapterRecyclerViewImpl(Context context, DockMainService dockService) {
        super(context);
        mOnClickListener = new DockIconOnClickListener(context, mList, dockService);
        mOnLongClickListener = new DockIconOnLongClickListener(context, mList, dockService);
        mDeleteIconOnClickListener = new DockDeleteIconOnClickListener(mList, dockService);
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        int layoutId = getItemLayoutId(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View ret = inflater.inflate(layoutId, parent, false);
        return new SparseArrayViewHolder(ret);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the plain app row, is the default for unknown names, null beans and out-of-range
        // positions; the other codes must match the cases in getItemLayoutId.
        int type = 1;
        if (mList != null && position >= 0 && position <= mList.size() - 1 && mList.get(position) != null) {
            switch (mList.get(position).getPackageName()) {
                case "nullIcon":
                    type = 3;
                    break;
                case "dock_title":
                    type = 5;
                    break;
                case "add":
                case "more":
                case "divider":
                    type = 4;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, DockAppBean dockBean) {
        if (holder == null || dockBean == null) {
            return;
        }
        // The first two helpers return at once unless the binding is of their own class, and the
        // third handles app and title rows, so each row is bound by whichever helper matches its
        // layout.
        ViewDataBinding binding = holder.getBinding();
        itemDockNullBinding(binding, dockBean);
        itemDockAddOrEditBinding(binding, dockBean);
        itemDockBinding(binding, dockBean);
    }

    private void itemDockNullBinding(ViewDataBinding binding, DockAppBean dockBean) {
        if (!(binding instanceof ItemDockNullBinding)) {
            return;
        }
        ItemDockNullBinding nullBinding = (ItemDockNullBinding) binding;
        // Runs before the bean is bound, so a recycled holder's alpha is reset and slots marked
        // 105 start hidden.
        initiaItemAnimation(nullBinding, dockBean);
        nullBinding.setDockbean(dockBean);
        // The bean's icon is replaced with a new Drawable built from the same constant state, and
        // its alpha is then set to fully opaque (255).
        Drawable dockIcon = dockBean.getIcon();
        if (dockIcon != null && dockIcon.getConstantState() != null) {
            dockIcon = dockIcon.getConstantState().newDrawable();
        }
        if (dockIcon != null) {
            dockIcon.setAlpha(255);
            dockBean.setIcon(dockIcon);
        }
        // indexOf matches by equals and gives -1 for a bean no longer in mList; the position is
        // stored in the view tag next to the shared click listener.
        int position = mList.indexOf(dockBean);
        nullBinding.nullImg.setOnClickListener(mOnClickListener);
        nullBinding.nullImg.setTag(position);
        nullBinding.nullImg.setHapticFeedbackEnabled(false);
        nullBinding.executePendingBindings();
    }

    private void itemDockAddOrEditBinding(ViewDataBinding binding, DockAppBean dockBean) {
        if (!(binding instanceof ItemDockAddOrEditBinding)) {
            return;
        }
        ItemDockAddOrEditBinding bindingItem = (ItemDockAddOrEditBinding) binding;
        // Holders are recycled, so alpha and the hiding of a divider left from an earlier bind are
        // reset.
        bindingItem.addEditorImg.setAlpha(1.0f);
        bindingItem.addEditorImg.setVisibility(View.VISIBLE);
        bindingItem.addEditorImg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        bindingItem.addEditorLayout.setVisibility(View.VISIBLE);
        // Icon type picks the button: 1 is add, 2 is edit, 6 is the divider and 3 is more; any
        // other type shows no image.
        if (dockBean.getIconType() == 1) {
            bindingItem.addEditorImg.setImageDrawable(mContext.getDrawable(R.drawable.ic_dock_add_filled));
            bindingItem.addEditorImg.setContentDescription(mContext.getResources().getString(R.string.add_button));

            String addTalkback = mContext.getResources().getString(R.string.edit_application);
            TalkBackHelper.getInstance()
                    .announceAccessibility(bindingItem.addEditorImg, true, addTalkback, "");
            bindingItem.addEditorImg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else if (dockBean.getIconType() == 2) {
            bindingItem.addEditorImg.setImageDrawable(mContext.getDrawable(R.drawable.ic_edit_filled));
        } else if (dockBean.getIconType() == 6) {
            bindingItem.addEditorImg.setImageDrawable(mContext.getDrawable(R.drawable.item_divider));
            bindingItem.addEditorImg.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            // The divider and its layout are gone while the dock is being edited and shown
            // otherwise.
            bindingItem.addEditorImg.setVisibility(isDockEditing() ? View.GONE : View.VISIBLE);
            bindingItem.addEditorLayout.setVisibility(isDockEditing() ? View.GONE : View.VISIBLE);
        } else if (dockBean.getIconType() == 3) {
            bindingItem.addEditorImg.setImageDrawable(Utils.getEditMorePublicDrawable());
            bindingItem.addEditorImg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            bindingItem.addEditorImg.setContentDescription(mContext.getResources().getString(R.string.more_apps));

            String moreText = mContext.getResources().getString(R.string.view_more_apps);
            TalkBackHelper.getInstance()
                    .announceAccessibility(bindingItem.addEditorImg, true, moreText, "");
        } else {
            bindingItem.addEditorImg.setImageDrawable(null);
        }
        bindingItem.setDockbean(dockBean);
        int position = mList.indexOf(dockBean);
        bindingItem.addEditorImg.setOnClickListener(mOnClickListener);
        bindingItem.addEditorImg.setTag(position);
        bindingItem.addEditorImg.setHapticFeedbackEnabled(false);
        bindingItem.executePendingBindings();
        // A layout tagged "remove" loses its last child once; clearing the tag keeps later binds
        // of this recycled holder from removing more children.
        if ("remove".equals(bindingItem.addEditorLayout.getTag())) {
            bindingItem.addEditorLayout.removeViewAt(bindingItem.addEditorLayout.getChildCount() - 1);
            bindingItem.addEditorLayout.setTag(null);
        }
    }

    public void onItemSelect(final RecyclerView.ViewHolder viewHolder) {
        // Shrinks the held item with the long-click zoom-out animation; onItemClear plays the
        // matching zoom-in.
        AnimationUtils.getDockItemLongClickZoomOutAnimation(viewHolder.itemView).start();
    }

    public void onItemClear(final RecyclerView.ViewHolder viewHolder) {
        AnimationUtils.getDockItemLongClickZoomInAnimation(viewHolder.itemView).start();
    }

    private void itemDockBinding(ViewDataBinding binding, DockAppBean dockBean) {
        if (binding instanceof ItemDockBinding) {
            ItemDockBinding itemDockBinding = (ItemDockBinding) binding;
            initiaItemAnimation(itemDockBinding, dockBean);
            itemDockBinding.setDockbean(dockBean);

            // As for empty slots, the icon is first rebuilt from its constant state. Apps flagged
            // as existing (already among visible tasks, as set in writeQuickNoteSettings) are
            // drawn at alpha 51 of 255, which is 20% opacity, with text at 38%; all other apps are
            // fully opaque.
            Drawable dockIcon = dockBean.getIcon();
            if (dockIcon != null && dockIcon.getConstantState() != null) {
                dockIcon = dockIcon.getConstantState().newDrawable();
            }
            if (dockIcon != null) {
                if (dockBean.isExist()) {
                    dockIcon.setAlpha(51);
                    itemDockBinding.tvDockItemText.setAlpha(0.38f);
                } else {
                    dockIcon.setAlpha(255);
                    itemDockBinding.tvDockItemText.setAlpha(1.0f);
                }
                dockBean.setIcon(dockIcon);
            }

            int position = mList.indexOf(dockBean);
            itemDockBinding.ivDockItem.setOnClickListener(mOnClickListener);
            itemDockBinding.ivDockItem.setTag(position);
            // The same listener object handles both long clicks and touches on the icon.
            itemDockBinding.ivDockItem.setOnLongClickListener(mOnLongClickListener);
            itemDockBinding.ivDockItem.setHapticFeedbackEnabled(false);
            itemDockBinding.ivDockItem.setOnTouchListener(mOnLongClickListener);

            itemDockBinding.ivDockDelete.setOnClickListener(mDeleteIconOnClickListener);
            itemDockBinding.ivDockDelete.setTag(position);

            itemDockBinding.executePendingBindings();
            // These checks come after executePendingBindings, so any bound visibility is applied
            // before it is read. While the delete mark is visible, a tap anywhere on the row goes
            // to the delete listener. While it is GONE, the row uses the normal click listener and
            // announces the drag hint. An INVISIBLE mark leaves the row's listener as an earlier
            // bind set it.
            if (itemDockBinding.ivDockDelete.getVisibility() == View.VISIBLE) {
                itemDockBinding.dockapp.setOnClickListener(mDeleteIconOnClickListener);
                String deleteTalkback = mContext.getResources().getString(R.string.delete);
                TalkBackHelper.getInstance()
                        .announceAccessibility(itemDockBinding.dockapp, true, deleteTalkback, "");
            }
            if (itemDockBinding.ivDockDelete.getVisibility() == View.GONE) {
                itemDockBinding.dockapp.setOnClickListener(mOnClickListener);
                String dragTalkback = mContext.getResources().getString(R.string.drag_move);
                TalkBackHelper.getInstance()
                        .announceAccessibility(itemDockBinding.dockapp, true, "", dragTalkback);
            }
        } else if (binding instanceof ItemDockTitleBinding) {
            ItemDockTitleBinding dockTitleBinding = (ItemDockTitleBinding) binding;
            dockTitleBinding.setDockbean(dockBean);
            // Title rows are shown only while the dock is in editing mode.
            dockTitleBinding.text.setVisibility(isDockEditing() ? View.VISIBLE : View.GONE);
            dockTitleBinding.dockTypeTitle.setVisibility(isDockEditing() ? View.VISIBLE : View.GONE);

            dockTitleBinding.executePendingBindings();
        } else {
            Log.e(TAG, "unknown type");
        }
    }

    /**
     * Refuses out-of-range positions, null beans, recommended apps, and the title, divider and
     * empty-slot rows; any other row may be dragged.
     */
    public boolean isCanDrag(int position) {
        if (position < 0 || position > mList.size() - 1) {
            return false;
        }
        DockAppBean dockBean = mList.get(position);
        if (dockBean == null || dockBean.isRecommendApp()) {
            return false;
        }
        String pkgName = dockBean.getPackageName();
        return !"dock_title".equals(pkgName) && !"divider"
                .equals(pkgName) && !"nullIcon".equals(pkgName);
    }

    /**
     * Saves first, then hides delete marks, removes the empty slots and appends the more button,
     * so the file reflects the list as it was edited.
     */
    public void writeCurrentList() {
        List<String> newPackages = new ArrayList<>();
        writeQuickNoteSettings(newPackages);

        // dock file directory of the current user
        int userId = ActivityManagerEx.getCurrentUser();
        StringBuilder dockPath = new StringBuilder();
        // Only the directory is built here; the file name is appended after FileUtils has read
        // dockApps.data from this directory.
        dockPath.append(mContext.getFilesDir().getPath()).append(File.separator).append(userId);
        // Any count other than 16 triggers the merge. For example, with 10 names, the saved names
        // (or the default list) are appended unless they were removed in this edit or are already
        // listed.
        if (newPackages.size() != 16) {
            // keep saved apps that were neither removed nor already listed
            List<String> tempPackages = FileUtils
                    .getAppPackageNamesFromFile(dockPath.toString(), "dockApps.data",
                            ConstantValues.getDefaultAppList());
            addPkgFromRecordClickPkgs(tempPackages, newPackages);
        }
        Log.i(TAG, "packages.size:" + newPackages.size());
        dockPath.append(File.separator).append("dockApps.data");
        FileUtils.writeAppPackageNames(dockPath.toString(), false, newPackages);
        // Delete marks are hidden on every row, and the empty slots are collected during the loop
        // and removed only after it ends.
        List<DockAppBean> nullIcons = new ArrayList<>(10);
        setDisplayDelete(nullIcons);
        mList.removeAll(nullIcons);

        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        // Without the UX data the empty slots are already gone, but no more button is added and no
        // change is notified.
        if (dockAndEditorUx == null) {
            Log.d(TAG, "writeCurrentList ", "dockAndEditorUx is null");
            return;
        }
        mList.add(getAddEditorButton(dockAndEditorUx));
        notifyDataSetChanged();
    }

    /**
     * Builds the package names to save. In the same pass it refreshes each bean's exist flag from
     * the visible tasks and records where quick note and the divider sit.
     */
    private void writeQuickNoteSettings(List<String> newPackages) {
        Set<String> visibleTasksPkgName = Utils.getVisibleTasksPkgName();
        int quickNotePosition = 0;
        int recentDividerItemPosition = 0;
        for (DockAppBean dockAppBean : mList) {
            // Empty slots and the add button are skipped; names come from getDockAppPkgName, not
            // getPackageName.
            if (!"nullIcon".equals(dockAppBean.getPackageName()) && !"add"
                    .equals(dockAppBean.getPackageName())) {
                newPackages.add(dockAppBean.getDockAppPkgName());
            }
            // 更新QuickNote的位置
            if ("com.huawei.quicknote".equals(dockAppBean.getPackageName())) {
                quickNotePosition = mList.indexOf(dockAppBean);
            }

            // 更新recent分割线位置
            if ("divider".equals(dockAppBean.getPackageName())) {
                recentDividerItemPosition = mList.indexOf(dockAppBean);
            }

            // apps already in the visible tasks are shown dimmed
            if (visibleTasksPkgName.contains(dockAppBean.getDockAppPkgName())) {
                dockAppBean.setExist(true);
            } else {
                dockAppBean.setExist(false);
            }
        }

        // A position of 0 means no divider was found. Otherwise every name equal to one of the
        // first divider+1 entries is removed: for example, a divider at 3 drops the names of
        // entries 0 to 3. This relies on no empty slot or add row coming before the divider,
        // because those were never added and would shift the indexes.
        if (recentDividerItemPosition != 0) {
            newPackages.removeAll(newPackages.subList(0, recentDividerItemPosition + 1));
        }
        // The title row ("dock_title") is no app. With a divider, removeAll above has already taken
        // it, as it equals the suggested title; without one it is dropped here.
        newPackages.remove("dock_title");
        // Quick note counts as docked only when it sits after the divider. With no divider, any
        // position above 0 counts, and a missing quick note (position 0) never does. The quick
        // note state changes only when getQuickNoteInfoStatue returns true.
        boolean isNeedOpenQuickNote = quickNotePosition > recentDividerItemPosition;
        if (QuickNoteUtils.getQuickNoteInfoStatue()) {
            if (isNeedOpenQuickNote) {
                QuickNoteUtils.openNewQuickNote();
            } else {
                QuickNoteUtils.closeNewQuickNote();
            }
        }
    }

    /**
     * Builds the trailing more button: icon type 3, centred on a circle drawn in the inverse
     * foreground colour.
     */
    private DockAppBean getAddEditorButton(DockAndEditorUx dockAndEditorUx) {
        DockAppBean dockAppBean = new DockAppBean();
        dockAppBean.setIconType(3);

        dockAppBean.setBackground(BitmapUtils.getCircleDrawable(mContext.getColor(R.color.colorForegroundInverse)));
        dockAppBean.setScaleType(ImageView.ScaleType.CENTER);
        Utils.setAddEditorApp(dockAppBean, dockAndEditorUx, "more");
        return dockAppBean;
    }

    /**
     * Hides the delete icons and collects the null icons into the given list.
     *
     * @param list receives the null icon beans
     */
    private void setDisplayDelete(List<DockAppBean> list) {
        // Removal is left to the caller, because removing from mList inside this for-each loop
        // would break the iteration.
        for (DockAppBean dockAppBean : mList) {
            String packageName = dockAppBean.getPackageName();
            dockAppBean.setDisplayDelete(View.GONE);
            if ("nullIcon".equals(packageName)) {
                list.add(dockAppBean);
            }
        }
    }

    /**
     * Appends saved names in file order, skipping names removed during this edit and names already
     * listed, so no name from the file is added twice.
     */
    private void addPkgFromRecordClickPkgs(List<String> tempPackages, List<String> packages) {
        for (String packageName : tempPackages) {
            if (!recordClickPkgs.contains(packageName) && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
    }

    @Override
    public void refreshData(List<DockAppBean> list) {
        Log.d(TAG, "refreshData");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The contents are swapped in place so the listeners, which hold this same list, see the
        // new rows.
        mList.clear();
        mList.addAll(list);

        for (DockAppBean dockAppBean : mList) {
            if (dockAppBean == null) {
                continue;
            }
            // Each icon is rebuilt from its constant state and set fully opaque, which clears the
            // alpha of 51 that dimmed existing apps. The beans are the caller's own objects, so
            // their icons change for the caller too.
            Drawable dockIcon = dockAppBean.getIcon();
            if (dockIcon != null && dockIcon.getConstantState() != null) {
                Log.d(TAG, "getConstantState !=null");
                dockIcon = dockIcon.getConstantState().newDrawable();
            }
            if (dockIcon != null) {
                dockIcon.setAlpha(255);
                dockAppBean.setIcon(dockIcon);
            }
        }

        notifyDataSetChanged();
    }

    public void refreshData(String packageName) {
        // Sets every bean's animation code to 100, so none keeps 105, the code that makes
        // initiaItemAnimation hide the icon.
        for (DockAppBean dockAppBean : mList) {
            if (dockAppBean == null) {
                continue;
            }
            dockAppBean.setDockAnimation(100);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the last row with an add-labelled button whose icon depends on how full the list
     * is. When DockModel reports recommendations, the bound grows by that number plus one.
     * Example: 3 recommendations give fullBound 16 + 4 = 20. If 20 rows remain after the last one
     * is removed, the button shows the edit icon (type 2); otherwise it shows the add icon (type
     * 1).
     */
    public void changeMoreToAddIcon() {
        if (mList == null) {
            return;
        }

        int index = mList.size() - 1;
        if (index >= 0) {
            mList.remove(index);
        }

        int recommendNum = 0;
        if (DockModel.getDockRecommendNum() > 0) {
            recommendNum = DockModel.getDockRecommendNum() + 1;
        }

        DockAppBean dockAppBean = new DockAppBean();
        int fullBound = 16 + recommendNum;
        if (mList.size() == fullBound) {
            dockAppBean.setIconType(2);
        } else {
            dockAppBean.setIconType(1);
        }

        dockAppBean.setBackground(BitmapUtils.getCircleDrawable(mContext.getColor(R.color.colorForegroundInverse)));
        dockAppBean.setScaleType(ImageView.ScaleType.CENTER);
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        Utils.setAddEditorApp(dockAppBean, dockAndEditorUx, "add");
        mList.add(dockAppBean);
        // The row count is unchanged (one row removed, one added), so only the last position is
        // notified.
        notifyItemChanged(mList.size() - 1);
    }

    /**
     * Replaces the last row with the more button (type 3) and redraws the whole list.
     */
    public void changeToMoreIcon() {
        if (mList == null) {
            return;
        }

        int index = mList.size() - 1;
        if (index >= 0) {
            mList.remove(index);
        }

        DockAppBean dockAppBean = new DockAppBean();
        dockAppBean.setIconType(3);
        dockAppBean.setBackground(BitmapUtils.getCircleDrawable(mContext.getColor(R.color.colorForegroundInverse)));
        dockAppBean.setScaleType(ImageView.ScaleType.CENTER);
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        Utils.setAddEditorApp(dockAppBean, dockAndEditorUx, "more");
        mList.add(dockAppBean);
        notifyDataSetChanged();
    }

    public void displayDeleteIconAndFilling() {
        // Starts editing: clears the record of removed apps, marks rows for deletion and pads the
        // list with empty slots.
        recordClickPkgs.clear();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        int positionOfDivider = 0;
        for (DockAppBean dockAppBean : mList) {
            if (dockAppBean == null) {
                continue;
            }
            String packageName = dockAppBean.getPackageName();
            if (!"nullIcon".equals(packageName) && !"add"
                    .equals(packageName)) {
                // others display delete so where add edit icon should not be changed
                dockAppBean.setDisplayDelete(dockAppBean.isRecommendApp() ? View.GONE : View.VISIBLE);
                // 刷新全部图标的灰度为100%
                dockAppBean.setExist(false);
            }

            if ("divider".equals(packageName)) {
                positionOfDivider = mList.indexOf(dockAppBean);
            }
        }
        int index = mList.size() - 1;

        // remove the trailing button
        if (index >= 0) {
            mList.remove(index);
        }

        // The rows up to and including the divider do not count toward the 16 app places. Example:
        // 12 rows left with the divider at 4 (5 leading rows and 7 apps) gives 16 - 12 + 5 = 9
        // empty slots, which fills the 16 app places. A negative count adds nothing.
        int appNumber = 16 - mList.size();

        if (positionOfDivider != 0) {
            appNumber += positionOfDivider + 1;
        }
        DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
        // Without UX data the trailing row has already been removed, but no slots are added and
        // nothing is notified.
        if (dockAndEditorUx == null) {
            return;
        }
        while (appNumber-- > 0) {
            DockAppBean dock = new DockAppBean();
            setDockAppNull(dock, dockAndEditorUx);
            // Code 105 makes initiaItemAnimation draw each new slot at alpha 0.
            dock.setDockAnimation(105);
            mList.add(dock);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first empty slot, or 15 when there is none; 15 is out of range for
     * any list of at most 15 rows.
     */
    public int getFirstNullIconPosition() {
        for (DockAppBean dockAppBean : mList) {
            if ("nullIcon".equals(dockAppBean.getPackageName())) {
                return mList.indexOf(dockAppBean);
            }
        }
        return 15;
    }

    public void onItemAdd(DockAppBean bean) {
        if (bean == null) {
            return;
        }
        synchronized (LOCK) {
            if (mList == null) {
                mList = new ArrayList<>(10);
            }
            // The bean takes the first empty slot. The list changes only if that index is in
            // range, but the position is notified either way.
            int position = getFirstNullIconPosition();
            if (position >= 0 && position < mList.size()) {
                mList.set(position, bean);
            }
            notifyItemChanged(position);
            // Re-adding an app during the same edit removes one occurrence of its name from the
            // removed record.
            recordClickPkgs.remove(bean.getDockAppPkgName());
        }
    }

    /**
     * Replaces a removed app with an empty slot so the dock keeps its size. If the next item is
     * already a null slot, or the bean is last, the slot is swapped in place. Otherwise the null
     * slot is appended first and the bean is then removed, so later apps shift left and
     * removePosition still points at the bean; both the removal and the appended slot are
     * notified.
     */
    public void onItemRemove(DockAppBean bean) {
        synchronized (LOCK) {
            if (mList == null || bean == null || !mList.contains(bean)) {
                return;
            }
            DockAppBean dock = new DockAppBean();
            // The empty slot needs the UX sizes; without them the bean stays in place and nothing
            // is recorded.
            DockAndEditorUx dockAndEditorUx = Utils.getDockAndEditorUx();
            if (dockAndEditorUx == null) {
                Log.d(TAG, "onItemRemove ", "dockAndEditorUx is null");
                return;
            }
            setDockAppNull(dock, dockAndEditorUx);
            int removePosition = mList.indexOf(bean);
            if (!isNullIcon(removePosition) && removePosition != mList.size() - 1) {
                mList.add(dock);
                mList.remove(removePosition);
                notifyItemRemoved(removePosition);
                notifyItemInserted(mList.size() - 1);
            } else {
                mList.set(removePosition, dock);
                notifyItemChanged(removePosition);
            }
            // Recorded so that writeCurrentList does not bring this app back from the saved file.
            recordClickPkgs.add(bean.getDockAppPkgName());
        }
    }

    /**
     * Checks whether the item after the given position is a null icon.
     *
     * @param position position
     * @return true if the next item is a null icon
     */
    public boolean isNullIcon(int position) {
        // Positions at or beyond the last index have no next item and give false. The check reads
        // getDockAppPkgName, which setDockAppNull sets to nullIcon along with the package name.
        if (position >= mList.size() - 1) {
            return false;
        }
        return mList.get(position + 1) != null && "nullIcon"
                .equals(mList.get(position + 1).getDockAppPkgName());
    }

    /**
     * Resets the alpha that a recycled holder may carry from earlier animations. A bean with
     * animation code 105 starts with its icon invisible, while its text and delete mark stay
     * opaque.
     */
    public static void initiaItemAnimation(ItemDockBinding bind, DockAppBean dockBean) {
        if (bind == null) {
            return;
        }
        if (dockBean == null) {
            return;
        }
        bind.ivDockItem.setAlpha(1.0f);
        bind.tvDockItemText.setAlpha(1.0f);
        bind.ivDockDelete.setAlpha(1.0f);

        if (dockBean.getDockAnimation() == 105) {
            bind.ivDockItem.setAlpha(0f);
        }
    }

    /**
     * The same reset for empty-slot rows, which hides the slot image when the code is 105.
     */
    public static void initiaItemAnimation(ItemDockNullBinding bind, DockAppBean dockBean) {
        if (bind == null) {
            return;
        }
        if (dockBean == null) {
            return;
        }
        bind.nullImg.setAlpha(1.0f);
        if (dockBean.getDockAnimation() == 105) {
            bind.nullImg.setAlpha(0f);
        }
    }

    private void setDockAppNull(DockAppBean dock, DockAndEditorUx dockAndEditorUx) {
        if (dock == null || dockAndEditorUx == null) {
            return;
        }
        // Both names are set to nullIcon: getItemViewType and most list checks read the package
        // name, while isNullIcon reads the dock package name.
        dock.setPackageName("nullIcon");
        dock.setIcon(mContext.getDrawable(R.drawable.ic_dock_blank));
        dock.setDockAppPkgName("nullIcon");
        dock.setDockRecyclerViewWidth(dockAndEditorUx.getDockRecyclerViewWidth());
        dock.setEditorImageWidth(dockAndEditorUx.getEditorImageWidth());
        dock.setDockNullImgMarginTop(dockAndEditorUx.getDockNullImgMarginTop());
        dock.setTextSize(dockAndEditorUx.getTextSize());
        dock.setTextWidth(dockAndEditorUx.getTextWidth());
    }

    private boolean isDockEditing() {
        return DockStatusManager.getInstance().getMode() == DockStatusManager.DockStatus.DOCK_EDITING;
    }

    private int getItemLayoutId(int viewType) {
        // Type 1 and unknown types fall back to the plain app layout; the codes mirror those
        // returned by getItemViewType.
        int layoutId = R.layout.item_dock;
        switch (viewType) {
            case 4:
                layoutId = R.layout.item_dock_add_or_edit;
                break;
            case 3:
                layoutId = R.layout.item_dock_null;
                break;
            case 5:
                layoutId = R.layout.item_dock_title;
                break;
            default:
                break;
        }
        return layoutId;
    }
}
