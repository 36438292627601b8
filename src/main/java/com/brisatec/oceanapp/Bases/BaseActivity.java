package com.brisatec.oceanapp.Bases;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brisatec.oceanapp.R;

/**
 * Runs set_layout, init_views, init_events, set_fragment_place and init_activity in that order, so
 * init_activity may use the views and open fragments in fragment_place.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public FragmentManager fragmentManager;
    public View fragment_place;

    public abstract void set_layout();

    public abstract void init_views();

    public abstract void init_events();

    public abstract void set_fragment_place();

    public abstract void init_activity(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments find their views through the activity, so a replaced fragment's view must leave
        // fragment_place at once (it still slides out as a disappearing view), as the older state
        // manager does; the new one keeps it there until its animation ends.
        FragmentManager.enableNewStateManager(false);
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        set_layout();
        init_views();
        init_events();
        set_fragment_place();
        init_activity(savedInstanceState);
    }

    /**
     * Shows the fragment in fragment_place, sliding in from the right for "forward" and from the
     * left otherwise, and keeps it on the back stack.
     */
    public void open_fragment(Fragment fragment, String direction) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (direction.equals("forward")) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(fragment_place.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
