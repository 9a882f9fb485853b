/*
 * Gson fills this class from JSON, with provider and its category nested two levels deep, so the
 * category type is reached through getProvider().getCategory_id().getType(). The field names are
 * the JSON keys, and none is annotated, so renaming a field stops it from being filled.
 */
package com.belremex.pargati.paypoint.model;

/**
 * A recharge order as the orders list names its fields. service_charge is text; the category's
 * type is "INDIAN" for orders paid in INR.
 */
public class OrderDetail {
    private String recharge_id;
    private Provider provider;
    private String mobile;
    /**
     * Both amounts are primitive doubles, so an absent amount reads as 0.0.
     */
    private double amount;
    private double inr_amount;
    /**
     * Kept as text, unlike the amounts, so an absent charge is null rather than 0.
     */
    private String service_charge;
    private String state;
    private String message;
    private String order_number;
    private String transaction_id;
    private String opration_date;

    public String getRecharge_id() {
        return recharge_id;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getMobile() {
        return mobile;
    }

    public double getAmount() {
        return amount;
    }

    public double getInr_amount() {
        return inr_amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getOpration_date() {
        return opration_date;
    }

    public static class Provider {
        private String provider_name;
        private String image;
        /**
         * Parsed as a nested Category object, not as a plain id.
         */
        private Category category_id;

        public String getProvider_name() {
            return provider_name;
        }

        public String getImage() {
            return image;
        }

        public Category getCategory_id() {
            return category_id;
        }
    }

    public static class Category {
        private String image;
        private String type;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }
    }
}
