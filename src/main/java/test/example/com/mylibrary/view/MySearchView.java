/*
 * A search box built from one of two layouts chosen by the layoutType attribute, each holding an
 * edit text, a search button and a clear button. The clear button is visible only while the
 * trimmed text is non-empty, rechecked after every text change. Pressing search passes the field's
 * text to the Search listener; pressing clear empties the field, restores the hint and passes an
 * empty string so the listener can reset its results. The listener has to be set with setSearch
 * before either button is pressed.
 */
package test.example.com.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import test.example.com.mylibrary.R;

/**
 * 搜索框
 */

public class MySearchView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText et_search;
    private Button bt_search, bt_clear;
    private String search_hint = "";//提示语
    private Search search;
    private int layoutType;

    public interface Search {
        void searchContent(String key);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义属性数据（styleable.MySearchView）
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.MySearchView, 0, 0);
        // Defaults to 1 when the attribute is absent; 1 inflates pub_searchview and 2 inflates
        // pub_searchview2, and both layouts must hold et_search, bt_clear and bt_search.
        layoutType = typedArray.getInt(R.styleable.MySearchView_layoutType, 1);
        // Null when the attribute is missing, in which case the field shows no hint.
        search_hint = typedArray.getString(R.styleable.MySearchView_search_hint);
        typedArray.recycle();
        //加载布局
        if (layoutType == 1) {
            LayoutInflater.from(context).inflate(R.layout.pub_searchview, this, true);
        }
        if (layoutType == 2) {
            LayoutInflater.from(context).inflate(R.layout.pub_searchview2, this, true);
        }
        //控件
        et_search = (EditText) findViewById(R.id.et_search);
        bt_clear = (Button) findViewById(R.id.bt_clear);
        bt_search = (Button) findViewById(R.id.bt_search);
        // Hidden at start because the field begins empty.
        bt_clear.setVisibility(View.GONE);
        //绑定事件
        et_search.addTextChangedListener(this);
        bt_clear.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        //设置提示
        et_search.setHint(search_hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace alone counts as empty, so typing "   " keeps the clear button
        // hidden.
        String key = et_search.getText().toString().trim();
        if (key.isEmpty()) {
            //隐藏清除按钮
            bt_clear.setVisibility(View.GONE);
        } else {
            //显示清除按钮
            bt_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_search) {
            // The text is sent untrimmed, so " abc " reaches the listener with its spaces.
            search.searchContent(et_search.getText().toString());
        }
        if (v.getId() == R.id.bt_clear) {
            // Clearing the text fires afterTextChanged, which hides the clear button again.
            et_search.setText("");
            et_search.setHint(search_hint);
            //将获取到的值传回给主界面
            search.searchContent("");
        }
    }

    public void setText(String content) {
        // Setting text from code also runs the watcher, so the clear button follows the new
        // content.
        et_search.setText(content);
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }
}
