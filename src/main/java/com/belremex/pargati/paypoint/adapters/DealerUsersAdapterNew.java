/*
 * Pages dealer users into a RecyclerView that, while a page loads, ends with a footer row showing
 * either a progress bar or a retry message. The footer is a blank DealerUsers placeholder appended
 * to walletList, and getItemViewType reports it as LOADING only while isLoadingAdded is set and it
 * sits at the last position. The hosting Context must implement PagingAdapterCallback; a tap on
 * the footer's error view hides the error and asks that callback to retry. Rows bind as in
 * DealerUsersAdapter plus a joined address line, and list changes go either through per-item
 * insert and remove notifications or through whole-list replacement.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.UserListActivityNew;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

public class DealerUsersAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the pagination footer; ITEM (0) is used for every other row.
     */
    private static final int LOADING = 1;
    ValueFilter valueFilter;
    List<UploadUserTypeResponse.DealerUsers> mStringFilterList;
    private Context mCtx;
    private List<UploadUserTypeResponse.DealerUsers> walletList;
    private static final int ITEM = 0;
    /**
     * True while the last list entry is the footer placeholder; getItemViewType and clear depend
     * on it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer shows its error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry; a later call with null keeps it.
     */
    private String errorMsg;

    private PagingAdapterCallback mCallback;

    public DealerUsersAdapterNew(Context context) {
        this.mCtx = context;
        // The cast throws ClassCastException if the Context does not implement
        // PagingAdapterCallback.
        mCallback = ((PagingAdapterCallback) context);
        walletList = new ArrayList<>();
        // Starts as the same list object, so entries added through add also appear in
        // mStringFilterList until walletList is replaced.
        mStringFilterList = walletList;
    }

    public List<UploadUserTypeResponse.DealerUsers> getOrderDetailList() {
        return walletList;
    }


    public void setOrderDetailList(List<UploadUserTypeResponse.DealerUsers> walletListt) {
        // Replaces the list without notifying the RecyclerView, so the change only shows after a
        // later notify call.
        this.walletList = walletListt;
    }

    public void updateList(List<UploadUserTypeResponse.DealerUsers> list) {
        this.walletList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type other than ITEM or LOADING leaves viewHolder null.
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.dealeruser_child, parent, false);
                viewHolder = new MovieVH(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                MovieVH movieVH = (MovieVH) holder;
                // ITEM rows always hold real entries; the blank footer placeholder is only reached
                // through the LOADING branch.
                UploadUserTypeResponse.DealerUsers walletData = walletList.get(position);

                String bal = "";
                if (walletData != null && walletData.getWallet_balance() != null && !walletData.getWallet_balance().isEmpty()) {
                    bal = walletData.getWallet_balance();
                }

                String name = "";
                // Same shortening as the older adapter: 12 or more characters become the first 12
                // plus ".", and shorter names stay whole.
                if (walletData != null && walletData.getName() != null && walletData.getName().length() >= 12) {
                    int maxNameLength = 12;
                    name = walletData.getName().substring(0, Math.min(walletData.getName().length(), maxNameLength)) + ".";
                } else if (walletData != null && walletData.getName() != null && walletData.getName().length() < 12) {
                    int maxNameLength = 12;
                    name = walletData.getName().substring(0, Math.min(walletData.getName().length(), maxNameLength));
                }
                // The amount is set only for a session whose user type is exactly "admin"; an
                // empty balance shows as "NPR 0.00", and "250" shows as "NPR 250.00".
                if (SharedPrefManager.getInstance(mCtx).getUser().getUser_type().equals("admin")) {
                    if (bal != null && !bal.isEmpty()) {
                        movieVH.tv_amount.setVisibility(View.VISIBLE);
                        String bl = String.format("%.2f", Double.parseDouble(bal));
                        movieVH.tv_amount.setText("NPR " + bl);
                    } else {
                        movieVH.tv_amount.setVisibility(View.VISIBLE);
                        movieVH.tv_amount.setText("NPR 0.00");
                    }
                }
                // Joins address, city, state and country in that order, skipping null parts and
                // putting ", " only between parts already present; a null address with city "C"
                // and country "N" gives "C, N".
                String address = "";
                if (walletData.getAddress() != null) {
                    address = address + walletData.getAddress();
                }
                if (walletData.getCity() != null) {
                    if (address.isEmpty()) {
                        address = address + walletData.getCity();
                    } else {
                        address = address + ", " + walletData.getCity();
                    }
                }
                if (walletData.getState() != null) {
                    if (address.isEmpty()) {
                        address = address + walletData.getState();
                    } else {
                        address = address + ", " + walletData.getState();
                    }
                }
                if (walletData.getCountry() != null) {
                    if (address.isEmpty()) {
                        address = address + walletData.getCountry();
                    } else {
                        address = address + ", " + walletData.getCountry();
                    }
                }
                movieVH.tvUserId.setText(name.toUpperCase());
                movieVH.tvEmail.setText(walletData.getEmail());
                movieVH.tvMobile.setText(walletData.getMobile());
                // An empty join hides the address line instead of showing a bare "Address: "
                // label.
                if (address != null && !address.isEmpty()) {
                    movieVH.tv_address.setVisibility(View.VISIBLE);
                    movieVH.tv_address.setText("Address: " + address);
                } else {
                    movieVH.tv_address.setVisibility(View.GONE);
                }

                movieVH.btn_view_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCtx.startActivity(new Intent(mCtx, UserListActivityNew.class).putExtra("dealer_id", walletData.get_id()));
                    }
                });
                movieVH.rl_view_dealer_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // Error mode hides the progress bar and shows the stored message, or the string
                // resource error_msg_unknown if none has been given.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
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

    @Override
    public int getItemCount() {
        // A null list counts as empty here, while getItemViewType and removeLoadingFooter call
        // walletList.size() without this check.
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer: with 10 entries and isLoadingAdded set,
        // position 9 is LOADING and 0 to 8 are ITEM.
        return (position == walletList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends and notifies one insertion at the new last index; nothing happens while walletList
     * is null.
     */
    public void add(UploadUserTypeResponse.DealerUsers r) {
        if (walletList != null) {
            walletList.add(r);
            notifyItemInserted(walletList.size() - 1);
        }

    }

    /**
     * Each entry is added separately, so each gets its own insert notification. The footer has to
     * be removed before adding a page, since entries added after it push it off the last position
     * while isLoadingAdded still marks that position as LOADING.
     */
    public void addAll(List<UploadUserTypeResponse.DealerUsers> results) {
        for (UploadUserTypeResponse.DealerUsers result : results) {
            add(result);
        }
    }

    // Replaces the current list with search results. The current list is cleared first, unless it
    // is the source list mStringFilterList or the caller's own list.
    public void updateAfterSearch(List<UploadUserTypeResponse.DealerUsers> otherResults) {
        if (walletList != mStringFilterList && walletList != otherResults) walletList.clear();
        walletList = otherResults;
        notifyDataSetChanged();
    }

    /**
     * indexOf goes by equals, so only the first matching entry is removed and notified.
     */
    public void remove(UploadUserTypeResponse.DealerUsers r) {
        if (walletList != null) {
            int position = walletList.indexOf(r);
            if (position > -1) {
                walletList.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    /**
     * The footer flag is reset first so the placeholder counts as an ordinary entry, then entries
     * are removed from the front one at a time, each with its own remove notification.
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
     * The flag is set before the insert so the new last position already reports LOADING when it
     * is bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new UploadUserTypeResponse.DealerUsers());
    }

    /**
     * Expects a non-empty list whose last entry is the footer placeholder; the flag is cleared
     * first so the remaining last entry binds as an ITEM.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = walletList.size() - 1;
        UploadUserTypeResponse.DealerUsers result = getItem(position);

        if (result != null) {
            walletList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public UploadUserTypeResponse.DealerUsers getItem(int position) {
        return walletList.get(position);
    }


    /**
     * Displays Pagination retry footer view along with appropriate errorMsg
     *
     * @param show
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        // Rebinding the last position, the footer, switches it between progress bar and error
        // layout; a null errorMsg keeps the previous message.
        retryPageLoad = show;
        notifyItemChanged(walletList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Footer holder; a tap on the retry icon or anywhere on the error layout starts a retry.
     */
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
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Returns the footer to its progress state before asking the host to load the
                    // page again.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }

    protected class MovieVH extends RecyclerView.ViewHolder {
        TextView tvUserId, tvEmail, tvMobile, tv_amount, tv_address;
        Button btn_view_user;
        RelativeLayout rl_view_dealer_detail;

        public MovieVH(View itemView) {
            super(itemView);
            // These holders are never put back in the recycle pool, so each item row gets its own
            // inflated view.
            setIsRecyclable(false);
            tvUserId = itemView.findViewById(R.id.tvUserId);
            tv_address = itemView.findViewById(R.id.tv_address);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            rl_view_dealer_detail = itemView.findViewById(R.id.rl_view_dealer_detail);
            btn_view_user = itemView.findViewById(R.id.btn_view_user);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<UploadUserTypeResponse.DealerUsers> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Case-insensitive substring match against the full list mStringFilterList, so
                    // "ram" matches "Sita RAMA".
                    if ((mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        UploadUserTypeResponse.DealerUsers dealerUsers = mStringFilterList.get(i);
                        filterList.add(dealerUsers);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint publishes the full list itself rather than a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            walletList = (List<UploadUserTypeResponse.DealerUsers>) results.values;
            notifyDataSetChanged();
        }
    }
}
