/*
 * Serializable club record holding an id, a title, a description, a large picture and a thumbnail
 * as Strings behind plain getters and setters. Only the implicit no-argument constructor exists,
 * so every field starts null.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 工会
 */
public class TpleClub implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized objects still be read after fields are added.
     * Fields missing from the stream take their default values.
     */
    private static final long serialVersionUID = 4230192423051290397L;

    /**
     * 工会ID
     */
    private String clubManageId;
    /**
     * 工会标题
     */
    private String clubTitle;
    /**
     * 工会描述
     */
    private String clubDescribe;
    /**
     * 大图
     */
    private String clubPicture;
    /**
     * 缩略图
     */
    private String thumbnail;

    public String getClubManageId() {
        return clubManageId;
    }

    public void setClubManageId(String clubManageId) {
        this.clubManageId = clubManageId;
    }

    public String getClubTitle() {
        return clubTitle;
    }

    public void setClubTitle(String clubTitle) {
        this.clubTitle = clubTitle;
    }

    public String getClubDescribe() {
        return clubDescribe;
    }

    public void setClubDescribe(String clubDescribe) {
        this.clubDescribe = clubDescribe;
    }

    public String getClubPicture() {
        return clubPicture;
    }

    public void setClubPicture(String clubPicture) {
        this.clubPicture = clubPicture;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
