/*
 * Holds the reply for one user's page: ErrorCode and a single Content that pairs the profile
 * header with that user's Articles list. Counts are kept as Strings like every other field, so
 * numeric use needs parsing. Articles repeat the zan_count and hide cleanup of ContentListBean's
 * items and, like them, have setters only for those two values.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;

/**
 * 用户主页: reply of center with is_me=2, the user's header and articles.
 */
public class FriendList {
    private String ErrorCode;
    private Content Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public Content getContent() {
        return Content;
    }

    public class Content {
        private String count;
        private String guanzhu_count;
        private String nickname;
        private String head_img;
        private String background;
        private String is_guanzhu;
        /**
         * The user's articles, held inside Content rather than at the top level of the reply.
         */
        private List<Articles> articles;

        public String getCount() {
            return count;
        }

        public String getGuanzhu_count() {
            return guanzhu_count;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getBackground() {
            return background;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public List<Articles> getArticles() {
            return articles;
        }
    }

    /**
     * Declared directly in FriendList, not in Content, even though it is reached only through
     * Content.getArticles.
     */
    public class Articles {
        private String id;
        private String type;
        private String title;
        private String content;
        private String logo;
        private String label;
        private String zan_count;
        private String hide;
        private String turn_count;
        private String page;
        private String web_url;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public String getLabel() {
            return label;
        }

        public String getZan_count() {
            // Empty or negative text reads as "0", and other text is returned as stored: "" gives
            // "0", "-2" gives "0", "7" gives "7". Non-numeric text makes Integer.parseInt throw
            // NumberFormatException.
            return StringUtils.isEmpty(zan_count)?"0":Integer.parseInt(zan_count)<0?"0":zan_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public String getHide() {
            // Same rule for hide: empty or below zero reads as "0", so the getter never returns
            // the text of a negative number.
            return StringUtils.isEmpty(hide)?"0":Integer.parseInt(hide)<0?"0":hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getTurn_count() {
            return turn_count;
        }

        public String getPage() {
            return page;
        }

        public String getWeb_url() {
            return web_url;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
