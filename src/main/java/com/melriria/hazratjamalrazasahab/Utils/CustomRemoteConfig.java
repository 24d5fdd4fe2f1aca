/*
 * Fetches the remote config, compares the installed version name with the minimum it names, and
 * then either calls the caller back or blocks the app with an update dialog. ForceUpdateDialog
 * returns at once; its answer arrives later in the fetch's completion listener. The context must
 * be an Activity, because the update button casts it and finishes it.
 */
package com.melriria.hazratjamalrazasahab.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melriria.hazratjamalrazasahab.R;

/**
 * The forced-update check: the remote config's "force_update_version" is the lowest app version
 * that may still run.
 */
public class CustomRemoteConfig
{
    public interface ForceUpdateResponseInterface
    {
        void ForceUpdateResponse(String message, boolean isupdated);
    }

    private Context context;

    public CustomRemoteConfig(Context context)
    {
        this.context = context;
    }

    /**
     * A failed fetch answers false with the connectivity message. An app below the required
     * version gets a dialog that leads to the store page, and no answer; any other app answers true.
     */
    public void ForceUpdateDialog(ConstraintLayout constraintLayout, final ForceUpdateResponseInterface responseInterface)
    {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // fetch(0) sets a cache age of zero, so each check asks the server instead of using a
        // cached copy.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(task ->
        {
            if (!task.isSuccessful())
            {
                responseInterface.ForceUpdateResponse(context.getString(R.string.internetconnectivitymessage), false);
                return;
            }
            // Fetched values take effect only once activated; without this step, getString would
            // read the earlier values.
            mFirebaseRemoteConfig.activateFetched();
            // Example: installed 1.2 against required 1.10 compares 2 with 10 in the second part
            // and asks for an update, where a plain string comparison would not.
            if (compareVersions(versionName(), mFirebaseRemoteConfig.getString("force_update_version")) < 0)
            {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.update_title)
                        .setMessage(R.string.update_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update, (dialog, which) ->
                        {
                            // Opens the app's store page by package name and finishes the
                            // activity, so the dialog's only way out leaves the app.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            ((Activity) context).finish();
                        })
                        .show();
            } else
            {
                // Success comes with an empty message.
                responseInterface.ForceUpdateResponse("", true);
            }
        });
    }

    private String versionName()
    {
        try
        {
            // A package that is not found returns an empty string, which compares as version 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b)
    {
        // split takes a regex, so the dot is escaped; 1.2.3 gives three parts.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Runs to the longer length, so 1.2 and 1.2.0 compare equal, with the missing part read as
        // 0.
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0)
            {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i)
    {
        try
        {
            // trim lets a part such as " 3" read as 3.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
