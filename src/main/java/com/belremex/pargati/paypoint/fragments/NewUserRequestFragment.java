/*
 * Shows the pending new-user requests in a searchable RecyclerView, first from the list cached in
 * GlobalApplication and then from the server each time the fragment resumes. onCreateView binds
 * the header views and the back button. onViewCreated builds the adapter from the cached list, or
 * shows the empty state, and connects the search box to the adapter's filter. updateNewUserist
 * reads the saved token, calls getNewUserRequest through Retrofit and, on a usable reply, caches
 * the users globally, passes them to the adapter and sets the count label. newUserList and adapter
 * are the state shared between this setup and the asynchronous reply.
 */
package com.belremex.pargati.paypoint.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.adapters.NewUserRequestAdapter;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.GetUsersData;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetNewUserRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserRequestFragment extends BaseFragment
{
    private List<GetUsersData> userList = new ArrayList<>();
    private RecyclerView recyclerView ;
    private NewUserRequestAdapter adapter;
    private ImageView ivBack,ivAddUsers;
    private TextView tvTitle,tvAdd,tv_newuserrequest_count;
    private RelativeLayout rlAddUser;
    EditText edt_search ;
    private TextView tv_no_record_found;
    /**
     * Holds the users the adapter shows. It starts as an empty list, may be replaced by the cached
     * or fetched list, and is cleared at the start of every successful reply.
     */
    List<User> newUserList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_user_request, container,false);
        tvAdd = view.findViewById(R.id.tvAdd);
        tv_no_record_found = view.findViewById(R.id.tv_no_record_found);
        tvTitle = view.findViewById(R.id.tvTitle);
        tv_newuserrequest_count = view.findViewById(R.id.tv_newuserrequest_count);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setVisibility(View.GONE);
        rlAddUser = view.findViewById(R.id.rlAddUser);
        edt_search = view.findViewById(R.id.edt_search);
        ivAddUsers = view.findViewById(R.id.ivAddUsers);
        ivAddUsers.setVisibility(View.GONE);
        tvTitle.setText("New Users Requests");

        ivBack= view.findViewById(R.id.ivBack);
        // Back returns to the dashboard home screen. requireNonNull throws if the fragment has no
        // activity, and the cast requires the host to be a DashboardActivity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) Objects.requireNonNull(getActivity())).setHomeScreen();
            }
        });
        return view;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache replaces the empty default only when it is non-null and non-empty. With a null
        // or empty cache, newUserList stays empty and the empty-state branch below runs.
        if (GlobalApplication.getNewUserList() != null && GlobalApplication.getNewUserList().size() > 0 ) {
            newUserList = GlobalApplication.getNewUserList();
        }


        recyclerView = view.findViewById(R.id.recyclerView);

        //Linear layout manager .
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        //Setting Adapter .
        if (newUserList != null && newUserList.size() > 0) {
            adapter = new NewUserRequestAdapter(getActivity(), newUserList);
            recyclerView.setAdapter(adapter);
        }else{
            // Until the refresh in onResume brings users, the empty state shows.
            if (recyclerView != null && tv_no_record_found != null && edt_search != null) {
                edt_search.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_no_record_found.setVisibility(View.VISIBLE);
            }
        }

        //Search Functionality .
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Ignored .
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null check is needed because with an empty cache no adapter exists yet, so
                // text typed before the first reply filters nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignored .
            }
        });


    }


    @Override
    public void onResume()
    {
        Log.e("DEBUG", "onResume of New User Fragment Request");
        // The refresh runs on every resume, including the first one after onViewCreated. The
        // cached list therefore appears first and is then replaced by the server's list.
        updateNewUserist();
        super.onResume();
    }


    /**
     * Fetches the request list and updates the list, the search box, the empty-state text and the
     * count label. Without a context or a non-empty token it sends no request and only shows a
     * toast.
     */
    private void updateNewUserist() {
        if (getContext() != null){
            // The token is read from the private "MY_APP" preferences under the key "TOKEN". A
            // missing key yields null, which the check below treats like an empty token.
            SharedPreferences sharedPref = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
            String token = sharedPref.getString("TOKEN", null);
            if (token != null && !token.isEmpty()){
                // The progress indicator is shown before the call, and both onResponse and
                // onFailure hide it as their first step.
                showProgress();
                Call< GetNewUserRequestCallback> getNewUserRequestCall = RetrofitClient.getmInstance().getApi().getNewUserRequest(token);
                getNewUserRequestCall.enqueue(new Callback<GetNewUserRequestCallback>() {
                    @Override
                    public void onResponse(Call<GetNewUserRequestCallback> call, Response<GetNewUserRequestCallback> response)
                    {
                        hideProgress();
                        // A reply with a non-2xx code or no body only shows a toast, and the list
                        // and count stay as they were.
                        if (response != null && response.body() != null && response.isSuccessful()){
                            if (newUserList != null){
                                // Clearing first means the branches that set no new users show a
                                // count of 0. For example, a reply with status false writes "(0)"
                                // to the label.
                                newUserList.clear();
                            }
                            GetNewUserRequestCallback apiResponse = response.body();
                            String message = apiResponse.getMessage();
                            boolean status = apiResponse.isStatus();

                            List<User> list = new ArrayList<>();
                            // Users are taken only when status is true and the message is
                            // non-empty. Any other success reply takes the final else branch,
                            // which caches an empty list.
                            if ( status && message != null && !message.isEmpty()) {
                                if (apiResponse.getUsers() != null && apiResponse.getUsers().size() > 0) {
                                    // Storing the users globally lets the next onViewCreated show
                                    // them at once, before its own refresh returns.
                                    GlobalApplication.setNewUserList(apiResponse.getUsers());
                                    if (GlobalApplication.getNewUserList() != null && GlobalApplication.getNewUserList().size() > 0){
                                        if (newUserList != null){
                                            newUserList = GlobalApplication.getNewUserList();
                                        }
                                        if (tv_newuserrequest_count != null && newUserList != null){
                                            tv_newuserrequest_count.setVisibility(View.VISIBLE);
                                            tv_newuserrequest_count.setText("("+newUserList.size()+")");
                                        }

                                    }
                                    // The first reply with users creates and attaches the adapter.
                                    // Later replies pass the new list to udpateList instead.
                                    if (adapter == null) {
                                        adapter = new NewUserRequestAdapter(getActivity(), newUserList);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.udpateList(newUserList);
                                    }
                                    // These calls restore the search box and the list that the
                                    // empty state hid, and they hide the no-record text.
                                    edt_search.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_record_found.setVisibility(View.GONE);

                                    if (tv_newuserrequest_count != null && newUserList != null){
                                        tv_newuserrequest_count.setText("("+newUserList.size()+")");
                                    }


                                }else{

                                    // An empty list is cached when the reply has no users, so the
                                    // next view creation starts in the empty state.
                                    GlobalApplication.setNewUserList(list);
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (newUserList != null && tv_newuserrequest_count != null){
                                        tv_newuserrequest_count.setText("("+newUserList.size()+")");
                                    }

                                }
                            }else{
                                // The same reset applies when status is false or the message is
                                // empty: the global cache is emptied and the count is rewritten
                                // from the cleared list.
                                GlobalApplication.setNewUserList(list);
                                if (adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                                if (newUserList != null && tv_newuserrequest_count != null){
                                    tv_newuserrequest_count.setText("("+newUserList.size()+")");
                                }
                            }
                        }else{
                            if (getContext() != null){
                                Toast.makeText(getContext(), "Something went wrong. ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNewUserRequestCallback> call, Throwable t)
                    {
                        hideProgress();
                        // A toast appears only when the fragment still has a context and the
                        // throwable carries a message, so a failure without a message is silent
                        // apart from hiding the progress indicator.
                        if (getContext() != null && t.getMessage() != null){
                            Toast.makeText(getContext(), "Error " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }else{
                if (getContext() != null){
                    Toast.makeText(getContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            if (getContext() != null){
                Toast.makeText(getContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause()
    {
        // Only logs the pause. No request is cancelled, so a reply can still arrive after this
        // point, where the getContext checks guard the toasts.
        Log.e("DEBUG", "onPause New User Fragment Request");
        super.onPause();
    }
}
