package com.valrelia.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Users who logged in on this device, keyed by username and by uid; LoginTask falls back to it
 * when the server can't be reached.
 */
public class UserinfoCache implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The same users under two keys, name here and uid below; adding or removing a user should
     * touch both maps.
     */
    public Map<String, UserParcelable> mUserinfoList = new HashMap<String, UserParcelable>();
    public Map<String, UserParcelable> mUserinfoUidList = new HashMap<String, UserParcelable>();
}
