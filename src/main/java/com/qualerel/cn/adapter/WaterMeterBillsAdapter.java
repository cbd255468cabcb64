/*
 * An expandable list adapter shows water bills grouped by month. Each group row shows the meter
 * name plus recharge and consumption totals. Each child row shows one bill with its date, type and
 * signed amount. Group and child rows reuse inflated views through holder objects stored in the
 * view tag. Callers supply data with setData but must trigger the redraw themselves.
 */
package com.qualerel.cn.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.entity.water.WaterBillChildEntity;
import com.qualerel.cn.entity.water.WaterMeterBillsMonthResp;

import java.util.ArrayList;
import java.util.List;

public class WaterMeterBillsAdapter extends BaseExpandableListAdapter {
    /**
     * One entry per group; each entry's getList() holds that group's child bills, and every count
     * and lookup below indexes into it.
     */
    List<WaterMeterBillsMonthResp.WaterMeterBillEntity> monthBills = new ArrayList<>();

    /**
     * Clears the list object currently held, which after setData is the caller's list, and
     * redraws.
     */
    public void clearData() {
        this.monthBills.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return monthBills.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids; hasStableIds returns false, so the list does not rely on them
        // staying with an item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        // A fresh view is inflated and its child views found once, then the holder rides in the
        // view tag so recycled views skip findViewById.
        if(convertView==null) {
            holder=new WaterMeterBillsAdapter.ChildViewHolder();

            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ammeter_bills_child,parent,false);

            holder.dateText=convertView.findViewById(R.id.tv_date);
            holder.typeText=convertView.findViewById(R.id.tv_type);
            holder.moneyText=convertView.findViewById(R.id.tv_money);
            holder.childLayout=convertView.findViewById(R.id.ll_ammeter_child);
            holder.paddingView=convertView.findViewById(R.id.v_padding);

            convertView.setTag(holder);
        } else{
            holder=(WaterMeterBillsAdapter.ChildViewHolder) convertView.getTag();
        }

        WaterBillChildEntity bill = monthBills.get(groupPosition).getList().get(childPosition);
        // For a null bill the recycled view keeps whatever the previous child left in it.
        if(bill != null) {
            holder.dateText.setText(""+bill.getDate());

            // Consumption type "00" is a water purchase, shown as "购水" with a plus sign and the
            // add colour; any other type is usage ("用水") with a minus sign. An amount of 1250
            // gives "+12.5", since the double is printed as is and not held to two decimals.
            if("00".equals(bill.getConsType())) {
                holder.typeText.setText("购水");
                holder.moneyText.setTextColor(parent.getResources().getColor(R.color.text_ammeter_add));
                holder.moneyText.setText("+"+((double)bill.getAmount()/100)+"");
            } else {
                holder.typeText.setText("用水");
                holder.moneyText.setTextColor(parent.getResources().getColor(R.color.text_color));
                holder.moneyText.setText("-"+((double)bill.getAmount()/100)+"");
            }


            // The last child of a group gets the closing background shape and a visible padding
            // view; every other child gets the plain shape with the padding gone. Both branches
            // set both values, because recycled views may arrive from either case.
            if(childPosition== monthBills.get(groupPosition).getList().size()-1) {
                holder.childLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_child_bg_last_shape));
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.childLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_child_bg_n_shape));
                holder.paddingView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the size of the group's child list; each group needs a non-null list here.
        return monthBills.get(groupPosition).getList().size();
    }

    /**
     * Returns the live list object.
     */
    public List<WaterMeterBillsMonthResp.WaterMeterBillEntity> getData() {
        return monthBills;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return monthBills.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return monthBills.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if(convertView == null) {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_water_bill_group,parent,false);

            holder=new WaterMeterBillsAdapter.GroupViewHolder();

            holder.ammeterNumText=convertView.findViewById(R.id.tv_ammeter_num);
            holder.buyText=convertView.findViewById(R.id.tv_buy);
            holder.consText=convertView.findViewById(R.id.tv_cons);
            holder.arrowIcon=convertView.findViewById(R.id.iv_up);
            holder.groupLayout=convertView.findViewById(R.id.ll_ammeter_layout);

            convertView.setTag(holder);
        } else {
            holder=(WaterMeterBillsAdapter.GroupViewHolder) convertView.getTag();
        }

        WaterMeterBillsMonthResp.WaterMeterBillEntity waterMeterBillEntity = monthBills.get(groupPosition);
        // An empty or null name becomes an empty label, and any other name is shown as is.
        holder.ammeterNumText.setText(TextUtils.isEmpty(waterMeterBillEntity.getWaterName())? "" : (""+waterMeterBillEntity.getWaterName()));
        // Totals are divided by 100.0 and printed as plain doubles, so 3000 shows as "¥30.0".
        holder.buyText.setText("¥"+( waterMeterBillEntity.getTotalRecharge()/100.0));
        holder.consText.setText("¥"+(waterMeterBillEntity.getTotalConsumption()/100.0));

        // The arrow and background follow the expanded state each time, so a recycled group view
        // never keeps the other state's look.
        if(isExpanded) {
            holder.arrowIcon.setImageDrawable(parent.getResources().getDrawable(R.mipmap.bill_button_arrow_up));
            holder.groupLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_gourp_bg_shape));
        } else {
            holder.arrowIcon.setImageDrawable(parent.getResources().getDrawable(R.mipmap.bill_button_arrow_down));
            holder.groupLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_bg_shape));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected, so they show bills but take no selection.
        return false;
    }

    /**
     * Replaces the list by reference without notifying; the caller must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setData(List<WaterMeterBillsMonthResp.WaterMeterBillEntity> monthBills) {
        this.monthBills = monthBills;
    }

    class GroupViewHolder {
        TextView ammeterNumText;
        TextView buyText;
        TextView consText;
        ImageView arrowIcon;

        LinearLayout groupLayout;
    }

    class ChildViewHolder {
        TextView dateText;
        TextView typeText;
        TextView moneyText;

        LinearLayout childLayout;
        View paddingView;
    }
}
