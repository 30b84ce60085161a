/*
 * Stands in for the common pages of older sensors: all three subscribe methods only store their
 * receiver, and none of them is ever called, so no operating time, manufacturer, serial, version
 * or model arrives.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): the common pages of older sensors. */
public abstract class AntPlusLegacyCommonPcc extends AntPluginPcc {
    ICumulativeOperatingTimeReceiver operatingTimeReceiver;
    IManufacturerAndSerialReceiver manufacturerAndSerialReceiver;
    IVersionAndModelReceiver versionAndModelReceiver;

    public interface ICumulativeOperatingTimeReceiver {
        void onNewCumulativeOperatingTime(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime);
    }

    public interface IManufacturerAndSerialReceiver {
        void onNewManufacturerAndSerial(long estTimestamp, EnumSet<EventFlag> eventFlags, int manufacturerID, int serialNumber);
    }

    public interface IVersionAndModelReceiver {
        void onNewVersionAndModel(long estTimestamp, EnumSet<EventFlag> eventFlags, int hardwareVersion, int softwareVersion, int modelNumber);
    }

    public void subscribeCumulativeOperatingTimeEvent(ICumulativeOperatingTimeReceiver receiver) {
        operatingTimeReceiver = receiver;
    }

    public void subscribeManufacturerAndSerialEvent(IManufacturerAndSerialReceiver receiver) {
        manufacturerAndSerialReceiver = receiver;
    }

    public void subscribeVersionAndModelEvent(IVersionAndModelReceiver receiver) {
        versionAndModelReceiver = receiver;
    }
}
