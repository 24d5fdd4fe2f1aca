/*
 * Base for the app's activities: on creation it fetches the app's shared preferences through
 * GlobalMethod and opens one editor on them, leaving both in package-visible fields, next to the
 * activity itself as context, for subclasses to use.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

public class BaseActivity extends AppCompatActivity
{
    Context context=this;
    SharedPreferences prefs;
    SharedPreferences.Editor editprefs;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

       prefs =  GlobalMethod.Get_Shared_Preferences(context);
             editprefs = prefs.edit();
    }
}
