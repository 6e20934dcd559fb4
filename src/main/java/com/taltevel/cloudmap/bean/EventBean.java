package com.taltevel.cloudmap.bean;

import java.io.Serializable;

/**
 * 活动详情: reply of activity. Content travels to OrderActivity in an Intent.
 */
public class EventBean {
    private String ErrorCode;
    private String ErrorContent;
    private Content Content;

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

    public Content getContent() {
        return Content;
    }

    public void setContent(Content Content) {
        this.Content = Content;
    }

    public static class Content implements Serializable {
        private String id;
        private String title;
        private String logo;
        private String address;
        private String content;
        private String start_time;
        private String end_time;
        private String ticket;
        private String already;
        private String residue;
        private int can_count;
        private String ticket_count;
        private String web_url;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getAlready() {
            return already;
        }

        public void setAlready(String already) {
            this.already = already;
        }

        public String getResidue() {
            return residue;
        }

        public void setResidue(String residue) {
            this.residue = residue;
        }

        public int getCan_count() {
            return can_count;
        }

        public void setCan_count(int can_count) {
            this.can_count = can_count;
        }

        public String getTicket_count() {
            return ticket_count;
        }

        public void setTicket_count(String ticket_count) {
            this.ticket_count = ticket_count;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }
    }
}
