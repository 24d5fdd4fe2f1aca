package com.melriria.hazratjamalrazasahab.Model.book;

/**
 * One book or naat entry as sent by the server. book_url is the file's name under
 * FOLDER_BOOK_PATH, and book_ext its extension with the dot.
 */
public class BooksModel {
    String book_title, book_desc, book_image, book_url, book_ext;

    public String getBook_title() {
        return book_title;
    }

    public String getBook_desc() {
        return book_desc;
    }

    public String getBook_image() {
        return book_image;
    }

    public String getBook_url() {
        return book_url;
    }

    public String getBook_ext() {
        return book_ext;
    }
}
