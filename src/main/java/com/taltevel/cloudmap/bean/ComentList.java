/*
 * Holds a server reply whose Content is a list of comment entries, together with ErrorCode and
 * ErrorContent. Each entry is a nested Content object that carries only string fields. Those
 * fields are read and written through getters and setters that do no conversion.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

public class ComentList {
    private String ErrorCode;
    private String ErrorContent;
    /**
     * Stays null until setContent is called; nothing here puts an empty list in its place.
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
     * Non-static inner class, so building one directly needs an enclosing ComentList instance.
     */
    public class Content {
        private String addtime;
        private String id;
        private String aid;
        private String p_head_img;
        /**
         * The page value is kept as text; callers that need a number must parse it themselves.
         */
        private String page;
        private String message;
        private String article_type;
        private String type;

        public String getAddtime() {
            return addtime;
        }

        public String getArticle_type() {
            return article_type;
        }

        public void setArticle_type(String article_type) {
            this.article_type = article_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getP_head_img() {
            return p_head_img;
        }

        public void setP_head_img(String p_head_img) {
            this.p_head_img = p_head_img;
        }

        public String getAid() {
            return aid;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage() {
            return page;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
