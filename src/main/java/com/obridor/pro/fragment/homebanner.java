/*
 * Holds one banner's image URL, title id and name, plus a static banner list shared across the app
 * that setBanners replaces as a whole.
 */
package com.obridor.pro.fragment;

import java.util.ArrayList;
import java.util.List;

public class homebanner {
    private static List<homebanner> banners = new ArrayList<>();
    private String imgurl, vodID, vodName;

    public homebanner(String imgurl, String vodID, String vodName) {
        this.imgurl = imgurl;
        this.vodID = vodID;
        this.vodName = vodName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVodID() {
        return vodID;
    }

    public String getVodName() {
        return vodName;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getBanners.
     */
    public static void setBanners(List<homebanner> list) {
        banners = list;
    }

    public static List<homebanner> getBanners() {
        return banners;
    }
}
