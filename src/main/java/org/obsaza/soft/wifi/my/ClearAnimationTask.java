/*
 * Stops the hourglass rotation on the exchange screen. ExchangeHandler posts it one second after a
 * successful exchange reply.
 */
package org.obsaza.soft.wifi.my;

final class ClearAnimationTask implements Runnable
{
    private ExchangeHandler handler;

    ClearAnimationTask(ExchangeHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        this.handler.exchange.hourglassImage.clearAnimation();
    }
}
