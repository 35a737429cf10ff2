/*
 * Pager page that only inflates the fragment_screen_slide_page_lollipop layout and keeps no state.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LollipopPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page_lollipop, container, false);
        return rootView;
    }

}
