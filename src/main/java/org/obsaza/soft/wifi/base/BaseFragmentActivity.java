/*
 * Empty subclass of the support-library FragmentActivity, available as a shared base type.
 */
package org.obsaza.soft.wifi.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
