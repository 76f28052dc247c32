// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    public S any() {
        return state(properties.stream().map(p -> (Comparable<?>) p.getPossibleValues().get(0)).toArray(Comparable<?>[]::new));
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    int indexOf(Property<?> property) {
        return properties.indexOf(property);
    }

    // States are interned so that equal states are the same object, as in Minecraft.
    S state(Comparable<?>[] values) {
        return states.computeIfAbsent(List.of(values), k -> factory.create(owner, this, values.clone()));
    }

    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, Comparable<?>[] values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Only a repeated name is rejected here, while Minecraft's builder also checks property
         * and value names against its allowed pattern and requires more than one possible value.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.stream().anyMatch(q -> q.getName().equals(p.getName()))) {
                    throw new IllegalArgumentException("Duplicate property " + p.getName() + " in " + owner);
                }
            }
            properties.addAll(Arrays.asList(props));
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
