/*
 * Stands in for the plugin's multi-device search: it ignores the context and device types, never
 * calls onSearchStarted or onDeviceFound, and always reports a stop with ADAPTER_NOT_DETECTED.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library (see AntPluginPcc): a search for sensors of the given
 * types. With no ANT radio on this host it stops at once, on the main thread, with
 * ADAPTER_NOT_DETECTED.
 */
public class MultiDeviceSearch {

    public interface SearchCallbacks {
        void onSearchStarted();

        void onDeviceFound(MultiDeviceSearchResult deviceFound);

        void onSearchStopped(RequestAccessResult reason);
    }

    /**
     * The stop is posted to the main thread, so it arrives after the constructor returns, never
     * inside it.
     */
    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, final SearchCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onSearchStopped(RequestAccessResult.ADAPTER_NOT_DETECTED);
            }
        });
    }

    /**
     * Does nothing, so a stop already posted still reaches the callbacks after close.
     */
    public void close() {
    }

    public static class MultiDeviceSearchResult implements Parcelable {
        final int antDeviceNumber;
        final DeviceType deviceType;

        public MultiDeviceSearchResult(int antDeviceNumber, DeviceType deviceType) {
            this.antDeviceNumber = antDeviceNumber;
            this.deviceType = deviceType;
        }

        public int getAntDeviceNumber() {
            return antDeviceNumber;
        }

        public DeviceType getAntDeviceType() {
            return deviceType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the number and then the type's name; createFromParcel reads them back in that
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(antDeviceNumber);
            dest.writeString(deviceType.name());
        }

        public static final Creator<MultiDeviceSearchResult> CREATOR = new Creator<MultiDeviceSearchResult>() {
            @Override
            public MultiDeviceSearchResult createFromParcel(Parcel in) {
                return new MultiDeviceSearchResult(in.readInt(), DeviceType.valueOf(in.readString()));
            }

            @Override
            public MultiDeviceSearchResult[] newArray(int size) {
                return new MultiDeviceSearchResult[size];
            }
        };
    }
}
