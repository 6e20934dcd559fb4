package com.taltevel.cloudmap.bean;

import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;

/**
 * 用户主页: reply of center with is_me=2, the user's header and articles.
 */
public class FriendList {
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
        private String count;
        private String guanzhu_count;
        private String nickname;
        private String head_img;
        private String background;
        private String is_guanzhu;
        private List<Articles> articles;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getGuanzhu_count() {
            return guanzhu_count;
        }

        public void setGuanzhu_count(String guanzhu_count) {
            this.guanzhu_count = guanzhu_count;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public void setIs_guanzhu(String is_guanzhu) {
            this.is_guanzhu = is_guanzhu;
        }

        public List<Articles> getArticles() {
            return articles;
        }

        public void setArticles(List<Articles> articles) {
            this.articles = articles;
        }
    }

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

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getZan_count() {
            return StringUtils.isEmpty(zan_count)?"0":Integer.parseInt(zan_count)<0?"0":zan_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public String getHide() {
            return StringUtils.isEmpty(hide)?"0":Integer.parseInt(hide)<0?"0":hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getTurn_count() {
            return turn_count;
        }

        public void setTurn_count(String turn_count) {
            this.turn_count = turn_count;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
