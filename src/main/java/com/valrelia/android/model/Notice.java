/*
 * Carries the server notice's fields and passes them between Android components as a Parcelable.
 * writeToParcel writes all ten fields and the Parcel constructor reads them back in the same
 * order. Callers reach only open_login, has_notice, type, image_url and content through getters,
 * while code, message, title and the two times show up only in toString and the parcel.
 */
package com.valrelia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server notice shown before login. open_login 1 lets the player go on to log in; type 1 is
 * text (content), type 2 an image (image_url).
 */
public class Notice implements Parcelable {
    private int code;
    private String message;
    private int open_login;
    private int has_notice;
    private String title;
    private int type;
    private String image_url;
    private String content;
    private long start_time;
    private long end_time;

    public Notice(int code, String message, int open_login, int has_notice, String title, int type,
                  String image_url, String content, long start_time, long end_time) {
        this.code = code;
        this.message = message;
        this.open_login = open_login;
        this.has_notice = has_notice;
        this.title = title;
        this.type = type;
        this.image_url = image_url;
        this.content = content;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /**
     * The read order is int, string, int, int, string, int, string, string, long, long, which is
     * the exact write order; the start and end times travel as longs, so changing either one to an
     * int on one side only would corrupt every value after it.
     */
    protected Notice(Parcel in) {
        this(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readLong(), in.readLong());
    }

    public int getOpen_login() {
        return open_login;
    }

    public int getHas_notice() {
        return has_notice;
    }

    public int getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getContent() {
        return content;
    }

    /**
     * Lists all ten fields, including the ones that have no getter.
     */
    @Override
    public String toString() {
        return "Notice [code=" + code + ", message=" + message + ", open_login=" + open_login
                + ", has_notice=" + has_notice + ", title=" + title + ", type=" + type
                + ", image_url=" + image_url + ", content=" + content + ", start_time=" + start_time
                + ", end_time=" + end_time + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeInt(open_login);
        dest.writeInt(has_notice);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(image_url);
        dest.writeString(content);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to turn a Parcel back into a Notice through the
     * protected constructor.
     */
    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
