/*
 * Fragment keyed by a category id given through setCid; onCreateView inflates the shared list
 * layout and shows that id in a toast. getList posts latitude, longitude, cid and an add_time
 * cursor with request id 1.
 */
package com.taltevel.cloudmap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class Person5Fragment extends BaseFragment {

    private String cid = "";
    /**
     * Paging cursor sent as add_time; empty by default.
     */
    private String add_time = "";
    /**
     * Both default to 0.0 until assigned and are sent as their decimal string form, e.g. "0.0".
     */
    private double lng, lat;

    public void setCid(String cid) {
        this.cid = cid;
    }

    private void getList() {
        Map<String,String> prams = new HashMap<String,String>();
        prams.put("lat", lat+"");
        prams.put("lng", lng+"");
        prams.put("cid", cid);
        prams.put("add_time", add_time);
        findController.base(prams, "http://backend.example/home/index/getList", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);

        toast(cid);
        return view;
    }
}
