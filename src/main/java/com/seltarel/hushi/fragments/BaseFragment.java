/*
 * Base class of the tabs: the view is inflated from getLayoutId(), and only once it exists are
 * ButterKnife bound, api created and viewCreated called, so subclasses can use their views there.
 */
package com.seltarel.hushi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seltarel.hushi.net.Api;

import butterknife.ButterKnife;

/**
 * Every tab: inflates getLayoutId(), binds ButterKnife, keeps onApiCreate() as api, then calls
 * viewCreated.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public Api api;

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract Api onApiCreate();

    public abstract void viewCreated(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is the hosting Activity rather than the context passed in, so calls that need
        // an Activity can use it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        api = onApiCreate();
        viewCreated(view, savedInstanceState);
    }
}
