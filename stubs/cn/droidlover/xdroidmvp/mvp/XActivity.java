// Stand-in for XDroidMvp (cn.droidlover.xdroidmvp): the base activity that sets the layout, makes the presenter
// and hands over to initData; it keeps the activity on AppActivityManager's stack while it lives.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.droidlover.xdroidmvp.AppActivityManager;

public abstract class XActivity<P extends IPresent> extends AppCompatActivity {
    protected Activity context;
    /** Tag of this screen's network requests: one per instance, so each screen cancels only its own. */
    protected String tag = getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    private P p;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    /** Declared with the erased return type: the app's activities extend BaseActivity raw and return Object. */
    public abstract Object newP();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppActivityManager.getAppManager().addActivity(this);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        p = (P) newP();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.getAppManager().removeActivity(this);
        p = null;
    }
}
