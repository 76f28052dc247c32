// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: plain replacement written for this mod, see README.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Gzipped binary NBT (named root compound) for the tag kinds the stand-in has.
public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(tag, out);
        }
    }

    /**
     * This stub ignores the accounter, so no size or depth limit is charged while reading, unlike
     * Minecraft, which counts each read against it.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return (CompoundTag) read((byte) 10, in);
        }
    }

    public static CompoundTag readCompressed(java.io.InputStream stream, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(stream))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return (CompoundTag) read((byte) 10, in);
        }
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.getAsByte());
            case IntTag t -> out.writeInt(t.getAsInt());
            case FloatTag t -> out.writeFloat(t.getAsFloat());
            case DoubleTag t -> out.writeDouble(t.getAsDouble());
            case StringTag t -> out.writeUTF(t.getAsString());
            case IntArrayTag t -> {
                out.writeInt(t.getAsIntArray().length);
                for (int i : t.getAsIntArray()) out.writeInt(i);
            }
            case ListTag t -> {
                out.writeByte(t.getElementType());
                out.writeInt(t.size());
                for (Tag e : t) write(e, out);
            }
            case CompoundTag t -> {
                for (String key : t.getAllKeys()) {
                    Tag e = t.get(key);
                    out.writeByte(e.getId());
                    out.writeUTF(key);
                    write(e, out);
                }
                out.writeByte(0);
            }
            // Short, long, byte array and long array tags throw here and in read, while Minecraft
            // reads and writes every NBT kind.
            default -> throw new IOException("Unsupported tag " + tag.getClass().getName());
        }
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 3: return IntTag.valueOf(in.readInt());
            case 5: return FloatTag.valueOf(in.readFloat());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: return StringTag.valueOf(in.readUTF());
            case 11: {
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(type, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    tag.put(key, read(t, in));
                }
                return tag;
            }
            default: throw new IOException("Unsupported tag id " + id);
        }
    }
}
