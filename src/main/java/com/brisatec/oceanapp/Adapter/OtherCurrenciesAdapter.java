/*
 * Binds currency-pair rows to a RecyclerView. Each row shows the two currency names, their flags
 * and a value, and colours the value by the pair's status and light flag. A flag comes from a
 * bundled drawable when Flags.getFlag knows the name, and otherwise from the pair's remote icon
 * through BaseFunctions. A touch listener recolours the row while it is pressed and restores it on
 * release or cancel.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Models.Other_Currencies_models.OtherCurrencyObject;
import com.brisatec.oceanapp.R;
import com.brisatec.oceanapp.Utils.Flags;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OtherCurrenciesAdapter extends RecyclerView.Adapter<OtherCurrenciesAdapter.ViewHolder> {
    private Context context;
    private List<OtherCurrencyObject> list;

    public OtherCurrenciesAdapter(Context context, List<OtherCurrencyObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView from_currency, to_currency, value;
        private CircleImageView from_flag, to_flag;
        private CardView layout;
        private LinearLayout back_layout;

        /**
         * Looks up the row's views once per inflated item_other_currency layout, so each later
         * bind reuses them instead of searching the tree again.
         */
        public ViewHolder(View v) {
            super(v);

            from_flag = v.findViewById(R.id.from_flag);
            to_flag = v.findViewById(R.id.to_flag);
            from_currency = v.findViewById(R.id.from_currency);
            to_currency = v.findViewById(R.id.to_currency);
            value = v.findViewById(R.id.value);
            layout = v.findViewById(R.id.layout);
            back_layout = v.findViewById(R.id.back_layout);

        }

    }

    @Override
    public OtherCurrenciesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_currency, parent, false);
        OtherCurrenciesAdapter.ViewHolder vh = new OtherCurrenciesAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the touch listener set below captures this pair; the listener is rebuilt on
        // every bind, so a recycled holder never acts on an old pair.
        final OtherCurrencyObject currency = list.get(position);
        holder.from_currency.setText(currency.getFirst_name());


        // Bundled flag drawable if known, otherwise the remote icon
        int from_flag = Flags.getFlag(currency.getFirst_name());
        int to_flag = Flags.getFlag(currency.getSecond_name());

        // A result of 0 is taken to mean no bundled drawable, so each side falls back on its own,
        // the first to getFirst_icon and the second to getSecond_icon.
        if (from_flag != 0) {
            BaseFunctions.setGlideDrawableImage(context, holder.from_flag, from_flag);
        } else {
            BaseFunctions.setGlideImage(context, holder.from_flag, currency.getFirst_icon());
        }
        if (to_flag != 0) {
            BaseFunctions.setGlideDrawableImage(context, holder.to_flag, to_flag);
        } else {
            BaseFunctions.setGlideImage(context, holder.to_flag, currency.getSecond_icon());
        }

        holder.to_currency.setText(currency.getSecond_name());
        holder.value.setText(currency.getValue());

        // Status "1" picks green and any other value picks red, but the colour applies only when
        // getLight is true; otherwise the value is black on white. getStatus must not be null,
        // since equals is called on it.
        if (currency.getStatus().equals("1")) {

                if (currency.getLight()) {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.black));
                }

        }
         else {
            if (currency.getLight()) {
                holder.value.setBackgroundColor(context.getResources().getColor(R.color.light_red));
                holder.value.setTextColor(context.getResources().getColor(R.color.white));
                holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.value.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.value.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
        // Returning true consumes the whole gesture, so the card receives no click. ACTION_DOWN
        // puts the gradient behind the row and turns all three texts white, and ACTION_UP or
        // ACTION_CANCEL set a white background with black text. The value's own background is not
        // changed here, so the colour set at bind time stays through the press.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    holder.back_layout.setBackgroundResource(R.drawable.gradient_back);
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.to_currency.setTextColor(context.getResources().getColor(R.color.white));
                    holder.value.setTextColor(context.getResources().getColor(R.color.white));

                    if(currency.getStatus().equals("1")){
                        holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        holder.value.setTextColor(context.getResources().getColor(R.color.white));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.back_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.from_currency.setTextColor(context.getResources().getColor(R.color.black));
                    holder.to_currency.setTextColor(context.getResources().getColor(R.color.black));
                    holder.value.setTextColor(context.getResources().getColor(R.color.black));
                }
                return true;
            }
        });

    }

}
