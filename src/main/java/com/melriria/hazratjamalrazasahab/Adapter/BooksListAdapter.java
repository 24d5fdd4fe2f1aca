/*
 * Binds each book in a list to a row that shows its rounded cover, title and description, plus
 * download and open icons. Both icons only ask the hosting activity for a storage permission, with
 * the row position as the request code, so whatever follows is up to that activity's permission
 * result handling. On each bind the adapter also makes sure the app's folder in external storage
 * exists. It shows the open icon only when a file for that book is already in that folder.
 */
package com.melriria.hazratjamalrazasahab.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Model.book.BooksModel;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.Utils.RoundedTransformation;
import com.melriria.hazratjamalrazasahab.ViewHolder.BookslistViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class BooksListAdapter extends RecyclerView.Adapter<BookslistViewHolder> {


    /**
     * Must be an Activity, since both click handlers cast it to one to request permissions.
     */
    private Context context;
    private ArrayList<BooksModel> booksModelArrayList;

    public BooksListAdapter(Context context, ArrayList<BooksModel> booksModelArrayList) {
        this.context = context;
        this.booksModelArrayList = booksModelArrayList;
    }

    @NonNull
    @Override
    public BookslistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookslistrow, parent, false);
        return new BookslistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookslistViewHolder holder, final int position) {
        final BooksModel booksModel = booksModelArrayList.get(position);

        try {
            // The cover URL is the book folder path plus the stored image name, and the default
            // image shows while loading and on failure. Errors raised while building the request
            // are reported and swallowed, so the text fields below still bind.
            Picasso.get().load(ApiModule.FOLDER_BOOK_PATH + booksModel.getBook_image())
                    .placeholder(context.getResources().getDrawable(R.drawable.default_taqreer_image))
                    .error(context.getResources().getDrawable(R.drawable.default_taqreer_image))
                    .transform(new RoundedTransformation(40, 0))
                    .into(holder.iv_img);
        }
        catch (Exception ex){
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }


        holder.tv_title.setText(booksModel.getBook_title());
        holder.tv_description.setText(booksModel.getBook_desc());

        // The row position is passed as request code so the activity knows which book to handle
        holder.iv_download.setOnClickListener(view -> ActivityCompat.requestPermissions(
                (Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                position));

        // Uses the same position code as the download icon, and only the requested permission
        // differs.
        holder.iv_open.setOnClickListener(view -> ActivityCompat.requestPermissions(
                (Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                position));

        // Runs on every bind, so the folder is created before the first book's file check.
        File mydir = new File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.image_store_name));
        //create folder if not present.
        mydir.mkdirs();

        // The file name is the title followed directly by the extension, so a title of Kitab with
        // extension .pdf looks for Kitab.pdf in that folder.
        File pdf = new File(mydir, booksModelArrayList.get(position).getBook_title() +
                booksModelArrayList.get(position).getBook_ext());

        // Both branches set visibility, so a recycled row never keeps the open icon from an
        // earlier book.
        if (pdf.exists()) {
            holder.iv_open.setVisibility(View.VISIBLE);
        } else {
            holder.iv_open.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return booksModelArrayList.size();
    }


}
