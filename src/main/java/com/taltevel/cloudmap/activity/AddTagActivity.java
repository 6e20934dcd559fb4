/*
 * Lets the user type a tag and hands it back to the screen that opened this one. onCreate inflates
 * the layout, binds the input and confirm views, and registers this activity as the confirm
 * button's click listener. widgetClick handles the confirm view: non-empty text is returned as the
 * "title" extra with RESULT_OK and the activity closes, while empty text only shows a toast and
 * leaves the screen open.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;

import test.example.com.mylibrary.utils.StringUtils;

public class AddTagActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_input_tag;
    private TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        initView();
        tv_ok.setOnClickListener(this);
        setTitleText("标签",true);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView() {
        ed_input_tag = (EditText) findViewById(R.id.ed_input_tag);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                String title = ed_input_tag.getText().toString();
                if (!StringUtils.isEmpty(title)) {
                    // The PublishActivity target is never started here; setResult only delivers
                    // this intent's extras to whichever activity started this one for a result.
                    Intent intent = new Intent(this, PublishActivity.class);
                    intent.putExtra("title", title);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    toast("请输入内容");
                }
                break;
        }
    }

    @Override
    public void findSuccess(String response, int id) {

    }

    @Override
    public void findError(String response, int id) {

    }
}
