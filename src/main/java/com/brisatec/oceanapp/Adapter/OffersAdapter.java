/*
 * Binds offers to cards in a RecyclerView. Each card shows a shortened title, an image set through
 * BaseFunctions and a date line built from the offer's timestamp, and tapping the card opens the
 * offer's link in a browser. The timestamp is split at its 'T' into date and time parts. Helpers
 * then cut out the day, map the month number to a name and turn the hour into a clock label, so
 * the whole chain expects a "yyyy-MM-ddTHH:mm..." shape.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Models.Offers_models.OfferObject;
import com.brisatec.oceanapp.R;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
    private Context context;
    private List<OfferObject> list;

    public OffersAdapter(Context context, List<OfferObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, date;
        private CardView layout;
        private ImageView image;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            date = v.findViewById(R.id.date);
            layout = v.findViewById(R.id.layout);
            image = v.findViewById(R.id.image);

        }

    }

    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        OffersAdapter.ViewHolder vh = new OffersAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OfferObject offer = list.get(position);
        String title = offer.getTitle().getRendered();
        // Titles longer than 47 characters keep their first 47 plus "...", so a 60-character title
        // shows as 50 characters; 47 or fewer are shown whole.
        if (title.length() > 47) {
            title = title.substring(0, 47) + "...";
        }
        holder.title.setText(title);
        // For "2020-01-31T14:05:00" the date part "2020-01-31" gives day "31" and the month name
        // for "01", and the time part "14:05:00" gives "14:05" with the suffix for hours of 12 and
        // up, joined as day, month, " | ", time.
        holder.date.setText(dayExtractor(newDateExtractor(offer.getDate())) + " " + monthExtractor(newDateExtractor(offer.getDate())) + " | " + dayNightTime(newTimeExtractor(offer.getDate())));
        BaseFunctions.setGlideImage(context,holder.image,offer.getImage_url());

        // Set again on every bind so the listener captures the offer now at this position, not one
        // a recycled holder showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFunctions.openBrowser(context, offer.getLink());
            }
        });
    }

    // Date part before the 'T' separator, e.g. "2020-01-31"
    private String newDateExtractor(String date) {
        String new_date = "";
        for (int i = 0; i < date.length(); i++) {
            if (date.charAt(i) != 'T') {
                new_date += date.charAt(i);
            } else {
                break;
            }
        }
        return new_date;
    }

    // Time part after the 'T' separator
    private String newTimeExtractor(String date) {
        String new_time = "";
        boolean time = false;
        for (int i = 0; i < date.length(); i++) {
            // Characters are kept only after the first 'T' is seen, and any later 'T' is skipped;
            // with no 'T' at all the result is empty.
            if (date.charAt(i) != 'T' && time) {
                new_time += date.charAt(i);
            } else if (date.charAt(i) == 'T') {
                time = true;
            }
        }
        return new_time;
    }
    /**
     * Characters 5 and 6 are the month number, so "2020-01-31" gives "01"; a value outside "01" to
     * "12" returns "", and a string shorter than 7 characters throws.
     */
    private String monthExtractor(String date) {
        String month = "";
        switch (date.substring(5, 7)) {
            case "01":
                month = "يناير";
                break;
            case "02":
                month = "فبراير";
                break;
            case "03":
                month = "مارس";
                break;
            case "04":
                month = "أبريل";
                break;
            case "05":
                month = "مايو";
                break;
            case "06":
                month = "يونيو";
                break;
            case "07":
                month = "يوليو";
                break;
            case "08":
                month = "أغسطس";
                break;
            case "09":
                month = "سبتمبر";
                break;
            case "10":
                month = "أكتوبر";
                break;
            case "11":
                month = "نوفمبر";
                break;
            case "12":
                month = "ديسمبر";
                break;
        }
        return month;
    }
    private String dayExtractor(String date) {
        // Everything from index 8 on, so "2020-01-31" gives "31"; this relies on the date part
        // being exactly yyyy-MM-dd.
        String day = date.substring(8);
        return day;
    }
    private String dayNightTime(String time) {
        Log.i("offer_time", "dayNightTime: "+time);
        String newTime = "";
        // Keeps the first five characters as "HH:mm" and adds one suffix when the two-digit hour
        // is 12 or more and another below 12, so "09:30:00" gives "09:30" with the below-12
        // suffix; the first two characters must parse as an integer.
        newTime += time.substring(0, 5);
        if (Integer.valueOf(time.substring(0, 2)) >= 12) {
            newTime += " م";
        } else {
            newTime += " ص";
        }
        return newTime;
    }



}
