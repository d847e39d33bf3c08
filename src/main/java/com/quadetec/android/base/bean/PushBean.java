/*
 * Serializable holder for a push message's id and redirect URL, accessed through final getters and
 * setters; both fields stay null until set.
 */
package com.quadetec.android.base.bean;

import java.io.Serializable;

public final class PushBean implements Serializable{
    private String redirect_url;
    private String msg_id;


    public final String getMsg_id() {
        return this.msg_id;
    }

    public final String getRedirect_url() {
        return this.redirect_url;
    }

    public final void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public final void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
