/*
 * Stores the tourist account twice, under TOURIST_USER in the TouristLogin store and under the key
 * tourist in the shared backup store. Reading tries the primary copy, then the backup, and finally
 * returns a new empty object, so callers never get null. Writing updates both copies with the same
 * serialized string.
 */
package com.valrelia.android.model;

import android.content.Context;

import com.valrelia.android.utils.SerializeUtils;

public class TouristUserModel extends Model{

    public static final String action = "TouristLogin";
    private static final String identification = "tourist";

    public TouristUserModel(Context context) {
        super(context, action, false);
    }

    public TouristUserParceable getTouristUserinfo() {
        String touristUser = get(ParamDefine.TOURIST_USER);
        TouristUserParceable user = (TouristUserParceable) SerializeUtils.deSerialization(touristUser);
        if (user == null)
        {
            touristUser = getTouristBackup(identification);
            user = (TouristUserParceable) SerializeUtils.deSerialization(touristUser);
            if (user == null)
            {
                user = new TouristUserParceable();
            }
        }
        return user;
    }

    public void putTouristUserinfo(TouristUserParceable user)
    {
        String touristUser = SerializeUtils.serialize(user);
        put(ParamDefine.TOURIST_USER, touristUser);
        putTouristBackup(identification,touristUser);
    }
}
