/*
 * Holds the views of one book list row: a container, an image, a title, a description, and two
 * images for opening and downloading. They are looked up by id once, when the holder is built, so
 * an adapter can bind each item without searching the row again.
 */
package com.melriria.hazratjamalrazasahab.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.R;

public class BookslistViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout constraintLayout;
    public ImageView iv_img,iv_open,iv_download;
    public TextView tv_title,tv_description;

    /**
     * Any id missing from the inflated row leaves its field null.
     */
    public BookslistViewHolder(@NonNull View itemView) {
        super(itemView);

        constraintLayout = itemView.findViewById(R.id.constraintLayout);
        iv_img = itemView.findViewById(R.id.iv_image_booklistrow);
        tv_title = itemView.findViewById(R.id.tv_title_booklistrow);
        tv_description = itemView.findViewById(R.id.tv_desc_booklistrow);
        iv_open = itemView.findViewById(R.id.iv_open_booklistrow);
        iv_download = itemView.findViewById(R.id.iv_download_booklistrow);
    }
}
