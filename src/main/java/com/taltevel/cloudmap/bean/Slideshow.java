/*
 * Holds a server reply that lists slides, alongside ErrorCode and ErrorContent. Each slide is a
 * nested Content object with an id, a sort_order and a photo string.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

public class Slideshow {
    private String ErrorCode;
    private String ErrorContent;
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
     * Non-static inner class, so building one directly needs an enclosing Slideshow instance.
     */
    public class Content {
        private String id;
        /**
         * Kept as text and never used for ordering here; comparing these values as strings would
         * put "10" before "9".
         */
        private String sort_order;
        private String photo;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getSort_order() {
            return sort_order;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
