package com.campus.life.app.lcSports;

import com.campus.life.app.lcSports.home.ScanQr;

/**
 * A league's "scanqrcode" tile: scanning the event's QR code, as ScanQr does.
 */
public class ScannerActivity extends ScanQr {
}
