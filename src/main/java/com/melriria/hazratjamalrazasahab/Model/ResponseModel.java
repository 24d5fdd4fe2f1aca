package com.melriria.hazratjamalrazasahab.Model;

/**
 * The fields every server answer carries: whether it succeeded, and its message.
 */
public class ResponseModel {
    boolean status;
    String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
