/*
 * Feeds a RecyclerView with a paged list of users plus an optional last row that shows either a
 * spinner or a retry message. The hosting Context must implement PagingAdapterCallback, and a tap
 * on the footer's retry area resets the footer and asks the host to load the page again. Paging
 * code appends pages with add or addAll and brackets each fetch with addLoadingFooter and
 * removeLoadingFooter. While isLoadingAdded is set, the last position binds as the footer. For an
 * admin viewer, each user row gets a button that sends a change-status request and drops the row
 * when the request succeeds.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.GetUsersData;
import com.belremex.pargati.paypoint.model.MakeDealerResponse;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows currently shown. updateList, updateAfterSearch and the filter replace this
     * reference, so it may end up being a list the caller owns.
     */
    private List<GetUsersData> userList;

    private Context mCtx;
    /**
     * True while the last entry of userList is the footer's placeholder item; getItemViewType
     * reads this flag to pick the footer's view type.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout and errorMsg instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;

    private PagingAdapterCallback mCallback;

    /**
     * Starts as the same object as userList, so items added through add() also land here until
     * userList is replaced. The filter always searches this list.
     */
    private List<GetUsersData> mStringFilterList;
    ValueFilter valueFilter;
    public List<GetUsersData> getmStringFilterList() {
        return mStringFilterList;
    }

    public List<GetUsersData> getOrderDetailList() {
        return userList;
    }

    /**
     * Swaps the data without notifying the RecyclerView, so the caller must trigger a refresh
     * itself.
     */
    public void setOrderDetailList(List<GetUsersData> orderDetailList) {
        this.userList = orderDetailList;
    }

    public UserAdapterNew(Context context) {
        this.mCtx = context;
        // Throws ClassCastException when the Context does not implement PagingAdapterCallback.
        this.mCallback = (PagingAdapterCallback) context;
        userList = new ArrayList<>();
        this.mStringFilterList = userList;
    }

    /**
     * Inflates the user-row layout for ITEM and the progress layout for LOADING; any other view
     * type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM: {
                View viewItem = inflater.inflate(R.layout.recyclerview_users, parent, false);
                holder = new MovieVH(viewItem);
                break;
            }
            case LOADING: {
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                holder = new LoadingVH(viewLoading);
                break;
            }
        }
        return holder;
    }

    /**
     * View types returned by getItemViewType and switched on when creating and binding holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM: {
                final MovieVH userVH = (MovieVH) holder;
                final GetUsersData user = userList.get(position);
                String name = "", address = "";
                double wallet_ballance = -1;

                // Names of 15 characters or more keep their first 15 plus "...", so a 20-character
                // name shows 15 characters and "...", and a 15-character name still gets "...".
                // Shorter names are shown whole; a null name leaves an empty string.
                if (user != null && (user.getName() != null) && (user.getName().length() >= 15))
                    name = user.getName().substring(0, Math.min(user.getName().length(), 15)) + "...";
                else if (user != null && (user.getName() != null) && (user.getName().length() < 15))
                    name = user.getName().substring(0, Math.min(user.getName().length(), 15));


                // -1.0 marks "no balance", and the local value keeps -1 in that case.
                if (user != null && (user.getWallet_ballance() != -1.0))
                    wallet_ballance = user.getWallet_ballance();

                // The logged-in viewer's type, not this row's type, decides whether the amount is
                // shown.
                String userType = SharedPrefManager.getInstance(mCtx).getUser().getUser_type();
                if (userType != null && userType.equals("admin")) {
                    userVH.tv_amount.setVisibility(View.VISIBLE);
                    // No balance and a zero balance both show NPR 0.00. Otherwise the value is
                    // rounded to two places, e.g. 1234.5 becomes "NPR 1234.50" under an English
                    // locale.
                    if (wallet_ballance != -1.0 && wallet_ballance != 0) {
                        try {
                            String walletBallanceFormatted = String.format("%.2f", wallet_ballance);

                            userVH.tv_amount.setText("NPR " + walletBallanceFormatted);
                        } catch (NumberFormatException nfe) {
                        }
                    } else {
                        userVH.tv_amount.setText("NPR 0.00");
                    }
                }

                // Only rows whose own type is "user" get their text, address and button listener
                // set here; other rows keep the layout's default content.
                String rowUserType = user.getUser_type();
                if (rowUserType != null && rowUserType.equals("user")) {

                    // Joins the non-null parts address, city, state and country with ", " and
                    // skips the separator before the first part present; e.g. only city and
                    // country give "City, Country".
                    if (user.getAddress() != null) {
                        address += user.getAddress();
                    }

                    if (user.getCity() != null) {
                        if (address.isEmpty())
                            address += user.getCity();
                        else
                            address += ", " + user.getCity();
                    }
                    if (user.getState() != null) {
                        if (address.isEmpty())
                            address += user.getState();
                        else
                            address += ", " + user.getState();
                    }
                    if (user.getCountry() != null) {
                        if (address.isEmpty())
                            address += user.getCountry();
                        else
                            address += ", " + user.getCountry();
                    }

                    userVH.textViewName.setText(name.toUpperCase());
                    userVH.textViewEmail.setText(user.getEmail());
                    userVH.textViewMobile.setText(user.getMobile());
                    if (address != null && !address.isEmpty()) {
                        userVH.tv_address.setVisibility(View.VISIBLE);
                        userVH.tv_address.setText(address);
                    } else
                        userVH.tv_address.setVisibility(View.GONE);

                    // The listener captures this row's user object, so the later removal finds the
                    // same entry even if positions have shifted.
                    userVH.btnMakeDealer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String userId = user.get_id();
                            // The auth token is read from the app's private "MY_APP" preferences
                            // and is null if it was never stored.
                            SharedPreferences prefs = mCtx.getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
                            String token = prefs.getString("TOKEN", null);
                            RetrofitClient.getmInstance().getApi().changestatus(token, userId).enqueue(new Callback<MakeDealerResponse>() {
                                @Override
                                public void onResponse(Call<MakeDealerResponse> call, Response<MakeDealerResponse> response) {
                                    // A response counts only if it is successful and has a body;
                                    // anything else shows a generic toast.
                                    if (response != null && response.body() != null && response.isSuccessful()) {
                                        MakeDealerResponse changestatusResponse = response.body();
                                        try {
                                            Toast.makeText(mCtx, changestatusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            // The new dealer leaves the users list. Rows are not
                                            // recyclable, so a removal animation would leave the
                                            // row's view behind: the whole list is rebound.
                                            userList.remove(user);
                                            notifyDataSetChanged();
                                        } catch (Exception e) {
                                            // Any exception from the first toast or removal
                                            // falls back to a fixed message and the same
                                            // removal.
                                            try {
                                                Toast.makeText(mCtx, "Already a Dealer", Toast.LENGTH_SHORT).show();
                                                userList.remove(user);
                                                notifyDataSetChanged();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else if (mCtx != null) {
                                        Toast.makeText(mCtx, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<MakeDealerResponse> call, Throwable t) {
                                    // On network failure the error is logged and a short toast is
                                    // shown; the row stays in the list.
                                    Log.e("ERror", "NET_ERROR:" + t.toString());
                                    if (mCtx != null) {
                                        Toast.makeText(mCtx, "Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }

                break;
            }
            case LOADING: {
                LoadingVH loadingVH = (LoadingVH) holder;

                // In retry mode the error layout replaces the spinner.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    // Falls back to the unknown-error string when no message has been recorded.
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    mCtx.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while isLoadingAdded is set; e.g. with 11
        // entries and the flag on, position 10 binds as LOADING and positions 0 to 9 bind as ITEM.
        return (position == userList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
        Helpers
    */
    public void add(GetUsersData user) {
        if (userList != null) {
            // Appends at the end and notifies just that one position.
            userList.add(user);
            notifyItemInserted(userList.size() - 1);
        }
    }

    /**
     * Sends one insertion notice per item rather than a single range notice.
     */
    public void addAll(List<GetUsersData> users) {
        for (GetUsersData user : users) {
            add(user);
        }
    }


    public void updateAfterSearch(List<GetUsersData> filteredUsers) {
        // Clears the current list object first, unless it is the source list mStringFilterList or
        // the caller's own list, then adopts the caller's list itself as the adapter's data.
        if (userList != mStringFilterList && userList != filteredUsers) userList.clear();
        userList = filteredUsers;
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to user and notifies its position; does nothing if it is
     * absent.
     */
    public void remove(GetUsersData user) {
        if (userList == null) {
            return;
        }
        int position = userList.indexOf(user);
        if (position > -1) {
            userList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the flag first, then removes entries from the front one at a time, each with its own
     * removal notice, until the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Appends an empty GetUsersData as the footer's placeholder entry. The flag and this entry go
     * together, and removeLoadingFooter undoes both.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new GetUsersData());
    }

    /**
     * Assumes the footer is the last entry, so the list must not be empty when this is called.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = userList.size() - 1;
        GetUsersData user = getItem(position);

        if (user != null) {
            userList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Adopts the given list object as the data without copying it, so later changes to that list
     * show on the next refresh.
     */
    public void updateList(List<GetUsersData> userList) {

        this.userList = userList;
        notifyDataSetChanged();
    }


    public GetUsersData getItem(int position) {
        return userList.get(position);
    }

    /**
     * Marks the last position, the footer, for rebinding with the new retry state. A null errorMsg
     * keeps the previous message. The rebind happens on a later layout pass, so it sees the
     * message stored after the notify.
     */
    public void showRetry(boolean retryPageLoad, String errorMsg) {
        this.retryPageLoad = retryPageLoad;
        notifyItemChanged(userList.size() - 1);

        if (errorMsg != null)
            this.errorMsg = errorMsg;
    }


    // View holder for a single user row
    protected class MovieVH extends RecyclerView.ViewHolder {
        TextView textViewName, textViewEmail, textViewMobile, textViewDealer, btnMakeDealer, tv_amount, tv_address;


        public MovieVH(View itemView) {
            super(itemView);

            // Rows are never recycled, so each bound position keeps its own holder, and the button
            // visibility set below stays fixed for that holder.
            setIsRecyclable(false);
            textViewName = itemView.findViewById(R.id.textViewName);
            tv_address = itemView.findViewById(R.id.tv_address);
            textViewEmail = itemView.findViewById(R.id.textViewEmail);
            btnMakeDealer = itemView.findViewById(R.id.btnMakeDealer);
            textViewMobile = itemView.findViewById(R.id.textViewMobile);
            textViewDealer = itemView.findViewById(R.id.textViewDealer);
            tv_amount = itemView.findViewById(R.id.tv_amount);

            // The button is visible only for an admin viewer; "user" and "dealer" hide it. Any
            // other value leaves the layout's default, and the stored type must be non-null here.
            String userType = SharedPrefManager.getInstance(mCtx).getUser().getUser_type();
            if (userType.equals("user")) {
                btnMakeDealer.setVisibility(View.GONE);
            }

            if (userType.equals("dealer")) {
                btnMakeDealer.setVisibility(View.GONE);
            }

            if (userType.equals("admin")) {
                btnMakeDealer.setVisibility(View.VISIBLE);
            }

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the retry icon and the error area hide the error state, then ask the host to
            // load the failed page again.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }

    /**
     * Behaves like addAll: each item is appended with its own insertion notice.
     */
    public void addAllFilter(List<GetUsersData> userList) {
        for (GetUsersData user : userList) {
            add(user);
        }
    }

    /**
     * Searching text
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches case-insensitively by substring against mStringFilterList, not the shown
            // list, so every new query starts from the full source; e.g. "an" keeps "Dan" and
            // "Brandon".
            String letterSequence = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<GetUsersData> list = mStringFilterList;

            int count = list.size();
            final ArrayList<GetUsersData> nList = new ArrayList<GetUsersData>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getName().toLowerCase().contains(letterSequence)) {
                    nList.add(list.get(i));
                }
            }
            results.values = nList;
            results.count = nList.size();

            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list with the new ArrayList; mStringFilterList keeps the full set
            // for the next query.
            userList = (ArrayList<GetUsersData>) results.values;

            notifyDataSetChanged();
        }
    }
}
