/*
 * Lets the user pick a language for the Shajra. The four language buttons open
 * ShajraSharifActivity with a language id. The download and open icons for Hindi, Urdu and
 * Gujarati first go through a storage permission request. onClick sends that request with code 1,
 * 2 or 3 for the language, and onRequestPermissionsResult reads the granted permission to choose
 * between starting an AsyncDownloadFile and opening the stored PDF. Downloaded files live in one
 * external-storage folder named by a string resource, and checkisDownload shows each open icon
 * only while that language's PDF exists there.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.async.AsyncDownloadFile;
import com.melriria.hazratjamalrazasahab.interfaces.AsyncDownloadFileResponseInterface;

import java.io.File;

public class ShajraLanguageSelectionActivity extends BaseActivity implements View.OnClickListener, AsyncDownloadFileResponseInterface {

    /**
     * Tapping one of these buttons starts the page-curl reader in that language; English has no
     * download or open icon in this screen.
     */
    ImageButton ib_urdu, ib_gujarati, ib_hindi, ib_english;
    /**
     * Download and open icons exist only for Hindi, Urdu and Gujarati; checkisDownload hides or
     * shows the three open icons.
     */
    ImageView iv_hindi_download, iv_urdu_download, iv_gujarati_download, iv_gujarati_open, iv_urdu_open, iv_hindi_open;
    Dialog progressDialog;

    Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shajra_language_selection);
        // setToolbar must follow setContentView because it looks up the toolbar and its title view
        // in the inflated layout.
        setToolbar();
        Initialization();
    }

    private void setToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The back arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.title_activity_shajrasarif));
    }

    private void Initialization() {

        progressDialog = GlobalMethod.Processbardisplay(context);
        ib_english = (ImageButton) findViewById(R.id.ib_english_languageactvy);
        ib_gujarati = (ImageButton) findViewById(R.id.ib_gujarati_languageactvy);
        ib_hindi = (ImageButton) findViewById(R.id.ib_hindi_languageactvy);
        ib_urdu = (ImageButton) findViewById(R.id.ib_urdu_languageactvy);

        iv_hindi_download = (ImageView) findViewById(R.id.iv_hindi_download);
        iv_urdu_download = (ImageView) findViewById(R.id.iv_urdu_download);
        iv_gujarati_download = (ImageView) findViewById(R.id.iv_gujarat_download);
        iv_hindi_open = (ImageView) findViewById(R.id.iv_hindi_open);
        iv_urdu_open = (ImageView) findViewById(R.id.iv_urdu_open);
        iv_gujarati_open = (ImageView) findViewById(R.id.iv_gujarat_open);


        ib_urdu.setOnClickListener(this);
        ib_gujarati.setOnClickListener(this);
        ib_hindi.setOnClickListener(this);
        ib_english.setOnClickListener(this);
        iv_hindi_download.setOnClickListener(this);
        iv_urdu_download.setOnClickListener(this);
        iv_gujarati_download.setOnClickListener(this);
        iv_hindi_open.setOnClickListener(this);
        iv_urdu_open.setOnClickListener(this);
        iv_gujarati_open.setOnClickListener(this);
        // Runs last so the open icons have already been found before their visibility is set.
        checkisDownload();
    }

    /**
     * For each of the three languages, resolves <external
     * storage>/<image_store_name>/shajra_<language>.pdf, creating the folder if needed. It sets
     * the matching open icon to VISIBLE if the file exists and GONE otherwise. It runs at startup
     * and again after each successful download, so a newly saved PDF makes its icon appear without
     * reopening the screen.
     */
    private void checkisDownload() {
        File mediaStorage = new File(Environment.getExternalStorageDirectory().toString() +"/"+ context.getString(R.string.image_store_name));
        mediaStorage.mkdirs();
        File file = new File(mediaStorage, "shajra_hindi.pdf");
        if (file.exists()) {
            iv_hindi_open.setVisibility(View.VISIBLE);
        } else {
            iv_hindi_open.setVisibility(View.GONE);
        }
        File mediaStorageurdu = new File(Environment.getExternalStorageDirectory().toString() + "/"+ context.getString(R.string.image_store_name));
        mediaStorageurdu.mkdirs();
        File urdu = new File(mediaStorageurdu, "shajra_urdu.pdf");
        if (urdu.exists()) {
            iv_urdu_open.setVisibility(View.VISIBLE);
        } else {
            iv_urdu_open.setVisibility(View.GONE);
        }
        File mediastoragegujarat = new File(Environment.getExternalStorageDirectory().toString() +"/"+ context.getString(R.string.image_store_name));
        mediastoragegujarat.mkdirs();
        File gujarat = new File(mediastoragegujarat, "shajra_gujarati.pdf");
         if (gujarat.exists()) {
            iv_gujarati_open.setVisibility(View.VISIBLE);
        } else {
            iv_gujarati_open.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each language button passes a Global language constant. ShajraSharifActivity uses it
            // to pick its page drawable array and stays on Urdu when the extra is absent.
            case R.id.ib_hindi_languageactvy:

                Intent hindi_shajro= new Intent(ShajraLanguageSelectionActivity.this, ShajraSharifActivity.class);
                hindi_shajro.putExtra(Global.EXTRA_LANGAUGE_ID, Global.HINDI_SHAJRA);
                startActivity(hindi_shajro);
                break;

            case R.id.ib_english_languageactvy:

                Intent english_shajro= new Intent(ShajraLanguageSelectionActivity.this, ShajraSharifActivity.class);
                english_shajro.putExtra(Global.EXTRA_LANGAUGE_ID, Global.ENGLISH_SHAJRA);
                startActivity(english_shajro);
                break;

            case R.id.ib_gujarati_languageactvy:

                Intent gujarati_shajro= new Intent(ShajraLanguageSelectionActivity.this, ShajraSharifActivity.class);
                gujarati_shajro.putExtra(Global.EXTRA_LANGAUGE_ID, Global.GUJARATI_SHAJRA);
                startActivity(gujarati_shajro);
                break;

            case R.id.ib_urdu_languageactvy:

                Intent urdu_shjr= new Intent(ShajraLanguageSelectionActivity.this, ShajraSharifActivity.class);
                urdu_shjr.putExtra(Global.EXTRA_LANGAUGE_ID, Global.URDU_SHAJRA);
                startActivity(urdu_shjr);
                break;

            // Download and open icons do not act directly: they request a storage permission, and
            // the work happens in onRequestPermissionsResult. The request code carries the
            // language (1 Hindi, 2 Urdu, 3 Gujarati) and the WRITE permission marks a download.
            case R.id.iv_hindi_download:

                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                break;

            case R.id.iv_urdu_download:
                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                break;

            case R.id.iv_gujarat_download:

                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                break;

            // Open icons request READ with the same language codes, so a tap on the Urdu open icon
            // arrives as code 2 with READ and opens shajra_urdu.pdf.
            case R.id.iv_hindi_open:

                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                break;

            case R.id.iv_urdu_open:

                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                break;

            case R.id.iv_gujarat_open:

                ActivityCompat.requestPermissions(ShajraLanguageSelectionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                break;


        }
    }

    /**
     * permissions[0] decides the action: WRITE downloads and READ opens. requestCode decides the
     * language. Only the first entry is read, which matches the single-permission requests made in
     * onClick. A denial of either permission, or an interrupted request's empty arrays, falls
     * through to one shared toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // The network check comes before any download task is created; without a
                // connection only a toast is shown.
                if (GlobalMethod.isNetworkAvailable(context)) {

                    if (requestCode == 1) {
                        // A new task is built for each request, and the result comes back through
                        // DownloadFileResponseInterface. The base name and extension passed here
                        // match the file names that checkisDownload and the open branch look for.
                        AsyncDownloadFile asyncDownloadFile = new AsyncDownloadFile(context, ShajraLanguageSelectionActivity.this);
                        asyncDownloadFile.execute(ApiModule.HINDI_PDF_URL, "shajra_hindi", ".pdf");
                    } else if (requestCode == 2) {
                        AsyncDownloadFile asyncDownloadFile = new AsyncDownloadFile(context, ShajraLanguageSelectionActivity.this);
                        asyncDownloadFile.execute(ApiModule.URDU_PDF_URL, "shajra_urdu", ".pdf");
                    } else if (requestCode == 3) {
                        AsyncDownloadFile asyncDownloadFile = new AsyncDownloadFile(context, ShajraLanguageSelectionActivity.this);
                        asyncDownloadFile.execute(ApiModule.GUJARAT_PDF_URL, "shajra_gujarati", ".pdf");
                    }

                } else {
                    Toast.makeText(context, getResources().getString(R.string.internetconnectivitymessage), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

                // Any exception while starting the download is shown as a toast of its message
                // instead of propagating.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                if (requestCode == 1) {

                    // The path is built the same way as in checkisDownload, so the file opened is
                    // the one whose existence made this open icon visible.
                    File mediaStorage = new File(Environment.getExternalStorageDirectory().toString() + "/"+ context.getString(R.string.image_store_name) );
                    mediaStorage.mkdirs();
                    File file = new File(mediaStorage, "shajra_hindi.pdf");
                    GlobalMethod.OpenFile(context, file, ".pdf");

                } else if (requestCode == 2) {

                    File mediaStorage1 = new File(Environment.getExternalStorageDirectory().toString() + "/"+ context.getString(R.string.image_store_name) );
                    mediaStorage1.mkdirs();
                    File file = new File(mediaStorage1, "shajra_urdu.pdf");
                    GlobalMethod.OpenFile(context, file, ".pdf");

                } else if (requestCode == 3) {

                    File mediaStorage2 = new File(Environment.getExternalStorageDirectory().toString() + "/"+ context.getString(R.string.image_store_name) );
                    mediaStorage2.mkdirs();
                    File file = new File(mediaStorage2, "shajra_gujarati.pdf");
                    GlobalMethod.OpenFile(context, file, ".pdf");

                }

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar back arrow enabled in setToolbar; it behaves like the
        // system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by AsyncDownloadFile when a download ends. An empty ErrorMessage means success: the
     * open icons are refreshed, the new file is opened, and a toast names the storage folder. Any
     * other message is shown as it is.
     */
    @Override
    public void DownloadFileResponseInterface(String ErrorMessage, File file, String FileExtension) {
        if (ErrorMessage.equals("")) {
            checkisDownload();
            GlobalMethod.OpenFile(context, file, FileExtension);
            Toast.makeText(context, getString(R.string.file_downloaded_successfully_in)+context.getResources().getString(R.string.image_store_name)+" folder. ", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(context, ErrorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
