/*
 * Click handler that does nothing when clicked; its UnUnited argument is not used.
 */
package org.obsaza.soft.wifi;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(UnUnited unUnited) {
    }

    public final void onClick(View view) {
    }
}
