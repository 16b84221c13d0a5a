/*
 * Marker subtype of NewIntentType that adds no state; its only constructor passes the fixed code
 * 8195.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

public class DiscountNewIntent extends NewIntentType {
    public DiscountNewIntent() {
        super(8195);
    }
}
