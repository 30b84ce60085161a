package com.dsi.ant.plugins.antplus.pccbase;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): what a search for sensors found. */
public class MultiDeviceSearch {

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
