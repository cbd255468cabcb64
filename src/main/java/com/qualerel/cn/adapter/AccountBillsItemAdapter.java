/*
 * Shows account transactions in a RecyclerView, one row per entry in the adapter's own list.
 * onCreateViewHolder inflates a row, and the holder's constructor binds its views through Butter
 * Knife. onBindViewHolder then fills those views from the entry at that position, turning amounts
 * given in cents into two-decimal text. setData and clearData change the list and redraw all rows.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerel.cn.R;
import com.qualerel.cn.entity.AccountTransEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountBillsItemAdapter extends RecyclerView.Adapter<AccountBillsItemAdapter.AccountBillsItemViewHolder> {

    private List<AccountTransEntity> data = new ArrayList<AccountTransEntity>();

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it reach the screen only after a
     * call that notifies the adapter, such as setData.
     */
    public List<AccountTransEntity> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AccountBillsItemViewHolder holder, int position) {
        AccountTransEntity transEntity = data.get(position);
        holder.billsNum.setText("流水编号   " + transEntity.getFlowNumber());
        holder.billsTime.setText(transEntity.getDate() + "");
        // The amount is a string of whole cents and must parse as an int, or Integer.valueOf
        // throws NumberFormatException. For "1250" money is 12.5, shown as "12.50", and "5"
        // becomes "0.05".
        double money = (double) Integer.valueOf(transEntity.getAmount()) / 100;
        DecimalFormat df = new DecimalFormat("#0.00");
        // Type "0" is a recharge shown with a plus sign and "1" is an electricity purchase. Any
        // other code, unknown ones included, falls to water with a minus sign. consType must not
        // be null.
        if (transEntity.getConsType().equals("0")) {
            //账户充值
            holder.billsType.setText("账户充值");
            holder.billsMoney.setText("+" + df.format(money));
        } else if (transEntity.getConsType().equals("1")) {
            //电表消费
            holder.billsType.setText("购电消费");
            holder.billsMoney.setText("-" + df.format(money));
        } else {
            //水表消费
            holder.billsType.setText("购水消费");
            holder.billsMoney.setText("-" + df.format(money));
        }
        //账户余额
        double accountBalance = (double) Integer.valueOf(transEntity.getAccountBalance()) / 100;
        holder.accountBalance.setText("当前账户余额 ¥" + df.format(accountBalance));
        //设备名(门牌号)
        holder.billsName.setText(TextUtils.isEmpty(transEntity.getAmmeterNumber()) ? "" : "门牌号：" + transEntity.getAmmeterNumber());
    }

    @NonNull
    @Override
    public AccountBillsItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AccountBillsItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_account_bills_layout, null));
    }

    /**
     * Replaces the rows with those of the given list, copied first, so passing back the list
     * obtained from getData() keeps its rows.
     */
    public void setData(List<AccountTransEntity> data) {
        List<AccountTransEntity> rows = new ArrayList<AccountTransEntity>(data);
        this.data.clear();
        this.data.addAll(rows);
        this.notifyDataSetChanged();
    }

    class AccountBillsItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_bills_num)
        TextView billsNum;
        @BindView(R.id.tv_bills_time)
        TextView billsTime;
        @BindView(R.id.tv_bills_type)
        TextView billsType;
        @BindView(R.id.tv_bills_money)
        TextView billsMoney;
        @BindView(R.id.tv_bills_name)
        TextView billsName;
        @BindView(R.id.tv_bills_balance)
        TextView accountBalance;

        public AccountBillsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
