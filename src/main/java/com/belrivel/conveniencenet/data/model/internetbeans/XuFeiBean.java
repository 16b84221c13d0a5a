package com.belrivel.conveniencenet.data.model.internetbeans;

/**
 * 续费 (shop/renewal, never executed). No caller reads a member of it.
 */
public class XuFeiBean {
}
