/*
 * Shows a full-width, non-cancellable update prompt whose confirm button swaps itself for a
 * progress bar and percentage label, then notifies the OnClick set through setOnclick. The caller
 * then reports download progress through setProgress, which only draws once that swap has
 * happened. The cancel control is hidden in initView, and back presses and outside touches are
 * blocked, so in this code the dialog stays up until the caller closes it.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.VersionEntity;

public class UpdateDialog extends Dialog {
    ImageView dialogUpdateBack;
    TextView updateVersion;
    TextView updateContent;
    TextView updateSure;
    ImageView update_cancle;
    private ProgressBar progress;
    private TextView progressIndex;
    Context context;
    OnClick onclick;
    private String url;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.update_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // MATCH_PARENT makes the window span the screen width instead of wrapping its content.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        dialogUpdateBack = findViewById(R.id.dialog_update_back);
        updateVersion = findViewById(R.id.update_version);
        updateContent = findViewById(R.id.update_content);
        updateSure = findViewById(R.id.update_sure);
        update_cancle = findViewById(R.id.update_cancle);
        progress = findViewById(R.id.progress);
        progressIndex = findViewById(R.id.progress_index);
        updateSure.setBackground(ViewUtils.getRoundRectDrawable(context, 4, context.getResources().getColor(R.color.color_caaf64), true, 0));
        updateSure.setOnClickListener((v -> {
            // Disabling and hiding the button stops a second tap from calling onSure again. Making
            // the progress views visible here is the state that setProgress checks.
            updateSure.setEnabled(false);
            updateSure.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            progressIndex.setVisibility(View.VISIBLE);
            // onclick has no null check, so setOnclick must be called before the user can tap.
            onclick.onSure();
        }));
        update_cancle.setOnClickListener((v -> {
            cancel();
        }));
        updateVersion.setText("");
        updateContent.setText("当前有版本更新,点击下载更新");
        update_cancle.setVisibility(View.GONE);
    }

    public void setData(VersionEntity versionEntity) {
        url = versionEntity.getData().getDownload();
    }

    public interface OnClick {
        void onSure();
    }

    public void setProgress(int index) {
        // Calls made before onCreate (progress still null) or before the confirm tap (progress not
        // yet visible) are dropped. For example, index 42 sets the bar to 42 and the label to 42%.
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setProgress(index);
            progressIndex.setText(index + "%");
        }
    }

    public void setOnclick(OnClick onclick) {
        this.onclick = onclick;
    }
}
