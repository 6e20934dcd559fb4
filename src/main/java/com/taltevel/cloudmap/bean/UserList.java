/*
 * Holds a user list reply: ErrorCode and a list of Content entries, one per user, with profile
 * fields, counts, a page value and is_guanzhu. Every field is a String read through getters only,
 * so counts need parsing before any arithmetic.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 用户列表: center page 4 (follows) and search type 4.
 */
public class UserList {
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
        /**
         * A second identifier besides id; the two are separate fields and nothing here ties one to
         * the other.
         */
        private String uuid;
        private String nickname;
        private String head_img;
        private String count;
        private String guanzhu_count;
        private String page;
        private String is_guanzhu;

        public String getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCount() {
            return count;
        }

        public String getGuanzhu_count() {
            return guanzhu_count;
        }

        public String getPage() {
            return page;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }
    }
}
