/*
 * Feeds a ListView of orders. Each row shows one order's number and status, a nested ListView of
 * its sub-orders with their own UserShopSubOrderAdapter, the total, and one or two action buttons.
 * Which buttons appear is decided first from order_status and then adjusted by is_can_notice and
 * is_can_recyclebin. Each button carries an action code in its view id and the row position in its
 * tag, and all of them share one myOnclickListener. SetDataList replaces the data with a copy, and
 * AddDataList appends further pages to it.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class UserShopOrderAdapter extends MyBaseAdapter {
    /**
     * Rebuilt for every bound row; the field only keeps the adapter made last.
     */
    private UserShopSubOrderAdapter subOrderAdapter;
    protected LayoutInflater inflater;
    /**
     * Order being bound by the latest getView call; overwritten on every call.
     */
    private OrderModel orderModel;
    /**
     * Colours resolved once in the constructor instead of on every bind.
     */
    private int comm_40454c, comm_c11920;
    private String str;
    private List<OrderModel> dataList;

    public UserShopOrderAdapter(Context context, List<OrderModel> dataList) {
        super();
        this.context = context;
        comm_40454c = context.getResources().getColor(R.color.common_40454c);
        comm_c11920 = context.getResources().getColor(R.color.common_c11920);
        inflater = LayoutInflater.from(context);

        this.dataList = dataList;
        // The context must implement AdapterUdapterViewInterface, or this cast throws
        // ClassCastException.
        this.viewInterface = (AdapterUdapterViewInterface) context;
        myOnclickListener = new MyOnclickListener();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check is needed here: the list only asks for views while getCount is above zero,
        // which means dataList is set.
        orderModel = dataList.get(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_shoporder, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The grey spacer sits above each order, so it is hidden on the first row to keep the list
        // from opening with a gap.
        if (0 == position) {
            holder.ll_comm_bg_f3f3f3.setVisibility(View.GONE);
        } else {
            holder.ll_comm_bg_f3f3f3.setVisibility(View.VISIBLE);
        }

        holder.tv_order_remind.setTag(position);
        holder.tv_order_remind.setOnClickListener(myOnclickListener);

        holder.tv_order_number.setText("订单号：" + orderModel.temai_order_id);
        holder.tv_order_status.setText(orderModel.order_status_text);
        // The position is stored on the model itself, which is then passed to the sub-order
        // adapter below.
        orderModel.current_pos = position;
        if (null != orderModel.sub_list) {
            // A fresh sub-order adapter is made per bind, because the nested list of a recycled
            // row still holds the previous order's adapter.
            subOrderAdapter = new UserShopSubOrderAdapter(context, orderModel.sub_list, orderModel, 0);
            holder.lv_sub_order_list.setAdapter(subOrderAdapter);
            AppUtil.setListViewHeight(holder.lv_sub_order_list);
            // 订单的处理
            holder.tv_order_total_price.setText("￥" + String.format("%.2f", orderModel.total_money));

            // Counts sub-order entries, not units: three entries of two items each read "共3件商品".
            holder.tv_order_count.setText("共" + orderModel.sub_list.size() + "件商品  合计");
        } else {
            // Clears the nested list and labels so a recycled row keeps nothing of the order it
            // showed before.
            holder.lv_sub_order_list.setAdapter(null);
            holder.tv_order_total_price.setText("");
            holder.tv_order_count.setText("");
        }
        // 2 订单状态的按照规定处理
        holder.tv_order_go_pay.setVisibility(View.GONE);
        holder.tv_order_del.setVisibility(View.GONE);
        holder.tv_order_complain.setVisibility(View.GONE);
        holder.tv_order_remind.setVisibility(View.VISIBLE);
        // Status 1 offers payment in place of the remind button.
        if (orderModel.order_status == 1) {
            holder.tv_order_remind.setVisibility(View.GONE);
            holder.tv_order_go_pay.setTag(position);
            holder.tv_order_go_pay.setVisibility(View.VISIBLE);
            holder.tv_order_go_pay.setOnClickListener(myOnclickListener);
        } else if (orderModel.order_status == 2) {
            // The view id is overwritten with an action code, here 2; the holder still reaches the
            // button through its own field.
            holder.tv_order_remind.setId(2);
            holder.tv_order_remind.setText("提醒发货");
            holder.tv_order_remind.setBackgroundResource(R.drawable.common_bt_stroke_c11920);
            holder.tv_order_remind.setTextColor(comm_c11920);
        } else if (orderModel.order_status == 3) {
            holder.tv_order_remind.setId(3);
            holder.tv_order_remind.setText("确认收货");
            holder.tv_order_remind.setBackgroundResource(R.drawable.common_bt_stroke_c11920);
            holder.tv_order_remind.setTextColor(comm_c11920);
        } else if (orderModel.order_status == 4) {
            holder.tv_order_remind.setVisibility(View.GONE);
        } else if (orderModel.order_status == 5) {
            holder.tv_order_remind.setId(5);
            holder.tv_order_remind.setText("删除订单");
            holder.tv_order_remind.setBackgroundResource(R.drawable.common_bt_stroke_40454c);
            holder.tv_order_remind.setTextColor(comm_40454c);
        } else if (orderModel.order_status == 6) {
            holder.tv_order_remind.setId(6);
            holder.tv_order_remind.setText("取消售后");
            holder.tv_order_remind.setBackgroundResource(R.drawable.common_bt_stroke_40454c);
            holder.tv_order_remind.setTextColor(comm_40454c);
            // The complain button appears only for status 6, and unlike the others it gets no
            // position tag here.
            holder.tv_order_complain.setVisibility(View.VISIBLE);
            holder.tv_order_complain.setOnClickListener(myOnclickListener);
        }
        // Overrides the text and id chosen above but keeps that branch's background, colour and
        // visibility. Status 5 with is_can_notice 1 shows "提醒发货" on a grey outline, while status 1
        // or 4 keeps the button hidden.
        if (orderModel.is_can_notice == 1) {
            holder.tv_order_remind.setId(2);
            holder.tv_order_remind.setText("提醒发货");
        }
        // Status 5 already offers deletion on the remind button, so the separate delete button is
        // only added for other statuses. It also hides the pay button, even for status 1.
        if (orderModel.is_can_recyclebin == 1 && orderModel.order_status != 5) {
            holder.tv_order_del.setText("删除订单");
            holder.tv_order_del.setId(5);
            holder.tv_order_del.setTag(position);
            holder.tv_order_del.setVisibility(View.VISIBLE);
            holder.tv_order_del.setOnClickListener(myOnclickListener);
            holder.tv_order_go_pay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     */
    public void SetDataList(List<OrderModel> orderModelList) {
        this.dataList = new ArrayList<OrderModel>();
        this.dataList.addAll(orderModelList);
        super.notifyDataSetChanged();
    }

    public void AddDataList(List<OrderModel> orderModelList) {
        // Until the first SetDataList, the adapter holds the list passed to the constructor, so
        // appending here also changes that caller's list. A null list falls back to SetDataList.
        if (this.dataList == null) {
            SetDataList(orderModelList);
        } else {
            this.dataList.addAll(orderModelList);
            super.notifyDataSetChanged();
        }
    }

    public List<OrderModel> GetDataList() {
        // Returns the adapter's list itself, not a copy.
        return dataList;
    }

    /**
     * ViewHolder优化
     */
    static class ViewHolder extends BaseViewHolder {
        private TextView tv_order_number, tv_order_status, tv_order_count, tv_order_total_price, tv_order_remind,
                tv_order_complain, tv_order_go_pay, tv_order_del;
        private ListView lv_sub_order_list;
        private LinearLayout ll_order_head, ll_store_info, ll_comm_bg_f3f3f3;

        ViewHolder(View v) {
            ll_order_head = (LinearLayout) v.findViewById(R.id.ll_order_head);
            ll_store_info = (LinearLayout) v.findViewById(R.id.ll_store_info);
            ll_comm_bg_f3f3f3 = (LinearLayout) v.findViewById(R.id.ll_comm_bg_f3f3f3);
            tv_order_remind = (TextView) v.findViewById(R.id.tv_order_remind);
            tv_order_go_pay = (TextView) v.findViewById(R.id.tv_order_go_pay);
            tv_order_number = (TextView) v.findViewById(R.id.tv_order_number);
            tv_order_status = (TextView) v.findViewById(R.id.tv_order_status);
            tv_order_count = (TextView) v.findViewById(R.id.tv_order_count);
            tv_order_del = (TextView) v.findViewById(R.id.tv_order_del);
            tv_order_complain = (TextView) v.findViewById(R.id.tv_order_complain);
            tv_order_total_price = (TextView) v.findViewById(R.id.tv_order_total_price);

            lv_sub_order_list = (ListView) v.findViewById(R.id.lv_sub_order_list);
        }
    }
}
