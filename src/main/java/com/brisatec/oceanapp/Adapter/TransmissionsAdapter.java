/*
 * Binds conversion rows to a RecyclerView. Each row shows the first unit's name and flag, an
 * amount and, when nonzero, the last change ratio. The constructor's type picks the amount:
 * "before" shows the original amount and any other value the amount after conversion, and the
 * calculator gets the same choice. The ratio's sign and the light flag pick the colours, a touch
 * listener recolours the row while pressed, and the calculator button opens CalculatorFragment
 * through MainActivity with the pair's details.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;
import com.brisatec.oceanapp.Models.Transmissions_models.TransObject;
import com.brisatec.oceanapp.R;

import java.util.List;

public class TransmissionsAdapter extends RecyclerView.Adapter<TransmissionsAdapter.ViewHolder> {
    private Context context;
    private List<TransObject> list;
    public boolean isScrolling = false;
    /**
     * Compared with "before" on every bind and every calculator click, so it must not be null; any
     * other value selects the converted amount.
     */
    private String type;

    public TransmissionsAdapter(Context context, List<TransObject> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView from_currency, average, value;
        private CardView layout;
        private LinearLayout back_layout, go_to_cal;
        private SimpleDraweeView from_flag;

        public ViewHolder(View v) {
            super(v);

            from_flag = v.findViewById(R.id.from_flag);
            from_currency = v.findViewById(R.id.from_currency);
            average = v.findViewById(R.id.average);
            value = v.findViewById(R.id.value);
            layout = v.findViewById(R.id.layout);
            back_layout = v.findViewById(R.id.back_layout);
            go_to_cal = v.findViewById(R.id.go_to_cal);

        }

    }

    @Override
    public TransmissionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the touch and click listeners below capture the item bound at this position,
        // not one a recycled holder showed earlier.
        final TransObject trans = list.get(position);
        holder.from_currency.setText(trans.getUnit1_name());
        BaseFunctions.setFrescoImage(holder.from_flag, trans.getUnit1_flag_icon_url());

        // Amounts with a zero fractional part are shown as whole numbers
        if (type.equals("before")) {
            // A null or empty amount skips setText, leaving whatever text the view already held.
            if (trans.getOriginal_amount() != null && !trans.getOriginal_amount().equals("")) {
                if (trans.getOriginal_amount().indexOf(".") == -1) {
                    holder.value.setText(trans.getOriginal_amount());
                } else {
                    // The part after the first dot is parsed only to check for zero. The whole
                    // number shown comes from rounding the double value.
                    if ((Double.parseDouble(trans.getOriginal_amount().substring(trans.getOriginal_amount().indexOf('.') + 1, trans.getOriginal_amount().length())) == 0)) {
                        // For "150.00" the fraction "00" parses to 0, so Math.round(150.0) shows
                        // "150". "150.50" has fraction 0.5 and is shown as given, and "150" has no
                        // dot and is shown as given. A trailing dot, as in "150.", throws, because
                        // the empty fraction does not parse.
                        holder.value.setText(Math.round(Double.valueOf(trans.getOriginal_amount())) + "");
                    } else {
                        holder.value.setText(trans.getOriginal_amount());
                    }
                }
            }

        } else {
            if (trans.getAmount_after_convert() != null && !trans.getAmount_after_convert().equals("")) {
                if (trans.getAmount_after_convert().indexOf(".") == -1) {
                    holder.value.setText(trans.getAmount_after_convert());

                } else {
                    // Same rule as the original amount, applied to the converted amount.
                    if ((Double.parseDouble(trans.getAmount_after_convert().substring(trans.getAmount_after_convert().indexOf('.') + 1, trans.getAmount_after_convert().length())) == 0)) {
                        holder.value.setText(Math.round(Double.valueOf(trans.getAmount_after_convert())) + "");
                    } else {
                        holder.value.setText(trans.getAmount_after_convert());
                    }
                }
            }


        }

        // Null, "" and any ratio that parses to zero, such as "0" or "0.000", hide the ratio and
        // leave the value in the primary colour on white. Any other ratio is shown with "%", so
        // "1.25" gives "1.25%". It must parse as a float, or Float.valueOf throws.
        if (trans.getLast_changes_ratio() != null && !trans.getLast_changes_ratio().equals("") && !trans.getLast_changes_ratio().equals("0") && !trans.getLast_changes_ratio().equals("0.00") && Float.valueOf(trans.getLast_changes_ratio()) != 0) {
            holder.average.setText(trans.getLast_changes_ratio() + "%");
            holder.average.setVisibility(View.VISIBLE);
            float accepted_value = Float.valueOf(trans.getLast_changes_ratio());
            // A positive ratio uses green and a negative one red, but only when getLight is true;
            // otherwise value and ratio stay in the primary colour on white. The background layout
            // is set to white only in the light cases.
            if (accepted_value > 0) {
                if (trans.getLight()) {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    holder.average.setTextColor(context.getResources().getColor(R.color.light_green));
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.average.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
            } else if (accepted_value < 0) {
                if (trans.getLight()) {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    holder.average.setTextColor(context.getResources().getColor(R.color.light_red));
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.average.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
            }

        } else {
            holder.average.setVisibility(View.GONE);
            holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.average.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // Returning true consumes the whole gesture, so the card gets no click. Down sets the
        // gradient and turns name, value and ratio white, and up or cancel restore a white
        // background with the primary colour. The ratio test repeats the one from binding, so the
        // ratio reappears only for the same nonzero values and a bad ratio string throws here as
        // well.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.back_layout.setBackgroundResource(R.drawable.gradient_back);
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    if (trans.getLast_changes_ratio() != null && !trans.getLast_changes_ratio().equals("") && !trans.getLast_changes_ratio().equals("0") && !trans.getLast_changes_ratio().equals("0.00") && Float.valueOf(trans.getLast_changes_ratio()) != 0) {
                        holder.average.setText(trans.getLast_changes_ratio() + "%");
                        holder.average.setVisibility(View.VISIBLE);
                        holder.average.setTextColor(context.getResources().getColor(R.color.white));

                        float accepted_value = Float.valueOf(trans.getLast_changes_ratio());
                        if (accepted_value > 0) {
                            holder.value.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (accepted_value < 0) {
                            holder.value.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    if (trans.getLast_changes_ratio() != null && !trans.getLast_changes_ratio().equals("") && !trans.getLast_changes_ratio().equals("0") && !trans.getLast_changes_ratio().equals("0.00") && Float.valueOf(trans.getLast_changes_ratio()) != 0) {
                        holder.average.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.average.setText(trans.getLast_changes_ratio() + "%");
                        holder.average.setVisibility(View.VISIBLE);

                        Float.valueOf(trans.getLast_changes_ratio());
                    }

                }
                return true;
            }
        });

        // Passes from_unit, to_unit, to_unit_symbol and value to the calculator. The value follows
        // the same type choice as the shown amount but is the raw string, so "150.00" is passed as
        // "150.00", not "150". The cast requires the adapter's context to be a MainActivity.
        holder.go_to_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("from_unit", trans.getUnit1_name());
                data.putString("to_unit", trans.getUnit2_name());
                data.putString("to_unit_symbol", trans.getUnit2_shortcut());
                if (type.equals("before")) {
                    data.putString("value", trans.getOriginal_amount());
                } else {
                    data.putString("value", trans.getAmount_after_convert());
                }

                CalculatorFragment fragment = new CalculatorFragment();
                fragment.setArguments(data);
                ((MainActivity) context).open_fragment(fragment, "forward");
            }
        });
    }


}
