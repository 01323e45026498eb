/*
 * Shows the language entries from TopicCatalog.getTopicItems in a two-column vertical grid.
 * onCreateView inflates the layout, then bindViews finds the RecyclerView and loads the items.
 * setupList then attaches a LanguageAdapter and a GridLayoutManager.
 */
package com.zaltarix.aptitude;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.aptitude.adapter.LanguageAdapter;
import com.zaltarix.aptitude.model.TopicItem;
import com.zaltarix.aptitude.config.TopicCatalog;

import java.util.ArrayList;

public class MainMenuFragment extends Fragment {

    View rootView = null;
    private RecyclerView languageList;
    private LanguageAdapter adapter = null;
    private GridLayoutManager layoutManager = null;
    private ArrayList<TopicItem> languages = null;

    private void setupList() {
        languageList.setVerticalScrollBarEnabled(false);
        languageList.setNestedScrollingEnabled(true);

        // A null or empty item list leaves the grid without an adapter or layout manager, so it
        // shows nothing.
        if (languages != null && languages.size() > 0) {
            adapter = new LanguageAdapter(getActivity(), getActivity(), languages);
            layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            languageList.setAdapter(adapter);
            languageList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Must run before setupList, which reads both the view and the list set here.
     */
    private void bindViews(View rootView) {
        languageList = (RecyclerView) rootView.findViewById(R.id.rvLanguageList);
        languages = TopicCatalog.getTopicItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
        bindViews(rootView);
        setupList();
        return rootView;
    }
}
