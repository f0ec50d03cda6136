/*
 * Saves one UserParcelable, serialized, under the user key in the login store; getUserinfo returns
 * a new empty UserParcelable when nothing is stored or deserialization yields null, so callers
 * never receive null.
 */
package com.valrelia.android.model;

import android.content.Context;

import com.valrelia.android.utils.SerializeUtils;

public class UserModel extends Model {

    public static final  String action = "login";

    public UserModel(Context context) {
        super(context, action, false);
    }

    public UserParcelable getUserinfo() {
        String user = get(ParamDefine.USER);
        UserParcelable userParcelable = (UserParcelable) SerializeUtils.deSerialization(user);
        return null != userParcelable ? userParcelable : new UserParcelable();
    }

    public void putUserinfo(UserParcelable usr) {
        put(ParamDefine.USER, SerializeUtils.serialize(usr));
    }
}
