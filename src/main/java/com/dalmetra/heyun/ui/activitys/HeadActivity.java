/*
 * Lets the user edit their nickname and avatar, and log out. On startup the presenter fetches the
 * user info, and onSuccess fills in the avatar, name and stored phone number. Tapping the avatar
 * asks for read-write permission, opens a single-image circular crop picker and uploads the chosen
 * file; onSuccessUploadImg keeps the returned URL in headUrl. The title bar's right text sends
 * headUrl and the trimmed name through setUserInfo, so until an upload succeeds the header is sent
 * empty. The shared map is cleared and refilled before each presenter request.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.PermissionHost;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.FileUtils;
import com.dalmetra.comm.util.GlideEngine;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.MineContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.HeadEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.presenter.MinePresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadActivity extends BaseActivity<MinePresenter> implements MineContract.MineView {
    private TitleView titleLayout;
    private ImageView head;
    private EditText name;
    private TextView tel;
    private TextView submit;

    /**
     * Shared by getUserInfo and setUserInfo; each caller clears it first so no key from an earlier
     * request is sent again.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Holds the URL from the latest successful upload; it stays empty if no image was uploaded on
     * this screen.
     */
    private String headUrl = "";
    /**
     * Time of the last accepted save tap, used to ignore repeated taps.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The presenter must be created and attached here, before the getUserInfo request a few
        // lines below.
        mPresenter = new MinePresenter();
        mPresenter.attachView(this);
        titleLayout = findViewById(R.id.title_layout);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        tel = findViewById(R.id.tel);

        submit = findViewById(R.id.submit);

        submit.setBackground(new ViewUtils().getRoundRectDrawable(this, 25, getResources().getColor(R.color.app_color), true,
                0));

        map.clear();
        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
        mPresenter.getUserInfo(false, map);

        titleLayout.setOnBarClick(new TitleView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
                // Taps within 500 ms of the last accepted one are dropped: accepted at 1000 ms, a
                // tap at 1300 is ignored and a tap at 1600 goes through.
                if (System.currentTimeMillis() - startTime < 500) {
                    return;
                }
                // This is set before the name check, so a tap rejected for an empty name still
                // starts a new 500 ms window.
                startTime = System.currentTimeMillis();
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.getInstance().toast("请输入昵称S");
                    return;
                }
                map.clear();
                map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                map.put("header", headUrl);
                map.put("name", name.getText().toString().trim());
                // Sex and mobile are always sent as empty strings from this screen.
                map.put("sex", "");
                map.put("mobile", "");
                mPresenter.setUserInfo(false, map);
            }

            @Override
            public void onRightIconClick() {

            }
        });
        // The submit button logs out: it clears all stored preferences, finishes every activity
        // tracked by ActivityManagers, then calls Skip.toMain and Skip.toLogin in that order.
        delayClick(submit, new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                SpUtils.clearAll();   //清除本地持久化的值
                ActivityManagers.getInstance().finishAllActivity();
                Skip.toMain(HeadActivity.this, 0);
                Skip.toLogin(HeadActivity.this);
            }
        }, 500L);
    }

    @Override
    public void onSuccess(UserInfoEntity entity) {
        // TextUtils.isEmpty is true for both null and "", so in either case the server's default
        // header is shown.
        if (TextUtils.isEmpty(entity.getData().getHeader())) {
            ImageUtil.getInstance().setRoundedImgUrl(this, entity.getData().getDefaultHeader(), head);
        } else {
            ImageUtil.getInstance().setRoundedImgUrl(this, entity.getData().getHeader(), head);
        }
        // A null name is shown as an empty field, so the save check treats it as missing.
        name.setText(entity.getData().getName() == null ? "" : entity.getData().getName());
        tel.setText(SpUtils.getString(SPKeyConfig.USER_PHONE));

        // The avatar only becomes clickable after user info has loaded, so no upload can start
        // before this point.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 must match the check in permissSuccess, or the picker never
                // opens.
                isEasyPermissions(101, PermissionHost.PERMISSION_READ_WRITE);
            }
        });
    }

    @Override
    public void onUserSuccess(BaseEntity entity) {
        // The stored avatar is only overwritten when an image was uploaded on this screen.
        if (!TextUtils.isEmpty(headUrl)) {
            SpUtils.putString(SPKeyConfig.USER_HEAD, headUrl);
        }
        ToastUtil.getInstance().toast("修改成功");
    }

    @Override
    public void onSuccessUploadImg(HeadEntity entity) {
        // The avatar is only saved on the server when the title bar's right text is tapped.
        headUrl = entity.getUrl();
        ImageUtil.getInstance().setRoundedImgUrl(this, entity.getUrl(), head);
    }

    @Override
    public void permissSuccess(int requestCode) {
        if (requestCode == 101) {
            selectLogo();
        }
    }

    @Override
    public void onError(String msg, int erroCode) {

    }

    /**
     * Opens the gallery for exactly one image, cropped to a 1:1 ratio under a circular dimmed
     * layer, with rotation and scaling allowed and compression at quality 80.
     */
    private void selectLogo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .isEnableCrop(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isCompress(true)
                .minimumCompressSize(200)
                .compressQuality(80)
                .synOrAsy(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result means nothing was picked, so nothing is uploaded.
                        if (result == null || result.size() == 0) {
                            return;
                        }
                        for (LocalMedia media : result) {
                            String finalPath = "";

                            // The compressed file is preferred, then the cropped file, then the
                            // original path resolved through FileUtils.
                            if (media.isCompressed()) {
                                finalPath = media.getCompressPath();
                            } else if (media.isCut()) {
                                finalPath = media.getCutPath();
                            } else {
                                if (!TextUtils.isEmpty(media.getPath())) {
                                    finalPath = FileUtils.getFilePath(HeadActivity.this, media.getPath());
                                }
                            }

                            File file = new File(finalPath);
                            // Upload only runs when the chosen path names an existing file;
                            // otherwise the pick is silently skipped.
                            if (file.exists()) {
                                mPresenter.uploadImg(file, true);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
