/*
 * Converts an amount the user types into another currency using a fixed rate from the fragment's
 * arguments. The arguments must carry the rate under "value" and the unit labels under "from_unit"
 * and "to_unit". Every edit of the amount recomputes the result as amount times rate.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.R;

public class CalculatorFragment extends BaseFragment {

    private EditText from_value ;
    private TextView from_currency ;
    private TextView to_currency ;
    private TextView to_value ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator,container,false);
    }

    @Override
    public void init_views() {
        from_currency = base.findViewById(R.id.from_currency);
        to_currency = base.findViewById(R.id.to_currency);
        to_value = base.findViewById(R.id.to_value);
        from_value = base.findViewById(R.id.from_value);

    }

    @Override
    public void init_events() {
        from_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0){
                    try {
                        // Example: rate "500" and amount "2" give 1000.0; the decimal appears
                        // because the Float is joined into text.
                        Float value = Float.valueOf(getArguments().getString("value"));
                        Float input_value = Float.valueOf(from_value.getText().toString());
                        Float result = input_value*value;
                        to_value.setText(""+result);
                    } catch (NumberFormatException e) {
                        // An amount that is not a number yet, such as ".", leaves the result as it is.
                    }
                }
                else {
                    // An empty amount shows the rate itself, which is the result for an amount of
                    // one.
                    to_value.setText(getArguments().getString("value"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        ((MainActivity)base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity)base).search_layout.setVisibility(View.GONE);

        // Setting "1" fires the watcher, so the result starts out equal to the rate.
        from_value.setText("1");
        from_currency.setText(getArguments().getString("from_unit"));
        to_currency.setText(getArguments().getString("to_unit"));
    }
}
