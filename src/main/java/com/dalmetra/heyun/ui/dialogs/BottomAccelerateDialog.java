/*
 * Shows a bottom-anchored sheet that lists AccelerateCardEntity cards in a PropsCardAdapter with
 * single selection. getData shows the dialog, resets selectIndex to 0 and loads the list. A tap on
 * a row flips that row's select flag and clears the row tapped before it. Submit checks that some
 * row is selected, dismisses, and passes selectIndex with its row to the OnItemClick set through
 * setOnClick, while cancel only dismisses. getData can run before any setup because show()
 * triggers onCreate, which builds the adapter.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.interfices.OnItemClick;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.MaxHeightRecyclerView;
import com.dalmetra.comm.weight.NoDataView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.AccelerateCardEntity;
import com.dalmetra.heyun.ui.adapters.PropsCardAdapter;

import java.util.HashMap;
import java.util.Map;

public class BottomAccelerateDialog extends Dialog {

    private ConstraintLayout room;
    private TextView title, clear, submit;
    private MaxHeightRecyclerView recyclerCard;
    private Context context;
    private PropsCardAdapter adapter;
    private NoDataView noData;


    /**
     * Recomputed on each submit, this is true when any row reports isSelect.
     */
    private boolean hasSelection;
    /**
     * Holds the index of the last tapped row. getData resets it to 0, so before any tap it points
     * at row 0.
     */
    private int selectIndex = 0;
    private OnItemClick<AccelerateCardEntity.DataBean.ListBean> onClick;

    private Map<String,Object> map = new HashMap<>();

    public BottomAccelerateDialog(@NonNull Context context) {
        super(context, R.style.bottom_anim_dialog_style);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_props_card);
        initView();
    }


    private void initView(){

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Together with BOTTOM gravity, the width taken from GlobalContext.sw sets how the sheet
        // sits at the lower edge.
        lp.width = GlobalContext.sw;
        this.getWindow().setAttributes(lp);

        room = findViewById(R.id.room);
        title = findViewById(R.id.title);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
        recyclerCard = findViewById(R.id.recycler_card);
        noData = findViewById(R.id.no_data);

        title.setBackground(ViewUtils.getRoundRectDrawable(context,10,10,0,0,context.getResources().getColor(R.color.color_f2)));
        clear.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.color_acaac1),false,2));
        submit.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.app_color),true,0));

        adapter = new PropsCardAdapter(context);
        recyclerCard.setLayoutManager(new LinearLayoutManager(context));
        recyclerCard.setAdapter(adapter);

        clear.setOnClickListener(v -> dismiss());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasSelection = false;
                // Every row is scanned instead of trusting selectIndex, because a second tap on
                // the same row deselects it while selectIndex still points there.
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).isSelect()){

                        hasSelection = true;
                    }
                }
                if (!hasSelection){
                    ToastUtil.getInstance().toast("请选择卡片");
                    return;
                }
                // The dialog closes before the callback runs. The callback receives the last
                // tapped row: tapping row 2 and then row 0 yields index 0 and row 0.
                dismiss();

                if (onClick != null){

                    onClick.itemClick(selectIndex,adapter.getDataList().get(selectIndex));
                }
            }
        });

        adapter.setOnItemClick(new OnItemClick<AccelerateCardEntity.DataBean.ListBean>() {
            @Override
            public void itemClick(int index, AccelerateCardEntity.DataBean.ListBean data) {

                // When a different row is tapped, the previous row is unselected and refreshed
                // with the "select" payload, so only its selection state is rebound.
                if (selectIndex != index){

                    adapter.getDataList().get(selectIndex).setSelect(false);

                    adapter.notifyItemChanged(selectIndex,"select");
                }
                // The tapped row is toggled rather than set. With rows 0 and 1, tapping 1 selects
                // it and clears 0, and tapping 1 again leaves nothing selected, so submit shows
                // the toast.
                data.setSelect(!data.isSelect());
                adapter.notifyItemChanged(index,"select");

                selectIndex = index;
            }
        });


    }

    public void getData(AccelerateCardEntity entity){

        show();
        // selectIndex returns to 0 for the new list, while each row's own select flag keeps
        // whatever value the entity carries.
        selectIndex = 0;

        adapter.clear();
        adapter.setData(entity.getData().getList());
        // NoDataView gets the list size, or 0 when the list is null, even though setData still
        // receives the null list.
        noData.setListSize(entity.getData().getList() != null ? entity.getData().getList().size() : 0);
    }

    public void setOnClick(OnItemClick<AccelerateCardEntity.DataBean.ListBean> onClick){
        this.onClick = onClick;
    }
}
