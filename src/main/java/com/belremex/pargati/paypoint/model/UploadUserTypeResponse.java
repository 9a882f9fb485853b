/*
 * Holds one list of dealers read from a server answer. Each DealerUsers row carries an id, contact
 * and location text, and the wallet balance as a string. The fields are only read through getters
 * and nothing here assigns them, so they are filled by whatever parses the answer.
 */
package com.belremex.pargati.paypoint.model;

import java.util.List;

/**
 * A page of dealers, or the dealers a search found.
 */
public class UploadUserTypeResponse {
    /**
     * Has no initializer, so it stays null unless the parsed answer fills it; check for null
     * before looping over it.
     */
    private List<DealerUsers> data;

    public List<DealerUsers> getData() {
        return data;
    }

    /**
     * A dealer as the dealers list shows it (the balance comes as text).
     */
    public static class DealerUsers {
        private String _id;
        private String name;
        private String email;
        private String mobile;
        /**
         * Text, not a number as in User, so parse it before any sum or comparison.
         */
        private String wallet_balance;
        private String address;
        private String city;
        private String state;
        private String country;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWallet_balance() {
            return wallet_balance;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }
    }
}
