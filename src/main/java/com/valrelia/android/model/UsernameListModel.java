/*
 * Keeps the saved username-password map as one serialized UNamePwdMap under UNAME_PWD_MAP in the
 * usernamelist store, and returns a new empty map when nothing is stored. Removal loads the map,
 * drops the name and writes the whole map back.
 */
package com.valrelia.android.model;

import android.content.Context;

import com.valrelia.android.utils.SerializeUtils;

/**
 * 已登录用户账号密码Preference数据类
 */
public class UsernameListModel extends Model {

    /**
     * Passes true for encryptKeys, unlike the other models, which pass false.
     */
    public UsernameListModel(Context context) {
        super(context, action, true);
    }

    /**
     * Because action is static, it is set before any constructor runs, so its place after the
     * constructor does not matter.
     */
    public static final String action = "usernamelist";

    public UNamePwdMap getUNameList() {
        String data = get(ParamDefine.UNAME_PWD_MAP);
        UNamePwdMap mUNameList = (UNamePwdMap) SerializeUtils.deSerialization(data);
        return null != mUNameList ? mUNameList : new UNamePwdMap();
    }

    public void putUNamePwdMap(UNamePwdMap mUNameList) {
        put(ParamDefine.UNAME_PWD_MAP, SerializeUtils.serialize(mUNameList));
    }

    public void removeUNamePwdMapWithUname(String uname) {
        UNamePwdMap mUNameList = getUNameList();
        mUNameList.mUNamepwdMap.remove(uname);
        putUNamePwdMap(mUNameList);
    }
}
