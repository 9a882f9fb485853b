/*
 * Payment details of the top-up request behind a wallet credit: the mode, UTR number, cheque
 * number and bank name, all as text. Any value that was not set stays null.
 */
package com.belremex.pargati.paypoint.model.pojo;

/**
 * The top-up request behind a wallet credit.
 */
public class WalletRequestIdPojo {
    private String paymentMode;
    private String utrNumber;
    private String chequeNo;
    private String bankName;

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getUtrNumber() {
        return utrNumber;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getBankName() {
        return bankName;
    }
}
