/*
 * Startup screen that asks for read/write permission with request code 101, then opens the main
 * screen with argument 0 whether the permission is granted or refused.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;

import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.PermissionHost;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;

public class LaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
    }

    @Override
    protected void initView() {
        isEasyPermissions(101, PermissionHost.PERMISSION_READ_WRITE);
    }


    @Override
    public void permissFail(int requestCode) {
        // The base handling runs first, then the app goes on as if permission were granted.
        super.permissFail(requestCode);
        Skip.toMain(this, 0);
    }


    @Override
    public void permissSuccess(int requestCode) {
        Skip.toMain(this, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onError(String errMsg, int reqCode) {

    }
}
