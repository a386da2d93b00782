package com.alnolia.bangtiao.active.sharehelp.model.entity;

/**
 * What the share-help page sends with "webviewShareHelpDialog": the order and the activity it joins.
 */
public class InfoEntity {
    /**
     * Read-only: nothing here sets these fields, so only the page's data fills them.
     */
    private String order_id;
    private int activity_id;

    public String getOrder_id() {
        return order_id;
    }

    public int getActivity_id() {
        return activity_id;
    }
}
