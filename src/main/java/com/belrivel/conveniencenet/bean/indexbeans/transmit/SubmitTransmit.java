/*
 * Pairs a list of DataInterface items with a fragment tag string so both travel as one object. The
 * very list passed in is stored and handed back, so later changes to it by any holder show up
 * here. The wildcard element type accepts lists of any DataInterface subtype, but code reading
 * through getList cannot add elements other than null.
 */
package com.belrivel.conveniencenet.bean.indexbeans.transmit;

import com.belrivel.conveniencenet.data.interfaces.DataInterface;

import java.util.List;

public class SubmitTransmit {
    private List<? extends DataInterface> list;
    private String fragmentTAG;

    public SubmitTransmit(List<? extends DataInterface> list, String fragmentTAG) {
        this.list = list;
        this.fragmentTAG = fragmentTAG;
    }

    public List<? extends DataInterface> getList() {
        return list;
    }

    public void setList(List<? extends DataInterface> list) {
        this.list = list;
    }

    public String getFragmentTAG() {
        return fragmentTAG;
    }

    public void setFragmentTAG(String fragmentTAG) {
        this.fragmentTAG = fragmentTAG;
    }

    @Override
    public String toString() {
        // The list part uses the list's own toString, so each element's toString output appears
        // inline.
        return "SubmitTransmit{" +
                "list=" + list +
                ", fragmentTAG='" + fragmentTAG + '\'' +
                '}';
    }
}
