// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: plain replacement written for this mod, see README.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder collects attribute defaults into an immutable map. createInstances turns each default
 * into an instance that holds only a base value, with no modifiers.
 */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Stand-in: one fresh instance per attribute, for a new living entity.
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> map = new HashMap<>();
        values.forEach((attribute, value) -> map.put(attribute, new AttributeInstance(value)));
        return map;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder add(Attribute attribute) {
            return add(attribute, attribute.getDefaultValue());
        }

        public Builder add(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(values);
        }
    }
}
