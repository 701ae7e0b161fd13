/*
 * Wraps the Categories array that the setlist request's response is typed as.
 */
package com.evnetor.pscgk.model;

public class Data_class
{
    Categories data[];
    public Categories[] getCategory() {
        return data;
    }

    public void setCategory(Categories[] category) {
        this.data = category;
    }
}
