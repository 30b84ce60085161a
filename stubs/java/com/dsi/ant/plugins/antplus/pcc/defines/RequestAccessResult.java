package com.dsi.ant.plugins.antplus.pcc.defines;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): the outcome of an access request. */
public enum RequestAccessResult {
    SUCCESS, USER_CANCELLED, CHANNEL_NOT_AVAILABLE, OTHER_FAILURE, DEPENDENCY_NOT_INSTALLED, BAD_PARAMS,
    ADAPTER_NOT_DETECTED, UNRECOGNIZED
}
