/*
 * Intro fragment of the binding flow. It inflates its layout and attaches a
 * StartBindingClickListener, built with this fragment, to the start button. The package-private
 * listener field is set through setListener.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;

public class BindingUI extends BaseFragment {
    BindingStartNavigator listener;


    public final void setListener(BindingStartNavigator listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent container, so no container supplies layout parameters for the
        // root.
        rootView = (ViewGroup) inflater.inflate(R.layout.bindui, null);
        startButton = rootView
                .findViewById(R.id.my_set_satrtbinding_btn);

        startButton.setOnClickListener((new StartBindingClickListener(this)));
        return rootView;
    }

    private View startButton;

    private ViewGroup rootView;


}
