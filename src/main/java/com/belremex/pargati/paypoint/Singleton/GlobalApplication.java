/*
 * Holds process-wide session values for the app. Most are static fields with plain getters and
 * setters, so any code can read them without a Context. The mobile number, device token and one
 * user id are instance fields, reached through getInstance. The instance is published in onCreate,
 * so getInstance returns null until the framework has created the Application. Every stored value
 * starts as null, zero or false in each new process.
 */
package com.belremex.pargati.paypoint.Singleton;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;

import java.util.List;

public class GlobalApplication extends Application {
    /**
     * Set in onCreate, so code that runs before it, such as attachBaseContext, sees null here.
     */
    private static GlobalApplication singleton;
    private String mobileNumber;
    private String device_token;
    private String userid;
    private final static String TAG = GlobalApplication.class.getSimpleName();

    private static String mobileNoFiltered;

    private static String userType;
    private static String userName;

    /**
     * The list setters keep the reference they are given, so later changes to that list show
     * through the getter.
     */
    private static List<User> newUserList;
    /**
     * This field is public as well as behind its getter and setter, so code can write it without
     * going through setWalletRequestAll.
     */
    public static List<WalletRequestDataPojo> walletRequestAll;
    private static double walletBalanceValue;
    private static boolean checkNotificationStatus=false;

    public static String getMobileNoFiltered() {
        return mobileNoFiltered;
    }

    public static void setMobileNoFiltered(String mobileNoFiltered) {
        GlobalApplication.mobileNoFiltered = mobileNoFiltered;
    }

    public static String getUserType() {
        return userType;
    }

    public static void setUserType(String userType) {
        GlobalApplication.userType = userType;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        GlobalApplication.userName = userName;
    }

    /**
     * Static and separate from the instance field userid. The pairs setUserId/getUserId_2 and
     * setUserid/getUserid read and write different storage, so a value set through one pair is not
     * seen by the other.
     */
    private static String userId;

    public static String getUserId_2() {
        return userId;
    }

    public static void setUserId(String userId) {
        GlobalApplication.userId = userId;
    }

    public static List<User> getNewUserList() {
        return newUserList;
    }

    public static void setNewUserList(List<User> newUserList) {
        GlobalApplication.newUserList = newUserList;
    }

    public static List<WalletRequestDataPojo> getWalletRequestAll() {
        return walletRequestAll;
    }

    public static void setWalletRequestAll(List<WalletRequestDataPojo> walletRequestAll) {
        GlobalApplication.walletRequestAll = walletRequestAll;
    }

    public static double getWalletBalance() {
        return walletBalanceValue;
    }

    public static void setWalletBalance(double balance) {
        GlobalApplication.walletBalanceValue = balance;
    }

    public static boolean isCheckNotification() {
        return checkNotificationStatus;
    }

    public static void setCheckNotification(boolean checkNotification) {
        GlobalApplication.checkNotificationStatus = checkNotification;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public static GlobalApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes kept in secondary dex
        // files can be loaded by the time onCreate and later code run.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
