/*
 * Binds each program entry to a row with its image, formatted date, title and description, and
 * opens a detail screen for it on tap. The image URL is the program image name appended to the
 * image folder path. The date is parsed with the database format and shown in the display format,
 * or left blank. The tap handler copies the entry's raw title, description, datetime and image
 * name into intent extras for ImageProgramViewActivity.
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

import com.melriria.hazratjamalrazasahab.Activity.ImageProgramViewActivity;
import com.melriria.hazratjamalrazasahab.Model.Program.ProgramListDetailModel;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;
import com.melriria.hazratjamalrazasahab.ViewHolder.ProgramlistViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramlistViewHolder> {


    /**
     * The click handler casts this to Activity, so it must be one.
     */
    private Context context;
    private ArrayList<ProgramListDetailModel> programListDetailModelArrayList;

    public ProgramListAdapter(Context context, ArrayList<ProgramListDetailModel> programListDetailModelArrayList) {
        this.context = context;
        this.programListDetailModelArrayList = programListDetailModelArrayList;
    }

    @NonNull
    @Override
    public ProgramlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programlist_row, parent, false);
        return new ProgramlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramlistViewHolder holder, int position) {

        // Final so the anonymous click listener below can read this row's entry.
        final ProgramListDetailModel programListDetailModel = programListDetailModelArrayList.get(position);

        try {
            // Unlike the other list adapters here, no placeholder, error image or rounding is set;
            // a load error is reported and the rest of the row still binds.
            Picasso.get().load(ApiModule.FOLDER_IMAGE_PATH + programListDetailModel.getProgram_image())
                    .into(holder.iv_img);
        } catch (Exception ex) {
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }

        try {
            // The stored datetime is parsed, then reformatted for display. The placeholder check
            // compares the formatted string, so it depends on DATE_FORMAT producing that exact
            // layout. If parsing fails, the error is reported and tv_time is cleared.
            Date date = Global.DATABASE_DATE_FORMAT.parse(programListDetailModel.getProgram_datetime());
            String sDate = Global.DATE_FORMAT.format(date);

            // This placeholder date means no date was set
            if (sDate.equals("01/01/2000 00:00:00")) {
                // Clearing the text also matters for recycled holders, which would otherwise keep
                // the last row's date.
                holder.tv_time.setText("");
            } else {
                // Formats the date a second time, and the result equals sDate.
                holder.tv_time.setText(Global.DATE_FORMAT.format(date));
            }

        } catch (Exception ex) {
            holder.tv_time.setText("");
            GlobalMethod.TryCatchErrorReport(ex.getMessage());
        }

        // Title and description are set outside the try blocks, so they bind even when the image
        // or date step fails.
        holder.tv_title.setText(programListDetailModel.getProgram_title());
        holder.tv_description.setText(programListDetailModel.getProgram_desc());

        holder.constraintLayout.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The extras carry unformatted values: the datetime in its database form
                        // and the image as its bare name, without FOLDER_IMAGE_PATH.
                        Intent intent = new Intent(context, ImageProgramViewActivity.class);
                        intent.putExtra(Global.EXTRA_STRING_TITLE, programListDetailModel.getProgram_title());
                        intent.putExtra(Global.EXTRA_STRING_DESCRIPTION, programListDetailModel.getProgram_desc());
                        intent.putExtra(Global.EXTRA_STRING_DATETIME, programListDetailModel.getProgram_datetime());
                        intent.putExtra(Global.EXTRA_STRING_URL, programListDetailModel.getProgram_image());
                        ((Activity) context).startActivity(intent);

                    }
                });

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list on each call, so added entries appear once the caller notifies
        // the adapter.
        return programListDetailModelArrayList.size();
    }


}
