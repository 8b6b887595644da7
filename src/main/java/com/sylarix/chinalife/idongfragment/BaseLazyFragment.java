/*
 * Delays a subclass's data load until its view is built and the fragment is visible to the user.
 * onCreateView keeps the host activity and calls createView; onActivityCreated calls loadData only
 * if the view has not been loaded yet and is visible, then marks it loaded and binds listeners.
 * setUserVisibleHint reloads each time the fragment becomes visible after that, and onDestroyView
 * clears the flag so a rebuilt view waits again.
 */
package com.sylarix.chinalife.idongfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能:Fragment的懒加载
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Activity activity;
    private boolean isLoaded=false;//是否已经加载过数据

    protected abstract View createView();
    protected abstract void loadData();
    protected abstract void bindListeners();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity=getActivity();
        return createView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isLoaded&&getUserVisibleHint()){
            loadData();
        }
        isLoaded=true;
        bindListeners();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded=false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onActivityCreated, isLoaded is false, so an early visible hint does not load; the
        // first load is left to onActivityCreated.
        if (isVisibleToUser&&isLoaded){
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
