/*
 * Shows a paged, searchable list of items of one book type, chosen by an intent extra and fetched
 * from the server, and downloads or opens a tapped item's file. onCreate reads the type, builds
 * the toolbar and list, then ServiceCall asks for page 1. Scrolling to the list end asks for the
 * next page, and a submitted or cleared search empties the list and restarts at page 1. Page,
 * Searching_text, book_type and the list are state that every request reads and each successful
 * reply advances. File access arrives through permission results, and a finished download reports
 * back through DownloadFileResponseInterface.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Adapter.BooksListAdapter;
import com.melriria.hazratjamalrazasahab.Model.book.BookListResponse;
import com.melriria.hazratjamalrazasahab.Model.book.BooksModel;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.async.AsyncDownloadFile;
import com.melriria.hazratjamalrazasahab.interfaces.AsyncDownloadFileResponseInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BooksListActivity extends BaseActivity implements View.OnClickListener, AsyncDownloadFileResponseInterface
{
    /**
     * Next page to request, starting at 1. It grows by one only on a successful reply, so a failed
     * page is asked for again under the same number, and a new search sets it back to 1.
     */
    int Page=1;
    String Tag = "Books Activity";
    BooksListAdapter booksListAdapter;
    RecyclerView rv_category;
    ArrayList<BooksModel> booksModelArrayList;
    /**
     * Gates infinite scroll: it is cleared when a scroll starts a page request, and a successful
     * response or a failed request sets it back, so one request runs per list end. Being static,
     * it is shared by every instance of this activity.
     */
    private static boolean loading = true;
    /**
     * Static, so all instances share one dialog; each Initialization replaces it with a new one
     * built on that activity's context.
     */
    static Dialog progressDialog;
    ConstraintLayout constraintlayout_interneterror,constraintlayout_main;
    Button btn_retryinternet;
    SearchManager manager;
    SearchView search;
    /**
     * Search filter sent with every request. Empty means no filter, which is also what clearing
     * the search box restores.
     */
    String Searching_text="";
    Toolbar mToolbar ;
    /**
     * Defaults to BOOK_TYPE_BOOKS when the intent carries no type; the value is sent as the type
     * filter of every request.
     */
    int book_type= Global.BOOK_TYPE_BOOKS;
    /** The latest list request; a reply to any earlier one, which a new search replaced, is dropped. */
    Call<BookListResponse> booksCall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_books_list);

        if (getIntent().hasExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID))
        {
            book_type=getIntent().getExtras().getInt(Global.INTENT_EXTRAS_BOOK_TYPE_ID);
        }

        setToolbar();
        Initialization();
    }

    private void setToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // Only BOOK_TYPE_BOOKS gets the library title; every other type falls to the second title.
        if (book_type==Global.BOOK_TYPE_BOOKS)
        {
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_library));
        }
        else
        {
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_activity_naatsharif));
        }

    }

    private void Initialization()
    {
        // The adapter is given this list. Replies append to it and searches clear it, each
        // followed by notifyDataSetChanged so the rows follow.
        booksModelArrayList =new ArrayList<>();

        progressDialog= GlobalMethod.Processbardisplay(context);
        rv_category = (RecyclerView) findViewById(R.id.rv_cateogorylist);

        constraintlayout_interneterror=(ConstraintLayout)findViewById(R.id.constraintlayout_interneterror);
        constraintlayout_main=(ConstraintLayout)findViewById(R.id.constraintlayout_main);
        btn_retryinternet=(Button)findViewById(R.id.btn_retry_internetconnection);

        booksListAdapter=new BooksListAdapter(context,booksModelArrayList);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv_category.setLayoutManager(mLayoutManager);
        rv_category.setItemAnimator(new DefaultItemAnimator());
        rv_category.setAdapter(booksListAdapter);

        // Loads the next page when a downward scroll reaches the end. With 5 rows visible from
        // position 15 of 20 loaded, 5 + 15 >= 20 fires ServiceCall and clears loading until the
        // reply comes back. Upward scrolls, and scrolls that stop short of the end, do nothing.
        rv_category.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            int visibleItemCount, totalItemCount, pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            ServiceCall();

                            // Cleared right after the call is queued. The reply is delivered later
                            // on the main thread, so it cannot reset the flag before this line
                            // runs.
                            loading = false;
                        }
                    }
                }
            }
        });

        // With no network, ServiceCall shows the error panel instead; this retry button runs it
        // again with the same page and search.
        btn_retryinternet.setOnClickListener(this);

        // First page load for the current type with an empty search.
        ServiceCall();
    }


    @Override
    public void onClick(View view)
    {
        if(view.getId()==R.id.btn_retry_internetconnection)
        {
            ServiceCall();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void ServiceCall()
    {
        // Without a network no request is made; the list gives way to the error panel and its
        // retry button.
        if (GlobalMethod.isNetworkAvailable(context))
        {
            rv_category.setVisibility(View.VISIBLE);
            constraintlayout_interneterror.setVisibility(View.GONE);

            // Every path of the callback below dismisses this dialog again, but for a dropped reply,
            // whose newer request's reply does.
            progressDialog.show();

            // Sends the search text, page, type, the service token and this app's package name.
            // The call is kept in booksCall before it is enqueued so the callbacks can tell it
            // from older ones.
            booksCall = ApiModule.apiService().ApiBooks(
                    Searching_text,
                    Page,
                    book_type,
                    Global.SERVICE_TOKEN,
                    context.getPackageName()
            );
            booksCall.enqueue(new Callback<BookListResponse>()
            {
                @Override
                public void onResponse(@NonNull Call<BookListResponse> call, @NonNull Response<BookListResponse> response)
                {
                    if (call != booksCall)
                    {
                        return;
                    }
                    try
                    {
                        // Retrofit returns a null body for non-2xx responses; the resulting
                        // exception lands in the catch below, which still dismisses the dialog
                        // and tells of the failure.
                        BookListResponse listResponse = response.body();

                        if (listResponse.isStatus())
                        {
                            // Page, the loading flag and the list advance together, and only for a
                            // reply whose status is true.
                            Page++;

                            loading=true;
                            // Appends, so pages accumulate in order; only a search clears the
                            // list.
                            booksModelArrayList.addAll(listResponse.getData());
                            booksListAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // A false status shows the server's message only when nothing is
                            // listed yet, such as a search with no hits. On a later page it ends
                            // paging quietly, since loading stays cleared.
                            if (booksModelArrayList.size()<1)
                            {
                                GlobalMethod.ShowSnackMessage(context,constraintlayout_main,listResponse.getMessage());
                            }
                        }

                        progressDialog.dismiss();
                    } catch (Exception ex)
                    {
                        progressDialog.dismiss();
                        // A failed page is asked for again on the next scroll.
                        loading=true;
                        GlobalMethod.ShowSnackMessage(context,constraintlayout_main,getResources().getString(R.string.somethingwentwrong_try_again));
                        GlobalMethod.TryCatchErrorReport(ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<BookListResponse> call, Throwable t)
                {
                    if (call != booksCall)
                    {
                        return;
                    }
                    // A network-level failure gets the same recovery as the catch above, but is
                    // logged under Tag.
                    loading=true;
                    GlobalMethod.ShowSnackMessage(context,constraintlayout_main,getResources().getString(R.string.somethingwentwrong_try_again));

                    GlobalMethod.LogeWithFirebase(Tag,t.getMessage());

                    progressDialog.dismiss();
                }
            });
        }
        else
        {
            rv_category.setVisibility(View.GONE);
            constraintlayout_interneterror.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.taqreer_listmenu, menu);

        manager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        // The search view comes from the menu's search item, so searching exists only once this
        // menu is built.
        search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // A submitted query discards all loaded rows and restarts paging at 1 with the new
                // filter.
                booksModelArrayList.clear();
                booksListAdapter.notifyDataSetChanged();
                Searching_text=query;
                Page=1;
                ServiceCall();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Typing alone does nothing. Only clearing the box to empty reloads the unfiltered
                // list from page 1, the same reset a submit does.
                if (newText.equals(""))
                {
                    booksModelArrayList.clear();
                    booksListAdapter.notifyDataSetChanged();
                    Searching_text=newText;
                    Page=1;
                    ServiceCall();
                }
                return true;
            }
        });
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        // The request code doubles as the row position in booksModelArrayList, so the caller must
        // pass the tapped item's index. A granted write permission downloads the file; a granted
        // read permission opens the copy already stored locally. An interrupted request's empty
        // arrays end in the denial toast.
        if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                // The download's file name is built from server data too, so it must also stay
                // inside the folder.
                File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.image_store_name));
                if (!isInsideFolder(folder, new File(folder, booksModelArrayList.get(permsRequestCode).getBook_title() + booksModelArrayList.get(permsRequestCode).getBook_ext())))
                {
                    Toast.makeText(context, getResources().getString(R.string.somethingwentwrong_try_again), Toast.LENGTH_LONG).show();
                }
                else if (GlobalMethod.isNetworkAvailable(context))
                {
                    // The activity itself is the listener, so the result comes back to
                    // DownloadFileResponseInterface.
                    AsyncDownloadFile asyncDownloadFile = new AsyncDownloadFile(context, BooksListActivity.this);

                    // Passes the full URL, made by prefixing FOLDER_BOOK_PATH to the row's
                    // book_url, then the row's title and extension.
                    asyncDownloadFile.execute(ApiModule.FOLDER_BOOK_PATH + booksModelArrayList.get(permsRequestCode).getBook_url(), booksModelArrayList.get(permsRequestCode).getBook_title(), booksModelArrayList.get(permsRequestCode).getBook_ext());
                }
                else
                {
                    Toast.makeText(context, getResources().getString(R.string.internetconnectivitymessage), Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex)
            {
                // Any failure in this branch, including a row index out of range, is only shown as
                // a toast with its message.
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }


        }
        else if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {

            File path = new File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.image_store_name));
            // Create the storage directory if it does not exist
            path.mkdirs();
            // Same title-plus-extension name that the write branch checks before downloading.
            File file = new File(path, booksModelArrayList.get(permsRequestCode).getBook_title()+booksModelArrayList.get(permsRequestCode).getBook_ext());

            if (isInsideFolder(path, file))
            {
                GlobalMethod.OpenFile(context,file,booksModelArrayList.get(permsRequestCode).getBook_ext());
            }
            else
            {
                Toast.makeText(context, getResources().getString(R.string.somethingwentwrong_try_again), Toast.LENGTH_LONG).show();
            }


        }
        else
        {
            // Also reached when the first permission is neither of the two storage permissions.
            Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves both paths canonically, which collapses .. parts and links, then requires the
     * file's path to start with the folder's path plus a separator. With folder /x/books, a title
     * of ../a gives /x/a and fails. A sibling /x/books2/a also fails, because the required prefix
     * is /x/books/. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file)
    {
        try
        {
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    /**
     * An empty Message means success: the rows are redrawn, the downloaded file is opened by its
     * extension, and a toast names the storage folder. Any other Message is shown as the error.
     */
    @Override
    public void DownloadFileResponseInterface(String Message,File file,String ext)
    {
        if(Message.equals(""))
        {
            booksListAdapter.notifyDataSetChanged();

            GlobalMethod.OpenFile(context,file,ext);

            Toast.makeText(context, getString(R.string.file_downloaded_successfully_in)+ context.getResources().getString(R.string.image_store_name)+" folder. ", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(context,Message, Toast.LENGTH_LONG).show();
        }

    }

}
