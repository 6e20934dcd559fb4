package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 社团列表: reply of clubList.
 */
public class ClubList {
    private String ErrorCode;
    private String ErrorContent;
    private List<Content> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorContent() {
        return ErrorContent;
    }

    public void setErrorContent(String ErrorContent) {
        this.ErrorContent = ErrorContent;
    }

    public List<Content> getContent() {
        return Content;
    }

    public void setContent(List<Content> Content) {
        this.Content = Content;
    }

    public class Content {
        private String id;
        private String title;
        private String photo;
        private String low_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getLow_type() {
            return low_type;
        }

        public void setLow_type(String low_type) {
            this.low_type = low_type;
        }
    }
}
