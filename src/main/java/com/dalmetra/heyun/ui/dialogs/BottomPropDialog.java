/*
 * Shows a bottom sheet listing card groups through CardAdapter, where each row is a List of
 * CardEntity.DataBean.ListBean and its first element holds the row's select flag. getData shows
 * the dialog, resets selectIndex and loads the groups. A row tap toggles the tapped group's first
 * element and clears the one at the previous selectIndex. Submit requires some group to be
 * selected, dismisses, then hands selectIndex and that whole group to the OnItemClick registered
 * via setOnClick.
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
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.ui.adapters.CardAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomPropDialog extends Dialog {

    private ConstraintLayout room;
    private TextView title, clear, submit;
    private MaxHeightRecyclerView recyclerCard;
    private Context context;
    private CardAdapter adapter;
    private NoDataView noData;


    private boolean hasSelection;
    /**
     * Holds the position of the last tapped group and is reset to 0 by getData.
     */
    private int selectIndex = 0;
    private OnItemClick<List<CardEntity.DataBean.ListBean>> onClick;

    private Map<String,Object> map = new HashMap<>();

    public BottomPropDialog(@NonNull Context context) {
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
        // The window is pinned to the bottom, with its width taken from GlobalContext.sw.
        lp.width = GlobalContext.sw;
        this.getWindow().setAttributes(lp);

        room = findViewById(R.id.room);
        title = findViewById(R.id.title);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
        recyclerCard = findViewById(R.id.recycler_card);
        noData = findViewById(R.id.no_data);

        title.setBackground(ViewUtils.getRoundRectDrawable(context,10,10,0,0,context.getResources().getColor(R.color.color_white)));
        clear.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.color_acaac1),false,2));
        submit.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.app_color),true,0));

        adapter = new CardAdapter(context);
        recyclerCard.setLayoutManager(new LinearLayoutManager(context));
        recyclerCard.setAdapter(adapter);

        clear.setOnClickListener(v -> dismiss());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasSelection = false;
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    // Selection is read only from element 0 of each group, so every group needs at
                    // least one element. An empty inner list throws IndexOutOfBoundsException here
                    // and in the tap handler.
                    if (adapter.getDataList().get(i).get(0).isSelect()){

                        hasSelection = true;
                    }
                }
                if (!hasSelection){
                    ToastUtil.getInstance().toast("请选择卡片");
                    return;
                }
                // The sheet closes first, and the callback then receives the whole group at
                // selectIndex, not just its first element.
                dismiss();

                if (onClick != null){

                    onClick.itemClick(selectIndex,adapter.getDataList().get(selectIndex));
                }
            }
        });

        adapter.setOnItemClick(new OnItemClick<List<CardEntity.DataBean.ListBean>>() {
            @Override
            public void itemClick(int index, List<CardEntity.DataBean.ListBean> data) {

                // Only element 0 of the previous group is cleared, matching how submit reads
                // selection, and the "select" payload limits the refresh to that state.
                if (selectIndex != index){

                    adapter.getDataList().get(selectIndex).get(0).setSelect(false);

                    adapter.notifyItemChanged(selectIndex,"select");
                }
                // The toggle means a second tap on the same group unselects it. With groups 0 and
                // 1, tapping 1 twice leaves none selected, and submit then shows the toast.
                data.get(0).setSelect(!data.get(0).isSelect());
                adapter.notifyItemChanged(index,"select");

                selectIndex = index;
            }
        });


    }

    public void getData(List<List<CardEntity.DataBean.ListBean>> card){

        show();
        // Show comes first so that onCreate has created the adapter before clear and setData use
        // it.
        selectIndex = 0;

        adapter.clear();
        adapter.setData(card);
        // A null list is passed to setData as is, but it counts as size 0 for NoDataView.
        noData.setListSize(card != null ? card.size() : 0);
    }

    public void setOnClick(OnItemClick<List<CardEntity.DataBean.ListBean>> onClick){
        this.onClick = onClick;
    }
}
