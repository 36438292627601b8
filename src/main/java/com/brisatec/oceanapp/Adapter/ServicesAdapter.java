/*
 * Binds transfer services to cards that show a title, the full description and an optional "new"
 * badge, each with a WhatsApp button. The button looks up the contact number in the start settings
 * cached by SharedPrefManager. It opens WhatsApp with that number, or shows an error toast when
 * none is found.
 */
package com.brisatec.oceanapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Services_models.ServiceObject;
import com.brisatec.oceanapp.Models.Start_models.StartObject;
import com.brisatec.oceanapp.R;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    private String title = "خدمات التحويل";
    private String sub_title = "هذا لنص هو مثال لنص يمكن أن يستبدل في نفس المساحة";
    private Context context;
    private List<ServiceObject> list;

    public ServicesAdapter(Context context, List<ServiceObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, sub_title, new_flag;
        private CardView layout;
        private RelativeLayout whatsapp;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            sub_title = v.findViewById(R.id.sub_title);
            whatsapp = v.findViewById(R.id.whatsapp);
            layout = v.findViewById(R.id.layout);
            new_flag = v.findViewById(R.id.new_flag);

        }

    }

    @Override
    public ServicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        ServicesAdapter.ViewHolder vh = new ServicesAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceObject object = list.get(position);
        holder.title.setText(object.getTitle());
        holder.sub_title.setText(object.getFull_description());

        // The badge shows only for an is_new value of exactly "1"; null, empty or any other value
        // hides it, and GONE is set every time so a recycled card does not keep an earlier badge.
        if (object.getIs_new() != null && !object.getIs_new().equals("")) {
            if (object.getIs_new().equals("1")) {
                holder.new_flag.setVisibility(View.VISIBLE);
            } else {
                holder.new_flag.setVisibility(View.GONE);
            }
        } else {
            holder.new_flag.setVisibility(View.GONE);
        }
        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first setting whose slug is "contact_us.whatsapp_phone" wins and later
                // duplicates are ignored; with no match, number stays "" and the toast is shown.
                // The list and each slug must be non-null.
                List<StartObject> settings = SharedPrefManager.getInstance(context).getStartResponse();
                String number = "";
                for (StartObject setting : settings) {
                    if (setting.getSlug_name().equals("contact_us.whatsapp_phone")) {
                        number = setting.getValue().toString();
                        break;
                    }
                }
                // A value of "" leads to the toast; a one-character value passes "" to
                // openWhatsapp, and "x123" passes "123".
                if (number == null || number.equals("")) {
                    BaseFunctions.showErrorToast(context, "لا يوجد رقم واتساب");
                } else {
                    // Drop the leading character of the stored number
                    BaseFunctions.openWhatsapp(context, number.substring(1));
                }

            }
        });

    }

}
