/*
 * Constants shared across screens: intent extra keys, the book type codes sent to the server, the
 * shajra language codes with their page drawables, and the two date formats. It also holds a
 * static media player.
 */
package com.melriria.hazratjamalrazasahab.Utils;

import android.media.MediaPlayer;

import com.melriria.hazratjamalrazasahab.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants: intent extra keys, list types, date formats and the shajra page arrays.
 */
public class Global
{
    /** The introduction audio; static so that it outlives the activity that started it. */
    public static MediaPlayer mPlayer;

    /**
     * Sent as the token field with every list request.
     */
    public static final String SERVICE_TOKEN = "hjrs-service-token";

    /**
     * Values for the book_type field of the books call.
     */
    public static final int BOOK_TYPE_BOOKS = 1;
    public static final int BOOK_TYPE_NAAT = 2;

    public static final String INTENT_EXTRAS_BOOK_TYPE_ID = "intent_extras_book_type_id";
    public static final String INTENT_EXTRAS_ACTIVITYID = "intent_extras_activityid";
    /**
     * Read by TaqreerActivity to choose between the taqreer list and the hidayat list.
     */
    public static final String EXTRA_IS_TAQUREER = "extra_is_taqureer";
    public static final String EXTRA_STRING_TITLE = "extra_string_title";
    public static final String EXTRA_STRING_DESCRIPTION = "extra_string_description";
    public static final String EXTRA_STRING_DATETIME = "extra_string_datetime";
    public static final String EXTRA_STRING_URL = "extra_string_url";
    public static final String EXTRA_LANGAUGE_ID = "extra_langauge_id";

    /** The server's date format, and the one shown to the user. */
    public static final SimpleDateFormat DATABASE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Locale.US keeps the digits and the parsing the same whatever the device's locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

    /**
     * Built from the image folder path, so it follows the base URL.
     */
    public static final String DEFAULT_NOTIFICATION_IMAEG_WITH_PATH = ApiModule.FOLDER_IMAGE_PATH + "default.png";

    /**
     * Each language code has a page array below. ApiModule holds shajra PDF addresses for Urdu,
     * Hindi and Gujarati.
     */
    public static final int URDU_SHAJRA = 1;
    public static final int ENGLISH_SHAJRA = 2;
    public static final int HINDI_SHAJRA = 3;
    public static final int GUJARATI_SHAJRA = 4;

    /**
     * Three page images per language, in page order.
     */
    public static final int[] Drawable_Array_Urdu = {R.drawable.shajra_urdu_1, R.drawable.shajra_urdu_2, R.drawable.shajra_urdu_3};
    public static final int[] Drawable_Array_English = {R.drawable.shajra_english_1, R.drawable.shajra_english_2, R.drawable.shajra_english_3};
    public static final int[] Drawable_Array_Hindi = {R.drawable.shajra_hindi_1, R.drawable.shajra_hindi_2, R.drawable.shajra_hindi_3};
    public static final int[] Drawable_Array_Gujarati = {R.drawable.shajra_gujarati_1, R.drawable.shajra_gujarati_2, R.drawable.shajra_gujarati_3};
}
