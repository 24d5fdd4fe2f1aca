/*
 * Response wrapper for a taqreer list: it adds a list of TaqreerListDetailModel entries to the
 * fields inherited from ResponseModel, with a plain getter and setter.
 */
package com.melriria.hazratjamalrazasahab.Model.Taqreer;

import com.melriria.hazratjamalrazasahab.Model.ResponseModel;

import java.util.ArrayList;

public class TaqreerListlResponse extends ResponseModel {
    ArrayList<TaqreerListDetailModel> data;

    public ArrayList<TaqreerListDetailModel> getData() {
        return data;
    }

    public void setData(ArrayList<TaqreerListDetailModel> data) {
        this.data = data;
    }
}
