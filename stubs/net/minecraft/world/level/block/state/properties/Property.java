// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String valueName) {
        return getPossibleValues().stream().filter(v -> getName(v).equals(valueName)).findFirst();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && name.equals(p.name) && clazz == p.clazz && getPossibleValues().equals(p.getPossibleValues());
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + clazz.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
