/*
 * Wraps an existing byte array as a Glide resource and reports its length as the size. A null
 * array is rejected on construction, and recycling leaves the array untouched.
 */
package app.resource2;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    private final byte[] data;

    public ByteArrayResource(byte[] array) {
        data = Preconditions.checkNotNull(array);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() { }
}
