// Stand-in for XDroidMvp (cn.droidlover.xdroidmvp): the stack of the app's live activities (XActivity adds and
// removes itself), used to find the current one, finish some or all of them and leave the app.
package cn.droidlover.xdroidmvp;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final List<Activity> stack = new ArrayList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    /** The activity added last (the top of the stack), or null when none is alive. */
    public synchronized Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public synchronized int getActivityCount() {
        return stack.size();
    }

    /** Finishes the current activity. */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        finishAllExceptActivity(null);
    }

    /** Finishes every activity on the stack but the given one (all of them when it is null). */
    public void finishAllExceptActivity(Activity keep) {
        List<Activity> others;
        synchronized (this) {
            others = new ArrayList<>(stack);
        }
        for (Activity activity : others) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }

    /** Finishes every activity and ends the app's process. */
    public void AppExit(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
