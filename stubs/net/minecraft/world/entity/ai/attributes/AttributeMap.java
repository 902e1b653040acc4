// Stand-in for Minecraft's AttributeMap (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attribute instances of one entity, made from its type's supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.getBaseValues().forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
    }

    /** getInstance: null when the entity does not have the attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    /** getValue: the attribute's default when the entity does not have it. */
    public double getValue(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        // Default here; the game throws IllegalArgumentException instead.
        return instance != null ? instance.m_22135_() : attribute.getDefaultValue();
    }
}
