/*
 * Shows a QR code over one of two background images. Tapping save renders the whole save_bit
 * layout to a bitmap and stores it in the gallery. setData must come first: it shows the dialog,
 * which creates the views, and it builds the QR bitmap that the save button checks for.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.king.zxing.util.CodeUtils;
import com.dalmetra.comm.util.BitmapUtil;
import com.dalmetra.heyun.R;

public class SaveBitMapDialog  extends Dialog {

    private Bitmap bitmap;
    private ImageView QRCode;
    private ImageView saveBg;
    private TextView save;

    /** 记录上次点击事件 */
    private long startTime = 0;

    private ConstraintLayout saveBit;
    private Context context;

    public SaveBitMapDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity= Gravity.CENTER;
        window.setAttributes(attributes);


        QRCode = findViewById(R.id.qr_code);
        saveBg = findViewById(R.id.save_bg);
        save = findViewById(R.id.save);
        saveBit = findViewById(R.id.save_bit);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) return;
                // Taps within one second of the last accepted tap are ignored, so one press does
                // not save twice.
                if (System.currentTimeMillis() - startTime < 1000) return;
                startTime = System.currentTimeMillis();


                // This local snapshot hides the field, so the recycle below frees only the
                // snapshot and the QR bitmap stays valid in its ImageView.
                Bitmap bitmap = BitmapUtil.viewToBitMap(saveBit);


                BitmapUtil.saveImageToGallery(context,bitmap);
                bitmap.recycle();

                dismiss();
            }
        });



    }

    public void setData(String qrReult,int type) {

        show();


        // Type 1 selects save_2 as the background, any other value save_1.
        if (type == 1){
            saveBg.setImageResource(R.mipmap.save_2);
        }else {
            saveBg.setImageResource(R.mipmap.save_1);
        }

        // The QR code is created at size 600.
        bitmap = CodeUtils.createQRCode(qrReult, 600);
        QRCode.setImageBitmap(bitmap);



    }



}
