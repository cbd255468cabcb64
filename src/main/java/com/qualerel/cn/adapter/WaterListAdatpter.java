/*
 * A RecyclerView adapter shows one row per water meter, with its balance and name, and Edit,
 * Delete and Buy controls. setData hands in the list and triggers a full redraw. onBindViewHolder
 * stores the row position as each control's tag and makes the adapter their click listener.
 * onClick reads that tag back and forwards the position to the ClickAmmeterOperationInterface set
 * through setClickAmmeterOperationInterface.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.ClickAmmeterOperationInterface;
import com.qualerel.cn.entity.water.GetWaterMeterResp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 水卡列表
 */
public class WaterListAdatpter extends RecyclerView.Adapter<WaterListAdatpter.AmmeterListViewHolder> implements View.OnClickListener {
    /**
     * Backing list for the rows; after setData it is the caller's own list object rather than a
     * copy.
     */
    private List<GetWaterMeterResp> data = new ArrayList<>();

    private int currentPosition;
    private String content;

    private ClickAmmeterOperationInterface clickAmmeterOperationInterface;

    /**
     * Empties the list object currently held, which after setData is the caller's list, then
     * redraws every row.
     */
    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show up only after the caller notifies the
     * adapter.
     */
    public List<GetWaterMeterResp> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AmmeterListViewHolder holder, int position) {

        GetWaterMeterResp item = data.get(position);

        // The position tag is how onClick learns which row a control belongs to; the Delete and
        // Buy buttons get the same tag below.
        holder.editIcon.setTag(position);

        holder.editIcon.setOnClickListener(this);
        DecimalFormat df = new DecimalFormat("#0.00");
        // The stored balance is divided by 100 and formatted with "#0.00": 1234 gives "¥12.34" and
        // 5 gives "¥0.05".
        Double balance = item.getWaterBalanceNow() / 100d;
        holder.balance.setText("" + "¥" + df.format(balance));
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        holder.buy.setTag(position);
        holder.buy.setOnClickListener(this);
        holder.proNum.setText("" + item.getWaterName());



    }

    /**
     * Chooses the callback by the clicked view's id and passes the bound position; the listener is
     * used without a null check, so it must be set before any row can be clicked.
     */
    @Override
    public void onClick(View view) {
        int tag;
        switch (view.getId()) {
            case R.id.iv_edit:
                tag = (int) view.getTag();
                clickAmmeterOperationInterface.clickEditIcon(tag);
                break;
            case R.id.btn_delete:
                tag = (int) view.getTag();
                clickAmmeterOperationInterface.deleteAmmeter(tag);
                break;
            case R.id.btn_buy:
                tag = (int) view.getTag();
                clickAmmeterOperationInterface.click2Buy(tag);
                break;
        }
    }

    @NonNull
    @Override
    public AmmeterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_water_layout, null);
        return new AmmeterListViewHolder(view);
    }

    public void setClickAmmeterOperationInterface(ClickAmmeterOperationInterface clickAmmeterOperationInterface) {
        this.clickAmmeterOperationInterface = clickAmmeterOperationInterface;
    }

    /**
     * Stores the given list by reference and redraws; later edits to that list by the caller
     * affect the rows.
     */
    public void setData(List<GetWaterMeterResp> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind through the matching
     * _ViewBinding class.
     */
    class AmmeterListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_edit)
        ImageView editIcon;
        @BindView(R.id.tv_ammeter_balance)
        TextView balance;
        @BindView(R.id.tv_address)
        TextView address;
        @BindView(R.id.btn_delete)
        Button delete;
        @BindView(R.id.btn_buy)
        Button buy;
        @BindView(R.id.ll_delete_layout)
        LinearLayout deleteLayout;
        @BindView(R.id.et_pro_num)
        TextView proNum;

        public AmmeterListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
