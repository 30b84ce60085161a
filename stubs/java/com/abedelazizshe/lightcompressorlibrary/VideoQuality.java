package com.abedelazizshe.lightcompressorlibrary;

/** Stand-in of the compressor library's quality levels (see VideoCompressor). */
public enum VideoQuality {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
