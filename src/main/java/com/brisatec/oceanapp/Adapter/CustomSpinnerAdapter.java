package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter of strings shown in the given item layout, a single TextView.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
