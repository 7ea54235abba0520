/*
 * Holds one title for vodadapter as read-only strings; the constructor takes name, picture,
 * remarks and id in that order.
 */
package com.obridor.pro.list;

public class list_vod {
    private String name, pic, remarks, id;

    public list_vod(String name, String pic, String remarks, String id) {
        this.name = name;
        this.pic = pic;
        this.remarks = remarks;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getId() {
        return id;
    }
}
