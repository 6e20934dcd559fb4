/*
 * Holds a content list reply: ErrorCode plus a list of Content items. Video2Fragment parses it
 * with GsonUtil.GsonToBean, checks ErrorCode against "0000", and reads id, title, content, logo
 * and page from each item. Only is_zan, is_hide, zan_count and hide have setters, so these are the
 * fields code can change after parsing. The two count getters clean up the values that came in.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;

/**
 * 内容列表: search type 1, favourites and getList.
 */
public class ContentListBean {
    private String ErrorCode;
    private List<Content> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<Content> getContent() {
        return Content;
    }

    public class Content {
        private String id;
        private String type;
        private String title;
        private String content;
        private String logo;
        private String web_url;
        /**
         * Passed on as the "page" extra when an item opens H5TestActivity.
         */
        private String page;
        private String is_zan;
        private String is_hide;
        private String zan_count;
        private String hide;
        private String turn_count;
        private String is_local;
        private String addtime;
        private String count;
        private String address;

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

        public String getWeb_url() {
            return web_url;
        }

        public String getPage() {
            return page;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public String getIs_hide() {
            return is_hide;
        }

        public void setIs_hide(String is_hide) {
            this.is_hide = is_hide;
        }

        public String getZan_count() {
            // Empty or negative counts read as "0", and any other text is returned unchanged: "-3"
            // gives "0" and "12" gives "12". Text that is not an int makes Integer.parseInt throw
            // NumberFormatException.
            return StringUtils.isEmpty(zan_count)?"0":Integer.parseInt(zan_count)<0?"0":zan_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public String getHide() {
            // Same rule as getZan_count: empty or negative hide reads as "0", so "" and "-1" both
            // give "0".
            return StringUtils.isEmpty(hide)?"0":Integer.parseInt(hide)<0?"0":hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getTurn_count() {
            return turn_count;
        }

        public String getIs_local() {
            return is_local;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getCount() {
            return count;
        }

        public String getAddress() {
            return address;
        }
    }
}
