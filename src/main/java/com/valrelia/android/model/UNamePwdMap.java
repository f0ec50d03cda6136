package com.valrelia.android.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembered accounts, username to password, in the order they were saved.
 */
public class UNamePwdMap implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Insertion order: putting a name again replaces its password but keeps its first position.
     */
    public Map<String, String> mUNamepwdMap = new LinkedHashMap<String, String>();
}
