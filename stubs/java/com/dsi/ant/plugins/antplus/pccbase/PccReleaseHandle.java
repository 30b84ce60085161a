package com.dsi.ant.plugins.antplus.pccbase;

/** Stand-in for the ANT+ plugin library (see AntPluginPcc): the handle of an access request. */
public class PccReleaseHandle<T> {
    boolean closed;

    public void close() {
        closed = true;
    }
}
