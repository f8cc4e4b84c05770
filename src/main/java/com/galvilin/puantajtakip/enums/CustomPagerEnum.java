package com.galvilin.puantajtakip.enums;

/**
 * One tab: its title (a string resource) and the id of its page, a view already in the layout.
 */
public class CustomPagerEnum {

    private int titleResId;
    private int viewId;

    public CustomPagerEnum(int titleResId, int viewId) {
        this.titleResId = titleResId;
        this.viewId = viewId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getViewId() {
        return viewId;
    }
}
