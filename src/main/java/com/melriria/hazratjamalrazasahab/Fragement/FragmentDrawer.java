/*
 * Builds the navigation drawer's list from two resource arrays and reports row taps to a listener
 * that the host sets. The host must call setUp, which supplies the DrawerLayout and the container
 * view, and setDrawerListener to receive taps. The tap handler in onCreateView uses the fields
 * that setUp fills. setUp also ties the drawer to the toolbar through an ActionBarDrawerToggle and
 * syncs its icon after layout.
 */
package com.melriria.hazratjamalrazasahab.Fragement;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Adapter.NavigationDrawerAdapter;
import com.melriria.hazratjamalrazasahab.Model.NavDrawerItem;
import com.melriria.hazratjamalrazasahab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a list of rows from the nav_drawer_labels and nav_drawer_icons arrays.
 * A tap on a row goes to the listener with its position, and closes the drawer.
 */
public class FragmentDrawer extends Fragment
{
    public interface FragmentDrawerListener
    {
        void onDrawerItemSelected(View view, int position);
    }

    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Null until setDrawerListener is called; while it is null, taps are neither reported nor
     * close the drawer.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener)
    {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = layout.findViewById(R.id.drawerList);

        String[] titles = getResources().getStringArray(R.array.nav_drawer_labels);
        // The same array object is handed to every row, not one icon per row.
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        List<NavDrawerItem> data = new ArrayList<>();
        // One row per label, so the labels array sets the row count.
        for (String title : titles)
        {
            data.add(new NavDrawerItem(title, icons));
        }
        recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), data));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The detector answers true only for a tap that lifts without becoming a scroll or fling,
        // which tells a tap apart from a drag on the list.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
            {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Every touch event passes through the detector; the listener fires on the up
                // event of a tap over a row.
                if (child != null && gestureDetector.onTouchEvent(e) && drawerListener != null)
                {
                    // getChildAdapterPosition can return NO_POSITION (-1) while the list is being
                    // laid out.
                    drawerListener.onDrawerItemSelected(child, rv.getChildAdapterPosition(child));
                    mDrawerLayout.closeDrawer(containerView);
                }
                // Returning false never intercepts, so rows keep their own touch handling and the
                // list still scrolls.
                return false;
            }
        });
        return layout;
    }

    /** Ties the drawer to the toolbar's toggle. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        // fragmentId is the id of the view that holds this fragment in the activity's layout;
        // closeDrawer needs this view.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The two strings are the toggle's accessibility descriptions for opening and closing.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.open, R.string.app_name);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Posted so syncState runs after the layout has settled the drawer's open or closed state,
        // making the toolbar icon match it.
        mDrawerLayout.post(drawerToggle::syncState);
    }
}
