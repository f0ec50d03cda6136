/*
 * Keeps one serialized ResetPwSwitchModel under RESET_PW_SWITCH_INFO in the reset_password store.
 * Every read and write locks on the class object, so calls through separate instances, which all
 * open the same store name, run one at a time.
 */
package com.valrelia.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.android.utils.SerializeUtils;

public class ResetPwSwitchPreference extends Model {
    public static final String action = "reset_password";

    public ResetPwSwitchPreference(Context context) {
        super(context, action, false);
    }

    public void save(ResetPwSwitchModel model) {
        synchronized (ResetPwSwitchPreference.class) {
            put(ParamDefine.RESET_PW_SWITCH_INFO, SerializeUtils.serialize(model));
        }
    }

    public ResetPwSwitchModel get() {
        synchronized (ResetPwSwitchPreference.class) {
            String data = get(ParamDefine.RESET_PW_SWITCH_INFO);
            return (ResetPwSwitchModel) SerializeUtils.deSerialization(data);
        }
    }

    /**
     * When deserialization yields null it returns true; otherwise it returns true only when state
     * is exactly the string 0, so a state of 1 or null gives false.
     */
    public boolean isNative() {
        synchronized (ResetPwSwitchPreference.class) {
            String data = get(ParamDefine.RESET_PW_SWITCH_INFO);
            ResetPwSwitchModel info = (ResetPwSwitchModel) SerializeUtils.deSerialization(data);
            if (info == null) {
                return true;
            }
            return TextUtils.equals("0", info.state);
        }
    }

    public String getUrl() {
        synchronized (ResetPwSwitchPreference.class) {
            String data = get(ParamDefine.RESET_PW_SWITCH_INFO);
            ResetPwSwitchModel info = (ResetPwSwitchModel) SerializeUtils.deSerialization(data);
            // No stored settings gives a null URL rather than an exception.
            if (info == null) {
                return null;
            }
            return info.url;
        }
    }
}
