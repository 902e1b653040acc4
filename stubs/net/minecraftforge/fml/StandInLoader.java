// The stand-in's Forge loader (stubs/): plays Forge's part of loading a mod; not Forge's code.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads one Forge mod the way Forge would on a client: constructs its @Mod class with a fresh mod
 * event bus, subscribes the @Mod.EventBusSubscriber classes of its package, fills the registries,
 * and fires the setup, attribute, key, particle, model layer and renderer events. Each event is
 * kept in the returned LoadedMod so a host or test can read back what was registered. The client
 * (Minecraft.m_91087_()) must exist before load is called.
 */
public final class StandInLoader {
    private StandInLoader() {
    }

    /** What loading a mod produced. */
    public static final class LoadedMod {
        public final String modId;
        public final Object instance;
        public final IEventBus modEventBus;
        public final List<Class<?>> subscribers;
        public final EntityAttributeCreationEvent attributes;
        public final RegisterKeyMappingsEvent keyMappings;
        public final RegisterParticleProvidersEvent particleProviders;
        public final EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions;
        public final EntityRenderersEvent.RegisterRenderers renderers;
        public final EntityRenderersEvent.AddLayers addLayers;

        LoadedMod(String modId, Object instance, IEventBus modEventBus, List<Class<?>> subscribers,
                  EntityAttributeCreationEvent attributes, RegisterKeyMappingsEvent keyMappings,
                  RegisterParticleProvidersEvent particleProviders,
                  EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions,
                  EntityRenderersEvent.RegisterRenderers renderers, EntityRenderersEvent.AddLayers addLayers) {
            this.modId = modId;
            this.instance = instance;
            this.modEventBus = modEventBus;
            this.subscribers = Collections.unmodifiableList(subscribers);
            this.attributes = attributes;
            this.keyMappings = keyMappings;
            this.particleProviders = particleProviders;
            this.layerDefinitions = layerDefinitions;
            this.renderers = renderers;
            this.addLayers = addLayers;
        }
    }

    /**
     * This stub loads a single mod and posts every event one after another on the calling thread,
     * while Forge loads all mods together and posts setup events to them in parallel on worker
     * threads.
     */
    public static LoadedMod load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated @Mod");
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null) {
            throw new IllegalStateException("Create the Minecraft client before loading a mod");
        }
        String modId = mod.value();
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        FMLJavaModLoadingContext.set(context);

        Object instance = construct(modClass, context);
        List<Class<?>> subscribers = subscribe(modClass, modId);

        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }

        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);

        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        // Queued work runs right after the event here. Forge runs enqueueWork items on the main
        // thread once the parallel handlers of every mod have finished.
        common.runQueuedWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runQueuedWork();

        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        for (KeyMapping key : keys.getKeyMappings()) {
            minecraft.f_91066_.addKeyMapping(key);
        }

        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        particles.getSpriteSets().forEach((type, registration) -> registerSpriteSet(minecraft.f_91061_, type, registration));

        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        EntityModelSet models = minecraft.m_167973_();
        layers.getLayerDefinitions().forEach((location, definition) -> models.register(location, definition.get()));

        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        Map<EntityType<?>, EntityRenderer<?>> built = new LinkedHashMap<>();
        renderers.getRenderers().forEach((type, provider) -> built.put(type, build(dispatcher, type, provider)));

        // In this stub AddLayers sees only the renderers this mod registered plus the player
        // skins, while Forge passes the renderers of every entity type.
        EntityRenderersEvent.AddLayers addLayers = new EntityRenderersEvent.AddLayers(
                built, new LinkedHashMap<>(dispatcher.getSkinMap()), models);
        modBus.post(addLayers);

        return new LoadedMod(modId, instance, modBus, subscribers, attributes, keys, particles, layers, renderers, addLayers);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ParticleOptions> void registerSpriteSet(ParticleEngine engine, ParticleType<?> type,
                                                                      ParticleEngine.SpriteParticleRegistration<?> registration) {
        engine.registerSpriteSet((ParticleType<T>) type, (ParticleEngine.SpriteParticleRegistration<T>) registration);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityRenderer<?> build(EntityRenderDispatcher dispatcher, EntityType<?> type,
                                                              EntityRendererProvider<?> provider) {
        EntityRendererProvider<T> p = (EntityRendererProvider<T>) provider;
        dispatcher.register((EntityType<? extends T>) type, p);
        return dispatcher.getRenderer(type);
    }

    private static Object construct(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> c : modClass.getDeclaredConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    c.setAccessible(true);
                    return c.newInstance(context);
                }
            }
            Constructor<?> c = modClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException r ? r : new RuntimeException("Constructing " + modClass.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Constructing " + modClass.getName(), e);
        }
    }

    /** Registers the package's @Mod.EventBusSubscriber classes for this mod and dist on their bus. */
    private static List<Class<?>> subscribe(Class<?> modClass, String modId) {
        List<Class<?>> found = new ArrayList<>();
        // This stub looks only at classes under the @Mod class's package. Forge finds
        // @Mod.EventBusSubscriber classes anywhere in the mod file from its annotation scan,
        // without loading the other classes.
        for (String name : classNamesUnder(modClass)) {
            Class<?> cls;
            Mod.EventBusSubscriber sub;
            try {
                cls = Class.forName(name, false, modClass.getClassLoader());
                sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            } catch (LinkageError | ClassNotFoundException | TypeNotPresentException e) {
                continue; // a class of another loader's build
            }
            if (sub == null || (!sub.modid().isEmpty() && !sub.modid().equals(modId))) {
                continue;
            }
            boolean onThisDist = false;
            for (Dist d : sub.value()) {
                onThisDist |= d == FMLEnvironment.dist;
            }
            if (onThisDist) {
                initialize(cls); // as Forge does: its static setup runs now
                sub.bus().bus().get().register(cls);
                found.add(cls);
            }
        }
        return found;
    }

    private static void initialize(Class<?> cls) {
        try {
            Class.forName(cls.getName(), true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class names in the mod class's package and its subpackages, from its directory or jar. */
    static List<String> classNamesUnder(Class<?> modClass) {
        String pkgPath = modClass.getPackageName().replace('.', '/');
        URL location = modClass.getProtectionDomain().getCodeSource().getLocation();
        try {
            Path root = Path.of(location.toURI());
            if (Files.isDirectory(root)) {
                return list(root, root.resolve(pkgPath));
            }
            try (FileSystem jar = FileSystems.newFileSystem(root)) {
                return list(jar.getPath("/"), jar.getPath("/", pkgPath));
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + location, e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> list(Path root, Path dir) throws IOException {
        List<String> names = new ArrayList<>();
        if (!Files.isDirectory(dir)) {
            return names;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(p -> p.toString().endsWith(".class")).sorted().forEach(p -> {
                String rel = root.relativize(p).toString().replace('\\', '/');
                names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
            });
        }
        return names;
    }
}
