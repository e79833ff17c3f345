/*
 * Error body from the API, holding only its message text.
 */
package com.lannoren.appmakerstorenative.data.entity;

public class ErrorResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
