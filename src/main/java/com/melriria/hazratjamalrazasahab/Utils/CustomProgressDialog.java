package com.melriria.hazratjamalrazasahab.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.melriria.hazratjamalrazasahab.R;

/**
 * The download dialog: a horizontal bar that the download thread moves.
 */
public class CustomProgressDialog
{
    private ProgressBar progressBar;

    public Dialog initializeProgressDialog(Context context)
    {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setPadding(32, 32, 32, 32);
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.downloading);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        return dialog;
    }

    /** Percent, from 0 to 100. ProgressBar takes this from any thread. */
    public void setProgress(long percent)
    {
        progressBar.setProgress((int) percent);
    }
}
