package com.dsi.ant.plugins.antplus.pcc.defines;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): the kinds of sensor a search finds. */
public enum DeviceType {
    BIKE_SPDCAD, BIKE_CADENCE, BIKE_SPD, UNKNOWN
}
