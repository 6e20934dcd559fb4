package com.taltevel.cloudmap.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.adapter.StartViewPagerAdapter;
import com.taltevel.cloudmap.fragment.FourFragment;
import com.taltevel.cloudmap.fragment.ThreeFragment;
import com.taltevel.cloudmap.fragment.TwoFragment;
import com.taltevel.cloudmap.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: TwoFragment, ThreeFragment and FourFragment as pages with a tab bar at the bottom.
 * Not a BaseActivity, so the main screen has no swipe-back.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> list = new ArrayList<>();
    private String[] titles = {"艺苑", "动态", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        list.add(new TwoFragment());
        list.add(new ThreeFragment());
        list.add(new FourFragment());

        // All three pages stay alive; the adapter's visible hint tells each page when it is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new StartViewPagerAdapter(getSupportFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager rebuilds the tabs, so the titles come after it.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    /**
     * Shows the page at that position (0 艺苑, 1 动态, 2 我的).
     */
    public void setPage(int page) {
        viewPager.setCurrentItem(page);
    }
}
