/*
 * Holds the views of one program list row: a container, an image, a title, a description and a
 * time. They are found by id once, when the holder is created, so a RecyclerView adapter can fill
 * them for each bound item.
 */
package com.melriria.hazratjamalrazasahab.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.R;

public class ProgramlistViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout constraintLayout;
    public ImageView iv_img;
    public TextView tv_title,tv_description, tv_time;

    /**
     * The row layout passed in should contain all five ids; a missing one leaves its field null,
     * and setting text on it would throw.
     */
    public ProgramlistViewHolder(@NonNull View itemView) {
        super(itemView);

        constraintLayout = itemView.findViewById(R.id.constraintLayout);
        iv_img = itemView.findViewById(R.id.iv_image_programlistrow);
        tv_title = itemView.findViewById(R.id.tv_title_programlistrow);
        tv_description = itemView.findViewById(R.id.tv_desc_programlistrow);
        tv_time = itemView.findViewById(R.id.tv_time_programlistrow);
    }
}
