/*
 * Public-field holder for the server's RSA key data that travels between Android components as a
 * Parcelable. writeToParcel writes rsa_key, hash and timestamp, and the Parcel constructor reads
 * them back in the same order.
 */
package com.valrelia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's RSA public key (base64 body, PEM lines stripped) with its hash and timestamp.
 */
public class RSAModel implements Parcelable {
    public String rsa_key;
    public String hash;
    /**
     * An int written with writeInt, so a seconds value fits, but a millisecond value near 1.7e12
     * would overflow it.
     */
    public int timestamp;

    public RSAModel() {
    }

    protected RSAModel(Parcel in) {
        rsa_key = in.readString();
        hash = in.readString();
        timestamp = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rsa_key);
        dest.writeString(hash);
        dest.writeInt(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RSAModel> CREATOR = new Creator<RSAModel>() {
        @Override
        public RSAModel createFromParcel(Parcel in) {
            return new RSAModel(in);
        }

        @Override
        public RSAModel[] newArray(int size) {
            return new RSAModel[size];
        }
    };
}
