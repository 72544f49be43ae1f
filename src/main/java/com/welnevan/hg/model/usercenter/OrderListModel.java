/*
 * One page of OrderModel results, with page number, page size and total count for paging.
 */
package com.welnevan.hg.model.usercenter;

import java.util.List;

public class OrderListModel {

    public String type;

    /** 当前第几页 * */
    public Integer page;

    /** 每页大小 * */
    public Integer page_size;

    /** 结果列表 * */
    public List<OrderModel> list;

    /** 结果总数 * */
    public Integer total_count;
}
