package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 我的票务: reply of center with is_me=1 and page "".
 */
public class MyQrcodes {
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

    public class Content {
        private String ticket_count;
        private List<Tickets> tickets;

        public String getTicket_count() {
            return ticket_count;
        }

        public void setTicket_count(String ticket_count) {
            this.ticket_count = ticket_count;
        }

        public List<Tickets> getTickets() {
            return tickets;
        }

        public void setTickets(List<Tickets> tickets) {
            this.tickets = tickets;
        }
    }

    public class Tickets {
        private String id;
        private String photo;
        private Message message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public class Message {
        private String title;
        private String actor;
        private String duration;
        private String label;
        private String address;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
