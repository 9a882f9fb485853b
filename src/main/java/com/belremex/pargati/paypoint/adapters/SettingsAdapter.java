/*
 * Binds RechargeServices items to item_settings rows with an icon and a title, and picks each
 * row's action by matching its title exactly. Renaming a title string therefore turns its row into
 * a no-op. The Helpline row uses the same container and back stack as the dashboard's own
 * fragments, so the dashboard's listener hides its home layout while the helpline is open.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.ResetPasswotdActivity;
import com.belremex.pargati.paypoint.fragments.HelplineFragment;
import com.belremex.pargati.paypoint.model.RechargeServices;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.ViewUtilsKt;

import java.util.ArrayList;

/**
 * The settings rows. A tap opens what the row names: the password change for the logged-in
 * user's mobile, the helpline over the dashboard, or the share sheet with the app's text. A row
 * whose screen the app doesn't have does nothing.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {
    private final ArrayList<RechargeServices> settingsList;

    public SettingsAdapter(ArrayList<RechargeServices> settingsList) {
        this.settingsList = settingsList;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, because the adapter keeps no context of its own.
        return new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        RechargeServices setting = settingsList.get(position);
        holder.ivIcon.setImageResource(setting.getImage());
        holder.tvName.setText(setting.getTitle());
        // The context comes from the tapped view, which lets open() start activities and reach the
        // hosting activity.
        holder.itemView.setOnClickListener(v -> open(v.getContext(), setting.getTitle()));
    }

    private void open(Context context, String title) {
        // Switching on a String throws for null, so every item needs a title.
        switch (title) {
            case "Change Password":
                // Passes the mobile of the user saved at login, so a saved user is required here.
                context.startActivity(new Intent(context, ResetPasswotdActivity.class)
                        .putExtra("mobile_number", SharedPrefManager.getInstance(context).getUser().getMobile()));
                break;
            // Works only when the row's context is an AppCompatActivity whose layout holds
            // R.id.rvContainer, as the dashboard does.
            case "Helpline":
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.rvContainer, new HelplineFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case "Share App":
                ViewUtilsKt.share(context.getString(R.string.share_app_text), context);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return settingsList.size();
    }

    static class SettingsViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        SettingsViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
