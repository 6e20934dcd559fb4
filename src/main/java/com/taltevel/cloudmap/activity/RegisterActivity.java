/*
 * Signs a user up with phone number, SMS code, nickname and password, or logs in through the
 * WEIXIN platform of the social SDK. Clicks go through widgetClick, and server calls carry ids
 * that findSuccess and findError switch on: 0 registers, 1 is the WEIXIN login, 2 sends the SMS
 * code. The send button stays disabled from the request until the reply. On success a 60-second
 * countdown re-enables it; on failure it is re-enabled at once. A successful WEIXIN login saves
 * the user fields and opens MainActivity, while a successful registration only closes this screen.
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
import android.widget.TextView;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_user;
    private EditText ed_code;
    private Button bt_send;
    private EditText ed_pass;
    private EditText ed_pass2;
    private Button bt_login;
    private TextView tv_login;
    private ImageView iv_weChat;
    private EditText ed_name;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                getSmsCode();
                break;
            case R.id.bt_login:
                register();
                break;
            case R.id.iv_weChat:
                // Asks the SDK for the user's WEIXIN profile; the answer arrives in
                // authListener.onComplete.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_login:
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                break;
        }
    }

    /**
     * Checks the fields in order: phone, code, nickname, password, then that both passwords match.
     * The first failure toasts and sends nothing.
     */
    private void register() {
        String tel = ed_user.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        String pass = ed_pass.getText().toString().trim();
        String pass2 = ed_pass2.getText().toString().trim();
        String name = ed_name.getText().toString().trim();
        if (!StringUtils.isChinaPhoneLegal(tel)) {
            toast("请输入正确的手机号");
        } else if (StringUtils.isEmpty(code)) {
            toast("请输入短信验证码");
        } else if (StringUtils.isEmpty(name)) {
            toast("请输入昵称");
        } else if (StringUtils.isEmpty(pass)) {
            toast("请输入密码");
        } else if (!pass.equals(pass2)) {
            toast("两次输入的密码不一致");
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("tel", tel);
            prams.put("code", code);
            // The phone number is sent as the username as well.
            prams.put("username", tel);
            prams.put("nickname", name);
            prams.put("password", pass);
            findController.base(prams, "https://cloudmap.example/home/index/register", 0);
        }
    }

    /**
     * The button is disabled right after the request so repeated taps cannot send more codes. It
     * is re-enabled in findSuccess or findError for id 2.
     */
    private void getSmsCode() {
        String tel = ed_user.getText().toString().trim();
        if (!StringUtils.isChinaPhoneLegal(tel)) {
            toast("请输入正确的手机号");
        } else {
            Map<String, String> prams = new HashMap<>();
            prams.put("tel", tel);
            prams.put("type", "1");
            findController.base(prams, "https://cloudmap.example/home/index/sendsms", 2);
            bt_send.setClickable(false);
            bt_send.setText("正在获取...");
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        setTitleText("注册", true);
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 0:
                MessageBean bean = GsonUtil.GsonToBean(response, MessageBean.class);
                if ("0000".equals(bean.getErrorCode())) {
                    finish();
                }
                // The server message is toasted whether or not registration succeeded.
                toast(bean.getErrorContent());
                break;
            case 1:
                UserData bean1 = GsonUtil.GsonToBean(response, UserData.class);
                if ("0000".equals(bean1.getErrorCode())) {
                    // The user data is saved before MainActivity starts, so later screens can read
                    // the stored id, as PublishActivity does.
                    saveData(bean1);
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    finish();
                }
                toast(bean1.getErrorContent());

                break;
            case 2:
                MessageBean bean2 = GsonUtil.GsonToBean(response, MessageBean.class);
                if ("0000".equals(bean2.getErrorCode())) {
                    // The button stays disabled while the countdown runs; onFinish re-enables it.
                    timer.start();
                } else {
                    bt_send.setClickable(true);
                    bt_send.setText("发送验证码");
                }
                toast(bean2.getErrorContent());
                break;
        }
    }

    /**
     * Saves the logged-in user's fields under fixed keys; PublishActivity reads "id" from here for
     * its requests.
     */
    private void saveData(UserData bean) {
        SPUtils.getInstance().put("tel", bean.getContent().getTel());
        SPUtils.getInstance().put("id", bean.getContent().getId());
        SPUtils.getInstance().put("nickname", bean.getContent().getNickname());
        SPUtils.getInstance().put("headPic", bean.getContent().getHead_img());
        SPUtils.getInstance().put("backgroundPic", bean.getContent().getBackground());
    }

    @Override
    public void findError(String response, int id) {
        // Only id 2 has error handling, which restores the send button; errors for the other ids
        // are only logged.
        Log.e("response", response);
        switch (id) {
            case 2:
                bt_send.setClickable(true);
                bt_send.setText("发送验证码");
                break;
        }
    }

    /**
     * 倒计时
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 45000 ms remaining shows "45秒".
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
            // Only WEIXIN results are handled. The SDK keys openid, screen_name and iconurl are
            // sent as openid, nickname and head_img, and the reply is handled as id 1.
            if (platform.name().equals("WEIXIN")) {
                String wechartOpenid = data.get("openid");
                String wechartNickname = data.get("screen_name");
                String wechartHeadimgurl = data.get("iconurl");
                Map<String, String> prams = new HashMap<>();
                prams.put("nickname", wechartNickname);
                prams.put("head_img", wechartHeadimgurl);
                prams.put("openid", wechartOpenid);
                Log.e("response", wechartNickname + wechartNickname + wechartOpenid);
                findController.base(prams, "https://cloudmap.example/home/index/wx_login", 1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // The SDK's error message is toasted using the context held in the SDK's static field.
            Toast.makeText(UMSLEnvelopeBuild.mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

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
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        iv_weChat = (ImageView) findViewById(R.id.iv_weChat);
        iv_weChat.setOnClickListener(this);
        ed_name=(EditText) findViewById(R.id.ed_name);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before the activity is destroyed so no later tick or onFinish
        // touches the button.
        timer.cancel();
        super.onDestroy();
    }
}
