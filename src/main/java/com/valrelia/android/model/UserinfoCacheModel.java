/*
 * Keeps one UserinfoCache object under USERINFO_CACHE in the userinfoCache store, with users held
 * in two maps: mUserinfoList by username and mUserinfoUidList by uid. Each remove and save method
 * is a read-modify-write of the whole object: load it, or a new empty one, edit one map, then
 * serialize and store it again.
 */
package com.valrelia.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.utils.SerializeUtils;

/**
 * 缓存登录用户
 */
public class UserinfoCacheModel extends Model {

    public static final String action = "userinfoCache";

    public UserinfoCacheModel(Context context) {
        super(context, action, false);
    }

    public UserinfoCache getUserinfoCache() {
        String data = get(ParamDefine.USERINFO_CACHE);
        UserinfoCache userinfoCache = (UserinfoCache) SerializeUtils.deSerialization(data);
        return null != userinfoCache ? userinfoCache : new UserinfoCache();
    }

    public void putUserinfoCache(UserinfoCache userinfoCache) {
        put(ParamDefine.USERINFO_CACHE, SerializeUtils.serialize(userinfoCache));
    }

    public void removeCacheWithUname(String uname, UserParcelable userinfo) {
        UserinfoCache userinfoCache = getUserinfoCache();
        // The entry removed is the one keyed by userinfo.username.
        userinfoCache.mUserinfoList.remove(userinfo.username);
        putUserinfoCache(userinfoCache);
    }

    public void removeCacheWithUid(String uid, UserParcelable userinfo) {
        UserinfoCache userinfoCache = getUserinfoCache();
        userinfoCache.mUserinfoUidList.remove(uid);
        putUserinfoCache(userinfoCache);
    }

    public void saveUserCacheWithUname(UserParcelable mUserinfo, ValreLiaAuth mValreLiaAuth) {
        // Copies the login result onto the caller's object, which changes in place: both token
        // fields take mAccessKey, both avatar fields take mAvatar, and the login time comes from
        // getSystemTime.
        mUserinfo.access_token = mValreLiaAuth.mAccessKey;
        mUserinfo.uid = mValreLiaAuth.mMid;
        mUserinfo.refresh_token = mValreLiaAuth.mAccessKey;
        if (!TextUtils.isEmpty(mValreLiaAuth.mExpires)) {
            // Long.valueOf throws NumberFormatException on a non-numeric string such as 2h; a null
            // or empty value skips the parse and keeps the old expiry, while 7200 gives 7200.
            mUserinfo.expire_in = Long.valueOf(mValreLiaAuth.mExpires);
        }
        if (!TextUtils.isEmpty(mValreLiaAuth.mLongExpires))
        {
            mUserinfo.long_expire_in = Long.valueOf(mValreLiaAuth.mLongExpires);
        }
        mUserinfo.avatar = mValreLiaAuth.mAvatar;
        mUserinfo.s_avatar = mValreLiaAuth.mAvatar;
        mUserinfo.last_login_time = CalravikAuthApiConfig.getSystemTime();
        UserinfoCache mUserinfoCache = getUserinfoCache();
        mUserinfoCache.mUserinfoList.put(mUserinfo.username, mUserinfo);
        putUserinfoCache(mUserinfoCache);
    }

    public void saveUserCacheWithUid(UserParcelable mUserinfo, ValreLiaAuth mValreLiaAuth) {
        mUserinfo.access_token = mValreLiaAuth.mAccessKey;
        mUserinfo.refresh_token = mValreLiaAuth.mAccessKey;
        if (!TextUtils.isEmpty(mValreLiaAuth.mExpires)) {
            mUserinfo.expire_in = Long.valueOf(mValreLiaAuth.mExpires);
        }
        if (!TextUtils.isEmpty(mValreLiaAuth.mLongExpires))
        {
            mUserinfo.long_expire_in = Long.valueOf(mValreLiaAuth.mLongExpires);
        }
        mUserinfo.avatar = mValreLiaAuth.mAvatar;
        mUserinfo.s_avatar = mValreLiaAuth.mAvatar;
        mUserinfo.last_login_time = CalravikAuthApiConfig.getSystemTime();
        UserinfoCache mUserinfoCache = getUserinfoCache();
        // Unlike the username variant, uid is not taken from the auth result, and String.valueOf
        // turns a null uid into the key null.
        mUserinfoCache.mUserinfoUidList.put(String.valueOf(mUserinfo.uid), mUserinfo);
        putUserinfoCache(mUserinfoCache);
    }
}
