/*
 * Holds only the new order's id, read at the top level of the reply.
 */
package com.belrivel.conveniencenet.bean.appendbeans;

/**
 * description: 创建订单 的返回数据 (new_plate/create_order)
 */
public class CreateOrderBean {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
