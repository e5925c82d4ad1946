package com.pelnenix.bearing.client.global.controller;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.bearing.R;

/**
 * A fragment whose content is one list (R.id.recycler_view) with an empty state.
 */
public class RecyclerFragment extends Fragment {

    private RecyclerView recyclerView;

    protected int getContentId() {
        return R.layout.recycler_fragment;
    }

    protected Uri getListUri() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }
}
