/*
 * Stands in for the plugin's speed sensor client: the speed receiver is stored and never called,
 * so no speed ever arrives.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): a bike speed sensor. */
public class AntPlusBikeSpeedDistancePcc extends AntPlusBikeSpdCadCommonPcc {
    CalculatedSpeedReceiver calculatedSpeedReceiver;

    public abstract static class CalculatedSpeedReceiver {
        /**
         * Kept but unused here, whereas the plugin uses it to turn wheel revolutions into speed.
         */
        final BigDecimal wheelCircumference;

        public CalculatedSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed);
    }

    /**
     * Ignores the device number, proximity, combined flag and state receiver, so matching is by
     * class alone.
     */
    public static PccReleaseHandle<AntPlusBikeSpeedDistancePcc> requestAccess(Context context, int antDeviceNumber, int searchProximityThreshold,
            boolean isSpdCadCombinedSensor, IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(context, AntPlusBikeSpeedDistancePcc.class, resultReceiver);
    }

    public void subscribeCalculatedSpeedEvent(CalculatedSpeedReceiver receiver) {
        calculatedSpeedReceiver = receiver;
    }
}
