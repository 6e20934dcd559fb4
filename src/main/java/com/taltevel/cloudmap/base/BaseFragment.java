package com.taltevel.cloudmap.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import test.example.com.mylibrary.controller.FindController;

/**
 * 基类Fragment: a FindController on the host activity that reports to this fragment, a toast,
 * and onVisible() for the moment the fragment becomes the visible page.
 */
public abstract class BaseFragment extends Fragment implements FindController.FindFragmentListener {

    protected FindController findController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity, not the application, because the request dialog needs a window.
        findController = new FindController(getActivity());
        findController.setFragmentListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment that is visible when its view is made: the current pager page, or one added
        // by a plain transaction (the hint defaults to true).
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    /**
     * FragmentPagerAdapter calls this when the page becomes (or stops being) the current one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    /**
     * Called when the fragment becomes visible, always after its view exists.
     */
    protected void onVisible() {
    }

    @Override
    public void findSuccess(String json, int type) {
    }

    @Override
    public void findError(String erroMsg, int type) {
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
