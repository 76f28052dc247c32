// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs: plain replacement written for this mod, see README.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    // VarInt byte length, then the UTF-8 bytes; at most 32767 characters.
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        if (s.length() > 32767) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max 32767)");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            buf.writeByte(n & 0x7F | 0x80);
            n >>>= 7;
        }
        buf.writeByte(n);
        buf.writeBytes(bytes);
    }, buf -> {
        int n = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = buf.readByte();
            n |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        // This stub only checks the byte count, while Minecraft also rejects a decoded string over
        // 32767 characters and throws DecoderException or EncoderException where this stub throws
        // IllegalArgumentException.
        if (n > 32767 * 3 || n > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + n);
        String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
        buf.skipBytes(n);
        return s;
    });
}
