/*
 * Shows popular services as image rows, each loaded with Glide from a fixed base URL plus the
 * item's image path. Tapping an image saves that service's provider name, id, full image URL,
 * denomination and denomination type into the private "POPULAR" preferences. It also stores "type"
 * and "plan_type" through SharedPrefCategory. It then swaps a new PopularServiceFragment into
 * rvContainer and adds that change to the back stack.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.fragments.PopularServiceFragment;
import com.belremex.pargati.paypoint.model.PopularService;
import com.belremex.pargati.paypoint.storage.SharedPrefCategory;

import java.util.List;

public class PopularServiceAdapter extends RecyclerView.Adapter<PopularServiceAdapter.ViewHolder> {
    /**
     * Replaced by the parent's context in onCreateViewHolder, so Glide and the preference writes
     * use the context of the RecyclerView that inflates the rows.
     */
    private Context context;
    private List<PopularService> items;

    public PopularServiceAdapter(Context context, List<PopularService> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popularservice_child, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Only an item with a non-null image gets an image load and a click listener; other rows
        // are bound with neither.
        if (items != null && items.get(position) != null && items.get(position).getImage() != null) {
            final PopularService servicecat = items.get(position);
            if (context != null) {
                // The load runs only when a context is set, and the placeholder drawable shows
                // until the request completes.
                Glide.with(context).load("https://www.recharge-portal.example/api/" + items.get(position).getImage()).
                        placeholder(R.drawable.hviz).into(viewHolder.imageView);
            }
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The preference writes come before the fragment transaction, so the values
                    // are in place when the new fragment starts; apply() updates the in-memory
                    // values at once and writes the file in the background.
                    SharedPrefCategory.getInstance(context).saveObject("type", "NEPALESE");
                    SharedPreferences sharedPreferences = context.getSharedPreferences("POPULAR", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("PNAME", servicecat.getProvider_name());
                    editor.putString("CATEGORYID", servicecat.get_id());
                    editor.putString("image_id", "https://www.recharge-portal.example/api/" + servicecat.getImage());
                    editor.putString("DENOMINATION", servicecat.getDenomination());
                    editor.putString("domination_type", servicecat.getDenominationType());
                    editor.apply();
                    // The service's category name is saved as plan_type next to the fixed type
                    // value stored above.
                    String planType = servicecat.getCategory().getCategory_name();
                    SharedPrefCategory.getInstance(context).saveObject("plan_type", planType);
                    // The cast requires the tapped view to belong to an AppCompatActivity, whose
                    // fragment manager holds rvContainer.
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();

                    PopularServiceFragment mFragment = new PopularServiceFragment();
                    // addToBackStack(null) lets Back pop the new fragment and restore what
                    // rvContainer showed before.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.rvContainer, mFragment).addToBackStack(null).commit();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //ViewHolder Class
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPopularService);

        }
    }
}
