// Stand-in for Forge's ForgeRegistry (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A registry holding what was registered, by id and back. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keyOf = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (value == null) {
            throw new NullPointerException("Registering null to " + name + " as " + key);
        }
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        }
        byKey.put(key, value);
        keyOf.put(value, key);
    }

    @Override
    public void register(String key, V value) {
        register(new ResourceLocation(key), value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // An unknown key gives null here. Forge's registry gives its default value instead when it
        // has one, as the item registry does with air.
        return byKey.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keyOf.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + ", " + byKey.size() + " entries]";
    }
}
