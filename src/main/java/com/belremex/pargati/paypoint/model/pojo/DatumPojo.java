package com.belremex.pargati.paypoint.model.pojo;

/**
 * One row of wallet history. A credit (a top-up) carries walletRequestId, a debit (a recharge)
 * carries rdId; wallet_type "transfer" marks a balance transfer. Amounts are in NPR (amountNc)
 * and INR (amountInr); current_balance is the wallet after this row.
 */
public class DatumPojo {
    private String _id;
    private WalletRequestIdPojo walletRequestId;
    private RdIdPojo rdId;
    private double amountNc;
    private double amountInr;
    private double current_balance;
    private String createdAt;
    public String transactionType;
    private String wallet_type;

    public String get_id() {
        return _id;
    }

    public WalletRequestIdPojo getWalletRequestId() {
        return walletRequestId;
    }

    public RdIdPojo getRdId() {
        return rdId;
    }

    public double getAmountNc() {
        return amountNc;
    }

    public double getAmountInr() {
        return amountInr;
    }

    public double getCurrent_balance() {
        return current_balance;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getWallet_type() {
        return wallet_type;
    }
}
