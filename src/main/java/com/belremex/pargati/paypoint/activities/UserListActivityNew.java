/*
 * Shows the users of one dealer in a vertical list. onCreate binds the views and then reads the
 * dealer id from the launching intent, so the id is set before the first onResume. Each onResume
 * requests that dealer's users from the server with the saved token. The response then shows
 * either the list or a no-user message.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.AdapterDealerUsers;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetNewUserRequestCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListActivityNew extends BaseActivity {
    private ImageView ivBack, ivAddUsers;
    private RecyclerView recyclerView;
    private TextView tv_no_user,tvAdd;
    private AdapterDealerUsers adapter;
    private List<User> userList = new ArrayList<>();
    private Context context = UserListActivityNew.this;
    /**
     * Starts empty but is replaced by the intent extra, which is null when the extra is missing.
     */
    private String dealerId = "";
    private RelativeLayout rlAddUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_new2);

        init();
        // Runs after init and before onResume, so getUserList always sees the intent's dealer id.
        getIntentData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if(intent!=null){
            dealerId = intent.getStringExtra("dealer_id");
        }
    }

    private void init() {
        tvAdd = findViewById(R.id.tvAdd);
        tv_no_user = findViewById(R.id.tv_no_user);
        // The add label and the add-user row are both hidden, so this screen only lists users.
        tvAdd.setVisibility(View.GONE);
        rlAddUser = findViewById(R.id.rlAddUser);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserListActivityNew.this));
        rlAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rlAddUser.setVisibility(View.GONE);

        ivBack = findViewById(R.id.ivBackBtnWork);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list when the user returns from another screen.
        getUserList();
    }

    private void getUserList() {
        SharedPreferences preferences = getSharedPreferences("MY_APP", MODE_PRIVATE);
        // The token is null if none was ever saved, and it is sent as is.
        String token = preferences.getString("TOKEN", null);
        showProgress();
        Call<GetNewUserRequestCallback> call = RetrofitClient.getmInstance().getApi().getUsersByDealerIDNew(token, dealerId);
        call.enqueue(new Callback<GetNewUserRequestCallback>() {
            @Override
            public void onResponse(Call<GetNewUserRequestCallback> call, Response<GetNewUserRequestCallback> response) {
                // Progress is hidden in both callbacks so the indicator never stays on after a
                // reply or a failure.
                hideProgress();
                // The list is shown only for a successful reply with a non-empty user list. A null
                // body or an empty list falls through to the no-user message.
                if (response != null && response.body() != null && response.isSuccessful() &&
                        response.body().getUsers() != null && response.body().getUsers().size() > 0) {
                    tv_no_user.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    userList = response.body().getUsers();
                    // A new adapter is built for each reply, replacing the previous one rather
                    // than updating it.
                    adapter = new AdapterDealerUsers(context, userList);
                    recyclerView.setAdapter(adapter);
                } else {
                    if(recyclerView != null && tv_no_user != null) {
                        recyclerView.setVisibility(View.GONE);
                        tv_no_user.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetNewUserRequestCallback> call, Throwable t) {
                hideProgress();
                // The toast is shown only when the failure carries a message.
                if(t.getMessage()!=null)
                    Toast.makeText(UserListActivityNew.this, "Failure !! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
