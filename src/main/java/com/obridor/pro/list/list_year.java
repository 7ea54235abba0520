/*
 * A list_tag used for years, so yearadapter can require that type.
 */
package com.obridor.pro.list;

public class list_year extends list_tag {
    public list_year(String name, int index, int pageposition) {
        super(name, index, pageposition);
    }
}
