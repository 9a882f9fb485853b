package com.belremex.pargati.paypoint.model;

/**
 * The answer to turning a user into a dealer.
 */
public class MakeDealerResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
