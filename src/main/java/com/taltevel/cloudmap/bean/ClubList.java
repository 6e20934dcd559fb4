/*
 * Holds a club list reply: an ErrorCode string and a list of Content entries with id, title, photo
 * and low_type, read through getters only.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 社团列表: reply of clubList.
 */
public class ClubList {
    private String ErrorCode;
    private List<Content> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<Content> getContent() {
        return Content;
    }

    /**
     * Not static, so each Content belongs to an enclosing ClubList instance.
     */
    public class Content {
        private String id;
        private String title;
        private String photo;
        private String low_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLow_type() {
            return low_type;
        }
    }
}
