/*
 * Holds the views of one row whose ids carry the playlist prefix: a container, an image, a title,
 * a description, a date-time and a duration. They are looked up once, when the holder is created,
 * so an adapter can set them on each bind without repeated searches.
 */
package com.melriria.hazratjamalrazasahab.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.R;

public class TaqreerlistViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout constraintLayout;
    public ImageView iv_img;
    public TextView tv_title,tv_description, tv_datetime, tv_duration;

    /**
     * Any id absent from the inflated row leaves its field null, and using that field would then
     * throw.
     */
    public TaqreerlistViewHolder(@NonNull View itemView) {
        super(itemView);

        constraintLayout = itemView.findViewById(R.id.constraintLayout);
        iv_img = itemView.findViewById(R.id.iv_image_playlistrow);
        tv_title = itemView.findViewById(R.id.tv_title_playlistrow);
        tv_description = itemView.findViewById(R.id.tv_desc_playlistrow);
        tv_datetime = itemView.findViewById(R.id.tv_datetime_playlistrow);
        tv_duration = itemView.findViewById(R.id.tv_duration_playlistrow);
    }
}
