/*
 * Shows one ticketed event and lets the user grab tickets or share it. onCreate builds the views
 * and calls query with the event id from the intent; the reply comes back to findSuccess, which
 * stores the parsed event in content and fills in the address, description, time range and ticket
 * counts. The buy button checks the remaining per-user count, login and the event's times before
 * opening the order screen, and the top-right image shares the event's web page. onRestart repeats
 * the query so the page reflects what changed on screens opened from here.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.EventBean;
import com.taltevel.cloudmap.utils.SPUtils;
import com.taltevel.cloudmap.utils.TimeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

public class ShakedownActivity extends BaseActivity {

    private ImageView iv_background;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_zong;
    private TextView tv_mai;
    private TextView tv_sheng;
    private TextView tv_ok;
    private String id;
    /**
     * Event from the last successful query; it stays null until then, so the buy and share clicks
     * do nothing before data arrives.
     */
    private EventBean.Content content = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shakedown);
        initView();
        setTitleText("活动抢票",true);
        setRightImage(R.mipmap. share);
        iv_right.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        // The event id comes from the launching screen and is sent along with the stored user id.
        query();
    }

    private void query(){
        Map<String, String> prams = new HashMap<>();
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("id", id);
        // Request code 1 routes the reply to the matching case in findSuccess.
        findController.base(prams, "http://api.example/home/index/activity", 1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (content!=null){
                    // Buying goes ahead only while the event reports a positive can_count;
                    // otherwise a toast says the ticket limit is exceeded.
                    if (content.getCan_count()>0){
                        // No stored user id means the user is not logged in, so the login screen
                        // opens; onRestart then re-queries with the new id.
                        if (StringUtils.isEmpty(SPUtils.getInstance().getString("id"))) {
                            startActivity(new Intent(this, LoginActivity.class));
                        } else {
                            // The event must pass TimeUtils.compare on its start and end times
                            // before the order screen opens with the whole event object.
                            if (TimeUtils.compare(content.getStart_time(),content.getEnd_time())) {
                                Intent intent = new Intent(this, OrderActivity.class);
                                intent.putExtra("bean", content);
                                startActivity(intent);
                            } else {
                                toast("请在活动时间范围内抢票");
                            }
                        }
                    }else {
                        toast("抢票失败了，超出了最大够票数");
                    }
                }
                break;
            case R.id.iv_right:
                // Shares the event's web link, using the title extra from the launching screen and
                // the event logo as the thumbnail.
                if (content!=null)
                    share(content.getWeb_url(),getIntent().getStringExtra("title"),content.getLogo());
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Here id is the request code, and it shadows the event id field.
     */
    @Override
    public void findSuccess(String response, int id) {
        Log.e("response",response);
        switch (id) {
            case 1:
                EventBean bean = GsonUtil.GsonToBean(response, EventBean.class);
                // Views are filled only when the error code is "0000"; any other reply leaves the
                // previous content and views as they were.
                if ("0000".equals(bean.getErrorCode())) {
                    content = bean.getContent();
                    setData(bean.getContent());
                }
                break;
        }
    }

    private void setData(EventBean.Content content){
        UiUtils.setImageSrc(this,content.getLogo(),iv_background);
        tv_address.setText(content.getAddress());
        tv_content.setText(content.getContent());
        tv_time.setText(content.getStart_time()+"-"+content.getEnd_time());
        tv_zong.setText("总票数("+content.getTicket()+")");
        tv_mai.setText("已抢票数("+content.getAlready()+")");
        tv_sheng.setText("剩余票数("+content.getResidue()+")");
        if (content.getCan_count()>0){

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries after returning from login or ordering so ticket counts and the per-user
        // count are current.
        query();
    }

    @Override
    public void findError(String response, int id) {

    }

    @Override
    public void initView() {
        iv_background = (ImageView) findViewById(R.id.iv_background);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_zong = (TextView) findViewById(R.id.tv_zong);
        tv_mai = (TextView) findViewById(R.id.tv_mai);
        tv_sheng = (TextView) findViewById(R.id.tv_sheng);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }


    // 分享成功或失败的回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShakedownActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShakedownActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShakedownActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    private void share(String url,String title,String imageUrl){
        UMWeb web = new UMWeb(url);
        // A blank or whitespace-only title falls back to the fixed app title.
        if (StringUtils.isTrimEmpty(title))
        web.setTitle("文化密云");//标题
        else
            web.setTitle(title);
        web.setThumb(new UMImage(ShakedownActivity.this, imageUrl));  //缩略图
        web.setDescription("我正在看【文化密云APP】，分享给你，一起看吧！");//描述

        // Only the three WeChat targets are offered; shareListener reports success, the error
        // message or a cancel with a toast.
        new ShareAction(ShakedownActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(shareListener)
                .open();
    }
}
