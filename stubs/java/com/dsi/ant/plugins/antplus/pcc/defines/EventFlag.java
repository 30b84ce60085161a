package com.dsi.ant.plugins.antplus.pcc.defines;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): flags that come with a sensor event. */
public enum EventFlag {
    UNRECOGNIZED
}
