// Stand-in for Minecraft's ServerAdvancementManager (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** Advancements looked up by id from data/&lt;namespace&gt;/advancements/&lt;path&gt;.json on the classpath. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<Advancement>> loaded = new HashMap<>();

    /** getAdvancement: null when no such file. */
    public Advancement m_136041_(ResourceLocation id) {
        // The game loads every advancement from data packs on reload. This stub reads one
        // classpath file lazily on the first lookup of its id, and caches a missing file as empty
        // too.
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    public Advancement getAdvancement(ResourceLocation id) {
        return m_136041_(id);
    }

    private static Optional<Advancement> load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ServerAdvancementManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            // Only the criterion names are kept here. Parent, display, rewards and requirements in
            // the file are ignored, unlike the game's full parse of the advancement.
            return Optional.of(new Advancement(id, criteriaNames(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The keys of the top-level "criteria" object of the JSON text. */
    static Set<String> criteriaNames(String json) {
        Set<String> names = new LinkedHashSet<>();
        int depth = 0;
        int criteriaDepth = -1;
        String lastString = null;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                StringBuilder text = new StringBuilder();
                for (i++; i < json.length() && json.charAt(i) != '"'; i++) {
                    if (json.charAt(i) == '\\') i++;
                    if (i < json.length()) text.append(json.charAt(i));
                }
                lastString = text.toString();
            } else if (c == ':') {
                if (depth == 1 && "criteria".equals(lastString)) criteriaDepth = 2;
                else if (depth == criteriaDepth && lastString != null) names.add(lastString);
                lastString = null;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == criteriaDepth) criteriaDepth = -1;
                depth--;
            } else if (c == ',') {
                lastString = null;
            }
        }
        return names;
    }
}
