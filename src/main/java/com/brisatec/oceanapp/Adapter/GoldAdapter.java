/*
 * Shows a list of GoldObject entries as item_gold rows. Each row has a label built from getType(),
 * a buy and a sell price for the city chosen by index, and an up or down arrow from getArrow().
 * onBindViewHolder colors both price cells from the arrow and getLight(): green or red cells with
 * white text when lit, white cells with black text otherwise. A touch listener set on each bind
 * recolors the row while it is pressed and restores it on release or cancel.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Models.Gold_models.GoldObject;
import com.brisatec.oceanapp.R;

import java.util.List;

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.ViewHolder> {

    private Context context;
    private List<GoldObject> list;
    /**
     * Fixed at construction. 0 shows the getDamas_buy()/getDamas_sell() pair, 1 the getAleppo_
     * pair and 2 the getIdlib_ pair; any other value sets no price text, so the cells keep what
     * they held before.
     */
    private int index;

    /**
     * The list is kept as the same object and its size is read on each getItemCount call, so
     * changes show only once the adapter is notified.
     */
    public GoldAdapter(Context context, List<GoldObject> list, int index) {

        this.context = context;
        this.list = list;
        this.index = index;
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final GoldObject item = list.get(position);

        // "once" and "lira" get fixed Arabic labels. Any other type is appended to a fixed gram
        // prefix, so "21" shows that prefix followed by 21. A null getType() throws
        // NullPointerException.
        if (item.getType().equals("once"))
            holder.from_currency.setText("أونصة الذهب");
        else if (item.getType().equals("lira"))
            holder.from_currency.setText("ليرة الذهب");
        else
            holder.from_currency.setText("غرام عيار " + item.getType());

        if (index == 0) {

            holder.buy.setText(item.getDamas_buy());
            holder.sell.setText(item.getDamas_sell());

        } else if (index == 1) {

            holder.buy.setText(item.getAleppo_buy());
            holder.sell.setText(item.getAleppo_sell());

        } else if (index == 2) {

            holder.buy.setText(item.getIdlib_buy());
            holder.sell.setText(item.getIdlib_sell());
        }

        // Only the exact string "1" counts as up; "0", "", "-1" or any other text takes the down
        // branch, so every row gets one of the two arrow images. A null getArrow() throws
        // NullPointerException.
        if (item.getArrow().equals("1")) {

            holder.average.setImageResource(R.drawable.ic_arrow_up);
            // A lit row gets colored cells with white text and a white back_layout; an unlit row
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

        } else {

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

        // A press swaps in the gradient and white text; release or cancel restores white with
        // black text, white on the cells of a lit row. The arrow depends only on getArrow(), so
        // setting it again on press repeats the bound image. Returning true consumes each event on
        // the card.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The press changes only back_layout and the text colors, never the cell
                    // backgrounds, so the green or red cells of a lit row stay colored while it is
                    // held.
                    holder.back_layout.setBackgroundResource(R.drawable.gradient_back);
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                    holder.sell.setTextColor(context.getResources().getColor(R.color.white));

                    if (item.getArrow().equals("1")) {

                        holder.average.setImageResource(R.drawable.ic_arrow_up);
                        holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                        holder.sell.setTextColor(context.getResources().getColor(R.color.white));

                    } else {

                        holder.average.setImageResource(R.drawable.ic_arrow_down);
                        holder.buy.setTextColor(context.getResources().getColor(R.color.white));
                        holder.sell.setTextColor(context.getResources().getColor(R.color.white));
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // Release sets back_layout to plain white, whatever color it had before the
                    // press.
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.black));
                    // A lit row keeps the white text of its green or red cells.
                    holder.buy.setTextColor(context.getResources().getColor(item.getLight() ? R.color.white : R.color.black));
                    holder.sell.setTextColor(context.getResources().getColor(item.getLight() ? R.color.white : R.color.black));
                }

                return true;
            }
        });
    }

    /**
     * Finds the row's views once by id when the row is inflated, so each bind reuses them instead
     * of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView from_flag, average;
        private TextView from_currency, buy, sell;
        private CardView layout;
        private LinearLayout back_layout;

        public ViewHolder(View itemView) {

            super(itemView);

            from_flag = itemView.findViewById(R.id.from_flag);
            from_currency = itemView.findViewById(R.id.from_currency);
            average = itemView.findViewById(R.id.average);
            buy = itemView.findViewById(R.id.buy);
            sell = itemView.findViewById(R.id.sell);
            layout = itemView.findViewById(R.id.layout);
            back_layout = itemView.findViewById(R.id.back_layout);
        }
    }
}
