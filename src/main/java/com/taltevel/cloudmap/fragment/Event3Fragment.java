/*
 * Inflates the fragment_type layout and toasts whatever category id setCid stored, which is empty
 * by default. getList packs latitude, longitude, cid and page_id as strings and sends them through
 * findController under request id 1. lat and lng are doubles joined with "", so unset values are
 * sent as "0.0".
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

public class Event3Fragment extends BaseFragment {

    private String cid = "";
    private String page_id = "";
    private double lat, lng;


    public void setCid(String cid) {
        this.cid = cid;
    }

    private void getList() {
        Map<String, String> prams = new HashMap<>();
        prams.put("lat", lat + "");
        prams.put("lng", lng + "");
        prams.put("cid", cid);
        prams.put("page_id", page_id);
        findController.base(prams, "http://cloudmap.example/home/index/getList", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        toast(cid);
        return view;
    }
}
