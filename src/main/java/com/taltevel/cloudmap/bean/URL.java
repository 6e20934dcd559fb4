/*
 * Collects the server base address and the endpoint addresses the app requests, plus one fixed
 * text constant. Each endpoint is formed by appending a path under home/index to BASE_URL, and
 * every field is a static final String.
 */
package com.taltevel.cloudmap.bean;

public class URL {
    /**
     * Must end with a slash, since the paths appended below start without one; for example, INDEX
     * becomes BASE_URL followed by home/index/index.
     */
    public static final String BASE_URL = "http://backend.example/";//基地址

    /**
     * Text written as Unicode escapes; it is a plain constant and is not combined with BASE_URL.
     */
    public static final String CONTENT = "\u6211\u6b63\u5728\u770b\u3010\u6587\u5316\u5bc6\u4e91APP\u3011\uff0c\u5206\u4eab\u7ed9\u4f60\uff0c\u4e00\u8d77\u770b\u5427\uff01";

    /**
     * These are compile-time constants, so the compiler copies their values into code that reads
     * them; changing BASE_URL or a path means recompiling those callers, not only this class.
     */
    public static final String INDEX = BASE_URL + "home/index/index";
    public static final String SLIDESHOW = BASE_URL + "home/index/slideshow";
    public static final String wenxies = BASE_URL + "home/index/wenxies";
    public static final String humans = BASE_URL + "home/index/humans";
    public static final String videos = BASE_URL + "home/index/videos";
    public static final String REGISTER = BASE_URL + "home/index/register";
    public static final String LOGIN = BASE_URL + "home/index/login";
    public static final String PWD_BACK = BASE_URL + "home/index/pwd_back";
    //    版本号
    public static final String version = BASE_URL + "home/index/version";
    public static final String SEND_SMS = BASE_URL + "home/index/sendsms";
    public static final String search = BASE_URL + "home/index/search";
    public static final String ADD_LABEL = BASE_URL + "home/index/label_add";
    public static final String attention = BASE_URL + "home/index/attention";
    //    我的关注列表
    public static final String my_attention = BASE_URL + "home/index/my_attention";
    public static final String LABEL = BASE_URL + "home/index/label";
    public static final String address = BASE_URL + "home/index/address";
    /**
     * The field name is article, but the path ends in articles; the request uses the path.
     */
    public static final String article = BASE_URL + "home/index/articles";
    //    留言
    public static final String MESSAGE_ADD = BASE_URL + "home/index/message_add";

    public static final String getKaiguan = BASE_URL + "home/index/getKaiguan";

    public static final String WX_LOGIN = BASE_URL + "home/index/wx_login";

    /**
     * Path segments mix case, as in clubList, and are sent exactly as written.
     */
    public static final String CLUB_LIST = BASE_URL + "home/index/clubList";

    public static final String center = BASE_URL + "home/index/center";

    public static final String afficeDetail = BASE_URL + "home/index/afficeDetail";

    public static final String background_change = BASE_URL + "home/index/background_change";

    public static final String head_img_change = BASE_URL + "home/index/head_img_change";
    public static final String content_delete = BASE_URL + "home/index/content_delete";
    public static final String content_edit = BASE_URL + "home/index/content_edit";
    public static final String activity_qiang = BASE_URL + "home/index/activity_qiang";
    public static final String activity = BASE_URL + "home/index/activity";
    public static final String getAffiche = BASE_URL + "home/index/getAffiche";
    public static final String testGetCity = BASE_URL + "home/index/testGetCity";
    public static final String getCaidanList = BASE_URL + "home/index/getCaidanList";
    public static final String getMusic = BASE_URL + "home/index/getMusic";
    public static final String getCaidanArticle = BASE_URL + "home/index/getCaidanArticle";
    public static final String GET_LIST = BASE_URL + "home/index/getList";
    public static final String GET_CATEGORY = BASE_URL + "home/index/getCategory";

}
