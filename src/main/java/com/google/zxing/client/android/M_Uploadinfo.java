package com.google.zxing.client.android;

/**
 * A product photo whose upload failed: the food's barcode, the time from its file name and its
 * path. FoodDao keeps it until M_Service has sent it.
 */
public class M_Uploadinfo {
    private String barcode;
    private String time;
    private String path;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
