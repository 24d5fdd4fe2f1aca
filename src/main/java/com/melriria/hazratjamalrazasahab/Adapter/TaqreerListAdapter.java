/*
 * Binds each taqreer entry to a row showing a rounded video thumbnail, a formatted date, a title,
 * a description and a duration, and opens VideoPlayerActivity for it on tap. The thumbnail URL is
 * built from the entry's taqreer url. The date goes through the same database-to-display
 * conversion and placeholder check as the program rows. The tap passes the raw title, description,
 * datetime and url as intent extras, and duration is shown exactly as stored.
 */
package com.melriria.hazratjamalrazasahab.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Activity.VideoPlayerActivity;
import com.melriria.hazratjamalrazasahab.Model.Taqreer.TaqreerListDetailModel;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.Utils.RoundedTransformation;
import com.melriria.hazratjamalrazasahab.ViewHolder.TaqreerlistViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class TaqreerListAdapter extends RecyclerView.Adapter<TaqreerlistViewHolder> {

    /**
     * Cast to Activity when starting the player screen, so it must be one.
     */
    private Context context;
    private ArrayList<TaqreerListDetailModel> taqreerListDetailModelArrayList;

    public TaqreerListAdapter(Context context, ArrayList<TaqreerListDetailModel> taqreerListDetailModelArrayList) {
        this.context = context;
        this.taqreerListDetailModelArrayList = taqreerListDetailModelArrayList;
    }

    @NonNull
    @Override
    public TaqreerlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taqreerlist_row, parent, false);
        return new TaqreerlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaqreerlistViewHolder holder, int position) {
        // Final so the anonymous click listener can read this row's entry after binding.
        final TaqreerListDetailModel taqreerListDetailModel = taqreerListDetailModelArrayList.get(position);

        // The taqreer url holds a YouTube video id, used here for its thumbnail
        try {
            // For an id abc, the request goes to maxresdefault.jpg under /vi/abc/. The default
            // image covers both the loading time and a failed fetch, and thrown errors are only
            // reported.
            Picasso.get().load("https://img.youtube.com/vi/" + taqreerListDetailModel.getTaqreer_url() + "/maxresdefault.jpg")
                    .placeholder(context.getResources().getDrawable(R.drawable.default_taqreer_image))
                    .error(context.getResources().getDrawable(R.drawable.default_taqreer_image))
                    .transform(new RoundedTransformation(40, 0))
                    .into(holder.iv_img);
        } catch (Exception ex) {
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }

        try {
            // The placeholder check compares the formatted string, so it relies on DATE_FORMAT's
            // layout. If parsing fails, the error is reported and tv_datetime is cleared, so a
            // recycled holder shows no other row's date.
            Date date = Global.DATABASE_DATE_FORMAT.parse(taqreerListDetailModel.getDate_time());
            // Only this exact formatted string is treated as empty; any other date, even one a
            // second later, is shown.
            String sDate = Global.DATE_FORMAT.format(date);
            // This placeholder date means no date was set
            if (sDate.equals("01/01/2000 00:00:00")) {
                holder.tv_datetime.setText("");
            } else {
                holder.tv_datetime.setText(Global.DATE_FORMAT.format(date));
            }

        } catch (Exception ex) {
            holder.tv_datetime.setText("");
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }

        // Set outside the try blocks, so these fields bind even when the thumbnail or date step
        // fails.
        holder.tv_title.setText(taqreerListDetailModel.getTaqreer_title());
        holder.tv_description.setText(taqreerListDetailModel.getTaqreer_desc());
        holder.tv_duration.setText(taqreerListDetailModel.getTaqreer_duration());

        holder.constraintLayout.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The url extra is the bare video id, not the thumbnail address built
                        // above.
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra(Global.EXTRA_STRING_TITLE, taqreerListDetailModel.getTaqreer_title());
                        intent.putExtra(Global.EXTRA_STRING_DESCRIPTION, taqreerListDetailModel.getTaqreer_desc());
                        intent.putExtra(Global.EXTRA_STRING_DATETIME, taqreerListDetailModel.getDate_time());
                        intent.putExtra(Global.EXTRA_STRING_URL, taqreerListDetailModel.getTaqreer_url());
                        ((Activity) context).startActivity(intent);

                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count tracks the caller's list, and an empty list shows no rows.
        return taqreerListDetailModelArrayList.size();
    }

}
