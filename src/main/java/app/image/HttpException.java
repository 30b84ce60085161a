/*
 * An IOException that carries an HTTP status code. The two shorter constructors supply a generic
 * message and a null cause, then delegate to the full one.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException extends IOException {

    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(@NonNull String detailMessage, int statusCode) {
        this(detailMessage, statusCode, null /*cause*/);
    }

    public HttpException(@NonNull String detailMessage, int statusCode,
                         @Nullable Throwable cause) {
        // The code is appended to the message, so status 404 gives "Http request failed, status
        // code: 404".
        super(detailMessage + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

}
