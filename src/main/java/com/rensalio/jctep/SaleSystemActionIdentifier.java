/*
 * Holds a 4-byte, big-endian identifier that can be built from bytes or from a number and read
 * back as bytes, an unsigned long or an upper-case hex string. Instances built by the native side
 * are CppProxy objects whose bytes() and value() come from native code instead of the local array.
 */
package com.rensalio.jctep;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.DatatypeConverter;

public class SaleSystemActionIdentifier
{

    // Constructor
    // _byte1 - MSB
    // _byte4 - LSB
    public SaleSystemActionIdentifier(byte _byte1, byte _byte2, byte _byte3, byte _byte4)
    {
        bytes = new byte[] { _byte1, _byte2, _byte3, _byte4 };
    }

    // long number constructor
    public SaleSystemActionIdentifier(long _value)
    {
        bytes = new byte[4];
        // Only the low 32 bits are kept, most significant first: 300 becomes 00 00 01 2C, and -1
        // becomes FF FF FF FF.
        bytes[0] = (byte) ((_value >> 24) & 0xFF);
        bytes[1] = (byte) ((_value >> 16) & 0xFF);
        bytes[2] = (byte) ((_value >>  8) & 0xFF);
        bytes[3] = (byte) ((_value)       & 0xFF);
    }

    public byte[] bytes()
    {
        // Returns the internal array itself, so changes made by the caller alter this identifier.
        return bytes;
    }

    public long value()
    {
        // Four zero bytes in front of the four identifier bytes form an 8-byte big-endian long, so
        // the result is unsigned: FF FF FF FF reads as 4294967295, not -1.
        ByteBuffer buffer = ByteBuffer.allocate(8);

        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(bytes);

        // After eight puts the position sits at the end; flip moves it back to zero so getLong
        // reads the written bytes instead of underflowing.
        buffer.flip();//need flip

        return buffer.getLong();
    }

    @Override
    public String toString()
    {
        // Calls bytes() rather than reading the field, so proxies print their native bytes.
        return DatatypeConverter.printHexBinary(this.bytes());
    }

    //These methods are for the internal usage in the C++ library
    //!!! do not use it !!!
    private SaleSystemActionIdentifier(){}

    private byte[] bytes = null;

    private static final class CppProxy extends SaleSystemActionIdentifier
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            super();
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public byte[] bytes()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_bytes(this.nativeRef);
        }
        private native byte[] native_bytes(long _nativeRef);

        @Override
        public long value()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_value(this.nativeRef);
        }
        private native long native_value(long _nativeRef);
    }
}
