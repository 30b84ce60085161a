/*
 * Stands in for the plugin's cadence sensor client: subscribers are only stored, and only the
 * calculated cadence ever reaches one, through send, which the real plugin does not have.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): a bike cadence sensor. */
public class AntPlusBikeCadencePcc extends AntPlusBikeSpdCadCommonPcc {
    ICalculatedCadenceReceiver calculatedCadenceReceiver;
    IRawCadenceDataReceiver rawCadenceDataReceiver;
    IMotionAndCadenceDataReceiver motionAndCadenceDataReceiver;

    public interface ICalculatedCadenceReceiver {
        void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence);
    }

    public interface IRawCadenceDataReceiver {
        void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    public interface IMotionAndCadenceDataReceiver {
        void onNewMotionAndCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean isPedallingStopped);
    }

    /**
     * Ignores the device number, proximity threshold, combined-sensor flag and state receiver,
     * unlike the plugin, so any cadence sensor in range matches by class alone.
     */
    public static PccReleaseHandle<AntPlusBikeCadencePcc> requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver<AntPlusBikeCadencePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(context, AntPlusBikeCadencePcc.class, resultReceiver);
    }

    /** What the sensor sends the radio: a cadence (revolutions a minute), handed to its subscriber. */
    public void send(BigDecimal cadence) {
        if (calculatedCadenceReceiver != null) {
            calculatedCadenceReceiver.onNewCalculatedCadence(System.currentTimeMillis(), EnumSet.noneOf(EventFlag.class), cadence);
        }
    }

    public void subscribeCalculatedCadenceEvent(ICalculatedCadenceReceiver receiver) {
        calculatedCadenceReceiver = receiver;
    }

    public void subscribeRawCadenceDataEvent(IRawCadenceDataReceiver receiver) {
        rawCadenceDataReceiver = receiver;
    }

    public void subscribeMotionAndCadenceDataEvent(IMotionAndCadenceDataReceiver receiver) {
        motionAndCadenceDataReceiver = receiver;
    }
}
