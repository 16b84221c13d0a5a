/*
 * Carries a list of LatelyBean entries as one LetterSource item with the constant 4103; the list
 * is stored as it was passed, not copied.
 */
package com.belrivel.conveniencenet.data.model.letterdatas;

import com.belrivel.conveniencenet.bean.letterbeans.LatelyBean;

import java.util.List;

public class LetterLatelyCity extends LetterSource {
    private List<LatelyBean> list;

    public LetterLatelyCity(List<LatelyBean> list) {
        super(4103);
        this.list = list;
    }

    public List<LatelyBean> getList() {
        return list;
    }

    public void setList(List<LatelyBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Adds LetterSource's own toString after the list text.
        return "LetterLatelyCity{" +
                "list=" + list +
                "} " + super.toString();
    }
}
