package com.huawei.hwdockbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwdockbar.base.BaseRecyclerViewAdapter;
import com.huawei.hwdockbar.base.BaseViewModel;
import com.huawei.hwdockbar.bean.DockAppBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The phone's part around the dock under Robolectric: installs launchable apps, binds DockMainService from the
 * manifest, calls it through IDockAidlInterface as the edge gesture does, and runs the loopers.
 */
public class DockHost {
    /** Apps installed by default: the sample device config's dock apps and two more. */
    public static final String[] DEFAULT_APPS = {
        "com.android.settings:Settings", "com.android.camera2:Camera", "com.android.gallery3d:Gallery",
        "com.android.chrome:Chrome", "com.android.calculator2:Calculator", "com.android.deskclock:Clock"};

    public final Application app = RuntimeEnvironment.getApplication();

    public ServiceController<DockMainService> controller;

    public DockMainService service;

    public IDockAidlInterface dock;

    /** Installs a launchable, resizeable app (package and label) into Robolectric's package manager. */
    public void install(String pkg, String label) {
        PackageManager pm = app.getPackageManager();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = ai;
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = ai;
        activity.resizeMode = ActivityInfo.RESIZE_MODE_RESIZEABLE;
        activity.exported = true;
        shadowOf(pm).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Installs "pkg:Label" entries. */
    public void installAll(String... apps) {
        for (String entry : apps) {
            String[] parts = entry.split(":", 2);
            install(parts[0], parts.length > 1 ? parts[1] : parts[0]);
        }
    }

    /** Creates and binds DockMainService as the system does, and takes its binder as a remote caller would. */
    public IDockAidlInterface bind() {
        controller = Robolectric.buildService(DockMainService.class, new Intent(app, DockMainService.class)).create();
        service = controller.get();
        IBinder binder = service.onBind(new Intent(app, DockMainService.class));
        dock = IDockAidlInterface.Stub.asInterface(binder);
        idle();
        return dock;
    }

    /** Runs the main looper and the background looper until both are idle. */
    public void idle() {
        for (int i = 0; i < 5; i++) {
            Looper bg = BaseViewModel.getBackgroundHandlerThread().getLooper();
            shadowOf(bg).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the loopers and the clock until the condition holds, at most ten seconds of real time. */
    public void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Measures and lays the view out over a 1080×2340 phone screen, as the window manager would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2340);
    }

    /** Lets animations and delayed messages run for the given time. */
    public void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** The broadcasts with the action that the app has sent so far, in order. */
    public static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** The windows the app has added, in order. */
    public List<View> windows() {
        WindowManager wm = app.getSystemService(WindowManager.class);
        return new ArrayList<>(((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews());
    }

    /** The added window with the given title suffix, or null. */
    public View window(String titleSuffix) {
        for (View view : windows()) {
            if (String.valueOf(((WindowManager.LayoutParams) view.getLayoutParams()).getTitle()).endsWith(titleSuffix)) {
                return view;
            }
        }
        return null;
    }

    /** The dock list's items. */
    @SuppressWarnings("unchecked")
    public List<DockAppBean> dockItems() {
        RecyclerView list = service.getLimitHeightRecyclerView();
        BaseRecyclerViewAdapter<DockAppBean> adapter = (BaseRecyclerViewAdapter<DockAppBean>) list.getAdapter();
        List<DockAppBean> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getDockAppBean(i));
        }
        return items;
    }

    /** Takes the activities started so far (the first call-out starts the tips dialog) off Robolectric's list. */
    public void clearStartedActivities() {
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivityForResult() != null) {
            continue;
        }
    }

    /** Calls the dock out on a side (1 left, 2 right) and waits until its items have loaded. */
    public void callOut(int side) throws Exception {
        dock.connect(side);
        runUntil(() -> service.getDockViewModel().isDockWindowShowing() && service.getLimitHeightRecyclerView() != null
            && service.getLimitHeightRecyclerView().getAdapter() != null
            && service.getLimitHeightRecyclerView().getAdapter().getItemCount() > 0);
        advance(1000);
    }
}
