/*
 * Generic callback that a fragment uses to pass one value of type T onward.
 */
package com.belrivel.conveniencenet.interfaces;

/**
 * Fragment和fragment之间跳转或传值
 */
public interface ChangeFragmentForFragment<T> {
    void chanetFragment(T t);
}
