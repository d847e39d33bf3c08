/*
 * Serializable description of a web page's title bar: its id, title text, template name, a
 * right-side RightBean and whether the back button shows, all reached through plain getters and
 * setters.
 */
package com.quadetec.android.base.bean;

import java.io.Serializable;

/**
 * When Gson builds this from JSON, the implicit no-arg constructor runs, so a payload without
 * showBackBtn leaves it true.
 */
public class TitleBean implements Serializable {
    private String id;
    private String title;
    // 是否显示返回按钮，默认显示
    private boolean showBackBtn = true;
    private String template;
    private RightBean right;

    public String getId() {
        return id;
    }

    public RightBean getRight() {
        return right;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }


    public boolean isShowBackBtn() {
        return showBackBtn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRight(RightBean right) {
        this.right = right;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
