/*
 * Marker subtype of NewIntentType that carries no data of its own; its only constructor passes the
 * fixed code 8194.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

public class FavorableNewIntent extends NewIntentType {
    public FavorableNewIntent() {
        super(8194);
    }
}
