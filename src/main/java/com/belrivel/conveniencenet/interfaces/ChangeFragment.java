/*
 * Generic callback for switching fragments, passing along one value of type T.
 */
package com.belrivel.conveniencenet.interfaces;

public interface ChangeFragment<T> {
    void changeFragment(T t);
}
