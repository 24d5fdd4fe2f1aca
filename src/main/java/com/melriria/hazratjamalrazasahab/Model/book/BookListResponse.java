/*
 * Response wrapper that adds a private list of BooksModel entries to ResponseModel, set and read
 * only through its two accessors.
 */
package com.melriria.hazratjamalrazasahab.Model.book;

import com.melriria.hazratjamalrazasahab.Model.ResponseModel;

import java.util.ArrayList;

public class BookListResponse extends ResponseModel {
    private ArrayList<BooksModel> data;

    public ArrayList<BooksModel> getData() {
        return data;
    }

    public void setData(ArrayList<BooksModel> data) {
        this.data = data;
    }
}
