/*
 * Holds a group index and a child index within that group as two ints, set by the constructor and
 * changeable through setters.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

public class ImageDataBean {
    //组位置
    private int group_position;
    //孩子位置
    private int child_position;

    /**
     * Order matters: the group position comes first, then the child position.
     */
    public ImageDataBean(int group_position, int child_position) {
        this.group_position = group_position;
        this.child_position = child_position;
    }

    public int getGroup_position() {
        return group_position;
    }

    public void setGroup_position(int group_position) {
        this.group_position = group_position;
    }

    public int getChild_position() {
        return child_position;
    }

    public void setChild_position(int child_position) {
        this.child_position = child_position;
    }
}
