/*
 * Lets a signed-in user reserve tickets for one event, passed in as a serializable
 * EventBean.Content under the "bean" extra. onCreate binds the views, reads that event and fills
 * the header. The minus and plus buttons step a count between 1 and the event's can_count, shown
 * in tv_num. createOrder validates the name, count and phone, then posts the order with request id
 * 1 and the user id stored at login. findSuccess turns the reply into a modal dialog whose close
 * button also finishes the activity.
 */
package com.taltevel.cloudmap.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.EventBean;
import com.taltevel.cloudmap.bean.MessageBean;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;
import test.example.com.mylibrary.utils.UiUtils;

/**
 * 下单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_background;
    private TextView tv_title,tv_address,tv_time;
    private EditText ed_name,ed_tell;
    private TextView tv_ok;
    private TextView tv_jia,tv_jian,tv_num,tv_hint;
    /**
     * Set once in onCreate. setData, getHint and createOrder use it without a null check, and only
     * the plus button guards against null.
     */
    private EventBean.Content content = null;
    /**
     * Quantity shown in tv_num, starting at 1. createOrder sends tv_num's text, which each minus
     * or plus press rewrites from this value.
     */
    private int num = 1;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        setTitleText("活动抢票",true);
        // getSerializableExtra returns null when no "bean" extra is present, and setData below
        // uses it at once.
        content = (EventBean.Content) getIntent().getSerializableExtra("bean");
        setData();

    }

    private void setData() {
        tv_address.setText("地址："+ content.getAddress());
        tv_time.setText(content.getStart_time() +"-"+ content.getEnd_time());
        UiUtils.setImageSrc(this,content.getLogo(),iv_background);
        tv_title.setText(content.getTitle());
        // The hint quotes ticket_count, while the quantity bounds and the order check use
        // can_count.
        tv_hint.setText("此活动统一用户限购"+content.getTicket_count()+"张票");
    }



    /**
     * A "0000" error code opens the success dialog and anything else opens the failure one. The
     * server's ErrorContent is toasted in both cases.
     */
    @Override
    public void findSuccess(String response, int id) {
        Log.e("response",response);
        switch (id){
            case 1:
                MessageBean bean = GsonUtil.GsonToBean(response, MessageBean.class);
                if ("0000".equals(bean.getErrorCode())) {
                    showResultDialog("预定成功",getHint(true));
                }else {
                    showResultDialog("预定失败",getHint(false));
                }
                toast(bean.getErrorContent());
                break;
        }
    }

    private String getHint(boolean success) {

        // For example, start 10:00, end 12:00, title Expo and tv_num 2 give
        // 您已经成功预定10:00-12:00【Expo】 2张票，请在个人中心查看！, while the failure text is fixed.
        return success?"您已经成功预定"+content.getStart_time() +"-"+ content.getEnd_time()+"【"+content.getTitle()+"】 "+tv_num.getText()+"张票，请在个人中心查看！":"您的预定已经失败，请稍后重试";
    }

    /**
     * The content parameter hides the event field of the same name, so here it is the message
     * text. The dialog is not cancelable, so iv_close is the only way out, and it also finishes
     * the activity.
     */
    private void showResultDialog(String title,String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_create_order,null);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_title.setText(title);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AudioDialog2);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The size is set after show(), and both height and width come from the screen width. For
        // example, a screen 1080 pixels wide gives a dialog 648 high and 918 wide.
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.height =(int) (d.getWidth()*0.6); //高度设置为屏幕宽度的0.6
        p.width = (int) (d.getWidth()*0.85); //宽度设置为屏幕宽度的0.85
        window.setAttributes(p);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void findError(String response, int id) {
        Log.e("",response);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok://下单
                createOrder();
                break;
            case R.id.tv_jian:
                // At 1 the count stays the same and a warning shows, and the text is rewritten in
                // either case.
                if (num == 1) {
                    toast("数量不能小于1");
                }else {
                    num--;
                }
                tv_num.setText(""+num);
                break;
            case R.id.tv_jia:
                if (content != null) {
                    // The upper bound is checked by equality. With can_count 3, presses go 1, 2,
                    // 3, and the fourth only warns. With no event the count is left as it is.
                    if (num == content.getCan_count()) {
                        toast("数量不能大于最大购买数量");
                    }else {
                        num++;
                    }
                }
                tv_num.setText(""+num);
                break;
        }
    }
    /**
     * 下单
     */
    private void createOrder() {
        // Checks run in the order name, count, limit, phone, and each stops at its first failure
        // with its own toast.
        String id = content.getId();
        String count = tv_num.getText().toString().trim();
        String name =ed_name.getText().toString().trim();
        String tell = ed_tell.getText().toString().trim();
        if(StringUtils.isEmpty(name)){
            toast("请输入姓名");
            return;
        }
        if(StringUtils.isEmpty(count)){
            toast("请输入数量");
            return;
        }
        // For example, can_count 2 and a count of "3" block the order with the limit message.
        if(content.getCan_count() < Integer.valueOf(count)){
            toast("您的最大购买票数为"+content.getCan_count()+"张");
            return;
        }
        if(!StringUtils.isChinaPhoneLegal(tell)){
            toast("请输入正确的手机号");
            return;
        }
        Map<String ,String> prams = new HashMap<>();
        // uid is the "id" that LoginActivity saves after a successful login.
        prams.put("uid", SPUtils.getInstance().getString("id"));
        prams.put("id",id);
        prams.put("name",name);
        prams.put("tel",tell);
        prams.put("count",count);
        findController.base(prams, "https://cloudmap-server.example/home/index/activity_qiang",1);

    }

    /**
     * Only tv_ok, tv_jia and tv_jian get this activity as click listener, which matches the three
     * cases in onClick, and tv_num is display only.
     */
    @Override
    public void initView() {
        iv_background = (ImageView) findViewById(R.id.iv_background);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_tell = (EditText) findViewById(R.id.ed_tell);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_jia = (TextView) findViewById(R.id.tv_jia);
        tv_jia.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_jian =  (TextView) findViewById(R.id.tv_jian);
        tv_jian.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }
}
