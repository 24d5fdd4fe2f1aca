/*
 * Fills the navigation drawer with one row per item, each showing a title and an icon taken from
 * the item's typed array at the row's own index. Row 1 doubles as a play/pause switch for the
 * introduction audio held in the shared Global.mPlayer. Binding reads the player to choose that
 * row's icon, and tapping the row stops the player or builds and starts a fresh one. After every
 * change, and when playback ends on its own, the whole list is rebound so row 1 picks up the new
 * icon.
 */
package com.melriria.hazratjamalrazasahab.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Model.NavDrawerItem;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    SharedPreferences prefs;
    /**
     * Empty until the constructor replaces it with the caller's list.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes from the caller's list itself and notifies only that slot, and position must be
     * inside the list or remove throws.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        // The icon index is the row position, so the typed array needs an entry for each row, and
        // a missing entry falls back to resource 0.
        holder.image.setImageResource(current.getImg().getResourceId(position, 0));
        // Item 1 toggles the introduction audio; its icon reflects the player state
        if (position == 1) {
            // When no player exists yet, isPlaying throws and the catch leaves row 1 with its
            // typed-array icon.
            try {
                if (Global.mPlayer.isPlaying()) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_nav_pause));
                } else {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_nav_play));
                }
            } catch (Exception e) {

            }
        }

        holder.constraintLayout.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position == 1) {
                    try {
                        // With no player yet (the splash screen did not run), the tap plays.
                        if (Global.mPlayer != null && Global.mPlayer.isPlaying()) {
                            // A stopped player reports that it is not playing, so the next tap
                            // takes the else branch, which releases it and creates a new one.
                            Global.mPlayer.stop();
                        } else {
                            // The old player is released before it is replaced.
                            if (Global.mPlayer != null) {
                                Global.mPlayer.release();
                            }
                            // Built from the application context and kept in Global, so the player
                            // is not tied to this adapter.
                            Global.mPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.introduction);
                            Global.mPlayer.start();
                            // When the clip ends on its own, rebinding flips row 1 back to the
                            // play icon.
                            Global.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    try {
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                        // Runs after either branch so row 1 redraws with the icon that matches the
                        // new player state.
                        notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up its views once per inflated row so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View view_line;
        ConstraintLayout constraintLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nav_title);
            image = (ImageView) itemView.findViewById(R.id.nav_img);
            view_line = itemView.findViewById(R.id.nav_view);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.nav_const);
        }
    }

}
