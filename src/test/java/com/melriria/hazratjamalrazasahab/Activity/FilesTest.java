/*
 * Robolectric tests of downloading and opening PDFs from the library list and the shajra screen.
 * Each clicks a download or open icon, answers the permission request through answerPermission,
 * polls for a started view intent, and compares the stored file byte for byte with its copy under
 * stubs/data/uploads. The opened array keeps the last intent taken so later asserts can read its
 * type and data. One test calls onRequestPermissionsResult directly with edited rows to reach the
 * escaping-title, missing-file and denial paths.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.Model.book.BooksModel;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilesTest extends Host
{
    /**
     * Holds the intent the latest opened() call took, for asserts made after await returns.
     */
    private final Intent[] opened = new Intent[1];

    private boolean opened()
    {
        // Each call takes the next started intent off the queue, so a non-view intent seen while
        // polling is dropped.
        opened[0] = nextStarted();
        return opened[0] != null && Intent.ACTION_VIEW.equals(opened[0].getAction());
    }

    private BooksListActivity library() throws InterruptedException
    {
        Intent intent = new Intent(app, BooksListActivity.class).putExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID, Global.BOOK_TYPE_BOOKS);
        BooksListActivity library = Robolectric.buildActivity(BooksListActivity.class, intent).setup().get();
        // Waits for the first page of ten books; idle then lets the list lay out its rows so row()
        // can find their view holders.
        await(() -> library.booksModelArrayList.size() == 10);
        idle();
        return library;
    }

    private static View row(BooksListActivity library, int position, int id)
    {
        RecyclerView list = library.findViewById(R.id.rv_cateogorylist);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so only visible
        // rows can be reached.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static byte[] served(String path) throws Exception
    {
        // The path is relative to the directory the tests run in.
        return Files.readAllBytes(new File("stubs/data/uploads/" + path).toPath());
    }

    @Test
    public void aBookIsDownloadedOpenedAndThenOpensFromItsIcon() throws Exception
    {
        BooksListActivity library = library();
        assertEquals(View.GONE, row(library, 0, R.id.iv_open_booklistrow).getVisibility());
        row(library, 0, R.id.iv_download_booklistrow).performClick();
        // The request code is the row's position, the same codes the next test passes by hand.
        assertEquals(0, answerPermission(library, true));
        await(this::opened);
        // The book is stored under its title plus extension, while the server copy is
        // books/kitab.pdf.
        assertArrayEquals(served("books/kitab.pdf"), Files.readAllBytes(stored("Kanzul Iman.pdf").toPath()));
        assertEquals("application/pdf", opened[0].getType());
        // The toast text is the resource followed by the folder name and "folder. " with a
        // trailing space.
        assertEquals(library.getString(R.string.file_downloaded_successfully_in) + "HazratJamalRazaSahab folder. ", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(View.VISIBLE, row(library, 0, R.id.iv_open_booklistrow).getVisibility());

        row(library, 0, R.id.iv_open_booklistrow).performClick();
        answerPermission(library, true);
        assertTrue(opened());
        // Accepts the title's space whether or not the URI path keeps it percent-encoded.
        assertTrue(opened[0].getData().getPath().endsWith("/Kanzul%20Iman.pdf") || opened[0].getData().getPath().endsWith("/Kanzul Iman.pdf"));
    }

    @Test
    public void aTitleLeavingTheFolderAMissingFileAndADenialEndInToasts() throws Exception
    {
        BooksListActivity library = library();
        Gson gson = new Gson();
        // Row 0 gets a title that climbs two folders up, and row 1 a file the stub server does not
        // have.
        library.booksModelArrayList.set(0, gson.fromJson("{'book_title':'../../escape','book_url':'kitab.pdf','book_ext':'.pdf'}", BooksModel.class));
        library.booksModelArrayList.set(1, gson.fromJson("{'book_title':'Missing','book_url':'missing.pdf','book_ext':'.pdf'}", BooksModel.class));
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String somethingWentWrong = library.getString(R.string.somethingwentwrong_try_again);

        library.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertEquals(somethingWentWrong, ShadowToast.getTextOfLatestToast());
        library.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, granted);
        assertEquals(somethingWentWrong, ShadowToast.getTextOfLatestToast());
        // stored("x") sits in the store folder, so three getParentFile calls reach the folder that
        // "../../escape" would land in beside the storage root.
        assertFalse(new File(stored("x").getParentFile().getParentFile().getParentFile(), "escape.pdf").exists());
        // Neither the download nor the open path for the escaping title starts any activity.
        assertEquals(null, nextStarted());

        library.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        // The failure toast comes after the request returns, so the test polls until it ends with
        // the server path of the missing file.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("uploads/books/missing.pdf"));

        library.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial toast ends with a space, and the assert matches it exactly.
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }

    /** An interrupted request delivers empty arrays, which the shajra screen takes as a denial. */
    @Test
    public void anInterruptedPermissionRequestEndsInTheDenialToast()
    {
        ShajraLanguageSelectionActivity shajra = Robolectric.buildActivity(ShajraLanguageSelectionActivity.class).setup().get();
        shajra.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shajraPdfsAreDownloadedShownAndOpened() throws Exception
    {
        ShajraLanguageSelectionActivity shajra = Robolectric.buildActivity(ShajraLanguageSelectionActivity.class).setup().get();
        // Each pair is a download icon then an open icon, in the same language order as names.
        int[][] views = {{R.id.iv_hindi_download, R.id.iv_hindi_open}, {R.id.iv_urdu_download, R.id.iv_urdu_open}, {R.id.iv_gujarat_download, R.id.iv_gujarat_open}};
        String[] names = {"shajra_hindi.pdf", "shajra_urdu.pdf", "shajra_gujarati.pdf"};
        for (int i = 0; i < 3; i++)
        {
            assertEquals(View.GONE, shajra.findViewById(views[i][1]).getVisibility());
            shajra.findViewById(views[i][0]).performClick();
            // The download request codes run 1, 2, 3 for Hindi, Urdu and Gujarati.
            assertEquals(i + 1, answerPermission(shajra, true));
            await(this::opened);
            assertArrayEquals(served("pdf/" + names[i]), Files.readAllBytes(stored(names[i]).toPath()));
            assertEquals(View.VISIBLE, shajra.findViewById(views[i][1]).getVisibility());
        }

        shajra.findViewById(R.id.iv_urdu_open).performClick();
        // Opening Urdu reuses request code 2, the same as its download.
        assertEquals(2, answerPermission(shajra, true));
        assertTrue(opened());
        assertTrue(opened[0].getData().getPath().endsWith("/shajra_urdu.pdf"));

        shajra.findViewById(R.id.iv_gujarat_open).performClick();
        // Denying the open request for Gujarati ends in the denial toast, not a view intent.
        answerPermission(shajra, false);
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }
}
