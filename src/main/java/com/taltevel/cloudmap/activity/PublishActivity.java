/*
 * Lets a signed-in user write a post with text, up to nine picked images or a video, and at most
 * three tags chosen from a list the server sends. onCreate sets up the views, wires the image grid
 * and tag listeners, then asks for the user's tags. Every server call goes through findController
 * with a request id, and findSuccess sorts replies by that id. The list `tags`, the list
 * `labelList` and the tag views are kept aligned by index, and selectTag depends on that.
 * Publishing gathers the picked files and the checked tags, and closes the screen when the server
 * answers "0000".
 */
package com.taltevel.cloudmap.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.Label;
import com.taltevel.cloudmap.bean.MessageBean;
import com.taltevel.cloudmap.utils.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.adapter.GridImageAdapter;
import test.example.com.mylibrary.dynamicinput.DynamicInputView;
import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;

public class PublishActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TagContainerLayout tagView;
    private TextView tv_addTag;
    /**
     * Display text of each tag, at the same index as its entry in labelList and its view in
     * tagView.
     */
    private List<String> tags=new ArrayList<>();
    private GridImageAdapter adapter;
    private DynamicInputView dynamicInputView;
    private String content,video;
    private List<File> photoList=new ArrayList<>();
    /**
     * The check flag of each entry drives both the tag's background colour and whether addMessage
     * includes it in the label string.
     */
    private List<Label.Content> labelList=new ArrayList<Label.Content>();
    /**
     * "1" means photos are uploaded and "2" means a video is. onActivityResult sets it from the
     * MIME type of the first picked item.
     */
    private String type="1";
    /**
     * Reused buffer for the joined label string, emptied at the start of each publish.
     */
    private StringBuffer label=new StringBuffer();
    /**
     * Number of checked entries in labelList. selectTag recounts it after every click and blocks
     * new checks once it reaches 3.
     */
    private int size=0;

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response",response);
        // The ids match the last argument of the findController calls: 0 loads the tag list, 1
        // adds a tag, 2 publishes.
        switch (id){
            case 0:
                Label label = GsonUtil.GsonToBean(response, Label.class);
                // The current tags are replaced only on "0000" with non-null content. Any other
                // reply leaves the list shown as it was.
                if("0000".equals(label.getErrorCode())&&label.getContent()!=null){
                    tags.clear();
                    labelList.clear();
                    tagView.removeAllTags();
                    // The counter restarts with the new list. selectTag recounts from labelList on
                    // every click, so it stays in step.
                    size=0;
                    labelList.addAll(label.getContent());
                    for(int i=0;i<label.getContent().size();i++){
                        tags.add(label.getContent().get(i).getLabel());
                    }
                    // With an empty list the container has only been cleared above and nothing is
                    // set.
                    if(tags.size()>0){
                        tagView.removeAllTags();
                        tagView.setTags(tags);
                    }

                }
                break;
            case 1:
                MessageBean bean = GsonUtil.GsonToBean(response, MessageBean.class);
                if("0000".equals(bean.getErrorCode())){

                }
                // The server's message is toasted for every reply, success included.
                toast(bean.getErrorContent());
                break;
            case 2:
                MessageBean bean2 = GsonUtil.GsonToBean(response, MessageBean.class);
                if("0000".equals(bean2.getErrorCode())){
                   finish();
                }
                // finish() does not skip the toast, so the server message still shows as the
                // screen closes.
                toast(bean2.getErrorContent());
                break;
        }
    }

    @Override
    public void findError(String response, int id) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_addTag:
                showAddDialog();
                break;
            case R.id.tv_right_toolbar:
                addMessage();
                break;
        }
    }

    /**
     * Shows a dialog where a new tag name is typed; confirming adds it both on the server and
     * locally.
     */
    private void showAddDialog() {
        View view= LayoutInflater.from(PublishActivity.this).inflate(R.layout.dialog_add_tag,null);
        final DynamicInputView ed_input_tag=view.findViewById(R.id.ed_input_tag);
        TextView tv_ok=view.findViewById(R.id.tv_ok);
        AlertDialog.Builder builder=new AlertDialog.Builder(PublishActivity.this,R.style.Theme_AudioDialog2);
        builder.setView(view);
        final AlertDialog dialog=builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Both sizes come from the screen width only; a 1080-pixel-wide display gives a 648-pixel
        // height and a 918-pixel width.
        p.height = (int) (d.getWidth() * 0.6);   //高度设置为屏幕宽度的0.6
        p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕宽度的0.85
        window.setAttributes(p);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = ed_input_tag.getText().toString();
                if(StringUtils.isEmpty(s)){
                    toast("请输入内容");
                }else{
                    // The tag is shown at once, without waiting for the id 1 reply. It is appended
                    // unchecked at the end of all three collections so their indexes stay aligned.
                    addLabel(s);
                    tags.add(s);
                    Label.Content content=new Label.Content();
                    content.setCheck(false);
                    content.setLabel(s);
                    labelList.add(content);
                    tagView.addTag(s);
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setTitleText("发布",true);
        setRightText("发表");
        initView();
        initData();
        // Runs after initView and initData, so tagView exists by the time the id 0 reply fills it.
        label();
    }

    /**
     * Requests the tags of the user id saved at login; findSuccess handles the reply as case 0.
     */
    private void label() {
        Map<String,String> prams=new HashMap<>();
        prams.put("uid",SPUtils.getInstance().getString("id"));
        findController.base(prams,"http://cloudmap.example/home/index/label",0);
    }


    private void addLabel(String label) {
        Map<String,String> prams=new HashMap<>();
        prams.put("uid",SPUtils.getInstance().getString("id"));
        prams.put("label",label);
        findController.base(prams,"http://cloudmap.example/home/index/label_add",1);
    }

    /**
     * Publishes the post. It requires non-empty trimmed text and otherwise only toasts.
     */
    private void addMessage() {
        content = dynamicInputView.getText().toString().trim();
        if(StringUtils.isEmpty(content)){
            toast("请输入内容");
        }else{
            // Both collections are rebuilt on every press, so tapping publish repeatedly does not
            // pile up files or labels.
            photoList.clear();
            label.setLength(0);
            for(int i=0;i<selectList.size();i++){
                photoList.add(new File(selectList.get(i).getPath()));
            }
            for(int i=0;i<labelList.size();i++){
                if(labelList.get(i).isCheck()){
                    // Checked labels are joined with "、"; for example, checked "a" and "c" give
                    // "a、c".
                    if(label.length()>0){
                        label.append("、");
                    }
                    label.append(labelList.get(i).getLabel());
                }
            }
            Map<String,String> prams=new HashMap<>();
            prams.put("uid",SPUtils.getInstance().getString("id"));
            prams.put("type",type);
            prams.put("content",content);
            prams.put("label",new String(label));
            // Type "1" uploads every file under the field "photo[]". Type "2" uploads only the
            // first file, under "video". Both replies come back as id 2.
            if("1".equals(type)){
                findController.baseFileList(prams,"http://cloudmap.example/home/index/message_add",photoList,"photo[]",2);
            }else if("2".equals(type)){
                findController.baseFile(prams,"http://cloudmap.example/home/index/message_add",photoList.get(0),"video",2);
            }
        }


    }

    /**
     * Reads a whole file into memory in 1000-byte chunks. It returns null if opening or reading
     * the file throws.
     */
    private byte[] getBytes(String filePath){
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    private void initData() {
        tv_addTag.setOnClickListener(this);
        // The picked media are shown in a four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(PublishActivity.this, 4));
        adapter = new GridImageAdapter(PublishActivity.this,onAddPicClickListener);
        // The adapter holds this list object. onActivityResult replaces selectList, so it has to
        // call setList again.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only media type 1 opens the full-screen preview; clicks on other media types do
                // nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PublishActivity.this).externalPicturePreview(position, selectList);
                            break;
                    }
                }
            }
        });
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                selectTag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * Toggles the tag at this position. When three are already checked, only unchecking is
     * allowed. For example, with 3 checked, tapping an unchecked tag only toasts the limit, and
     * tapping a checked one unchecks it and leaves size at 2.
     */
    private void selectTag(int id) {
        if(size>=3){
            if(labelList.get(id).isCheck()){
                labelList.get(id).setCheck(false);
                tagView.getTagView(id).setTagBackgroundColor(getResources().getColor(R.color.line_gray));
            }else{
                toast("最大选择三个标签");
            }
        }else{
            if(labelList.get(id).isCheck()){
                labelList.get(id).setCheck(false);
                tagView.getTagView(id).setTagBackgroundColor(getResources().getColor(R.color.line_gray));
            }else{
                labelList.get(id).setCheck(true);
                tagView.getTagView(id).setTagBackgroundColor(getResources().getColor(R.color.bg_brown));
            }
        }
        // Recounting instead of adding or subtracting keeps size correct even if labelList was
        // reloaded between clicks.
        size=0;
        for(int i=0;i<labelList.size();i++){
            if(labelList.get(i).isCheck()){
                size++;
            }
        }

    }


    /**
     * 添加图片回调监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the picker for images and videos in multi-select mode, up to maxSelectNum items.
        // The result arrives in onActivityResult with request code 188.
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(PublishActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .forResult(188);
        }
    };

    /**
     * These fields are initialised after the listener above, but it reads them only when clicked,
     * so their values are already set by then.
     */
    private int maxSelectNum = 9;
    private int themeId = R.style.picture_default_style;
    private int chooseMode = PictureMimeType.ofAll();

    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Only the first item decides the type. An mp4 first gives "2", and addMessage
                    // then uploads only that first file.
                    if(selectList.get(0).getPictureType().contains("video/mp4")){
                       type="2";
                    }else{
                       type="1";
                    }
                    break;
                case 100:
                  tagView.addTag(data.getStringExtra("title"));
                    break;
            }
        }
    }


    @Override
    public void initView() {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        tagView=(TagContainerLayout) findViewById(R.id.tagView);
        tv_addTag=(TextView) findViewById(R.id.tv_addTag);
        dynamicInputView=(DynamicInputView) findViewById(R.id.dynamicInputView);
    }
}
