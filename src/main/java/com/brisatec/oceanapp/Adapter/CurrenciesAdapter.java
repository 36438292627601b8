/*
 * Shows a list of CurrencyObject entries as item_currency rows in a RecyclerView, each with a
 * name, a flag, bid and ask prices and a change arrow. onBindViewHolder fills the texts and picks
 * the flag from Flags or from a remote image. It then colors the buy and sell cells from the sign
 * of the change percentage and from getLight(): green or red cells with white text when lit, white
 * cells with black text otherwise. Each bind also sets a touch listener that recolors the row
 * while it is pressed, and a click listener on go_to_cal that opens CalculatorFragment through
 * MainActivity. The Context passed in must therefore be a MainActivity, or that click throws
 * ClassCastException.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;
import com.brisatec.oceanapp.Models.Currency_models.CurrencyObject;
import com.brisatec.oceanapp.R;
import com.brisatec.oceanapp.Utils.Flags;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CurrenciesAdapter extends RecyclerView.Adapter<CurrenciesAdapter.ViewHolder> {

    private Context context;
    public boolean isScrolling = false;
    private List<CurrencyObject> list;
    private String type;

    /**
     * The list is kept as the same object, not copied, so later changes to it show in the rows
     * only once the adapter is notified. getItemCount reads its size on each call, so a null list
     * fails with NullPointerException.
     */
    public CurrenciesAdapter(Context context, List<CurrencyObject> list, String type) {

        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Captured as final so the touch and click listeners set below act on this bind's item;
        // each later bind of a reused holder replaces both listeners.
        final CurrencyObject item = list.get(position);

        holder.from_currency.setText(item.getAr_name());

        // A nonzero resource id from Flags.getFlag, looked up by getAr_name(), is drawn from the
        // app's drawables. A result of 0 falls back to a PNG under BaseRetrofit.BASE_DATE_URL
        // named after the lowercased getName(), so a name of "USD" loads a file ending in
        // "usd.png". A null getName() on that path throws NullPointerException.
        int ResId = Flags.getFlag(item.getAr_name());
        if (ResId != 0)
            BaseFunctions.setGlideDrawableImage(context, holder.from_flag, ResId);
        else
            BaseFunctions.setGlideImage(context, holder.from_flag, BaseRetrofit.BASE_DATE_URL + "wp-content/uploads/2020/10/" + item.getName().toLowerCase() + ".png");


        // A null or empty bid skips setText, so the buy cell keeps the text it already had.
        if (item.getBid() != null && !item.getBid().equals("")) {

            // Without a dot the bid is shown exactly as given, with no parsing, so both "1500" and
            // non-numeric text appear unchanged.
            if (item.getBid().indexOf(".") == -1)
                holder.buy.setText(item.getBid());
            else {
                // A zero fraction is dropped from whole prices. "1500.00" has the fraction "00",
                // which parses to 0, so "1500" is shown; "1500.25" is shown unchanged. An empty
                // fraction, as in "1500.", makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(item.getBid().substring(item.getBid().indexOf('.') + 1, item.getBid().length())) == 0)
                    holder.buy.setText(Math.round(Double.valueOf(item.getBid())) + "");
                else
                    holder.buy.setText(item.getBid());
            }
        }

        if (item.getAsk() != null && !item.getAsk().equals("")) {

            if (item.getAsk().indexOf(".") == -1)
                holder.sell.setText(item.getAsk());
            else {
                // The ask follows the same rule as the bid: "12.0" has the fraction "0" and is
                // shown as "12", while "12.50" stays as it is.
                if (Double.parseDouble(item.getAsk().substring(item.getAsk().indexOf('.') + 1, item.getAsk().length())) == 0)
                    holder.sell.setText(Math.round(Double.valueOf(item.getAsk())) + "");
                else
                    holder.sell.setText(item.getAsk());
            }
        }

        // Besides null and empty, any value that parses to zero, such as "0" or "0.0", counts as
        // no change. Anything else is parsed, and non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        if (item.getChange_percentage() != null && !item.getChange_percentage().equals("") && !item.getChange_percentage().equals("0") && !item.getChange_percentage().equals("0.00") && Float.valueOf(item.getChange_percentage()) != 0) {

            holder.average.setVisibility(View.VISIBLE);
            float value = Float.valueOf(item.getChange_percentage());
            // A text such as "NaN" passes the zero test above but is neither above nor below zero,
            // so neither branch runs and the arrow image and cell colors stay as they were.
            if (value > 0) {
                holder.average.setImageResource(R.drawable.ic_arrow_up);
                // A lit row gets green cells with white text and a white back_layout; an unlit row
                // gets white cells with black text and leaves back_layout as it was.
                if (item.getLight()) {

                    holder.buy.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                    holder.sell.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.white));
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {

                    holder.buy.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.sell.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.black));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.black));
                }

            } else if (value < 0) {

                holder.average.setImageResource(R.drawable.ic_arrow_down);
                if (item.getLight()) {

                    holder.buy.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                    holder.sell.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.white));
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {

                    holder.buy.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.sell.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.black));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        } else {

            // With no change the arrow is hidden and both cells return to white with black text
            // whatever getLight() says, so a lit row shows no highlight.
            holder.average.setVisibility(View.GONE);
            holder.buy.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.sell.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.buy.setTextColor(context.getResources().getColor(R.color.black));
            holder.sell.setTextColor(context.getResources().getColor(R.color.black));
        }

        // A press shows the gradient with white text; release or cancel returns to a white row
        // with black text, white on the cells of a lit row. Returning true consumes every event,
        // including moves, so the card itself gets no click from these touches.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    holder.back_layout.setBackgroundResource(R.drawable.gradient_back);
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.white));

                    // The press repeats the bind's percentage test to show the same arrow again;
                    // the white text it sets inside repeats what was set just above.
                    if (item.getChange_percentage() != null && !item.getChange_percentage().equals("") && !item.getChange_percentage().equals("0") && !item.getChange_percentage().equals("0.00") && Float.valueOf(item.getChange_percentage()) != 0) {

                        holder.average.setVisibility(View.VISIBLE);
                        float value = Float.valueOf(item.getChange_percentage());
                        if (value > 0) {

                            holder.average.setImageResource(R.drawable.ic_arrow_up);
                            holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                            holder.sell.setTextColor(context.getResources().getColor(R.color.white));

                        } else if (value < 0) {

                            holder.average.setImageResource(R.drawable.ic_arrow_down);
                            holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                            holder.sell.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // Release restores back_layout and the text colors but never changes the cell
                    // backgrounds, so green or red cells set at bind stay colored through the
                    // press.
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.black));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.black));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.black));

                    // White text is restored only when the percentage passes the same nonzero test
                    // as at bind, where a zero change never colors the cells.
                    if (item.getChange_percentage() != null && !item.getChange_percentage().equals("") && !item.getChange_percentage().equals("0") && !item.getChange_percentage().equals("0.00") && Float.valueOf(item.getChange_percentage()) != 0) {

                        holder.average.setVisibility(View.VISIBLE);
                        float value = Float.valueOf(item.getChange_percentage());
                        if (value > 0)
                            holder.average.setImageResource(R.drawable.ic_arrow_up);
                        else if (value < 0)
                            holder.average.setImageResource(R.drawable.ic_arrow_down);
                        // A lit row keeps the white text of its green or red cells.
                        if (item.getLight()) {
                            holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                            holder.sell.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                }

                return true;
            }
        });

        holder.go_to_cal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The calculator gets getAr_name() as from_unit, a fixed Arabic unit name as
                // to_unit, and the raw bid string as value. "1500.00" is therefore passed with its
                // fraction even though the row shows "1500", and a null bid is put as null.
                Bundle args = new Bundle();
                args.putString("from_unit", item.getAr_name());
                args.putString("to_unit", "الليرة السورية");
                args.putString("value", item.getBid());
                CalculatorFragment cal_fragment = new CalculatorFragment();
                cal_fragment.setArguments(args);
                ((MainActivity) context).open_fragment(cal_fragment, "forward");
            }
        });
    }

    /**
     * Finds the row's views once by id when the row is inflated, so each bind reuses them instead
     * of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView from_flag;
        private TextView from_currency, buy, sell;
        private ImageView average;
        private CardView layout;
        private LinearLayout back_layout, go_to_cal;

        public ViewHolder(View itemView) {

            super(itemView);

            from_flag = itemView.findViewById(R.id.from_flag);
            from_currency = itemView.findViewById(R.id.from_currency);
            average = itemView.findViewById(R.id.average);
            buy = itemView.findViewById(R.id.buy);
            sell = itemView.findViewById(R.id.sell);
            layout = itemView.findViewById(R.id.layout);
            back_layout = itemView.findViewById(R.id.back_layout);
            go_to_cal = itemView.findViewById(R.id.go_to_cal);
        }
    }
}
