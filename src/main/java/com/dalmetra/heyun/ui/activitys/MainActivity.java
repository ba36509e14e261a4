/*
 * Hosts the four-tab main screen: three web tabs plus PropertyFragment, wired into CustomNavBar in
 * initData from the list that initView fills. On start-up it asks the server for the latest
 * version, checks for an auction the user is in, and shows the agreement dialog until a first-run
 * flag is set. A newer version stores the download location in fields and shows UpdateDialog.
 * Confirming it downloads the APK, checks it has the installed app's package and signatures, and
 * only then installs it. A LoginRefreshEvent after login re-runs the auction check. A new intent
 * can switch tabs, and back pressed twice within two seconds closes every activity.
 */
package com.dalmetra.heyun.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.HostConstant;
import com.dalmetra.comm.download.DownloadListener;
import com.dalmetra.comm.download.DownloadUtil;
import com.dalmetra.comm.download.InputParameter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.comm.util.ApkUtils;
import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.FileUtils;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.PackageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.comm.weight.navgation.CustomNavBar;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.entity.ExistEntity;
import com.dalmetra.heyun.entity.VersionEntity;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.event.Refresh;
import com.dalmetra.heyun.ui.dialogs.AgreementDialog;
import com.dalmetra.heyun.ui.dialogs.UpdateDialog;
import com.dalmetra.heyun.ui.fragments.PropertyFragment;
import com.dalmetra.heyun.ui.fragments.WebFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private CustomNavBar navBar;
    private long exitTime = 0;
    private UpdateDialog updateDialog;

    /**
     * BASE_URL and FILE_URL stay null until getVersion finds a newer version; startDownload reads
     * them, so it is only reachable through the dialog shown after they are set.
     */
    private String BASE_URL ;
    private String FILE_URL;
    private String DownPath ;


    private String[] tabText = {"竞拍", "资产", "任务","我的"};

    private int[] normalIcon = {R.mipmap.ic_main_no, R.mipmap.ic_proper_no, R.mipmap.ic_task_no, R.mipmap.ic_mine_no};
    private int[] selectIcon = {R.mipmap.ic_main, R.mipmap.ic_proper, R.mipmap.ic_task, R.mipmap.ic_mine};

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Tab to select; 0 by default and replaced from the "index" extra in onNewIntent.
     */
    private int tabIndex = 0;

    private Map<String, Object> map = new HashMap<>();
    private Map<String, Object> mapVersion = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        navBar = findViewById(R.id.nav_bar);
        fragments.add(WebFragment.newInstance("http://h.auction.example/#/","竞拍"));
        fragments.add(new PropertyFragment());
        fragments.add(WebFragment.newInstance("http://h.auction.example/#/task","任务"));
        fragments.add(WebFragment.newInstance("http://h.auction.example/#/me","我的"));

        updateDialog = new UpdateDialog(this);
        updateDialog.setOnclick(new UpdateDialog.OnClick() {
            @Override
            public void onSure() {
                startDownload(HostConstant.FILE_APK);
            }
        });

        LogUtil.e("apply+++++MainActivity.onCreate");


        getVersion();
        setExist();
        show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing "index" extra falls back to the first tab.
        tabIndex = intent.getIntExtra("index", 0);
        navBar.selectTab(tabIndex);
        super.onNewIntent(intent);
    }

    private void show(){
        // The flag defaults to false, so the agreement dialog appears on every launch until true
        // is stored under FIRST.
        boolean first=SpUtils.getBoolean(SPKeyConfig.FIRST,false);
        if(!first){
            new AgreementDialog(this).show();
        }
    }

    @Override
    protected void initData() {
        navBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .hasPadding(true)
                .normalTextColor(getResources().getColor(R.color.color_9))
                .selectTextColor(getResources().getColor(R.color.app_color))
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .build();
        // The bar must be built before selectTab, and it uses the fragments that initView added.
        navBar.selectTab(tabIndex);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refresh(0) is posted only while a token is stored, so logged-out users trigger no
        // refresh.
        if (!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
            EventBusUtil.post(new Refresh(0));
        }
    }

    @Override
    public boolean hasBusEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        if (event == null)
            return;
        // Only a refresh reporting login re-checks for an auction in progress.
        if (event.getLogin()) {
            setExist();
        }
    }

    private void setExist() {
        // Without a stored token the request is skipped entirely.
        if (TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN)))
            return;
        map.clear();
        APIHost.getHost().getUserExist("order/exist", map)
                .compose(RxScheduler.<ExistEntity>Obs_io_main())
                .subscribe(new ResultSubscriber<ExistEntity>(false) {
                    @Override
                    public void onNext(ExistEntity t) {
                        if(t.getData()!=null&&t.getData().getList()!=null){
                            // Finds the first entry with auctionType 0, moves it to the front of
                            // the list and shows the prompt. Example: types [1, 0] become [0, 1].
                            // With no type-0 entry, no dialog appears.
                            for(int i=0;i<t.getData().getList().size();i++){
                                if(t.getData().getList().get(i).getAuctionType()==0){
                                    t.getData().getList().add(0, t.getData().getList().remove(i));
                                    show(t);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private void show(ExistEntity t){
        new UIAlertView.Builder(this)
                .setTitle(R.string.prompt_title)
                .setMessage("当前存在正在进行中的竞拍\n" +
                        "是否进入？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("进入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog acts on the list head, which the caller placed there. Type 0
                        // opens the ordinary auction house and any other type opens the
                        // hundred-type house.
                        if(t.getData().getList().get(0).getAuctionType()==0){
                            Skip.toOrdinaryAuctionHouse(MainActivity.this,t.getData().getList().get(0).getAuctionId());
                        }else {
                            Skip.toHundredAuctionHouse(MainActivity.this,t.getData().getList().get(0).getAuctionId());
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    private void getVersion() {
        mapVersion.clear();
        mapVersion.put("platfrom", 1);
        mapVersion.put("name", "YINGYONGBAO");
        APIHost.getHost().getVersion("sys/version", mapVersion)
                .compose(RxScheduler.<VersionEntity>Obs_io_main())
                .subscribe(new ResultSubscriber<VersionEntity>(false) {
                    @Override
                    public void onNext(VersionEntity t) {
                        // The VERSION_SW flag is stored as true only when desc is exactly "CLOSE";
                        // this runs for every response, even with no update.
                        SpUtils.putBoolean(SPKeyConfig.VERSION_SW,("CLOSE".equals(t.getData().getDesc())));

                        // The server version must parse as an integer; a non-numeric value throws
                        // here. Example: server 12 against installed code 11 shows the update
                        // dialog, and 11 or lower does nothing.
                        int version = Integer.valueOf(t.getData().getVersion());
                        if (version > PackageUtil.getVersionCode(MainActivity.this)) {
                            BASE_URL = "http://image.auction.example/";
                            FILE_URL = t.getData().getDownload();
                            updateDialog.setData(t);
                            updateDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }


    private void startDownload(String path) {
        // Any earlier file at the target path is removed first, so a stale APK is never reused.
        FileUtils.deleteSingleFile(path);

        DownloadUtil.getInstance().downloadFile(new InputParameter.Builder(BASE_URL, FILE_URL,
                path).setCallbackOnUiThread(true).build(), new DownloadListener() {
            @Override
            public void onFinish(File file) {
                // A file that fails the signature check is deleted and the dialog closed without
                // installing.
                if (!isSignedLikeInstalledApp(file)) {
                    FileUtils.deleteSingleFile(file.getAbsolutePath());
                    updateDialog.dismiss();
                    return;
                }
                ApkUtils.installAPK(file, MainActivity.this);
                DownPath = file.getAbsolutePath();
            }

            @Override
            public void onProgress(int progress, long curLen, long totalLen) {
                LogUtil.e("progress"+progress);

                updateDialog.setProgress(progress);
            }

            @Override
            public void onFailed(String errMsg) {
                updateDialog.dismiss();
            }
        });

    }


    private boolean isSignedLikeInstalledApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo yields null for a file that is not a readable APK, which the
            // check below treats as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The download must have at least one signature, declare this app's package name and
            // carry a signature array equal, element by element, to the installed one.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Raised if this app's own package info cannot be found; the download is then
            // rejected.
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press shows the hint and records the time, and a second press within 2000
            // ms closes all activities. Returning true consumes the key either way.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.getInstance().toast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManagers.getInstance().finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onError(String err, int code) {

    }
}
