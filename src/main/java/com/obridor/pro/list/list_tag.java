/*
 * One filter choice: its label, its index within its page's list of choices, and the page it
 * belongs to, which tagadapter checks against the stored choice.
 */
package com.obridor.pro.list;

public class list_tag {
    private String name;
    private int index, pageposition;

    public list_tag(String name, int index, int pageposition) {
        this.name = name;
        this.index = index;
        this.pageposition = pageposition;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getPageposition() {
        return pageposition;
    }
}
