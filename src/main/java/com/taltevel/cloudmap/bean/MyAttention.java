/*
 * Holds a server reply whose Content is a list of followed entries, alongside ErrorCode and
 * ErrorContent. Each entry is a nested Content object with string fields for the post, its author
 * and its counts. Most getters return the stored string unchanged. getZan_count and getHide
 * instead normalize their value, returning "0" when it is empty or negative, and they are the only
 * methods that parse anything.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;

public class MyAttention {
    private String ErrorCode;
    private String ErrorContent;
    /**
     * Stays null until setContent runs; no empty list is put in its place.
     */
    private List<Content> Content;

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorContent(String ErrorContent) {
        this.ErrorContent = ErrorContent;
    }

    public String getErrorContent() {
        return ErrorContent;
    }

    public void setContent(List<Content> Content) {
        this.Content = Content;
    }

    public List<Content> getContent() {
        return Content;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing MyAttention instance.
     */
    public class Content {

        private String addtime;
        private String id;
        private String type;
        private String label;
        private String page;
        /**
         * Stored raw; only the getter normalizes it, so the field itself may still hold an empty
         * or negative value.
         */
        private String zan_count;
        private String turn_count;
        private String logo;
        private String title;
        private String video;
        private String video_url;
        private String is_local;
        private String web_url;

        public String getMember_uid() {
            return member_uid;
        }

        public void setMember_uid(String member_uid) {
            this.member_uid = member_uid;
        }

        private String member_uid;

        public String getIs_zan() {
            return is_zan;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        /**
         * Returned as stored; unlike zan_count, it gets no default value.
         */
        private String is_zan;

        public String getIs_hide() {
            return is_hide;
        }

        public void setIs_hide(String is_hide) {
            this.is_hide = is_hide;
        }

        /**
         * Separate from hide below; getIs_hide returns this value unchanged, while getHide
         * normalizes the other one.
         */
        private String is_hide;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        private String author;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String uid;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage() {
            return page;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public String getZan_count() {
            // Empty text gives "0". Otherwise the text is parsed: a negative number gives "0", and
            // any other number returns the original string, so "-3" becomes "0", "12" stays "12"
            // and "007" stays "007". Non-numeric text such as "abc" makes Integer.parseInt throw
            // NumberFormatException.
            return StringUtils.isEmpty(zan_count)?"0":Integer.parseInt(zan_count)<0?"0":zan_count;
        }

        public void setTurn_count(String turn_count) {
            this.turn_count = turn_count;
        }

        public String getTurn_count() {
            // Unlike getZan_count, this value is returned as stored, with no default or range
            // check.
            return turn_count;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setIs_local(String is_local) {
            this.is_local = is_local;
        }

        public String getIs_local() {
            return is_local;
        }

        private String content;

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        private String head_img;

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getHead_img() {
            return head_img;
        }

        private String nickname;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Held as text, but read back through getHide, which turns empty or negative values into
         * "0".
         */
        private String hide;

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getHide() {
            // Same rule as getZan_count: empty or negative gives "0", so "-1" gives "0" and "1"
            // gives "1"; non-numeric text throws NumberFormatException.
            return StringUtils.isEmpty(hide)?"0":Integer.parseInt(hide)<0?"0":hide;

        }
    }
}
