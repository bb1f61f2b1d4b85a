package app.utils;

/** Receives the device's network rates, in bytes per second. */
public interface SpeedListener {
    void onSpeedUpdate(double upload, double download);
}
