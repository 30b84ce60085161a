package com.dsi.ant.plugins.antplus.pcc.defines;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): the state of a sensor's connection. */
public enum DeviceState {
    DEAD, CLOSED, SEARCHING, TRACKING, PROCESSING_REQUEST, UNRECOGNIZED
}
