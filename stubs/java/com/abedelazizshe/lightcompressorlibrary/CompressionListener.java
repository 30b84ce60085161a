package com.abedelazizshe.lightcompressorlibrary;

/** Stand-in of the compressor library's callbacks (see VideoCompressor). */
public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
