/*
 * Signs a user in either with a typed username and password or through WeChat authorization, then
 * stores the returned profile and opens the main screen. Both paths post a parameter map through
 * findController with request id 1, so the server's reply for either one arrives in the same
 * findSuccess branch. That branch parses a UserData and, on error code "0000", writes the profile
 * fields to SPUtils, starts MainActivity and closes this screen. initView registers the controls
 * with this activity as click listener and wires the checkbox that toggles password visibility.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_user,ed_pass;
    private Button bt_login;
    private TextView tv_change,tv_register;
    private ImageView iv_weChat;
    private CheckBox chBoxHint;


    /**
     * Only request id 1 is handled, and other ids are ignored. The server's ErrorContent is
     * toasted after the success branch as well, so on success the message still shows while
     * MainActivity opens.
     */
    @Override
    public void findSuccess(String response, int id) {
        Log.e("response",response);
        switch (id){
            case 1:
                UserData bean = GsonUtil.GsonToBean(response, UserData.class);
                if("0000".equals(bean.getErrorCode())){
                    saveData(bean);
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                }
                toast(bean.getErrorContent());
                break;
        }
    }

    /**
     * Persists five profile fields under the keys tel, id, nickname, headPic and backgroundPic,
     * and OrderActivity later reads "id" as the uid of an order. It calls getContent() with no
     * null check, and findSuccess only calls it after a "0000" reply.
     */
    private void saveData(UserData bean) {
        SPUtils.getInstance().put("tel",bean.getContent().getTel());
        SPUtils.getInstance().put("id",bean.getContent().getId());
        SPUtils.getInstance().put("nickname",bean.getContent().getNickname());
        SPUtils.getInstance().put("headPic",bean.getContent().getHead_img());
        SPUtils.getInstance().put("backgroundPic",bean.getContent().getBackground());
    }

    @Override
    public void findError(String response, int id) {

    }

    /**
     * Dispatches on the clicked view's id. The two text fields and the checkbox are also
     * registered as click targets in initView, but they match no case here, so this method does
     * nothing for them.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_login://登录
                login();
                break;
            case R.id.tv_change://忘记密码
                startActivity(new Intent(this,ForgotPasswordActivity.class));
                break;
            case R.id.tv_register://注册
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.iv_weChat://微信登录
                // Asks the Umeng SDK for the WeChat profile, and the result is delivered to
                // authListener's callbacks rather than returned here.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * 获取用户信息监听
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Acts only when the platform's enum name is WEIXIN. It maps the SDK's screen_name,
        // iconurl and unionid keys to the server's nickname, head_img and unionid parameters, and
        // openid is read only for the log line. Request id 1 sends the reply through the same
        // findSuccess branch as a password login.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform.name().equals("WEIXIN")) {
                String wechartOpenid = data.get("openid");
                String unionid = data.get("unionid");
                String wechartNickname = data.get("screen_name");
                String wechartHeadimgurl = data.get("iconurl");
                Map<String,String>prams=new HashMap<>();
                prams.put("nickname",wechartNickname);
                prams.put("head_img",wechartHeadimgurl);
                prams.put("unionid",unionid);
                Log.e("response",wechartNickname+"wechartOpenid="+wechartOpenid+"unionid=="+unionid);
                findController.base(prams,"https://cloudmap-server.example/home/index/wx_login",1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Toasts through the SDK's static mContext rather than this activity, with the
            // throwable's message appended.
            Toast.makeText(UMSLEnvelopeBuild.mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * 登录
     */
    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and blocks the
        // request. The username is checked first, so only one prompt shows at a time.
        String username=ed_user.getText().toString().trim();
        String password=ed_pass.getText().toString().trim();
        if(StringUtils.isEmpty(username)){
            toast("请输入用户名/手机号");
            return;
        }
        if(StringUtils.isEmpty(password)){
            toast("请输入您的密码");
            return;
        }
        Map<String,String>prams=new HashMap<>();
        prams.put("username",username);
        prams.put("password",password);
        findController.base(prams,"https://cloudmap-server.example/home/index/login",1);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are bound right after setContentView, before the title is set or any click can
        // reach them.
        initView();
        setTitleText("登录",true);
    }

    @Override
    public void initView() {
        ed_user = (EditText) findViewById(R.id.ed_user);
        ed_user.setOnClickListener(this);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        ed_pass.setOnClickListener(this);
        chBoxHint = (CheckBox) findViewById(R.id.chBoxHint);
        chBoxHint.setOnClickListener(this);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        iv_weChat = (ImageView) findViewById(R.id.iv_weChat);
        iv_weChat.setOnClickListener(this);
        chBoxHint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if(b){
                    ed_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    ed_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });
    }
}
