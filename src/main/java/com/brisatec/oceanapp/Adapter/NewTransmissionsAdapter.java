/*
 * Shows a list of NewTransmissionObject entries as item_transmission rows, each with a title, a
 * flag and one value cell for the city chosen by index. The value cell is colored from the sign of
 * getArrow() and from getLight(): green or red with white text when lit, white with black text
 * otherwise. Each bind sets a touch listener that recolors the row while it is pressed. It also
 * sets a click listener on back_layout that opens CalculatorFragment through MainActivity, passing
 * the title and the same city value that the row shows. The Context must therefore be a
 * MainActivity, or the click throws ClassCastException.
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

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;
import com.brisatec.oceanapp.Models.New_Transmissions_models.NewTransmissionObject;
import com.brisatec.oceanapp.R;
import com.brisatec.oceanapp.Utils.Flags;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewTransmissionsAdapter extends RecyclerView.Adapter<NewTransmissionsAdapter.ViewHolder> {

    private Context context;
    private List<NewTransmissionObject> list;
    /**
     * Fixed at construction and used both for the displayed value and for the value sent to the
     * calculator.
     */
    private int index;

    public NewTransmissionsAdapter(Context context, List<NewTransmissionObject> list, int index) {

        this.context = context;
        this.list = list;
        this.index = index;
    }

    @Override
    public int getItemCount() {

        // The size is read on each call, so a null list fails with NullPointerException and later
        // changes show only once the adapter is notified.
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmission, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final NewTransmissionObject item = list.get(position);

        holder.from_currency.setText(item.getTitle());

        // The flag is looked up by title. A result of 0 means there is no bundled drawable, and
        // the image is then loaded from getIcon() as given.
        int ResId = Flags.getFlag(item.getTitle());
        if (ResId != 0)
            BaseFunctions.setGlideDrawableImage(context, holder.from_flag, ResId);
        else
            BaseFunctions.setGlideImage(context, holder.from_flag, item.getIcon());

        // 0 shows getDamascus(), 1 getAleppo() and 2 getIdlib(); any other index sets no text, so
        // the cell keeps what it held before.
        if (index == 0)
            holder.value.setText(item.getDamascus());
        else if (index == 1)
            holder.value.setText(item.getAleppo());
        else if (index == 2)
            holder.value.setText(item.getIdlib());


        // getArrow() is numeric. Only a positive value takes the green path; zero or negative
        // takes the red one, so an arrow of 0 on a lit row still gives a light_red cell.
        if (item.getArrow() > 0) {

            // A lit row also gets a white back_layout; an unlit row leaves back_layout as it was.
            if (item.getLight()) {

                holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                holder.value.setTextColor(context.getResources().getColor(R.color.white));
                holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {

                holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.value.setTextColor(context.getResources().getColor(R.color.black));
            }

        } else {

            if (item.getLight()) {

                holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                holder.value.setTextColor(context.getResources().getColor(R.color.white));
                holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {

                holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.value.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        // A press shows the gradient with white text, and release or cancel restores white with
        // black, white on the cell of a lit row. Returning true consumes each event on the card.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The press changes only back_layout and the text colors, so the value cell
                    // keeps its green or red background while it is held.
                    holder.back_layout.setBackgroundResource(R.drawable.gradient_back);
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));

                    if (item.getArrow() > 0)
                        holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    else
                        holder.value.setTextColor(context.getResources().getColor(R.color.white));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.black));
                    // A lit row keeps the white text of its green or red cell.
                    holder.value.setTextColor(context.getResources().getColor(item.getLight() ? R.color.white : R.color.black));
                }

                return true;
            }
        });

        // The value put in the bundle follows the same index rule as the row's text, so the
        // calculator starts from the shown figure. With an index outside 0 to 2, no value key is
        // put at all.
        holder.back_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                args.putString("from_unit", item.getTitle());
                args.putString("to_unit", "الليرة السورية");
                if (index == 0)
                    args.putString("value", item.getDamascus());
                else if (index == 1)
                    args.putString("value", item.getAleppo());
                else if (index == 2)
                    args.putString("value", item.getIdlib());
                // The arguments are attached before the fragment is handed to open_fragment with
                // "forward".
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
        private TextView from_currency, value;
        private CardView layout;
        private LinearLayout back_layout;

        public ViewHolder(View itemView) {

            super(itemView);

            from_flag = itemView.findViewById(R.id.from_flag);
            from_currency = itemView.findViewById(R.id.from_currency);
            value = itemView.findViewById(R.id.value);
            layout = itemView.findViewById(R.id.layout);
            back_layout = itemView.findViewById(R.id.back_layout);
        }
    }
}
