/*
 * Holds the string fields of one payment order and flattens them into an Android Parcel so an
 * order can travel in an Intent or Bundle. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, because a Parcel carries values by position, not by name.
 */
package com.valrelia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {

    /**
     * 游戏id
     */
    private String game_id;

    /**
     * 用户名
     */
    private String user_name;

    /**
     * 订单id
     */
    private String order_no;

    private String pay_order_no;

    private String out_trade_no;

    /**
     * 扩展字段
     */
    private String extension_info;

    /**
     * 游戏道具名称
     */
    private String pay_product_name;

    /**
     * 游戏道具描述
     */
    private String product_desc;

    /**
     * 计费主体编号
     */
    private String pay_merchant_id;

    /**
     * 订单创建时间
     */
    private String ctime;


    /**
     * The no-argument constructor leaves every field null; callers fill an order through the
     * setters.
     */
    public Order() {
    }

    /**
     * Reads the ten strings back in exactly the order writeToParcel wrote them; inserting or
     * reordering a field on only one side would shift every later value into the wrong field.
     */
    protected Order(Parcel in) {
        game_id = in.readString();
        user_name = in.readString();
        order_no = in.readString();
        pay_order_no = in.readString();
        out_trade_no = in.readString();
        extension_info = in.readString();
        pay_product_name = in.readString();
        product_desc = in.readString();
        pay_merchant_id = in.readString();
        ctime = in.readString();
    }

    /**
     * The Parcelable framework looks up this public static CREATOR field to rebuild orders,
     * calling createFromParcel for single objects and newArray for typed arrays.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Order[size];
        }
    };

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_order_no() {
        return pay_order_no;
    }

    public void setPay_order_no(String pay_order_no) {
        this.pay_order_no = pay_order_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getExtension_info() {
        return extension_info;
    }

    public void setExtension_info(String extension_info) {
        this.extension_info = extension_info;
    }

    public String getPay_product_name() {
        return pay_product_name;
    }

    public void setPay_product_name(String pay_product_name) {
        this.pay_product_name = pay_product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getPay_merchant_id() {
        return pay_merchant_id;
    }

    public void setPay_merchant_id(String pay_merchant_id) {
        this.pay_merchant_id = pay_merchant_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Zero signals that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them; writeString accepts
     * null, which reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(game_id);
        dest.writeString(user_name);
        dest.writeString(order_no);
        dest.writeString(pay_order_no);
        dest.writeString(out_trade_no);
        dest.writeString(extension_info);
        dest.writeString(pay_product_name);
        dest.writeString(product_desc);
        dest.writeString(pay_merchant_id);
        dest.writeString(ctime);
    }
}
