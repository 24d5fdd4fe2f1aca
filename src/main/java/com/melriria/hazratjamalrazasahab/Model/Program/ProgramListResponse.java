/*
 * Response wrapper for a program list: it adds a list of ProgramListDetailModel entries to the
 * fields it inherits from ResponseModel, read and replaced through its getter and setter.
 */
package com.melriria.hazratjamalrazasahab.Model.Program;

import com.melriria.hazratjamalrazasahab.Model.ResponseModel;

import java.util.ArrayList;

public class ProgramListResponse extends ResponseModel {
    ArrayList<ProgramListDetailModel> data;

    public ArrayList<ProgramListDetailModel> getData() {
        return data;
    }

    public void setData(ArrayList<ProgramListDetailModel> data) {
        this.data = data;
    }
}
