/*
 * Share payload fields, all public and starting as empty strings rather than null.
 */
package com.alnolia.base.share.model.entity;

/**
 * @Description 分享内容：链接、标题、描述、微博描述、缩略图和截图
 */
public class ShareEntity {

    public String url = "";

    public String title = "";

    public String describe = "";

    public String weibo_describe = "";

    public String img = "";

    public String screen_shot = "";
}
