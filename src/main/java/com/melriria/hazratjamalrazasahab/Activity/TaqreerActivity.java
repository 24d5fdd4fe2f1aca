/*
 * Shows a paged, searchable list of talks fetched from the server's taqreers endpoint, using the
 * program list layout. onCreate reads which kind to list. Initialization then wires the
 * RecyclerView, and its scroll listener, the retry button and the search box all lead into
 * ServiceCall. ServiceCall posts the current Searching_text, Page and is_taqreer. A successful
 * reply appends its rows, advances Page and reopens loading, so pages arrive in order 1, 2, 3.
 * State shared between these steps is Page, Searching_text, the list the adapter shows and the
 * static loading flag, which every instance of the activity shares.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Adapter.TaqreerListAdapter;
import com.melriria.hazratjamalrazasahab.Model.Taqreer.TaqreerListDetailModel;
import com.melriria.hazratjamalrazasahab.Model.Taqreer.TaqreerListlResponse;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the taqreer videos, or the hidayat ones when EXTRA_IS_TAQUREER is false, page by page
 * with search, as ProgramListActivity lists programs.
 */
public class TaqreerActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_category;
    /** True while another page may be requested; a page with status true or a failed request sets it again. */
    private static boolean loading = true;
    /**
     * Next page to request. It starts at 1 and rises by one only after a reply with status true,
     * so a failed page is asked for again.
     */
    int Page = 1;
    /**
     * Sent as is_taqreer with every request; it stays true when the intent has no such extra.
     */
    boolean is_taqreer = true;
    ConstraintLayout constraintlayout_interneterror, constraintlayout_main;
    Button btn_retryinternet;
    Toolbar mToolbar;
    Dialog progressDialog;
    /**
     * Created once and passed to the adapter; every later change is made in place on this list,
     * followed by notifyDataSetChanged.
     */
    ArrayList<TaqreerListDetailModel> taqreerListDetailModelArrayList;
    String Tag = "Taqreer Activity";
    TaqreerListAdapter taqreerListAdapter;
    /**
     * Starts empty and is replaced when a search is submitted or the search box is cleared.
     */
    String Searching_text = "";
    /** The latest list request; a reply to any earlier one, which a new search replaced, is dropped. */
    Call<TaqreerListlResponse> taqreerCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        // Read before setToolbar, which picks the title from it, and before Initialization, whose
        // first request sends it.
        is_taqreer = getIntent().getBooleanExtra(Global.EXTRA_IS_TAQUREER, true);
        setToolbar();
        Initialization();
    }

    private void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(is_taqreer ? R.string.title_activity_taqreer : R.string.title_activity_hidayat);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void Initialization() {
        taqreerListDetailModelArrayList = new ArrayList<>();
        // One progress dialog, shown at the start of each request and dismissed on each path of
        // the reply that handles it.
        progressDialog = GlobalMethod.Processbardisplay(context);
        rv_category = (RecyclerView) findViewById(R.id.rv_cateogorylist);
        constraintlayout_interneterror = (ConstraintLayout) findViewById(R.id.constraintlayout_interneterror);
        constraintlayout_main = (ConstraintLayout) findViewById(R.id.constraintlayout_main);
        btn_retryinternet = (Button) findViewById(R.id.btn_retry_internetconnection);

        taqreerListAdapter = new TaqreerListAdapter(context, taqreerListDetailModelArrayList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv_category.setLayoutManager(mLayoutManager);
        rv_category.setItemAnimator(new DefaultItemAnimator());
        rv_category.setAdapter(taqreerListAdapter);

        rv_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once a downward scroll shows the last row.
                if (dy > 0 && loading && mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                    // Cleared before the call so that further scroll events cannot start a second
                    // request for the same page. A reply with status true, an exception or a
                    // failure sets it back.
                    loading = false;
                    ServiceCall();
                }
            }
        });
        btn_retryinternet.setOnClickListener(this);
        // Loads page 1 at once; an empty list cannot be scrolled, so the scroll listener could
        // never start it.
        ServiceCall();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_retry_internetconnection) {
            // Retries with the same Page and Searching_text, so it asks again for the page that
            // did not arrive.
            ServiceCall();
        }
    }

    /**
     * Without a network it swaps the list for the error panel and sends nothing.
     */
    private void ServiceCall() {
        if (GlobalMethod.isNetworkAvailable(context)) {
            rv_category.setVisibility(View.VISIBLE);
            constraintlayout_interneterror.setVisibility(View.GONE);
            progressDialog.show();
            // The request carries Page and Searching_text as they are at this moment; changing
            // them later does not alter a call already made.
            taqreerCall = ApiModule.apiService().ApiTaqreer(Searching_text, Page, is_taqreer, Global.SERVICE_TOKEN, context.getPackageName());
            taqreerCall
                    .enqueue(new Callback<TaqreerListlResponse>() {
                        @Override
                        public void onResponse(Call<TaqreerListlResponse> call, Response<TaqreerListlResponse> response) {
                            // Compared with the field, not a local, so only the most recent
                            // request may touch the list or the dialog; the newer call dismisses
                            // the dialog itself.
                            if (call != taqreerCall) {
                                return;
                            }
                            try {
                                // Retrofit gives a null body on an HTTP error reply. The call to
                                // isStatus then throws, and the catch below handles it.
                                TaqreerListlResponse taqreerListlResponse = response.body();
                                if (taqreerListlResponse.isStatus()) {
                                    // Example: once page 2 arrives, Page becomes 3 and the next
                                    // scroll asks for page 3.
                                    Page++;
                                    loading = true;
                                    // Appends rather than replaces, keeping earlier pages above
                                    // the new rows.
                                    taqreerListDetailModelArrayList.addAll(taqreerListlResponse.getData());
                                    taqreerListAdapter.notifyDataSetChanged();
                                } else if (taqreerListDetailModelArrayList.size() < 1) {
                                    // With rows listed, a false status is the end of the list.
                                    GlobalMethod.ShowSnackMessage(context, constraintlayout_main, taqreerListlResponse.getMessage());
                                }
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                // Dismisses the dialog and reopens loading so that a scroll can
                                // ask for the same page again.
                                progressDialog.dismiss();
                                loading = true;
                                GlobalMethod.ShowSnackMessage(context, constraintlayout_main, getResources().getString(R.string.somethingwentwrong_try_again));
                                GlobalMethod.TryCatchErrorReport(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<TaqreerListlResponse> call, Throwable t) {
                            if (call != taqreerCall) {
                                return;
                            }
                            // Page is unchanged, so the next attempt requests the same page.
                            loading = true;
                            GlobalMethod.ShowSnackMessage(context, constraintlayout_main, getResources().getString(R.string.somethingwentwrong_try_again));
                            GlobalMethod.LogeWithFirebase(Tag, t.getMessage());
                            progressDialog.dismiss();
                        }
                    });
        } else {
            // The error panel's retry button calls ServiceCall again.
            rv_category.setVisibility(View.GONE);
            constraintlayout_interneterror.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.taqreer_listmenu, menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clears the rows and resets Page to 1 before the request, so results for the new
                // query do not follow the old rows or skip pages.
                taqreerListDetailModelArrayList.clear();
                taqreerListAdapter.notifyDataSetChanged();
                Searching_text = query;
                Page = 1;
                ServiceCall();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text reloads the whole list.
                if (newText.equals("")) {
                    taqreerListDetailModelArrayList.clear();
                    taqreerListAdapter.notifyDataSetChanged();
                    Searching_text = newText;
                    Page = 1;
                    ServiceCall();
                }
                // Returning true marks the change as handled; typing alone sends no request.
                return true;
            }
        });
        // Returning true lets the inflated menu show.
        return true;
    }
}
