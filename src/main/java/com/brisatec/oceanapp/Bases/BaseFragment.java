package com.brisatec.oceanapp.Bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragments look up their views through base.findViewById, so init_views, init_events and
 * init_fragment run once the fragment's view is in the activity.
 */
public abstract class BaseFragment extends Fragment {

    public Activity base;

    public abstract void init_views();

    public abstract void init_events();

    public abstract void init_fragment(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        base = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init_views();
        init_events();
        init_fragment(savedInstanceState);
    }
}
