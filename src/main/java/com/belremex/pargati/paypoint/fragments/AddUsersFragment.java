/*
 * Sends the eight form fields, with the saved session token, through the register call. A tap on
 * the add button trims each field, shows progress and enqueues the call. The response callback
 * runs on the main thread, as RetrofitClient sets up: it hides progress, shows the server's
 * message, and pops back only when the answer's status is true.
 */
package com.belremex.pargati.paypoint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.callback.GetRegisterCallback;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a user through the register call. The user waits for an admin's approval; once the server
 * takes the user, the form closes and the users list shows again.
 */
public class AddUsersFragment extends BaseFragment {
    private EditText etName, etEmail, etMobile, etPassword, etAddress, etCity, etState, etCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_user, container, false);
        etName = view.findViewById(R.id.etName);
        etEmail = view.findViewById(R.id.etEmail);
        etMobile = view.findViewById(R.id.etMobile);
        etPassword = view.findViewById(R.id.etPassword);
        etAddress = view.findViewById(R.id.etAddress);
        etCity = view.findViewById(R.id.etCity);
        etState = view.findViewById(R.id.etState);
        etCountry = view.findViewById(R.id.etCountry);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.btnAddUser).setOnClickListener(v -> addUser());
        return view;
    }

    private void addUser() {
        // The token is read from the "MY_APP" prefs on each tap; if none is stored, null is passed
        // on as it is.
        String token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null);
        showProgress();
        RetrofitClient.getmInstance().getApi().register(token, text(etName), text(etEmail), text(etMobile),
                text(etPassword), text(etAddress), text(etCity), text(etState), text(etCountry)).enqueue(new Callback<GetRegisterCallback>() {
            @Override
            public void onResponse(Call<GetRegisterCallback> call, Response<GetRegisterCallback> response) {
                hideProgress();
                // The fragment may have left its activity while the call ran, and getString and
                // getParentFragmentManager need it attached, so the reply is ignored then.
                if (!isAdded()) {
                    return;
                }
                // A refusal (400, 403...) carries the server's reason in its body.
                GetRegisterCallback answer = response.isSuccessful() ? response.body()
                        : new Gson().fromJson(response.errorBody().charStream(), GetRegisterCallback.class);
                showMessage(answer == null ? getString(R.string.something_wrong) : answer.getMessage());
                // Only a parsed answer whose status is true closes the form; a refusal leaves the
                // entered fields in place for another try.
                if (answer != null && answer.isStatus()) {
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<GetRegisterCallback> call, Throwable t) {
                hideProgress();
                // Retrofit calls this on network or conversion failure, not on HTTP error codes;
                // the throwable's text is shown as it is.
                showMessage(t.getMessage());
            }
        });
    }

    /**
     * Surrounding spaces are dropped, so a field holding only spaces is sent as empty text.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
