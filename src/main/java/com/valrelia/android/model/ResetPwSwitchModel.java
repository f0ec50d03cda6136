package com.valrelia.android.model;

import java.io.Serializable;

/**
 * Password-reset switch: state "0" is the native screen, otherwise url is opened.
 */
public class ResetPwSwitchModel implements Serializable {
    /**
     * Fixed so that stored copies still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    public String state;
    public String url;

    public ResetPwSwitchModel() {
    }

    public ResetPwSwitchModel(String state, String url) {
        this.state = state;
        this.url = url;
    }
}
