/*
 * Empty subclass of the support-library Fragment, available as a shared base type.
 */
package org.obsaza.soft.wifi.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
