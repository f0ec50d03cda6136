/*
 * Carries one payment order's fields between components as a Parcelable. A Parcel is read back by
 * position, so writeToParcel and readFromParcel must list the fields in the same order and with
 * the same read/write types.
 */
package com.valrelia.android.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRequest implements Parcelable {
	public String uid,username,role,out_trade_no,channel_id,merchant_id,
	version,token,game_id,zone_id,sign,item_name,item_desc,extension_info;
	/**
	 * Written with writeInt, while timestemp uses writeLong; changing a field's type means
	 * changing the matching call in both parcel methods.
	 */
	public int money, game_money;
	public long timestemp;
	
	public String orderSign,productId,notifyUrl;

	public PayRequest(){
		
	}
	
	private PayRequest(Parcel in){
		readFromParcel(in);
	}
	/**
	 * Mirrors writeToParcel step by step. It reads uid through version, then the two ints, token,
	 * game_id and zone_id, then the long timestemp and the rest. A new field must go at the same
	 * spot in both methods.
	 */
	private void readFromParcel(Parcel in)
	{    
	    uid = in.readString();
	    username = in.readString();
	    role = in.readString();
	    out_trade_no = in.readString();
	    channel_id = in.readString();
	    merchant_id = in.readString();
	    version = in.readString();
	    money = in.readInt();
	    game_money = in.readInt();
	    token = in.readString();
	    game_id = in.readString();
	    zone_id = in.readString();
	    timestemp = in.readLong();
	    item_name = in.readString();
	    item_desc = in.readString();
	    extension_info = in.readString();
	    sign = in.readString();
	    orderSign = in.readString();
	    productId = in.readString();
	    notifyUrl = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(username);
		dest.writeString(role);
		dest.writeString(out_trade_no);
		dest.writeString(channel_id);
		dest.writeString(merchant_id);
		dest.writeString(version);
		dest.writeInt(money);
		dest.writeInt(game_money);
		dest.writeString(token);
		dest.writeString(game_id);
		dest.writeString(zone_id);
		dest.writeLong(timestemp);
		dest.writeString(item_name);
		dest.writeString(item_desc);
		dest.writeString(extension_info);
		dest.writeString(sign);
		dest.writeString(orderSign);
		dest.writeString(productId);
		dest.writeString(notifyUrl);
	}

	/**
	 * Android uses this to rebuild the request on the receiving side, for example when an activity
	 * reads the "request" extra from its Bundle.
	 */
	public static final  Parcelable.Creator<PayRequest> CREATOR = new Creator<PayRequest>() {
		@Override
		public PayRequest createFromParcel(Parcel source) {
			return new PayRequest(source);
		}

		@Override
		public PayRequest[] newArray(int size) {
			return new PayRequest[size];
		}
	};

}
