/*
 * Holds the server base URL, the file addresses built on it, and a Retrofit service created on
 * first use and then shared.
 */
package com.melriria.hazratjamalrazasahab.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's addresses and the Retrofit service. The base URL is the setting "stub.server"
 * (a system property), by default the stub server on this machine.
 */
public class ApiModule
{
    /**
     * Read once, when the class loads. Retrofit needs a base URL that ends in a slash, and the
     * paths below append to it directly.
     */
    public static final String BASE_URL = System.getProperty("stub.server", "http://localhost:18089/");

    /**
     * Folder paths end in a slash so that a file name can be appended.
     */
    public static final String FOLDER_BOOK_PATH = BASE_URL + "uploads/books/";
    public static final String FOLDER_IMAGE_PATH = BASE_URL + "uploads/images/";
    public static final String HINDI_PDF_URL = BASE_URL + "uploads/pdf/shajra_hindi.pdf";
    public static final String URDU_PDF_URL = BASE_URL + "uploads/pdf/shajra_urdu.pdf";
    public static final String GUJARAT_PDF_URL = BASE_URL + "uploads/pdf/shajra_gujarati.pdf";
    public static final String KHATM_E_QADRIA_PDF_URL = BASE_URL + "uploads/pdf/khatm_e_qadria_sharif.pdf";

    private static ApiInterface apiInterface;

    /**
     * Synchronized so that two threads asking at the same time cannot each build a service. Every
     * later call returns the same instance.
     */
    public static synchronized ApiInterface apiService()
    {
        if (apiInterface == null)
        {
            // Gson maps each JSON reply onto the declared response class by field name.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
