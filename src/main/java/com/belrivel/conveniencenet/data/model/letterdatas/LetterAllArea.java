package com.belrivel.conveniencenet.data.model.letterdatas;

import com.belrivel.conveniencenet.bean.letterbeans.LetterBean;

import java.util.List;

/**
 * 城市选择 中当前城市的全部区县
 */
public class LetterAllArea extends LetterSource {

    private int state;
    private List<LetterBean> list;

    /**
     * The list is kept by reference, so later changes to it show here. state is kept as given;
     * nothing reads it.
     */
    public LetterAllArea(int state, List<LetterBean> list) {
        super(4098);
        this.state = state;
        this.list = list;
    }

    public List<LetterBean> getList() {
        return list;
    }
}
