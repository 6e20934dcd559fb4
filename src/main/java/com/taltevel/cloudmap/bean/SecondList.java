package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 二级/三级菜单: reply of getCaidanList.
 */
public class SecondList {
    private String ErrorCode;
    private String ErrorContent;
    private List<Bean> Content;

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

    public List<Bean> getContent() {
        return Content;
    }

    public void setContent(List<Bean> Content) {
        this.Content = Content;
    }

    public class Bean {
        private String id;
        private String aid;
        private String title;
        private String img_url;
        private String low_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getLow_type() {
            return low_type;
        }

        public void setLow_type(String low_type) {
            this.low_type = low_type;
        }
    }
}
