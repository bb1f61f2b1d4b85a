/*
 * Measures the device's network rates from a main-thread Handler loop. Each tick reads the total
 * received and sent byte counters and, from the second tick on, divides how much each counter grew
 * by the elapsed time to get bytes per second. It then reports the rates to every listener and
 * reposts itself a second later. start clears any queued tick before posting, so calling it again
 * keeps a single loop. The listener list is copy-on-write, so listeners may be added or removed
 * while a report is being delivered.
 */
package app.utils;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Measures the device's upload and download rates once a second and reports them to its listeners. */
public class SpeedMonitor {

    /** Which traffic is counted. */
    public enum TrafficType { ALL }

    private final List<SpeedListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A value of -1 means there is no earlier sample, so the first tick only records the counters.
     */
    private long lastRx = -1, lastTx = -1, lastTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes(), tx = TrafficStats.getTotalTxBytes(), now = SystemClock.elapsedRealtime();
            // the counters are UNSUPPORTED (-1) on devices without them: nothing is reported
            if (rx >= 0 && tx >= 0 && lastRx >= 0 && now > lastTime) {
                // The now > lastTime check guards this division against zero. For example,
                // 2,000,000 more bytes received over 1000 ms reports a download of 2,000,000.
                double seconds = (now - lastTime) / 1000.0;
                for (SpeedListener listener : listeners) {
                    listener.onSpeedUpdate((tx - lastTx) / seconds, (rx - lastRx) / seconds);
                }
            }
            lastRx = rx;
            lastTx = tx;
            lastTime = now;
            handler.postDelayed(this, 1000);
        }
    };

    public SpeedMonitor(TrafficType trafficType) {
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void addListener(SpeedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SpeedListener listener) {
        listeners.remove(listener);
    }
}
