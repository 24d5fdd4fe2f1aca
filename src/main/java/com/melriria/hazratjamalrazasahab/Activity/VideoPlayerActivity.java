/*
 * Reads everything from the starting intent: the title goes to both the toolbar and a text view,
 * the server date is reformatted for display, and the WebView loads the embed page built from the
 * video id.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import java.text.ParseException;

/**
 * Plays a taqreer: EXTRA_STRING_URL holds its YouTube video id. YouTube's own player is not
 * rebuilt; a WebView plays the video's embed page.
 */
public class VideoPlayerActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        String title = getIntent().getStringExtra(Global.EXTRA_STRING_TITLE);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        ((TextView) findViewById(R.id.tv_title_videoplayer)).setText(title);
        ((TextView) findViewById(R.id.tv_description_videoplayer)).setText(getIntent().getStringExtra(Global.EXTRA_STRING_DESCRIPTION));
        try
        {
            // Parses the server's yyyy-MM-dd HH:mm:ss text and writes it as dd/MM/yyyy HH:mm:ss,
            // so the day and the year swap places.
            String date = Global.DATE_FORMAT.format(Global.DATABASE_DATE_FORMAT.parse(getIntent().getStringExtra(Global.EXTRA_STRING_DATETIME)));
            // This placeholder date means no date was set
            ((TextView) findViewById(R.id.tv_datetime_videoplayer)).setText(date.equals("01/01/2000 00:00:00") ? "" : date);
        } catch (ParseException | NullPointerException e)
        {
            // A missing extra (parse throws NullPointerException on null) or unparseable text
            // leaves the date view as the layout set it. The WebView setup below still runs.
            e.printStackTrace();
        }

        WebView webView = findViewById(R.id.wv_videoplayer);
        // The embed player runs on JavaScript, which WebView has off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A missing extra would be appended as the text null.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(Global.EXTRA_STRING_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar's up arrow acts as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
