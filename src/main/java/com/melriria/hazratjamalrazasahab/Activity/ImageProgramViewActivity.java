/*
 * Shows one item's title, description, date and image, with the image rendered inside a WebView,
 * and lets the user share or save that rendered image. onCreate reads the texts and image URL from
 * intent extras, then sets the toolbar and fills the views. The share and download menu items each
 * ask for write storage permission with their own request code. onRequestPermissionsResult routes
 * on that code to GlobalMethod, handing over the WebView's drawing cache bitmap.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.hanks.htextview.rainbow.RainbowTextView;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class ImageProgramViewActivity extends BaseActivity
{
    /**
     * Empty by default, so a missing extra leaves blank text, an empty image source and an
     * unparsable date.
     */
    String string_title = "", string_description = "", string_datetime = "",image_url="";
    RainbowTextView tv_datetime;
    TextView tv_title, tv_desc;
    WebView webView;
    boolean Is_ImageLoaded=false;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_view);

        // The title extra gates all four reads; each of the other extras falls back to empty on
        // its own.
        if (getIntent().hasExtra(Global.EXTRA_STRING_TITLE))
        {
            string_title = getIntent().getExtras().getString(Global.EXTRA_STRING_TITLE,"");
            string_description = getIntent().getExtras().getString(Global.EXTRA_STRING_DESCRIPTION,"");
            string_datetime = getIntent().getExtras().getString(Global.EXTRA_STRING_DATETIME,"");
            image_url = getIntent().getExtras().getString(Global.EXTRA_STRING_URL,"");
        }

        setToolbar();
        Initialization();
    }


    private void setToolbar()
    {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(string_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }



    private void Initialization()
    {
        webView = (WebView) findViewById(R.id.iv_image_programviewactvy);
        tv_title = (TextView) findViewById(R.id.tv_title_programviewactvy);
        tv_desc = (TextView) findViewById(R.id.tv_description_programviewactvy);
        tv_datetime = (RainbowTextView) findViewById(R.id.tv_datetime_programviewactvy);

        try
        {
            // A relative image_url resolves against FOLDER_IMAGE_PATH as the base URL, while an
            // absolute one is used as given. The image sits centred in a minimal page.
            webView.loadDataWithBaseURL(ApiModule.FOLDER_IMAGE_PATH,
                    "<html>" +
                            "<body style=\"text-align: center; background-color: null; vertical-align: middle;\"> " +
                            "<img src='"+image_url+"' /></body></html>", "text/html", "utf-8", null);


            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // A wide viewport with a 1 percent initial scale opens the page zoomed out to fit, and
            // the built-in controls let the user zoom in.
            webView.setInitialScale(1);

        }
        catch (Exception ex)
        {
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }

        // Keeps a bitmap of what the WebView drew. Share and download both send that bitmap, so
        // the menu handler waits for it through its null checks.
        webView.setDrawingCacheEnabled(true);


        try
        {
            // Re-formats the stored date for display: it is parsed with DATABASE_DATE_FORMAT and
            // printed with DATE_FORMAT. A value that prints as 01/01/2000 00:00:00 marks a missing
            // date and blanks the view. An empty or malformed string throws ParseException and
            // leaves the view's text as the layout set it.
            Date d = Global.DATABASE_DATE_FORMAT.parse(string_datetime);

            if (Global.DATE_FORMAT.format(d).equals("01/01/2000 00:00:00"))//if date is not available
            {
                tv_datetime.setText("");
            }
            else
            {
                tv_datetime.setText(Global.DATE_FORMAT.format(d));
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }



        tv_title.setText(string_title);
        tv_desc.setText(string_description);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu carries the share and download items handled below.
        getMenuInflater().inflate(R.menu.upcommingjalsa_menu,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;


            case R.id.share_menu:

                // The cache is null until the WebView has drawn, so an early tap only asks the
                // user to wait.
                if (webView.getDrawingCache()!=null)
                {
                    // Request code 1 means share once permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                else
                {
                    GlobalMethod.Toast(context,"Please wait");
                }
                return true;

            case R.id.download_menu:

                if (webView.getDrawingCache()!=null)
                {
                    // Request code 2 means save to storage once permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                else
                {
                    GlobalMethod.Toast(context,"Please wait");
                }
                return true;
      

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {


        // Both cases need WRITE_EXTERNAL_STORAGE granted; a denial, or an interrupted request's
        // empty arrays, only shows a toast.
        switch (permsRequestCode)
        {

            case 1:
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try
                    {
                        // Shares the image together with the title, the description and the raw,
                        // unformatted date string.
                        GlobalMethod.ShareImageWithDesc(context,string_title,string_description, string_datetime,webView.getDrawingCache());

                    }
                    catch (IOException ex)
                    {
                        Toast.makeText(ImageProgramViewActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }

                break;

            case 2:
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try
                    {

                        // Any exception while saving is shown as a toast with its message.
                        GlobalMethod.DownloadImage(context,webView.getDrawingCache());

                    } catch (Exception ex)
                    {
                        Toast.makeText(ImageProgramViewActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }


                }
                else
                {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;


        }

    }


}
