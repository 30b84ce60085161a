/*
 * Runs an ordered list of ImageHeaderParser instances over one image source and returns the first
 * answer that is not the no-result value. That value is -1 for the int queries and UNKNOWN for the
 * type queries. Each public method wraps the per-parser call in an f_2 or g_2 callback and hands
 * it to the shared loop c or g. Stream methods mark once and reset after every parser, so each
 * parser starts at the same place. Descriptor methods open and close a fresh stream for each
 * parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import f1.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import app.image.bitmap.w_2;

public final class a_2 {

    /**
     * Each parser gets its own w_2 over a new FileInputStream on the descriptor from rewinder.a(),
     * so no read position carries over from one parser to the next.
     */
    public static int a(final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final b_2 byteArrayPool) throws IOException {
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new w_2(
                                    new FileInputStream(rewinder.a()
                                            .getFileDescriptor()),
                                    byteArrayPool);
                            return parser.c(is, byteArrayPool);
                        } finally {
                            // is stays null when opening failed, so close is skipped; an
                            // IOException from close is dropped and cannot replace the parser's
                            // result or exception.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // rewinder.a() is called again after every parser, whether it returned
                            // or threw, before the loop in c moves on.
                            rewinder.a();
                        }

                    }
                });
    }

    public static int b(final List<ImageHeaderParser> parsers, InputStream is, final b_2 byteArrayPool) throws IOException {
        // A null stream gives -1 without asking any parser.
        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new w_2(is, byteArrayPool);
        }
        // The mark is set once, before the loop, so every reset in the callback returns to this
        // same starting position.
        is.mark(5242880);
        final InputStream markedStream = is;
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.c(markedStream, byteArrayPool);
                        } finally {
                            // reset runs in finally, so the next parser starts at the mark even
                            // when this one threw; an exception from reset itself propagates out
                            // of c.
                            markedStream.reset();
                        }
                    }
                });
    }

    /**
     * Calls the callback for each parser in list order and stops at the first value other than -1;
     * an empty list, or -1 from every parser, yields -1. Example: answers -1, 6, 3 give 6, and the
     * third parser is never called. An IOException from any callback ends the loop and propagates.
     */
    private static int c(
            final List<ImageHeaderParser> parsers,
            final f_2 callback)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            final int orientation = callback.a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Uses the same per-parser open, close and rewinder sequence as a, but asks each parser for
     * its ImageType through parser.b.
     */
    public static ImageHeaderParser.ImageType d(
            final List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final b_2 byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new w_2(
                            new FileInputStream(
                                    rewinder.a().getFileDescriptor()),
                            byteArrayPool);
                    return parser.b(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    rewinder.a();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType e(
            final List<ImageHeaderParser> parsers,
            InputStream is,
            final b_2 byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without asking any parser; otherwise mark and reset follow
        // the same pattern as b.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new w_2(is, byteArrayPool);
        }
        is.mark(5242880);
        final InputStream markedStream = is;
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.b(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType f(
            final List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        // A null buffer gives UNKNOWN; otherwise the same buffer object goes to each parser in
        // turn.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return g(parsers, new g_2() {

            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.a(buffer);
            }
        });
    }

    /**
     * Type counterpart of c: the first parser returning anything other than UNKNOWN wins, and an
     * empty list or all-UNKNOWN answers give UNKNOWN.
     */
    private static ImageHeaderParser.ImageType g(
            final List<ImageHeaderParser> parsers,
            final g_2 callback)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            final ImageHeaderParser.ImageType type = callback.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback shape used by c: one parser in, an int out, with -1 meaning no answer.
     */
    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
