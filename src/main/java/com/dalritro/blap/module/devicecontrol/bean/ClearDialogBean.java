/*
 * Holds one option for the clear dialog: drawable resource ids for its normal and selected icons
 * (ClearDialogAdapter treats 0 as no icon), the name shown on the row and the sign compared with
 * the adapter's selection.
 */
package com.dalritro.blap.module.devicecontrol.bean;

public class ClearDialogBean {

    private int image;
    private int imageSelect;
    private String clearName;
    private String clearSign;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImageSelect() {
        return imageSelect;
    }

    public void setImageSelect(int imageSelect) {
        this.imageSelect = imageSelect;
    }

    public String getClearSign() {
        return clearSign;
    }

    public void setClearSign(String clearSign) {
        this.clearSign = clearSign;
    }

    public String getClearName() {
        return clearName;
    }

    public void setClearName(String clearName) {
        this.clearName = clearName;
    }
}
