package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A TextView that shows a number, updated from a background task.
 *
 */
public class NumberView extends TextView {

    /**
     * An executor to run the count.
     */
    private ExecutorService executor;
    /**
     * displayed restarts at 0 on every non-zero setValue.
     */
    double displayed = 0;
    int interval = 25;
    Handler handler;
    DecimalFormat formatter;
    public double value;
/**
 * Constructors.
 */
    public NumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public NumberView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public NumberView(final Context context) {
        super(context);
        init();
    }

    /**
     * Initialises the view.
     */
    private void init() {
        // Two threads let two counts run at once. Each setValue queues a new CountRunnable without
        // stopping earlier ones.
        executor = Executors.newFixedThreadPool(2);

        // Pads to at least two integer digits and exactly two decimals, so 3.5 formats as "03.50".
        formatter = new DecimalFormat("00.00");
        handler = new UpdateHandler(this);
    }


    /**
     * Sets the value to count to; zero is shown directly as "0.00".
     *
     * @param value The value.
     */
    public final void setValue(final double value) {
        // Zero skips the count. value and displayed keep their previous contents, and no task is
        // queued.
        if (value == 0) {
            this.setText("0.00");
        } else {
            this.value = value;
            displayed = 0;
            executor.execute(new CountRunnable(this));
        }
    }



}
