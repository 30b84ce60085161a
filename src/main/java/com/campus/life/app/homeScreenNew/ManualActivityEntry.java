package com.campus.life.app.homeScreenNew;

import com.campus.life.app.challengeInfo.ManualEntry;

/**
 * A league's "manualentry" tile: the manual entry page of the event stored in "MyPref".
 */
public class ManualActivityEntry extends ManualEntry {
}
