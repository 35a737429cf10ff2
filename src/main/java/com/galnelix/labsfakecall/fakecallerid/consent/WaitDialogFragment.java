/*
 * Dialog fragment that only inflates the wait layout. ConsentController shows it while a consent
 * form loads and dismisses it when the form closes or fails.
 */
package com.galnelix.labsfakecall.fakecallerid.consent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelix.labsfakecall.fakecallerid.R;

public class WaitDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_progress_wait, container, false);

        return view;
    }
}
