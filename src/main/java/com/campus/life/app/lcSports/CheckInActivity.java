package com.campus.life.app.lcSports;

import com.campus.life.app.lcSports.home.ScanQr;

/**
 * A league's "qrcode" tile: checking in at the event by its QR code, as ScanQr does.
 */
public class CheckInActivity extends ScanQr {
}
