/*
 * Holds one ranking entry as read-only strings: id, picture URL, name, hits, remarks and blurb.
 * The constructor takes the id first, unlike list_vod, so argument order matters when building
 * either one.
 */
package com.obridor.pro.list;

public class list_phbvod {
    private String id, pic, name, hits, remarks, blurb;

    public list_phbvod(String id, String pic, String name, String hits, String remarks, String blurb) {
        this.id = id;
        this.pic = pic;
        this.name = name;
        this.hits = hits;
        this.remarks = remarks;
        this.blurb = blurb;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getHits() {
        return hits;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getBlurb() {
        return blurb;
    }
}
