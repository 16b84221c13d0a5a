/*
 * Declares an empty public adapter class that has no members at all.
 */
package com.belrivel.conveniencenet.adapters;

public class DiscountAdapter {
}
