/*
 * Static helpers the screens share: they read the default preferences, show toasts, snackbars and
 * a spinner dialog, log errors, check for a connected network, and build intents for mail,
 * sharing, rating, a chat link, a live stream and viewing files. Images and the khatm PDF live in
 * a folder named by the image_store_name string under the external storage root, and storeFolder
 * asks for that folder to be made on each call before saveImage writes to it or
 * OpenKhatmeQadriaSharif tests for the PDF. Intents started through the private startActivity turn
 * a missing handler into the no_app_to_open toast instead of an exception.
 */
package com.melriria.hazratjamalrazasahab.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.melriria.hazratjamalrazasahab.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers that the screens share: preferences, messages, network state, intents to other apps,
 * and the files kept in the image_store_name folder at the external storage root.
 */
public class GlobalMethod
{
    /** The app's one preferences file. */
    public static SharedPreferences Get_Shared_Preferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void Toast(Context context, String message)
    {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void Loge(String tag, String message)
    {
        // The empty-string prefix makes a null message log as the text null instead of passing
        // null on.
        Log.e(tag, "" + message);
    }

    /** No crash reporting service is part of the app; the error goes to the log. */
    public static void LogeWithFirebase(String tag, String message)
    {
        Loge(tag, message);
    }

    public static void TryCatchErrorReport(String message)
    {
        Loge("TryCatchErrorReport", message);
    }

    public static boolean isNetworkAvailable(Context context)
    {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline just as a network that exists but is not connected does.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Dialog Processbardisplay(Context context)
    {
        // The dialog holds only a spinner and is returned unshown; since it is not cancelable,
        // back presses leave it up and the caller must dismiss it.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void ShowSnackMessage(Context context, View view, String message)
    {
        // context goes unused; the snackbar finds its parent through the given view.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void sendMail(Context context)
    {
        // ACTION_SENDTO with a mailto: address lets only mail apps take the intent, with the app
        // name as the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        startActivity(context, intent);
    }

    public static void ShareApp(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The store link is built from the running package name, so it follows whatever
        // applicationId the build uses.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Wrapped in a chooser and started directly rather than through the catching helper;
        // MainActivityTest reads the inner intent from the chooser's EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void RateApp(Context context)
    {
        // market: links need a store app; without one the helper shows the no_app_to_open toast.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void WhatsAppRedirect(Context context)
    {
        // Every non-digit is dropped, so a resource such as "+12 34-56" becomes "123456" in the
        // phone parameter.
        String number = context.getString(R.string.whatsapp_number).replaceAll("[^0-9]", "");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
    }

    public static void OpenLiveTaqreer(Context context)
    {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.live_taqreer_url))));
    }

    /**
     * Asks for the read permission when the PDF is stored, so that the activity's
     * onRequestPermissionsResult opens it, and otherwise for the write permission, so that it is
     * downloaded.
     */
    public static void OpenKhatmeQadriaSharif(Context context)
    {
        // If the PDF is already stored, the read permission is asked for so the grant opens it;
        // otherwise the write permission is asked for so the grant downloads it.
        String permission = new File(storeFolder(context), "khatm_e_qadria_sharif.pdf").exists()
                ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The cast needs an Activity context, and the activity's onRequestPermissionsResult
        // receives request code 1.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
    }

    /** Opens the file in an app that views its type, named by its extension (with its dot). */
    public static void OpenFile(Context context, File file, String ext)
    {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.replace(".", "").toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".provider" and must match a provider the
        // manifest declares covering this folder, or getUriForFile throws
        // IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), type == null ? "*/*" : type);
        // The read grant lets the viewing app open the content URI without storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(context, intent);
    }

    /** Saves the image and shares it with the program's text. */
    public static void ShareImageWithDesc(Context context, String title, String description, String datetime, Bitmap bitmap) throws IOException
    {
        // The fixed name means each share overwrites the previous share image.
        File file = saveImage(context, bitmap, "share_image.png");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        // The shared text puts title, description and datetime on three lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + datetime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void DownloadImage(Context context, Bitmap bitmap) throws IOException
    {
        // The millisecond timestamp gives each download its own file instead of overwriting the
        // last one.
        File file = saveImage(context, bitmap, "IMG_" + System.currentTimeMillis() + ".png");
        // The folder path is appended directly to the string resource, with nothing between them.
        Toast(context, context.getString(R.string.image_saved_in) + file.getParent());
    }

    private static File storeFolder(Context context)
    {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.image_store_name));
        // mkdirs does nothing when the folder already exists, so it can run on every call.
        folder.mkdirs();
        return folder;
    }

    private static File saveImage(Context context, Bitmap bitmap, String name) throws IOException
    {
        File file = new File(storeFolder(context), name);
        // Try-with-resources closes the stream even when compress throws, and the IOException goes
        // to the caller.
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the intent, or says so where no app can take it. */
    private static void startActivity(Context context, Intent intent)
    {
        try
        {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            // Only ActivityNotFoundException is caught; any other failure to start still reaches
            // the caller.
            Toast(context, context.getString(R.string.no_app_to_open));
        }
    }
}
