/*
 * Holds one category identifier as a string, read and written through plain accessors.
 */
package com.evnetor.pscgk.model;

public class Categories
{
    String category_id;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
