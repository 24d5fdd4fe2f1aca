package com.melriria.hazratjamalrazasahab.Model;

import android.content.res.TypedArray;

/**
 * One drawer row: its title and the drawer's icon array, which the adapter indexes by row.
 */
public class NavDrawerItem {
    private String title;
    private TypedArray img;

    public NavDrawerItem(String title, TypedArray img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public TypedArray getImg() {
        return img;
    }
}
