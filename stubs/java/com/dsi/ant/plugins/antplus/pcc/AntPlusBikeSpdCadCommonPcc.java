/*
 * Holds what speed and cadence sensors share; here the battery receiver is only stored and never
 * called.
 */
package com.dsi.ant.plugins.antplus.pcc;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): what bike speed and cadence sensors share. */
public abstract class AntPlusBikeSpdCadCommonPcc extends AntPlusLegacyCommonPcc {
    boolean combinedSensor;
    IBatteryStatusReceiver batteryStatusReceiver;

    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal batteryVoltage, BatteryStatus batteryStatus);
    }

    /**
     * Always false unless set from this package, since requestAccess ignores the combined flag.
     */
    public boolean isSpeedAndCadenceCombinedSensor() {
        return combinedSensor;
    }

    public void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        batteryStatusReceiver = receiver;
    }
}
