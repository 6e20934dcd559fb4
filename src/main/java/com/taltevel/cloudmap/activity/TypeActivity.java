/*
 * Hosts one category's sub-categories as tabs and shows a fragment matching each selected tab's
 * type. onCreate reads the category bean and start position from the Intent, initView builds the
 * tabs and their listener, and both the first display and every tab change go through
 * switchFragment with that child's type and id. Each type has one lazily created fragment held in
 * a field and reused on later switches, while fm and ft carry the transaction.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.Category;
import com.taltevel.cloudmap.fragment.Event3Fragment;
import com.taltevel.cloudmap.fragment.ImageText1Fragment;
import com.taltevel.cloudmap.fragment.Location4Fragment;
import com.taltevel.cloudmap.fragment.Person5Fragment;
import com.taltevel.cloudmap.fragment.Video2Fragment;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_search;
    private Category.Content bean;
    private int position = 0;
    private TabLayout tabLayout;
    private FragmentManager fm;
    /**
     * Transaction for the current switch; each matching switchFragment case begins a new one,
     * committed at the end of the method.
     */
    private FragmentTransaction ft;
    private FrameLayout fragment;
    /**
     * One cached instance per type, created on first use and reused when the user returns to a tab
     * of that type.
     */
    private ImageText1Fragment imageText1Fragment;
    private Video2Fragment video2Fragment;
    private Event3Fragment event3Fragment;
    private Location4Fragment location4Fragment;
    private Person5Fragment person5Fragment;

    @Override
    public void initView() {
        fm = getSupportFragmentManager();
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        for (int i = 0; i < bean.getChild().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(bean.getChild().get(i).getTitle()));
        }
        // Selected before the listener is attached, so this does not call switchFragment; onCreate
        // does that itself.
        tabLayout.getTabAt(position).select();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(bean.getChild().get(tab.getPosition()).getType(), bean.getChild().get(tab.getPosition()).getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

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
        setContentView(R.layout.activity_type);
        // bean and position must be set before initView, which reads bean.getChild() and position
        // to build and select the tabs.
        bean = (Category.Content) getIntent().getSerializableExtra("bean");
        position = getIntent().getIntExtra("position", 0);
        initView();
        setTitleText(bean.getTitle(), true);
        switchFragment(bean.getChild().get(position).getType(), bean.getChild().get(position).getId());
    }

    @Override
    public void findSuccess(String response, int id) {
        // Replies are only logged.
        Log.e("response", response);
    }

    @Override
    public void findError(String response, int id) {

    }

    /**
     * Types "1" to "5" pick the fragment, and each choice shows a toast naming the type; only
     * types 3, 4 and 5 receive the cid through setCid before being shown. For example type "3"
     * with cid "7" creates Event3Fragment once, sets its cid to "7" and replaces the container's
     * content with it.
     */
    public void switchFragment(String type, String cid) {
        switch (type) {
            case "1":
                ft = fm.beginTransaction();
                if (imageText1Fragment == null) {
                    imageText1Fragment = new ImageText1Fragment();

                }
                ft.replace(R.id.fragment, imageText1Fragment);
                toast("图文类型");
                break;
            case "2":
                ft = fm.beginTransaction();
                if (video2Fragment == null) {
                    video2Fragment = new Video2Fragment();
                }
                ft.replace(R.id.fragment, video2Fragment);
                toast("视频类型");
                break;
            case "3":
                ft = fm.beginTransaction();
                if (event3Fragment == null) {
                    event3Fragment = new Event3Fragment();
                }
                // setCid runs on every switch, so a reused fragment still receives the newly
                // selected tab's id.
                event3Fragment.setCid(cid);
                ft.replace(R.id.fragment, event3Fragment);
                toast("活动抢票");
                break;
            case "4":
                ft = fm.beginTransaction();
                if (location4Fragment == null) {
                    location4Fragment = new Location4Fragment();
                }
                location4Fragment.setCid(cid);
                ft.replace(R.id.fragment, location4Fragment);
                toast("位置类型");
                break;
            case "5":
                ft = fm.beginTransaction();
                if (person5Fragment == null) {
                    person5Fragment = new Person5Fragment();
                }
                person5Fragment.setCid(cid);
                ft.replace(R.id.fragment, person5Fragment);
                toast("人物类型");
                break;
            default:
                // unknown type: no new transaction to commit
                return;
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // This screen opens SearchActivity, whereas Type2Activity opens SearchActivity2.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                break;
        }
    }
}
