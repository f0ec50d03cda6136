/*
 * Holds one coupon's seven fields and moves them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order, so the two must always change together. Only coupon_no can be read back through
 * a getter.
 */
package com.valrelia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon offered to the user; coupon_no is what verifyCoupon accepts.
 */
public class Coupon implements Parcelable {
    private String coupon_no;
    private String title;
    private String item_name;
    private String item_desc;
    private int coupon_status;
    private String used_begin_time;
    private String used_end_time;

    public Coupon(String coupon_no, String title, String item_name, String item_desc, int coupon_status,
                  String used_begin_time, String used_end_time) {
        this.coupon_no = coupon_no;
        this.title = title;
        this.item_name = item_name;
        this.item_desc = item_desc;
        this.coupon_status = coupon_status;
        this.used_begin_time = used_begin_time;
        this.used_end_time = used_end_time;
    }

    /**
     * Reads four strings, an int, then two strings, matching writeToParcel exactly; a field added
     * or moved on one side only shifts every later value into the wrong field.
     */
    protected Coupon(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readString(), in.readString());
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_no);
        dest.writeString(title);
        dest.writeString(item_name);
        dest.writeString(item_desc);
        dest.writeInt(coupon_status);
        dest.writeString(used_begin_time);
        dest.writeString(used_end_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild coupons, and arrays of them, from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
