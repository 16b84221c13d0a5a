/** Stand-in for the maker's crop settings (written from the app's callers): whether AppPictureActivity crops the chosen picture. */
package com.zcx.helper.entity;

public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
