/*
 * Search entry screen: the user types a query or taps a past one, and confirming saves it to
 * history and opens SearchActivity with it as the "content" extra. History lives in preferences
 * under "searchList" as one comma-joined string of at most ten entries, newest first. getList
 * parses it into the tag view on creation and on each restart, and the delete button empties both
 * the stored string and the tags. Clicks are handled in onClick, while widgetClick does nothing.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import test.example.com.mylibrary.utils.StringUtils;

public class SearchActivity2 extends BaseActivity implements View.OnClickListener{

    private EditText ed_content;
    private TextView tv_ok;

    private TagContainerLayout tagView;
    private List<String> historyList;
    private ImageView tv_delete;
    private ImageView iv;
    @Override
    public void initView() {
        ed_content = (EditText) findViewById(R.id.ed_content);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_delete = (ImageView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tagView = (TagContainerLayout) findViewById(R.id.tagView);
        iv = (ImageView)findViewById(R.id.iv);
        iv.setOnClickListener(this);
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Tapping a history tag only fills the input box; the user still taps the confirm
                // button to search.
                ed_content.setText("");
                ed_content.setText(text);
            }
            @Override
            public void onTagLongClick(int position, String text) {
            }
            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        initView();
        setToolbarVisibility();
        setTitleText("搜索",true);
        getList();
    }

    @Override
    public void findSuccess(String response, int id) {

    }

    @Override
    public void findError(String response, int id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                search();
                break;
            case R.id.iv:
                finish();
                break;
            case R.id.tv_delete:
                clear();
                break;
        }
    }

    private void search(){
        // Trimmed, so input made only of spaces counts as empty and is neither saved nor searched.
        String content = ed_content.getText().toString().trim();
        if (StringUtils.isEmpty(content)){
            toast("请输入搜索内容");
        }else {
            saveSearchHistory(content);
            // History is saved before the results screen opens, so onRestart shows the new entry
            // first when the user comes back.
            Intent intent = new Intent(this,SearchActivity.class);
            intent.putExtra("content",content);
            startActivity(intent);
        }
    }

    private void clear(){
        // An empty string is what getList reads as no history.
        SPUtils.getInstance().put("searchList", "");
        tagView.removeAllTags();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getList();
    }

    private void getList(){
        // Entries are stored with a trailing comma; split drops trailing empty pieces, so "a,b,"
        // gives [a, b].
        String[] tmpHistory=SPUtils.getInstance().getString("searchList", "").split(",");
        historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        // An empty stored string splits into one empty element, which would otherwise show as a
        // blank tag.
        if (historyList.size()==1&&historyList.get(0).equals("")){
            historyList.clear();
        }
        tagView.setTags(historyList);
    }


    /* 保存搜索历史 */
    private void saveSearchHistory(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        String[] tmpHistory=SPUtils.getInstance().getString("searchList", "").split(",");
        historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        if (historyList.size() > 0) {
            int i;
            // Removes an earlier copy of the same text so it moves to the front instead of
            // appearing twice; only the first match is removed.
            for (i = 0; i < historyList.size(); i++) {
                if (inputText.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, inputText);
            // Caps the list at ten by dropping the last, oldest entry. Example: stored "b,a," and
            // input "a" gives [b, a], then [b] after removal, then [a, b], saved as "a,b,".
            if (historyList.size() > 10) {
                historyList.remove(historyList.size() - 1);
            }
            // On the first save the list is [""], so input "x" becomes [x, ""] and is saved as
            // "x,,", which getList reads back as [x].
            StringBuilder builder = new StringBuilder();
            for (i = 0; i < historyList.size(); i++) {
                builder.append(historyList.get(i) + ",");
            }
            SPUtils.getInstance().put("searchList",builder.toString());
        } else {
            SPUtils.getInstance().put("searchList", inputText +",");
        }
    }

}
