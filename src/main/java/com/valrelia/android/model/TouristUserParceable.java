/*
 * Guest account record whose public fields are set and read directly and stored through Java
 * serialization. serialVersionUID stays at 1, because changing it makes records saved earlier fail
 * to deserialize.
 */
package com.valrelia.android.model;

import java.io.Serializable;

/**
 * Guest (tourist) account data, stored through Java serialization by TouristUserModel.
 */
public class TouristUserParceable implements Serializable {
    private static final long serialVersionUID = 1L;
    public int uid;
    public String nickname;
    public String access_token;
    public String refresh_token;
    public String avatar;
    public String s_avatar;
    public String activation;
    public long last_login_time;
    public long expire_in;
    public long long_expire_in;
    public boolean is_login;

    /**
     * Copies every field into a new object. The strings are shared references, which String's
     * immutability makes harmless, and building through new instead of super.clone means the class
     * needs no Cloneable.
     */
    @Override
    public TouristUserParceable clone() {
        TouristUserParceable ret = new TouristUserParceable();
        ret.uid = uid;
        ret.nickname = nickname;
        ret.access_token = access_token;
        ret.refresh_token = refresh_token;
        ret.avatar = avatar;
        ret.s_avatar = s_avatar;
        ret.activation = activation;
        ret.last_login_time = last_login_time;
        ret.expire_in = expire_in;
        ret.long_expire_in = long_expire_in;
        ret.is_login = is_login;
        return ret;
    }
}
