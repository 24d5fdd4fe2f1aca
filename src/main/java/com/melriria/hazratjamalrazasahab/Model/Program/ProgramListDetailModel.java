package com.melriria.hazratjamalrazasahab.Model.Program;

/**
 * One program entry as sent by the server; program_datetime is in DATABASE_DATE_FORMAT.
 */
public class ProgramListDetailModel {
    String program_title, program_desc, program_image, program_datetime;

    public String getProgram_title() {
        return program_title;
    }

    public String getProgram_desc() {
        return program_desc;
    }

    public String getProgram_image() {
        return program_image;
    }

    public String getProgram_datetime() {
        return program_datetime;
    }
}
