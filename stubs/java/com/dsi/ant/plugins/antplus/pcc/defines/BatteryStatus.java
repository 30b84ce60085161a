package com.dsi.ant.plugins.antplus.pcc.defines;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): a sensor's coarse battery status. */
public enum BatteryStatus {
    NEW, GOOD, OK, LOW, CRITICAL, INVALID, UNRECOGNIZED
}
