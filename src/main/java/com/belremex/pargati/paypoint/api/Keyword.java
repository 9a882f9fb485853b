package com.belremex.pargati.paypoint.api;

/**
 * The body of a user search: a name, mobile number or email, or part of one.
 */
public class Keyword {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
