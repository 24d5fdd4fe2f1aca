/*
 * Robolectric tests of the three paged list screens (books or naat, upcoming programs, taqreer or
 * hidayat) against the stub server that device.server runs. They wait for a first page of ten
 * rows, scroll to the end to load the next page, search through the toolbar SearchView, and check
 * what a row click starts. Two generic helpers run the same failure checks on each screen, with
 * the screen's row list read from its public field through a Function: one stops the server or
 * takes the device offline, the other puts a server answering status 500 on the same address.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.start.Device;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends Host
{
    private static <T extends Activity> T open(Class<T> type, Intent extras)
    {
        // setClass points the caller's extras-only intent at the activity, using the Robolectric
        // application as the context.
        return Robolectric.buildActivity(type, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void search(Activity activity, String query, boolean submit)
    {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Running pending main-looper work first lets posted setup, such as the menu holding the
        // search item, finish before the lookup.
        idle();
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, submit);
    }

    private static void scrollToEnd(Activity activity)
    {
        RecyclerView list = activity.findViewById(R.id.rv_cateogorylist);
        // Scrolling to the top first makes the downward scroll move the list even when it already
        // sits at its end, so scroll listeners fire again and can ask for the next page.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    private static String rowText(Activity activity, int position, int id)
    {
        RecyclerView list = activity.findViewById(R.id.rv_cateogorylist);
        // The position must be laid out, or findViewHolderForAdapterPosition returns null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void setOnline(boolean online)
    {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi network; offline installs none, so
        // getActiveNetworkInfo returns null.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Intent books(int type)
    {
        return new Intent().putExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID, type);
    }

    @Test
    public void libraryPagesSearchesAndReloads() throws Exception
    {
        BooksListActivity library = open(BooksListActivity.class, books(Global.BOOK_TYPE_BOOKS));
        assertEquals("Library", ((TextView) library.findViewById(R.id.toolbar_title)).getText().toString());
        List<?> rows = library.booksModelArrayList;
        await(() -> rows.size() == 10);
        scrollToEnd(library);
        // The stub server holds twelve books: a full page of ten, then a second page of two.
        await(() -> rows.size() == 12);

        search(library, "kanz", true);
        // "kanz" is submitted and matches only Kanzul Iman.
        await(() -> rows.size() == 1);
        assertEquals("Kanzul Iman", library.booksModelArrayList.get(0).getBook_title());
        // Clearing the text without submitting brings the list back to the first page of ten.
        search(library, "", false);
        await(() -> rows.size() == 10);

        search(library, "no such book", true);
        // A search with no match shows the "No record found" snackbar.
        await(() -> "No record found".equals(snackText(library)));
    }

    @Test
    public void naatSharifListsNaatOnly() throws Exception
    {
        BooksListActivity naat = open(BooksListActivity.class, books(Global.BOOK_TYPE_NAAT));
        assertEquals("Naat Sharif", ((TextView) naat.findViewById(R.id.toolbar_title)).getText().toString());
        await(() -> naat.booksModelArrayList.size() == 10);
        scrollToEnd(naat);
        // Naat has eleven entries, ten on the first page and one on the second, and the first and
        // last titles are checked.
        await(() -> naat.booksModelArrayList.size() == 11);
        assertEquals("Wohi Rab Hai", naat.booksModelArrayList.get(0).getBook_title());
        assertEquals("Ya Nabi Salam Alaika", naat.booksModelArrayList.get(10).getBook_title());
    }

    /** A server that is down gives a snackbar; no network gives the retry panel, whose retry loads. */
    private <T extends Activity> void tellsOfAServerDownAndRetriesOffline(Class<T> type, Intent extras, Function<T, List<?>> rows) throws Exception
    {
        // With the server stopped before the screen opens, the first load fails and shows the
        // generic try-again snackbar.
        device.server.stop();
        T down = open(type, extras);
        await(() -> app.getString(R.string.somethingwentwrong_try_again).equals(snackText(down)));
        // The server is back at its fixed address before the offline half, so the retry has
        // something to load from.
        device.server.start(com.melriria.hazratjamalrazasahab.start.Device.SERVER);

        setOnline(false);
        T offline = open(type, extras);
        // Opened offline, the screen shows the retry panel and hides the list.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.constraintlayout_interneterror).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.rv_cateogorylist).getVisibility());
        setOnline(true);
        offline.findViewById(R.id.btn_retry_internetconnection).performClick();
        assertEquals(View.GONE, offline.findViewById(R.id.constraintlayout_interneterror).getVisibility());
        // After going online, a retry click hides the panel and loads the first ten rows.
        await(() -> rows.apply(offline).size() == 10);
    }

    @Test
    public void libraryTellsOfAServerDownAndRetriesOffline() throws Exception
    {
        tellsOfAServerDownAndRetriesOffline(BooksListActivity.class, books(Global.BOOK_TYPE_BOOKS), library -> library.booksModelArrayList);
    }

    @Test
    public void upcomingJalsaTellsOfAServerDownAndRetriesOffline() throws Exception
    {
        tellsOfAServerDownAndRetriesOffline(ProgramListActivity.class, new Intent(), programs -> programs.programListDetailModelArrayList);
    }

    @Test
    public void taqreerTellsOfAServerDownAndRetriesOffline() throws Exception
    {
        tellsOfAServerDownAndRetriesOffline(TaqreerActivity.class, new Intent(), taqreer -> taqreer.taqreerListDetailModelArrayList);
    }

    /**
     * A page refused with an error status tells of it, and a page lost with the server down is
     * asked for again on the next scroll; a search that finds nothing empties the list, which
     * still scrolls.
     */
    private <T extends Activity> void pagesOnAfterFailuresAndScrollsAnEmptiedList(Class<T> type, Intent extras, Function<T, List<?>> rows) throws Exception
    {
        T list = open(type, extras);
        await(() -> rows.apply(list).size() == 10);
        device.server.stop();
        URI server = URI.create(Device.SERVER);
        HttpServer refusing = HttpServer.create(new InetSocketAddress(server.getHost(), server.getPort()), 0);
        // Every request gets status 500, and a length of -1 sends no body.
        refusing.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        refusing.start();
        try
        {
            scrollToEnd(list);
            await(() -> app.getString(R.string.somethingwentwrong_try_again).equals(snackText(list)));
        } finally
        {
            // Stopping in finally frees the port even if the await fails, so the real server can
            // start again.
            refusing.stop(0);
        }
        scrollToEnd(list);
        // With nothing listening, the next page fails; the test waits until the progress dialog
        // has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        device.server.start(Device.SERVER);
        scrollToEnd(list);
        // Once the server is back, another scroll asks for the lost page again and the list grows
        // past ten.
        await(() -> rows.apply(list).size() > 10);

        search(list, "no such entry", true);
        await(() -> "No record found".equals(snackText(list)));
        // The last scroll runs on the emptied list, and any exception from its scroll handling
        // fails the test.
        scrollToEnd(list);
    }

    @Test
    public void libraryPagesOnAfterFailuresAndScrollsAnEmptiedList() throws Exception
    {
        pagesOnAfterFailuresAndScrollsAnEmptiedList(BooksListActivity.class, books(Global.BOOK_TYPE_BOOKS), library -> library.booksModelArrayList);
    }

    @Test
    public void upcomingJalsaPagesOnAfterFailuresAndScrollsAnEmptiedList() throws Exception
    {
        pagesOnAfterFailuresAndScrollsAnEmptiedList(ProgramListActivity.class, new Intent(), programs -> programs.programListDetailModelArrayList);
    }

    @Test
    public void taqreerPagesOnAfterFailuresAndScrollsAnEmptiedList() throws Exception
    {
        pagesOnAfterFailuresAndScrollsAnEmptiedList(TaqreerActivity.class, new Intent(), taqreer -> taqreer.taqreerListDetailModelArrayList);
    }

    @Test
    public void upcomingJalsaPagesSearchesAndOpensAProgram() throws Exception
    {
        ProgramListActivity programs = open(ProgramListActivity.class, new Intent());
        List<?> rows = programs.programListDetailModelArrayList;
        await(() -> rows.size() == 10);
        assertEquals("Jalsa at Bareilly", rowText(programs, 0, R.id.tv_title_programlistrow));
        assertEquals("11/02/2027 20:00:00", rowText(programs, 0, R.id.tv_time_programlistrow));
        scrollToEnd(programs);
        // The program list also holds twelve rows, ten and then two.
        await(() -> rows.size() == 12);
        scrollToEnd(programs);
        idle();
        // The twelfth row shows an empty time text.
        assertEquals("", rowText(programs, 11, R.id.tv_time_programlistrow));

        search(programs, "surat", true);
        await(() -> rows.size() == 1);
        idle();
        ((RecyclerView) programs.findViewById(R.id.rv_cateogorylist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = nextStarted();
        assertEquals(ImageProgramViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("Jalsa at Surat", view.getStringExtra(Global.EXTRA_STRING_TITLE));
        assertEquals("Annual jalsa in Surat with taqreer and naat", view.getStringExtra(Global.EXTRA_STRING_DESCRIPTION));
        // The forwarded datetime is the raw value, not the form the row displays.
        assertEquals("2027-05-14 20:00:00", view.getStringExtra(Global.EXTRA_STRING_DATETIME));
        // The url extra is the image file name, as the server returns it.
        assertEquals("program.png", view.getStringExtra(Global.EXTRA_STRING_URL));
        search(programs, "", false);
        await(() -> rows.size() == 10);
    }

    @Test
    public void taqreerAndHidayatPageSearchAndOpenThePlayer() throws Exception
    {
        // EXTRA_IS_TAQUREER false switches the same screen to hidayat, with its own title and
        // rows.
        TaqreerActivity hidayat = open(TaqreerActivity.class, new Intent().putExtra(Global.EXTRA_IS_TAQUREER, false));
        assertEquals("Hidayat", ((TextView) hidayat.findViewById(R.id.toolbar_title)).getText().toString());
        await(() -> hidayat.taqreerListDetailModelArrayList.size() == 10);
        assertTrue(hidayat.taqreerListDetailModelArrayList.get(0).getTaqreer_title().startsWith("Hidayat"));
        // Hidayat rows show no date text.
        assertEquals("", rowText(hidayat, 0, R.id.tv_datetime_playlistrow));

        TaqreerActivity taqreer = open(TaqreerActivity.class, new Intent().putExtra(Global.EXTRA_IS_TAQUREER, true));
        List<?> rows = taqreer.taqreerListDetailModelArrayList;
        await(() -> rows.size() == 10);
        assertEquals("Taqreer", ((TextView) taqreer.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("05/02/2026 21:00:00", rowText(taqreer, 0, R.id.tv_datetime_playlistrow));
        // Rows also show the duration as minutes and seconds.
        assertEquals("41:00", rowText(taqreer, 0, R.id.tv_duration_playlistrow));
        scrollToEnd(taqreer);
        // Taqreer has eleven entries, so the second page adds one.
        await(() -> rows.size() == 11);

        search(taqreer, "namaz", true);
        await(() -> rows.size() == 1);
        idle();
        ((RecyclerView) taqreer.findViewById(R.id.rv_cateogorylist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Taqreer on Namaz", player.getStringExtra(Global.EXTRA_STRING_TITLE));
        // The player gets the video id as its url extra.
        assertEquals("vid00000002", player.getStringExtra(Global.EXTRA_STRING_URL));
        search(taqreer, "", false);
        await(() -> rows.size() == 10);
        search(taqreer, "no such taqreer", true);
        await(() -> "No record found".equals(snackText(taqreer)));
    }
}
