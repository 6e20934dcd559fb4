/*
 * Shows one notice, fetched by the "id" string extra of the launching intent as soon as the screen
 * is created. afficeDetail posts that id through findController with request id 1. findSuccess
 * parses the reply into the nested MessageBean and, on error code "0000", setData copies the
 * title, publish time, body, source and add time into five text views. Any other code shows the
 * server's ErrorContent as a toast, and a failed request is only logged.
 */
package com.taltevel.cloudmap.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mTime;
    private TextView mContent;
    private TextView mLy;
    private TextView mTime2;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        // initView must run before afficeDetail so that the text views exist by the time a reply
        // reaches setData.
        initView();
        setTitleText("通知公告",true);
        afficeDetail();
    }

    private void setData(MessageBean.Bean bean) {
        mTitle.setText(bean.getAff_title());
        // The publish time uses aff_fatime with a prefix, while the footer time below shows
        // aff_addtime.
        mTime.setText("发布于"+bean.getAff_fatime());
        mContent.setText(bean.getAff_content());
        mLy.setText(bean.getAff_from());
        mTime2.setText(bean.getAff_addtime());
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response",response);
        // Only request id 1 is issued here, from afficeDetail.
        switch (id){
            case 1:
                MessageBean bean= GsonUtil.GsonToBean(response,MessageBean.class);
                if("0000".equals(bean.getErrorCode())){
                    setData(bean.getContent());
                }else {
                    toast(bean.getErrorContent());
                }
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
         Log.e("",response);
    }

    @Override
    public void onClick(View view) {

    }

    private void afficeDetail() {
        Map<String,String>prams=new HashMap<>();
        // getStringExtra returns null when the launching intent carries no "id" extra, and that
        // null goes into the map as it is.
        prams.put("id",getIntent().getStringExtra("id"));
        findController.base(prams,"http://cloudmap-server.example/home/index/afficeDetail",1);
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTime = (TextView) findViewById(R.id.time);
        mContent = (TextView) findViewById(R.id.content);
        mLy = (TextView) findViewById(R.id.ly);
        mTime2 = (TextView) findViewById(R.id.time2);
    }
    /**
     * Response envelope that Gson fills by field name by default, so the capitalized Content,
     * ErrorCode and ErrorContent fields stand for the reply's keys. Content holds a single notice.
     */
    public class MessageBean {

        private Bean Content;
        private String ErrorCode;
        private String ErrorContent;

        public Bean getContent() {
            return Content;
        }

        public void setContent(Bean Content) {
            this.Content = Content;
        }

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

        /**
         * One notice record. id and aff_status are parsed along with the rest, but setData shows
         * only the five text fields.
         */
        public class Bean {

            private String id;
            private String aff_title;
            private String aff_content;
            private String aff_addtime;
            private String aff_status;
            private String aff_fatime;
            private String aff_from;

            public String getAff_fatime() {
                return aff_fatime;
            }

            public void setAff_fatime(String aff_fatime) {
                this.aff_fatime = aff_fatime;
            }

            public String getAff_from() {
                return aff_from;
            }

            public void setAff_from(String aff_from) {
                this.aff_from = aff_from;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAff_title() {
                return aff_title;
            }

            public void setAff_title(String aff_title) {
                this.aff_title = aff_title;
            }

            public String getAff_content() {
                return aff_content;
            }

            public void setAff_content(String aff_content) {
                this.aff_content = aff_content;
            }

            public String getAff_addtime() {
                return aff_addtime;
            }

            public void setAff_addtime(String aff_addtime) {
                this.aff_addtime = aff_addtime;
            }

            public String getAff_status() {
                return aff_status;
            }

            public void setAff_status(String aff_status) {
                this.aff_status = aff_status;
            }
        }
    }
}
