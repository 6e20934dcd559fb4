/*
 * Resets a password using a phone number and SMS code, and also offers a WeChat sign-in that
 * stores the user and opens MainActivity. widgetClick sends the send button to getSmsCode (request
 * id 0) and the submit button to forgot (id 1). The WeChat icon starts a UMShareAPI authorization
 * whose authListener posts id 2, and findSuccess and findError switch on those ids. The send
 * button stays disabled while a code request is pending and during the 60-second countdown. It is
 * re-enabled on failure or when the timer ends.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.MessageBean;
import com.taltevel.cloudmap.bean.UserData;
import com.taltevel.cloudmap.utils.SPUtils;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_user;
    private EditText ed_code;
    private Button bt_send;
    private EditText ed_pass;
    private EditText ed_pass2;
    private Button bt_login;
    private ImageView iv_weChat;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                getSmsCode();
                break;
            case R.id.bt_login:
                forgot();
                break;
            case R.id.iv_weChat:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        setTitleText("找回密码", true);
    }

    @Override
    public void findSuccess(String response, int id) {
        switch (id) {
            //发送短信
            case 0:
                MessageBean bean1 = GsonUtil.GsonToBean(response, MessageBean.class);
                // Only a "0000" reply starts the countdown; otherwise the button is made clickable
                // again at once. The server message is shown either way.
                if ("0000".equals(bean1.getErrorCode())) timer.start();
                else {
                    bt_send.setClickable(true);
                    bt_send.setText("发送验证码");
                }
                toast(bean1.getErrorContent());
                break;
            case 1:
                MessageBean bean = GsonUtil.GsonToBean(response, MessageBean.class);
                // The screen closes only on a "0000" reply, and the server message toast still
                // shows after it.
                if ("0000".equals(bean.getErrorCode())) finish();
                toast(bean.getErrorContent());
                break;
            case 2:
                UserData bean2 = GsonUtil.GsonToBean(response, UserData.class);
                if ("0000".equals(bean2.getErrorCode())) {
                    // User fields are saved before MainActivity starts and this screen finishes.
                    saveData(bean2);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                toast(bean2.getErrorContent());
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
        Log.e("response", response);
        // Only the SMS request restores the send button on failure; failures of ids 1 and 2 are
        // logged and change nothing else.
        switch (id) {
            case 0:
                bt_send.setClickable(true);
                bt_send.setText("发送验证码");
                break;
        }
    }

    private void forgot() {
        String tel = ed_user.getText().toString().trim();
        String smscode = ed_code.getText().toString().trim();
        String pass = ed_pass.getText().toString().trim();
        String pass2 = ed_pass2.getText().toString().trim();
        // Checks run in order and stop at the first failure, so a valid phone with an empty code
        // shows only the code toast. The passwords must match exactly after trimming, and an empty
        // pass2 is caught by the mismatch test.
        if (!StringUtils.isChinaPhoneLegal(tel)) {
            toast("请输入正确的手机号");
        } else if (StringUtils.isEmpty(smscode)) {
            toast("请输入验证码");
        } else if (StringUtils.isEmpty(pass)) {
            toast("请输入密码");
        } else if (!pass.equals(pass2)) {
            toast("两次输入的密码不一致");
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("tel", tel);
            prams.put("code", smscode);
            prams.put("password", pass);
            findController.base(prams, "https://api.example/home/index/pwd_back", 1);
        }
    }

    private void getSmsCode() {
        String tel = ed_user.getText().toString().trim();
        if (!StringUtils.isChinaPhoneLegal(tel)) {
            toast("请输入正确的手机号");
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("tel", tel);
            findController.base(prams, "https://api.example/home/index/sendsms", 0);
            // The button is disabled after the request is queued so repeated taps send no more
            // codes until findSuccess or findError handles the reply.
            bt_send.setClickable(false);
            bt_send.setText("正在获取...");
        }
    }

    @Override
    public void initView() {
        ed_user = (EditText) findViewById(R.id.ed_user);
        ed_code = (EditText) findViewById(R.id.ed_code);
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        ed_pass2 = (EditText) findViewById(R.id.ed_pass2);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        iv_weChat = (ImageView) findViewById(R.id.iv_weChat);
        iv_weChat.setOnClickListener(this);
    }

    /**
     * Counts down 60 seconds in 1-second ticks and shows the whole seconds left on the button;
     * 59500 ms left shows 59. onFinish makes the button clickable again.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bt_send.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            bt_send.setClickable(true);
            bt_send.setText("发送验证码");
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WeChat results are used: openid, screen_name and iconurl from the authorization
            // map become the openid, nickname and head_img request fields.
            if (platform.name().equals("WEIXIN")) {
                String openid = data.get("openid");
                String nickname = data.get("screen_name");
                String iconurl = data.get("iconurl");
                Map<String, String> prams = new HashMap<>();
                prams.put("nickname", nickname);
                prams.put("head_img", iconurl);
                prams.put("openid", openid);
                Log.e("response", nickname + nickname + openid);
                findController.base(prams, "https://api.example/home/index/wx_login", 2);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(UMSLEnvelopeBuild.mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Copies tel, id, nickname, head image and background from the reply content into SPUtils
     * under the keys tel, id, nickname, headPic and backgroundPic; CommentActivity reads id back
     * as its uid.
     */
    private void saveData(UserData bean) {
        SPUtils.getInstance().put("tel", bean.getContent().getTel());
        SPUtils.getInstance().put("id", bean.getContent().getId());
        SPUtils.getInstance().put("nickname", bean.getContent().getNickname());
        SPUtils.getInstance().put("headPic", bean.getContent().getHead_img());
        SPUtils.getInstance().put("backgroundPic", bean.getContent().getBackground());
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops any pending tick from updating bt_send after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
