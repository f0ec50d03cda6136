/*
 * Holds one account's profile, tokens and login timestamps as public fields and implements
 * Serializable, so the model classes can turn a whole instance into one string for their stores.
 * clone copies every field into a new instance.
 */
package com.valrelia.android.model;

import java.io.Serializable;

public class UserParcelable implements Serializable {
    /**
     * Keeping this value fixed lets previously serialized users still deserialize after fields are
     * added; changing it makes Java serialization reject every saved copy.
     */
    private static final long serialVersionUID = -4631826264873064818L;
    public String uid;
    public String username;
    public String password;
    public String nickname;
    public String original_password;

    public String access_token;
    public String avatar;
    public String s_avatar;
    public String refresh_token;
    /** 第三方access_key **/
    public String third_accessKey;
    public String activation;
    /**
     * UserinfoCacheModel fills last_login_time from CalravikAuthApiConfig.getSystemTime and parses
     * expire_in and long_expire_in from the auth result's strings.
     */
    public long last_login_time;
    public long expire_in;
    public long long_expire_in;
    public boolean is_fast_reg;
    public boolean is_original_password;

    public String remember_passwrod;

    public int platform;

    @Override
    public String toString() {
        // long_expire_in and remember_passwrod are not part of this text.
        return "UserParcelable [uid=" + uid + ", username=" + username
                + ", password=" + password + ", nickname=" + nickname
                + ", original_password=" + original_password
                + ", access_token=" + access_token + ", avatar=" + avatar
                + ", s_avatar=" + s_avatar + ", refresh_token=" + refresh_token
                + ", third_accessKey=" + third_accessKey + ", activation=" + activation
                + ", last_login_time=" + last_login_time + ", expire_in="
                + expire_in + ", is_fast_reg=" + is_fast_reg
                + ", is_original_password=" + is_original_password
                + ", platform=" + platform + "]";
    }

    /**
     * Builds a new instance field by field instead of calling super.clone, so a new field is
     * copied only if it is added here; strings are immutable, so the shared references need no
     * deeper copy.
     */
    @Override
    public UserParcelable clone() {
        UserParcelable ret = new UserParcelable();
        ret.uid = this.uid;
        ret.username = this.username;
        ret.password = this.password;
        ret.nickname = this.nickname;
        ret.original_password = this.original_password;
        ret.access_token = this.access_token;
        ret.avatar = this.avatar;
        ret.s_avatar = this.s_avatar;
        ret.refresh_token = this.refresh_token;
        ret.third_accessKey = this.third_accessKey;
        ret.activation = this.activation;
        ret.last_login_time = this.last_login_time;
        ret.expire_in = this.expire_in;
        ret.long_expire_in = long_expire_in;
        ret.is_fast_reg = this.is_fast_reg;
        ret.is_original_password = this.is_original_password;
        ret.remember_passwrod = this.remember_passwrod;
        ret.platform = this.platform;
        return ret;
    }

}
