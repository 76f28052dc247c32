// Stand-in for Minecraft's net.minecraft.nbt.ListTag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListTag extends AbstractList<Tag> implements Tag {
    /**
     * This stub uses a CopyOnWriteArrayList, so loops see a snapshot and never throw
     * ConcurrentModificationException, unlike Minecraft's ArrayList-backed list.
     */
    private final List<Tag> list = new CopyOnWriteArrayList<>();

    // Id of the elements (0 while empty), as getList(key, type) checks it.
    public byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag getList(int i) {
        return i >= 0 && i < size() && get(i) instanceof ListTag t ? t : new ListTag();
    }

    public int getInt(int i) {
        return i >= 0 && i < size() && get(i) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public float getFloat(int i) {
        return i >= 0 && i < size() && get(i) instanceof FloatTag t ? t.getAsFloat() : 0;
    }

    public double getDouble(int i) {
        return i >= 0 && i < size() && get(i) instanceof DoubleTag t ? t.getAsDouble() : 0;
    }

    public String getString(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag t ? t.getAsString() : "";
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.copy());
        return copy;
    }

    @Override
    public String getAsString() {
        // This stub gives Java's list text, not Minecraft's SNBT text.
        return list.toString();
    }
}
