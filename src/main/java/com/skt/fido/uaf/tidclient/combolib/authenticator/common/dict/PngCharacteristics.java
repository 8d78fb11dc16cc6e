/*
 * Holds a PNG header (width, height and five one-byte fields) and a colour palette. Gson can fill
 * it from JSON keys, the byte constructor can parse it from raw bytes, or the default setters can
 * set it. The byte constructor reads the header and then three-channel palette entries until the
 * input ends, and toBytes writes the same fields in the same order with ByteUtils encoders.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PngCharacteristics {

    // PLTE
    @SerializedName("plte")
    private List<PaletteEntry> plte;

    // ImageHdr

    @SerializedName("width")
    private long width;
    @SerializedName("height")
    private long height;
    @SerializedName("bitDepth")
    private short bitDepth;
    @SerializedName("colorType")
    private short colorType;
    @SerializedName("compression")
    private short compression;
    @SerializedName("filter")
    private short filter;
    @SerializedName("interlace")
    private short interlace;

    public PngCharacteristics() {
        super();
    }

    /**
     * Parses PngCharacteristics instance from the raw bytes.
     */
    public PngCharacteristics(final byte[] pngCharacteristics) {
        // ByteBuffer.wrap throws NullPointerException on null, and an input shorter than 13 bytes
        // (4 + 4 + 5 header bytes) makes a get throw BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(pngCharacteristics);

        // getInt reads big-endian, and the byte split plus the shift by j*8 reverses that, so the
        // four bytes are taken little-endian: 40 01 00 00 gives 0x40010000, b = {0x40, 0x01, 0,
        // 0}, and widthL = 0x40 | 0x01<<8 = 320.
        int i = buffer.getInt();
        byte[] b = new byte[]{
                (byte) (i >> 24),
                (byte) (i >> 16),
                (byte) (i >> 8),
                (byte) (i)};
        long widthL = 0L;
        for (int j = 0; j < b.length; j++) {
            widthL |= (long) ((b[j] & 0xff) << (j << 3));
        }
        width = widthL;
        i = buffer.getInt();
        b = new byte[]{
                (byte) (i >> 24),
                (byte) (i >> 16),
                (byte) (i >> 8),
                (byte) (i)};
        long heightL = 0L;
        for (int j = 0; j < b.length; j++) {
            heightL |= (long) ((b[j] & 0xff) << (j << 3));
        }
        height = heightL;
        // Masking with 0xff keeps each byte unsigned, so 0xFF becomes 255, not -1.
        bitDepth = (short) (buffer.get() & 0xff);
        colorType = (short) (buffer.get() & 0xff);
        compression = (short) (buffer.get() & 0xff);
        filter = (short) (buffer.get() & 0xff);
        interlace = (short) (buffer.get() & 0xff);

        plte = new ArrayList<>();
        // Each pass reads six bytes, two per channel, so the bytes after the 13-byte header must
        // come in multiples of six or the last get throws BufferUnderflowException. An input of
        // exactly 13 bytes leaves an empty palette.
        while (buffer.position() < pngCharacteristics.length) {
            int r = ByteUtils.bytesToInt(new byte[]{buffer.get(), buffer.get()});
            int g = ByteUtils.bytesToInt(new byte[]{buffer.get(), buffer.get()});
            int b2 = ByteUtils.bytesToInt(new byte[]{buffer.get(), buffer.get()});
            final PaletteEntry paletteEntry = new PaletteEntry(r, g, b2);
            plte.add(paletteEntry);
        }
    }

    public final long getWidth() {
        return width;
    }

    public final void setDefaultWidth() {
        width = 320L;
    }

    public final void setDefaultHeight() {
        height = 240L;
    }

    public final void setDefaultBitDepth() {
        bitDepth = 16;
    }

    public final void useRgbColorType() {
        colorType = 2;
    }

    public final void clearCompression() {
        compression = 0;
    }

    public final void clearFilter() {
        filter = 0;
    }

    public final void clearInterlace() {
        interlace = 0;
    }

    /**
     * Serializes the header fields and palette entries; returns null on a write failure.
     */
    public final byte[] toBytes() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(ByteUtils.longToBytes(width));
            baos.write(ByteUtils.longToBytes(height));
            // write(int) keeps only the low 8 bits of each short, so a bitDepth of 16 becomes the
            // single byte 0x10.
            baos.write(bitDepth);
            baos.write(colorType);
            baos.write(compression);
            baos.write(filter);
            baos.write(interlace);
            // A null palette, as left by the no-argument and int constructors, adds no entries.
            if (plte != null) {
                for (PaletteEntry paletteEntry : plte) {
                    baos.write(ByteUtils.intToBytes(paletteEntry.getRed()));
                    baos.write(ByteUtils.intToBytes(paletteEntry.getGreen()));
                    baos.write(ByteUtils.intToBytes(paletteEntry.getBlue()));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return baos.toByteArray();

    }

    public PngCharacteristics(int ignored) {
    }
}
