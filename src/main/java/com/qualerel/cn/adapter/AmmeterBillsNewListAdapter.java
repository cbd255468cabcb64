/*
 * Feeds an ExpandableListView with one group per meter and one child per bill under it. Group rows
 * show the meter number and the recharge and consumption totals, and child rows show the date, the
 * type and the signed amount. Both kinds of row reuse a recycled view by keeping a holder in its
 * tag. Every count and lookup reads the groups list and each group's getList(), so those lists
 * must not change between a count call and the row calls that follow it.
 */
package com.qualerel.cn.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.entity.AmmeterBillsDetailEntity;
import com.qualerel.cn.entity.AmmeterBillsGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class AmmeterBillsNewListAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible and replaced wholesale by setData, so the adapter may share the caller's
     * list rather than own a copy.
     */
    List<AmmeterBillsGroupEntity> groups = new ArrayList<AmmeterBillsGroupEntity>();

    public void clearData() {
        this.groups.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AmmeterBillsGroupEntity group = groups.get(groupPosition);
        // Reading the list as List<?> makes this lookup work whatever the list's element type is,
        // and the caller gets an Object back.
        List<?> details = group.getList();
        return details.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds reporting false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        View view;
        // A new row is inflated against the parent without attaching it, and its five views are
        // looked up once and kept in the holder. Recycled rows skip these lookups.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ammeter_bills_child, parent, false);
            childViewHolder.dateView = view.findViewById(R.id.tv_date);
            childViewHolder.typeView = view.findViewById(R.id.tv_type);
            childViewHolder.moneyView = view.findViewById(R.id.tv_money);
            childViewHolder.itemLayout = view.findViewById(R.id.ll_ammeter_child);
            childViewHolder.paddingView = view.findViewById(R.id.v_padding);
            view.setTag(childViewHolder);
        } else {
            view = convertView;
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        //获取子item的数据实体
        AmmeterBillsGroupEntity group = groups.get(groupPosition);
        // Each group's list must hold only AmmeterBillsDetailEntity children, or a
        // ClassCastException follows.
        AmmeterBillsDetailEntity detailEntity = group.getList().get(childPosition);
        childViewHolder.dateView.setText(detailEntity.getDate() + "");
        //设置类型 消费
        if ("00".equals(detailEntity.getConsType())) {
            childViewHolder.typeView.setText("购电");
            childViewHolder.moneyView.setTextColor(parent.getResources().getColor(R.color.text_ammeter_add));
            childViewHolder.moneyView.setText("+" + (double) detailEntity.getAmount() / 100 + "");
        } else {
            childViewHolder.typeView.setText("用电");
            childViewHolder.moneyView.setTextColor(parent.getResources().getColor(R.color.text_color));
            childViewHolder.moneyView.setText("-" + (double) detailEntity.getAmount() / 100 + "");
        }

        // The last child of a group gets the closing background and a visible spacer below it, and
        // the others get the plain background with the spacer hidden. Both branches set both
        // values, so a recycled row never keeps the wrong look.
        if (childPosition == groups.get(groupPosition).getList().size() - 1) {
            childViewHolder.itemLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_child_bg_last_shape));
            childViewHolder.paddingView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.itemLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_child_bg_n_shape));
            childViewHolder.paddingView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AmmeterBillsGroupEntity group = groups.get(groupPosition);
        return group.getList().size();
    }

    public List<AmmeterBillsGroupEntity> getData() {
        return groups;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // Uses the same holder pattern as the child rows: views are inflated and looked up only
        // when there is nothing to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ammeter_bilss_group, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.ammeterNumView = convertView.findViewById(R.id.tv_ammeter_num);
            groupHolder.buyView = convertView.findViewById(R.id.tv_buy);
            groupHolder.consView = convertView.findViewById(R.id.tv_cons);
            groupHolder.arrowIcon = convertView.findViewById(R.id.iv_up);
            groupHolder.headerLayout = convertView.findViewById(R.id.ll_ammeter_layout);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        AmmeterBillsGroupEntity group = groups.get(groupPosition);
        groupHolder.ammeterNumView.setText(TextUtils.isEmpty(group.getAmmeterNumber()) ? "" : group.getAmmeterNumber() + "");
        // Totals are cents divided by 100 with no formatting, so 305 shows as "¥3.05" and 300 as
        // "¥3.0".
        groupHolder.buyView.setText("¥" + (double) group.getTotalRecharge() / 100 + "");
        groupHolder.consView.setText("¥" + (double) group.getTotalConsumption() / 100 + "");
        // The arrow and the header background follow the expanded state, which the list passes in
        // each time it draws the group.
        if (isExpanded) {
            groupHolder.arrowIcon.setImageDrawable(parent.getResources().getDrawable(R.mipmap.bill_button_arrow_up));
            groupHolder.headerLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_gourp_bg_shape));
        } else {
            groupHolder.arrowIcon.setImageDrawable(parent.getResources().getDrawable(R.mipmap.bill_button_arrow_down));
            groupHolder.headerLayout.setBackground(parent.getResources().getDrawable(R.drawable.item_ammeter_bg_shape));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children never take selection or clicks.
        return false;
    }

    /**
     * Keeps the caller's list itself. The view picks up the new groups only when the adapter is
     * next notified.
     */
    public void setData(List<AmmeterBillsGroupEntity> groups) {
        this.groups = groups;
    }

    /**
     * Holds the group row's views so a recycled row can skip findViewById.
     */
    class GroupViewHolder {
        TextView ammeterNumView;
        TextView buyView;
        TextView consView;
        ImageView arrowIcon;
        LinearLayout headerLayout;
    }

    class ChildViewHolder {
        TextView dateView;
        TextView typeView;
        TextView moneyView;
        LinearLayout itemLayout;
        View paddingView;
    }
}
