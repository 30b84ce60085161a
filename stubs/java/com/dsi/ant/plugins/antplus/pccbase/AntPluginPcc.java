package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

/**
 * Stand-in for the ANT+ plugin library, which is not served: a device that this host does not
 * have. An access request is answered on the main thread, as the plugin answers it, with
 * ADAPTER_NOT_DETECTED: there is no ANT radio here, so no sensor is found or tracked, unless the
 * host (a test) puts a sensor in range, as a device's radio picks one up.
 */
public abstract class AntPluginPcc {
    /** The sensors in range of the host's ANT radio: none, as this host has no radio. */
    public static final java.util.List<AntPluginPcc> inRange = new java.util.concurrent.CopyOnWriteArrayList<>();
    int antDeviceNumber;

    public interface IPluginAccessResultReceiver<T> {
        void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
    }

    public interface IDeviceStateChangeReceiver {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    public static String getMissingDependencyName() {
        return "ANT+ Plugins Service";
    }

    public static String getMissingDependencyPackageName() {
        return "com.dsi.ant.plugins.antplus";
    }

    public int getAntDeviceNumber() {
        return antDeviceNumber;
    }

    protected static <T> PccReleaseHandle<T> requestAccess(Context context, final Class<T> type, final IPluginAccessResultReceiver<T> resultReceiver) {
        final PccReleaseHandle<T> handle = new PccReleaseHandle<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AntPluginPcc sensor : inRange) {
                    if (!handle.closed && type.isInstance(sensor)) {
                        resultReceiver.onResultReceived(type.cast(sensor), RequestAccessResult.SUCCESS, DeviceState.TRACKING);
                        return;
                    }
                }
                if (!handle.closed) {
                    resultReceiver.onResultReceived(null, RequestAccessResult.ADAPTER_NOT_DETECTED, DeviceState.DEAD);
                }
            }
        });
        return handle;
    }
}
