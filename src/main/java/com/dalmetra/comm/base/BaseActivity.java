/*
 * Base for activities: onCreate pushes the activity onto ActivityManagers and onDestroy removes
 * it, with EventBus registration in between when hasBusEvent is overridden to return true.
 * isEasyPermissions requests only the permissions not yet granted, and both its immediate path and
 * onRequestPermissionsResult end in permissSuccess or permissFail for the same requestCode.
 * delayClick wraps a click action in a time window and logs any exception the action throws.
 */
package com.dalmetra.comm.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.ToastUtil;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base. Subclasses call setContentView after super.onCreate; initView and then initData
 * run once, right after that first setContentView.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    protected P mPresenter;
    /**
     * Set on the first setContentView, so later calls replace the layout without rerunning
     * initView and initData.
     */
    private boolean isInit;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagers.getInstance().addActivity(this);
        // hasBusEvent is checked again in onDestroy; returning the same value both times keeps
        // registration and unregistration paired.
        if (hasBusEvent()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (!isInit) {
            isInit = true;
            initView();
            initData();
        }
    }

    /**
     * 是否注册EventBus
     */
    public boolean hasBusEvent() {
        return false;
    }

    /**
     * Streams are disposed when the activity is destroyed.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Asks for permissions: if all are already granted, permissSuccess runs at once, otherwise the system dialog decides.
     */
    protected void isEasyPermissions(int requestCode, String... perms) {
        // Permissions already granted are left out, so the system dialog asks only for the rest.
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            permissSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, which counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // &= keeps granted false once any result is denied: starting from true, results
            // GRANTED then DENIED give true, then false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissSuccess(requestCode);
        } else {
            permissFail(requestCode);
        }
    }

    /**
     * 权限全部通过
     */
    public void permissSuccess(int requestCode) {
    }

    /**
     * 权限被拒绝
     */
    public void permissFail(int requestCode) {
        // Default denial handling; subclasses override it to react differently, and the toast then
        // shows only if they call super.
        ToastUtil.getInstance().toast("权限被拒绝，部分功能无法使用");
    }

    /**
     * Guards against repeated taps: taps within windowMillis of the last accepted tap are dropped.
     */
    protected void delayClick(final View view, final Consumer<View> action, final long windowMillis) {
        view.setOnClickListener(new View.OnClickListener() {
            // Held per listener, so each view set up here has its own window.
            private long lastTime;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // lastTime 0 lets the first tap through. The window counts from the last accepted
                // tap: with 500 ms, taps at 1000, 1300 and 1600 run the action at 1000 and 1600.
                if (lastTime != 0 && now - lastTime < windowMillis) {
                    return;
                }
                // Set before the action runs, so a tap whose action throws still opens a new
                // window.
                lastTime = now;
                try {
                    action.accept(view);
                } catch (Exception e) {
                    LogUtil.e("delayClick", String.valueOf(e));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (hasBusEvent()) {
            EventBusUtil.unregister(this);
        }
        ActivityManagers.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
