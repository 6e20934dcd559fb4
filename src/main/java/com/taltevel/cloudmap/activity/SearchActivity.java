/*
 * Shows results for one query across four tabbed pages (articles, videos, ticket grabbing, users),
 * each a fragment held in a ViewPager. The query arrives as the "content" intent extra, appears in
 * the search view, and is replaced by searchContent whenever the user searches again from here.
 * Creation, tab selection, restart and a new search each end in setData, which passes the current
 * query to the fragment of the selected tab.
 */
package com.taltevel.cloudmap.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.adapter.StartViewPagerAdapter;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.fragment.ImageText1Fragment;
import com.taltevel.cloudmap.fragment.ShakedownFragment;
import com.taltevel.cloudmap.fragment.UserFragment;
import com.taltevel.cloudmap.fragment.Video2Fragment;

import java.util.ArrayList;
import java.util.List;

import test.example.com.mylibrary.view.MySearchView;

public class SearchActivity extends BaseActivity implements View.OnClickListener,MySearchView.Search {

    private MySearchView mySearchView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StartViewPagerAdapter adapter;
    /**
     * Pages in tab order; index 0 to 3 must match the titles set on the tabs and the cases in
     * setData.
     */
    private List<Fragment> list = new ArrayList<>();
    private ImageText1Fragment imageText1Fragment;
    private Video2Fragment video2Fragment;
    private ShakedownFragment shakedownFragment;
    private UserFragment userFragment;
    /**
     * Current query; overwritten by the intent extra in onCreate and by each searchContent
     * callback.
     */
    private String content = "";
    private ImageView iv;
    @Override
    public void initView() {
        iv = (ImageView)findViewById(R.id.iv);
        iv.setOnClickListener(this);
        mySearchView = (MySearchView)findViewById(R.id.mySearchView);
        mySearchView.setSearch(this);
        // Shows the query that onCreate reads from the intent before calling this method.
        mySearchView.setText(content);


        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        imageText1Fragment = new ImageText1Fragment();
        video2Fragment = new Video2Fragment();
        shakedownFragment = new ShakedownFragment();
        userFragment = new UserFragment();

        list.add(imageText1Fragment);
        list.add(video2Fragment);
        list.add(shakedownFragment);
        list.add(userFragment);

        adapter = new StartViewPagerAdapter(getSupportFragmentManager(),list);
        // With four pages, a limit of 4 covers all three pages not on screen, so none is torn down
        // while swiping between tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);


        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter; these four calls rely on the list holding four fragments.
        tabLayout.getTabAt(0).setText("文章");
        tabLayout.getTabAt(1).setText("视频");
        tabLayout.getTabAt(2).setText("抢票");
        tabLayout.getTabAt(3).setText("用户");

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pushes the current query to the newly selected page, since setData only updates
                // the selected tab.
                setData();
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
        switch (v.getId()) {
            case R.id.iv:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-sends the query to the visible page when the user comes back to this screen.
        setData();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        content = getIntent().getStringExtra("content");
        initView();

        setTitleText("搜索", true);
        setToolbarVisibility();
        setBack(true);
        setData();
    }

    @Override
    public void findSuccess(String response, int id) {

    }

    @Override
    public void findError(String response, int id) {

    }

    @Override
    public void searchContent(String content) {
        this.content = content;
        setData();
    }

    /**
     * Only the selected tab's fragment gets the query; for example, after a new search on tab 1
     * only the video fragment is updated, and the others receive it when their tab is selected. A
     * position outside 0 to 3 matches no case and changes nothing.
     */
    private void setData(){
        switch (tabLayout.getSelectedTabPosition()){
            case 0:
                imageText1Fragment.setContent(content);
                break;
            case 1:
                video2Fragment.setContent(content);
                break;
            case 2:
                shakedownFragment.setContent(content);
                break;
            case 3:
                userFragment.setContent(content);
                break;
        }
    }

}
