/*
 * Builds a visual sample entry box and writes it out. Setters store the picture settings, getSize
 * reports the total byte count, and write sends the header, a 78-byte body and then the child
 * boxes. getSize counts the same 78 body bytes that write fills, plus the container size, so the
 * two must change together.
 */
package mp4.sample;

import boxutil.BufferWriter;
import boxutil.StringBytes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * Visual sample entry box; the default type is "avc1".
 */
public final class VisualSampleEntry extends AbstractSampleEntry {

    private double horizontalResolution = 72;
    private double verticalResolution = 72;
    private int frameCount = 1;
    private String compressorName = "";
    private int depth = 24;
    private long[] preDefined = new long[3];

    private int width;
    private int height;

    public VisualSampleEntry() {
        super("avc1");
    }

    public VisualSampleEntry(String type) {
        super(type);
    }

    public void setCompressorName(String compressorName) {
        this.compressorName = compressorName;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalResolution(double horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public void setVerticalResolution(double verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public long getSize() {
        // 8 + 70 = 78 body bytes, matching the buffer filled in write; the header size is added
        // below.
        long size = 8 + 70;
        size += getContainerSize();
        // the box header takes 16 bytes when the box needs a 64-bit size
        if (!largeBox && size + 8 < 4294967296L) {
            size += 8;
        } else {
            size += 16;
        }

        return size;
    }

    @Override
    public void write(WritableByteChannel os) throws IOException {
        os.write(getHeader());
        final ByteBuffer bb = ByteBuffer.allocate(78);
        // A newly allocated buffer is zero-filled, so the six skipped bytes go out as zeros.
        bb.position(6);
        BufferWriter.writeUInt16(bb, dataReferenceIndex);
        BufferWriter.writeUInt16(bb, 0);
        BufferWriter.writeUInt16(bb, 0);

        // preDefined is never assigned in this class, so these three words are written as zero.
        BufferWriter.writeUInt32(bb, this.preDefined[0]);
        BufferWriter.writeUInt32(bb, this.preDefined[1]);
        BufferWriter.writeUInt32(bb, this.preDefined[2]);

        BufferWriter.writeUInt16(bb, getWidth());
        BufferWriter.writeUInt16(bb, getHeight());

        BufferWriter.writeFixed16x16(bb, getHorizontalResolution());
        BufferWriter.writeFixed16x16(bb, getVerticalResolution());

        BufferWriter.writeUInt32(bb, 0);
        BufferWriter.writeUInt16(bb, getFrameFieldCount());

        // The compressor name field is one length byte plus 31 bytes of name and zero padding, 32
        // in all. A name longer than 31 bytes leaves too little room in the 78-byte buffer for the
        // fields after it.
        BufferWriter.writeUInt8(bb, StringBytes.byteLength(getCompressorName()));
        bb.put(StringBytes.toBytes(getCompressorName()));
        // pad the compressor name to 31 bytes after its length byte
        for (int i = StringBytes.byteLength(getCompressorName()); i < 31; i++) {
            bb.put((byte) 0);
        }
        BufferWriter.writeUInt16(bb, getDepth());
        BufferWriter.writeUInt16(bb, 65535);
        // rewind moves the position back to 0 so the whole 78-byte body is written.
        os.write((ByteBuffer) bb.rewind());
        // The child boxes follow the body, matching the getContainerSize term counted in getSize.
        writeContainer(os);

    }

    public String getCompressorName() {
        return compressorName;
    }

    public int getDepth() {
        return depth;
    }

    public int getFrameFieldCount() {
        return frameCount;
    }

    public int getHeight() {
        return height;
    }

    public double getHorizontalResolution() {
        return horizontalResolution;
    }

    public double getVerticalResolution() {
        return verticalResolution;
    }

    public int getWidth() {
        return width;
    }

}
