/*
 * Plain data holder for one taqreer list entry: seven string fields, each with a matching getter
 * and setter that do no checks or conversion.
 */
package com.melriria.hazratjamalrazasahab.Model.Taqreer;

public class TaqreerListDetailModel {
    /**
     * Every value is kept as a raw string, including the duration and date_time, so any parsing
     * into numbers or dates is left to the code that reads them. A field that is never set stays
     * null.
     */
    String taqreer_id,taqreer_title,taqreer_desc,taqreer_image,taqreer_url,taqreer_duration,date_time;

    public String getTaqreer_id() {
        return taqreer_id;
    }

    public void setTaqreer_id(String taqreer_id) {
        this.taqreer_id = taqreer_id;
    }

    public String getTaqreer_title() {
        return taqreer_title;
    }

    public void setTaqreer_title(String taqreer_title) {
        this.taqreer_title = taqreer_title;
    }

    public String getTaqreer_desc() {
        return taqreer_desc;
    }

    public void setTaqreer_desc(String taqreer_desc) {
        this.taqreer_desc = taqreer_desc;
    }

    public String getTaqreer_image() {
        return taqreer_image;
    }

    public void setTaqreer_image(String taqreer_image) {
        this.taqreer_image = taqreer_image;
    }

    public String getTaqreer_url() {
        return taqreer_url;
    }

    public void setTaqreer_url(String taqreer_url) {
        this.taqreer_url = taqreer_url;
    }

    public String getTaqreer_duration() {
        return taqreer_duration;
    }

    public void setTaqreer_duration(String taqreer_duration) {
        this.taqreer_duration = taqreer_duration;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
