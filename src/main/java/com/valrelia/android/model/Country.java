package com.valrelia.android.model;

/**
 * A country of the phone-number list: list id, name and calling code.
 */
public class Country {
    private int id;
    private String cname;
    /**
     * country_id holds the calling code; id is the entry's list id.
     */
    private int country_id;

    public Country(int id, String cname, int country_id) {
        this.id = id;
        this.cname = cname;
        this.country_id = country_id;
    }

    public int getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public int getCountry_id() {
        return country_id;
    }
}
