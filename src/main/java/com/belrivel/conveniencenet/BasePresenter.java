package com.belrivel.conveniencenet;

import java.io.Serializable;

/**
 * 让各个P都继承这个接口
 *
 */

public interface BasePresenter extends Serializable {

    /**
     * 让代码都在这里面进行
     * 确认当前的数据源
     *
     */
    void start();
}
