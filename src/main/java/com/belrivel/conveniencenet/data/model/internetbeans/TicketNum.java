/*
 * Carries a single count, last_num, and has no status code field.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 优惠券的剩余数量 (config/real_ticket_num)
 */
public class TicketNum {

    private int last_num;

    public int getLast_num() {
        return last_num;
    }
}
