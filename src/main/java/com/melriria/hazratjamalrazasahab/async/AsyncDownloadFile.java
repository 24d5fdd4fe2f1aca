/*
 * Downloads one file from a URL into a folder on external storage on a background thread, showing
 * a progress dialog meanwhile. onPreExecute shows the dialog, doInBackground streams the bytes to
 * the file and updates the percentage, and onPostExecute dismisses the dialog and hands the
 * status, file and extension to the callback. An empty status means no exception was caught;
 * otherwise it holds the caught exception's message.
 */
package com.melriria.hazratjamalrazasahab.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.CustomProgressDialog;
import com.melriria.hazratjamalrazasahab.interfaces.AsyncDownloadFileResponseInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncDownloadFile extends AsyncTask<String, Void, String> {

    private Dialog progressDialog;
    private Context context;
    private String fileExt;
    private File pdfFile;
    private CustomProgressDialog customProgressDialog = new CustomProgressDialog();
    AsyncDownloadFileResponseInterface asyncDownloadFileResponseInterface;


    /**
     * The dialog is created here, on the caller's thread, so it already exists when onPreExecute
     * shows it.
     */
    public AsyncDownloadFile(Context context, AsyncDownloadFileResponseInterface asyncDownloadFileResponseInterface) {
        this.context = context;
        this.asyncDownloadFileResponseInterface = asyncDownloadFileResponseInterface;
        progressDialog = customProgressDialog.initializeProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        String downloadStatus = "";
        String fileUrl = strings[0];
        String filename = strings[1];
        this.fileExt = strings[2];

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/" + context.getString(R.string.image_store_name));

        folder.mkdirs();

        pdfFile = new File(folder, filename + fileExt);

        try {
            pdfFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // Both streams are closed and the connection let go, whether or not the copy fails.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(pdfFile)) {

                // getContentLength returns -1 when the server sends no length, and progress is
                // then never updated.
                int totalSize = urlConnection.getContentLength();

                byte[] buffer = new byte[4096];
                int bufferLength = 0;
                long total = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                    total += bufferLength;

                    //update progress bar value
                    if (totalSize > 0) {
                        // total is a long, so total * 100 does not overflow for any int length;
                        // for example, 2048 of 8192 bytes gives 25.
                        customProgressDialog.setProgress(total * 100 / totalSize);
                    }
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadStatus = e.getMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadStatus = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            downloadStatus = e.getMessage();
        }

        return downloadStatus;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();

        // pdfFile and fileExt are passed even when the status is non-empty, and the file may then
        // be empty or partial.
        asyncDownloadFileResponseInterface.DownloadFileResponseInterface(s, pdfFile, fileExt);
    }
}
