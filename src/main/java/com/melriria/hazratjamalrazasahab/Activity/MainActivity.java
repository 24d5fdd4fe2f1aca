/*
 * Serves as the home screen: it subscribes the device to a fixed messaging topic, may forward a
 * launch to a program image or video screen, and then wires a toolbar, a navigation drawer and a
 * set of tappable sections. Section taps either start other activities with extras chosen per
 * section or call GlobalMethod helpers, and drawer picks are routed through displayView by
 * position. The KHATM_E_QADRIA_PDF_URL download spans two calls: tapping its icon only asks for
 * storage write permission, and the permission result then checks the network and starts
 * AsyncDownloadFile.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melriria.hazratjamalrazasahab.Fragement.FragmentDrawer;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.async.AsyncDownloadFile;
import com.melriria.hazratjamalrazasahab.interfaces.AsyncDownloadFileResponseInterface;

import java.io.File;

/**
 * Handles three kinds of callback: drawer item selections, clicks on the home sections, and
 * download results from AsyncDownloadFile.
 */
public class MainActivity extends BaseActivity
        implements
        FragmentDrawer.FragmentDrawerListener,
        View.OnClickListener, AsyncDownloadFileResponseInterface {


    /**
     * Section tiles found in Initialization; each gets this activity as its click listener, and
     * onClick tells them apart by view id.
     */
    ConstraintLayout const_taqreer, const_shajarasharif,
            const_upcommingjalsa, const_hidayat_mainactvy, const_khatmeqadria_mainactvy,
            const_library, const_naatsharif, const_live;
    Toolbar mToolbar;
    ImageView iv_khatm_e_qadria_download;
    TextView tv_whatsappno;
    /// Navigation Drawer
    private FragmentDrawer drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Topic subscribes for general
        FirebaseMessaging.getInstance().subscribeToTopic("faizerazageneralnew")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    // Only success is observed here; no failure listener is attached to the
                    // subscription.
                    @Override
                    public void onSuccess(Void aVoid) {
                        GlobalMethod.Loge("Firebase topic ","Success");
                    }
                });

        //Program Details Show popup or other activity
        if (getIntent().hasExtra(Global.INTENT_EXTRAS_ACTIVITYID)) {
            // getInt returns 0 when the key holds no int, and 0 matches neither branch below.
            int ActivityId = getIntent().getExtras().getInt(Global.INTENT_EXTRAS_ACTIVITYID);
            // Id 1 forwards to ImageProgramViewActivity and id 2 to VideoPlayerActivity; any other
            // id forwards nowhere. Either way the setup below still runs, so this screen stays
            // beneath the forwarded one.
            if (ActivityId == 1) {
                Intent intent = new Intent(MainActivity.this, ImageProgramViewActivity.class);
                // The four string extras are copied across unchanged; a missing one is passed on
                // as null.
                intent.putExtra(Global.EXTRA_STRING_TITLE, getIntent().getExtras().getString(Global.EXTRA_STRING_TITLE));
                intent.putExtra(Global.EXTRA_STRING_DESCRIPTION, getIntent().getExtras().getString(Global.EXTRA_STRING_DESCRIPTION));
                intent.putExtra(Global.EXTRA_STRING_DATETIME, getIntent().getExtras().getString(Global.EXTRA_STRING_DATETIME));
                intent.putExtra(Global.EXTRA_STRING_URL, getIntent().getExtras().getString(Global.EXTRA_STRING_URL));
                startActivity(intent);
            } else if (ActivityId == 2) {
                Intent intent = new Intent(MainActivity.this, VideoPlayerActivity.class);
                intent.putExtra(Global.EXTRA_STRING_TITLE, getIntent().getExtras().getString(Global.EXTRA_STRING_TITLE));
                intent.putExtra(Global.EXTRA_STRING_DESCRIPTION, getIntent().getExtras().getString(Global.EXTRA_STRING_DESCRIPTION));
                intent.putExtra(Global.EXTRA_STRING_DATETIME, getIntent().getExtras().getString(Global.EXTRA_STRING_DATETIME));
                intent.putExtra(Global.EXTRA_STRING_URL, getIntent().getExtras().getString(Global.EXTRA_STRING_URL));
                startActivity(intent);
            }
        }
        // The toolbar must exist before Initialization, which hands mToolbar to the drawer setup.
        setToolbar();
        Initialization();
    }

    //Toolbar declaration
    private void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the built-in title so only toolbar_title, set below, shows the app name.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.app_name));
    }

    private void Initialization() {
        tv_whatsappno = (TextView) findViewById(R.id.tv_whatsappno);

        //Declare contenViews
        const_taqreer = (ConstraintLayout) findViewById(R.id.const_taqreer_mainactvy);
        const_live = (ConstraintLayout) findViewById(R.id.const_livetaqreer_mainactvy);
        const_shajarasharif = (ConstraintLayout) findViewById(R.id.const_shajara_mainactvy);
        const_upcommingjalsa = (ConstraintLayout) findViewById(R.id.const_upcommingjalsa_mainactvy);
        const_hidayat_mainactvy = (ConstraintLayout) findViewById(R.id.const_hidayat_mainactvy);
        const_library = (ConstraintLayout) findViewById(R.id.const_library_mainactvy);
        const_khatmeqadria_mainactvy = (ConstraintLayout) findViewById(R.id.const_khatmeqadria_mainactvy);
        const_naatsharif = (ConstraintLayout) findViewById(R.id.const_naatsharif_mainactvy);
        iv_khatm_e_qadria_download = (ImageView) findViewById(R.id.iv_khatm_e_qadria_download);
        // Navdrawer
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp ties the drawer fragment to the DrawerLayout and toolbar, and setDrawerListener
        // routes item picks back to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        //Declare onclick Listener
        const_taqreer.setOnClickListener(this);
        const_live.setOnClickListener(this);
        const_shajarasharif.setOnClickListener(this);
        const_upcommingjalsa.setOnClickListener(this);
        const_naatsharif.setOnClickListener(this);
        iv_khatm_e_qadria_download.setOnClickListener(this);
        tv_whatsappno.setOnClickListener(this);


        const_hidayat_mainactvy.setOnClickListener(this);
        const_khatmeqadria_mainactvy.setOnClickListener(this);
        const_library.setOnClickListener(this);
    }


    //Drawer Click listener
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 2, 3 and 4 send mail, share the app and rate it; every other position, including 0
     * and 1, does nothing here.
     */
    private void displayView(int position) {
        switch (position) {
            case 2:
                GlobalMethod.sendMail(context);
                break;
            case 3:
                GlobalMethod.ShareApp(context);
                break;
            case 4:
                GlobalMethod.RateApp(context);
                break;
            default:
                break;
        }
    }


    //Content view click listener
    @Override
    public void onClick(View view) {
        // Each case matches a view id wired in Initialization; a click from any other view falls
        // to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_whatsappno:
                try {
                    // Any exception from the WhatsApp redirect is caught and dropped, so a failed
                    // redirect just leaves the screen as it is.
                    GlobalMethod.WhatsAppRedirect(MainActivity.this);
                } catch (Exception e) {
                }
                break;
            case R.id.const_taqreer_mainactvy:
                Intent intent = new Intent(MainActivity.this, TaqreerActivity.class);
                // The taqreer and hidayat tiles open the same TaqreerActivity and differ only in
                // EXTRA_IS_TAQUREER, true here and false for hidayat.
                intent.putExtra(Global.EXTRA_IS_TAQUREER, true);
                startActivity(intent);
                break;
            case R.id.const_hidayat_mainactvy:
                Intent hidayat_intent = new Intent(MainActivity.this, TaqreerActivity.class);
                hidayat_intent.putExtra(Global.EXTRA_IS_TAQUREER, false);
                startActivity(hidayat_intent);
                break;
            case R.id.const_shajara_mainactvy:
                startActivity(new Intent(MainActivity.this, ShajraLanguageSelectionActivity.class));
                break;
            case R.id.const_upcommingjalsa_mainactvy:
                startActivity(new Intent(MainActivity.this, ProgramListActivity.class));
                break;
            case R.id.const_khatmeqadria_mainactvy:
                GlobalMethod.OpenKhatmeQadriaSharif(context);
                break;
            case R.id.const_library_mainactvy:
                Intent books_intent = new Intent(MainActivity.this, BooksListActivity.class);
                // The library and naat tiles share BooksListActivity; the book type extra,
                // BOOK_TYPE_BOOKS or BOOK_TYPE_NAAT, picks which list it shows.
                books_intent.putExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID,Global.BOOK_TYPE_BOOKS);
                startActivity(books_intent);
                break;
            case R.id.const_naatsharif_mainactvy:
                Intent naa_intent = new Intent(MainActivity.this, BooksListActivity.class);
                naa_intent.putExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID,Global.BOOK_TYPE_NAAT);
                startActivity(naa_intent);
                break;
            case R.id.const_livetaqreer_mainactvy:
                GlobalMethod.OpenLiveTaqreer(context);
                break;
            case R.id.iv_khatm_e_qadria_download:
                // Only asks for write access, with request code 1; the download itself starts in
                // onRequestPermissionsResult once the grant comes back.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is matched by its first permission, not by request code. The length check
        // guards the empty arrays returned when a request is interrupted; such a result falls
        // through to the denied toast.
        if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // Without a network the download is not attempted and the connectivity message is
                // shown instead.
                if (GlobalMethod.isNetworkAvailable(context)) {
                    // Arguments are the PDF URL, the base file name and the extension; this
                    // activity is passed along with the context.
                    new AsyncDownloadFile(context, MainActivity.this).execute(ApiModule.KHATM_E_QADRIA_PDF_URL, "khatm_e_qadria_sharif", ".pdf");
                } else {
                    Toast.makeText(context, getResources().getString(R.string.internetconnectivitymessage), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // An error thrown while starting the download is shown to the user as its raw
                // message.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // A granted read permission opens the stored PDF: the folder is the external
                // storage root plus the image_store_name string, and the file uses the same base
                // name and extension as the download request above.
                String path = Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.image_store_name);
                File folder = new File(path);
                // mkdirs creates the folder when absent and leaves an existing one unchanged; its
                // boolean result is not checked.
                folder.mkdirs();
                File pdfFile = new File(folder, "khatm_e_qadria_sharif" + ".pdf");
                GlobalMethod.OpenFile(context, pdfFile, ".pdf");
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached on denial, on an empty result, and when the first permission is neither
            // write nor read storage.
            Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the tag, file and extension of a finished download; this screen takes no action
     * when it arrives.
     */
    @Override
    public void DownloadFileResponseInterface(String tag, File filePath, String ExtensionName) {

    }

}
