package com.belrivel.conveniencenet.bean.indexbeans.dialogbeans;

/**
 * 通用dialog 类型bean
 */

public interface DialogBean {
}
