/*
 * Lists the user's meters, each row showing balance, address and name with edit, delete and buy
 * controls. The adapter itself is the click listener for all three controls. Each bind stores the
 * row position in the control's tag, and onClick reads it back and passes it to the registered
 * ClickAmmeterOperationInterface according to the control's id. That interface must be set before
 * any control is tapped.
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
import com.qualerel.cn.entity.AmmeterInfoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AmmeterListAdatpter extends RecyclerView.Adapter<AmmeterListAdatpter.AmmeterListViewHolder> implements View.OnClickListener {

    private List<AmmeterInfoEntity> data = new ArrayList<AmmeterInfoEntity>();
    private int currentPosition;
    private String content;

    public void clearData() {
        this.data.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so callers can look up the entry behind a position reported
     * through the interface.
     */
    public List<AmmeterInfoEntity> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AmmeterListViewHolder holder, int position) {
        AmmeterInfoEntity entity = data.get(position);
        //编辑
        holder.editIcon.setTag(position);
        holder.editIcon.setOnClickListener(this);
        //余额
        DecimalFormat df = new DecimalFormat("#0.00");
        // The balance is in cents, so 1250 becomes 12.5 and shows as "¥12.50".
        Double balance = (double) entity.getAmmeterBalanceNow() / 100;
        holder.balance.setText("¥" + df.format(balance));
        //地址
        holder.address.setText(entity.getAmmeterAddress() + "");
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        // Flag "01" hides the delete row for that meter and any other value shows it. A null flag
        // throws here.
        holder.deleteLayout.setVisibility(entity.getFlag().equals("01") ? View.GONE : View.VISIBLE);
        holder.buy.setTag(position);
        holder.buy.setOnClickListener(this);
        holder.proNum.setText(entity.getAmmeterName() + "");
    }

    @Override
    public void onClick(View v) {
        int position;
        // The view id picks the action, and views with other ids are ignored. For the three
        // handled ids the tag holds the Integer set in onBindViewHolder.
        switch (v.getId()) {
            case R.id.iv_edit:
                position = (int) v.getTag();
                clickAmmeterOperationInterface.clickEditIcon(position);
                break;
            case R.id.btn_delete:
                position = (int) v.getTag();
                clickAmmeterOperationInterface.deleteAmmeter(position);
                break;
            case R.id.btn_buy:
                position = (int) v.getTag();
                clickAmmeterOperationInterface.click2Buy(position);
                break;
        }
    }

    @NonNull
    @Override
    public AmmeterListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AmmeterListViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_ammeter_layout, null));
    }

    /**
     * Keeps the caller's list itself rather than copying it, then redraws every row.
     */
    public void setData(List<AmmeterInfoEntity> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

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

    /**
     * Receives the edit, delete and buy callbacks. It stays null until
     * setClickAmmeterOperationInterface is called.
     */
    private ClickAmmeterOperationInterface clickAmmeterOperationInterface;

    public void setClickAmmeterOperationInterface(ClickAmmeterOperationInterface clickAmmeterOperationInterface) {
        this.clickAmmeterOperationInterface = clickAmmeterOperationInterface;
    }
}
