/*
 * Shows a paged, searchable list of programs fetched with Retrofit through
 * ApiModule.apiService().ApiProgram. All loading goes through ServiceCall, which requests page
 * Page for the current Searching_text and appends the reply to programListDetailModelArrayList,
 * the list the adapter reads. The first call comes from Initialization; later ones come from
 * scrolling to the end, the retry button, or search changes, which first clear the list and reset
 * Page to 1. The loading flag gates scroll-triggered requests, and programCall lets callbacks
 * ignore replies to superseded requests.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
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

import com.melriria.hazratjamalrazasahab.Adapter.ProgramListAdapter;
import com.melriria.hazratjamalrazasahab.Model.Program.ProgramListDetailModel;
import com.melriria.hazratjamalrazasahab.Model.Program.ProgramListResponse;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_category;
    /**
     * True while another page may be requested. The scroll listener clears it before each request,
     * and a page with status true or a failed request sets it again. Because it is static, its
     * value carries over to later instances of this screen.
     */
    private static boolean loading = true;
    /**
     * Scratch values refreshed on each downward scroll to test whether the last item is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * 1-based page to request next; raised only after a reply with status true.
     */
    int Page = 1;
    ConstraintLayout constraintlayout_interneterror, constraintlayout_main;
    Button btn_retryinternet;
    Toolbar mToolbar;
    /**
     * Static, so each new instance's Initialization replaces the shared dialog with one built on
     * its own context.
     */
    static Dialog progressDialog;
    ArrayList<ProgramListDetailModel> programListDetailModelArrayList;
    /**
     * Log tag used when a request fails.
     */
    String Tag = "Main Activity";
    ProgramListAdapter programListAdapter;
    /**
     * Search text sent with every request; empty until a query is submitted.
     */
    String Searching_text = "";
    SearchView search;
    SearchManager manager;
    /** The latest list request; a reply to any earlier one, which a new search replaced, is dropped. */
    Call<ProgramListResponse> programCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        setToolbar();
        Initialization();
    }

    //Toolbar declaration
    private void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Shows an up arrow with the ic_back icon; onOptionsItemSelected treats a press on it as
        // back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.title_activity_upcommingjalsa));
    }

    //HOOK Home button click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow behaves like the system back key.
        if (id == android.R.id.home) {
            {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void Initialization() {
        // Created once and shared with the adapter, so every addAll or clear on it must be
        // followed by notifyDataSetChanged.
        programListDetailModelArrayList = new ArrayList<ProgramListDetailModel>();
        progressDialog = GlobalMethod.Processbardisplay(context);
        rv_category = (RecyclerView) findViewById(R.id.rv_cateogorylist);
        constraintlayout_interneterror = (ConstraintLayout) findViewById(R.id.constraintlayout_interneterror);
        constraintlayout_main = (ConstraintLayout) findViewById(R.id.constraintlayout_main);
        btn_retryinternet = (Button) findViewById(R.id.btn_retry_internetconnection);

        programListAdapter = new ProgramListAdapter(context, programListDetailModelArrayList);
        // Final so the scroll listener below can read positions from it.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv_category.setLayoutManager(mLayoutManager);
        rv_category.setItemAnimator(new DefaultItemAnimator());
        rv_category.setAdapter(programListAdapter);

        rv_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked, so upward scrolls and zero-distance events
                // start no load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the first visible position plus the visible count reaches the
                        // total. For example, with 20 items loaded, 15 + 5 >= 20 triggers.
                        // Clearing loading first keeps further scroll events from sending
                        // duplicate requests while this one is out.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            ServiceCall();
                        }
                    }
                }
            }
        });
        btn_retryinternet.setOnClickListener(this);
        // Loads page 1 at start, before any search text is set.
        ServiceCall();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_retry_internetconnection) {
            // Retries with the current Page and search text, so a failed next page is asked for
            // again rather than page 1.
            ServiceCall();
        }
    }

    private void ServiceCall() {
        if (GlobalMethod.isNetworkAvailable(context)) {
            // The list is shown again in case an earlier call hid it for lack of network.
            rv_category.setVisibility(View.VISIBLE);
            constraintlayout_interneterror.setVisibility(View.GONE);
            // Every response and failure path below dismisses this dialog, but for a dropped reply,
            // whose newer request's reply does.
            progressDialog.show();
            // The service token and package name are sent with each request, along with the search
            // text and page.
            programCall = ApiModule.apiService().ApiProgram(Searching_text, Page, Global.SERVICE_TOKEN, context.getPackageName());
            programCall
                    .enqueue(new Callback<ProgramListResponse>() {
                        @Override
                        public void onResponse(Call<ProgramListResponse> call, Response<ProgramListResponse> response) {
                            if (call != programCall) {
                                return;
                            }
                            try {
                                // A null body throws inside the try, and the catch dismisses the
                                // dialog and shows and reports the error.
                                ProgramListResponse programListResponse = response.body();
                                if (programListResponse.isStatus()) {
                                    // A successful page moves Page on and reopens scroll loading;
                                    // after page 1 arrives, for example, the next scroll asks for
                                    // page 2.
                                    Page++;
                                    loading = true;
                                    programListDetailModelArrayList.addAll(programListResponse.getData());
                                    programListAdapter.notifyDataSetChanged();
                                } else {
                                    // A status-false reply shows its message only when nothing is
                                    // listed yet. With rows already shown nothing is displayed,
                                    // and loading stays false, so scrolling asks for no more pages
                                    // until a later success or failure sets it.
                                    if (programListDetailModelArrayList.size() < 1) {
                                        GlobalMethod.ShowSnackMessage(context, constraintlayout_main, programListResponse.getMessage());
                                    }
                                }
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                // A failed page is asked for again on the next scroll.
                                loading = true;
                                GlobalMethod.ShowSnackMessage(context, constraintlayout_main, getResources().getString(R.string.somethingwentwrong_try_again));
                                GlobalMethod.TryCatchErrorReport(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ProgramListResponse> call, Throwable t) {
                            if (call != programCall) {
                                return;
                            }
                            // A transport failure reopens scroll loading, so the same page is
                            // tried on the next scroll.
                            loading = true;
                            GlobalMethod.ShowSnackMessage(context, constraintlayout_main, getResources().getString(R.string.somethingwentwrong_try_again));
                            GlobalMethod.LogeWithFirebase(Tag, t.getMessage());
                            progressDialog.dismiss();

                        }
                    });
        } else {
            // Without a network no request is sent and loading keeps its value; if a scroll had
            // cleared it, only the retry button or a search can send the next request.
            rv_category.setVisibility(View.GONE);
            constraintlayout_interneterror.setVisibility(View.VISIBLE);
        }

    }

    //Search menu inflater
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.taqreer_listmenu, menu);
        // Ties the SearchView to this activity's searchable configuration.
        manager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        search = (SearchView) searchItem.getActionView();
        search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query empties the list and restarts at page 1, so results for the
                // new text are not appended to the old ones; a reply still pending for the old
                // request is then dropped.
                programListDetailModelArrayList.clear();
                programListAdapter.notifyDataSetChanged();
                Searching_text = query;
                Page = 1;
                ServiceCall();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the box reloads, returning to the unfiltered list from page 1;
                // typed text waits for submit.
                if (newText.equals("")) {
                    programListDetailModelArrayList.clear();
                    programListAdapter.notifyDataSetChanged();
                    Searching_text = newText;
                    Page = 1;
                    ServiceCall();
                }
                return true;
            }
        });
        return true;
    }


}
