/*
 * A plain holder for one page of the order history, filled through setters. Only next_page_token
 * and jsonData can be read back; code, message and request_id have setters but no getters.
 */
package com.valrelia.android.model;

/**
 * A page of history orders; jsonData is the signed "data" string as the server sent it.
 */
public class OrdersResponse {
    private int code;
    private String message;
    private String next_page_token;
    private String request_id;
    /**
     * Stays a string here, because nothing in this class parses or checks it.
     */
    private String jsonData;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNext_page_token() {
        return next_page_token;
    }

    public void setNext_page_token(String next_page_token) {
        this.next_page_token = next_page_token;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
