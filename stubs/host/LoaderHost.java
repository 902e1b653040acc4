// Runner for the Fabric and NeoForge builds of brimetec (stubs/): plays the part of those loaders and of the game's client.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Starts the mod's Fabric or NeoForge client entry the way that loader does, then acts as the
 * client: sends chat, runs client ticks and draws HUD frames, reading one action a line.
 */
public final class LoaderHost {
    private final boolean fabric;
    private Map<String, RegisterGuiLayersEvent.Layer> layers = Map.of();
    private int soundsShown;

    private LoaderHost(boolean fabric) {
        this.fabric = fabric;
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: LoaderHost fabric|neoforge   (then actions on stdin: chat <text>, tick [n], frame)");
            System.exit(2);
        }
        run(args[0], new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts the loader with the config dir ./config, then performs each line of {@code in}. */
    public static void run(String loader, BufferedReader in, PrintStream out) {
        Path config = Path.of("config").toAbsolutePath();
        LoaderHost host = start(loader, config);
        out.println(loader + ": client started, config in " + config);
        try {
            for (String line; (line = in.readLine()) != null; ) {
                host.perform(line.trim(), out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a fresh "fabric" or "neoforge" client whose config directory is {@code configDir}. */
    public static LoaderHost start(String loader, Path configDir) {
        try {
            return switch (loader) {
                case "fabric" -> startFabric(configDir);
                case "neoforge" -> startNeoForge(configDir);
                default -> throw new IllegalArgumentException("loader must be fabric or neoforge, not " + loader);
            };
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot start " + loader, e);
        }
    }

    /** Fabric: constructs each "client" entrypoint of fabric.mod.json and calls onInitializeClient. */
    private static LoaderHost startFabric(Path configDir) throws ReflectiveOperationException, IOException {
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientSendMessageEvents.ALLOW_CHAT.clear();
        HudRenderCallback.EVENT.clear();
        FabricLoader.getInstance().setConfigDir(configDir);
        String json = read(resource("fabric.mod.json"));
        Matcher list = Pattern.compile("\"client\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (!list.find()) throw new IllegalStateException("fabric.mod.json names no client entrypoint");
        Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(list.group(1));
        // Fabric also accepts entrypoints given as objects with a language adapter, or naming a
        // static field or method; this only handles plain class names and builds each with its
        // no-argument constructor.
        while (name.find()) {
            Class<?> entry = Class.forName(name.group(1));
            ((ClientModInitializer) entry.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        return new LoaderHost(true);
    }

    /** NeoForge: constructs the client @Mod class of the toml's mod id with a mod bus, then posts RegisterGuiLayersEvent on it. */
    private static LoaderHost startNeoForge(Path configDir)
            throws ReflectiveOperationException, IOException, URISyntaxException {
        NeoForge.EVENT_BUS.clear();
        FMLPaths.CONFIGDIR.set(configDir);
        URL toml = resource("META-INF/neoforge.mods.toml");
        Matcher id = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(read(toml));
        if (!id.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
        IEventBus modBus = new IEventBus();
        Constructor<?> ctor = findModClass(toml, id.group(1)).getConstructors()[0];
        // NeoForge also passes the ModContainer to a mod constructor; here any parameter other
        // than IEventBus and Dist receives null.
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
                : t == Dist.class ? Dist.CLIENT : null).toArray();
        ctor.newInstance(args);
        LoaderHost host = new LoaderHost(false);
        host.layers = modBus.post(new RegisterGuiLayersEvent()).layers;
        return host;
    }

    /** As NeoForge does, looks through the classes of the mod file holding the toml for @Mod(modId) on the client. */
    private static Class<?> findModClass(URL toml, String modId)
            throws IOException, URISyntaxException, ClassNotFoundException {
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // already open
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path p : classes) {
            // Only classes that carry the annotation get loaded.
            if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
            String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> c = Class.forName(name, false, LoaderHost.class.getClassLoader());
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) return c;
        }
        throw new IllegalStateException("no client @Mod(\"" + modId + "\") class beside " + toml);
    }

    /** The player sends a chat message; true when it goes to chat, false when a listener kept it back. */
    public boolean chat(String text) {
        // The game goes on to fire Fabric's MODIFY_CHAT and CHAT events and sends the message a
        // NeoForge listener set with setMessage; here only the allow-or-cancel answer is kept.
        if (fabric) return ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(text);
        return !NeoForge.EVENT_BUS.post(new ClientChatEvent(text)).isCanceled();
    }

    /** Runs n client ticks. */
    public void tick(int n) {
        // The game also fires START_CLIENT_TICK or ClientTickEvent.Pre before each tick; this loop
        // posts only the end-of-tick event.
        for (int i = 0; i < n; i++) {
            if (fabric) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
            } else {
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        }
    }

    /** Draws one HUD frame right on a tick (partial tick 0) and returns the graphics, whose list says what was drawn. */
    public class_332 frame() {
        class_332 graphics = new class_332();
        // The game passes the frame's real partial tick; this always uses 0.
        class_9779 delta = new class_9779(0f);
        if (fabric) {
            HudRenderCallback.EVENT.invoker().onHudRender(graphics, delta);
        } else {
            layers.values().forEach(layer -> layer.render(graphics, delta));
        }
        return graphics;
    }

    private void perform(String line, PrintStream out) {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "" -> { }
            case "chat" -> out.println("chat \"" + rest + "\": " + (chat(rest) ? "sent to chat" : "kept out of chat"));
            case "tick" -> {
                int n = rest.matches("\\d{1,6}") ? Integer.parseInt(rest) : rest.isEmpty() ? 1 : 0;
                tick(n);
                out.println(n > 0 ? "ticked " + n : "tick takes a number of ticks");
            }
            case "frame" -> {
                List<String> drawn = frame().drawn;
                out.println("frame: " + (drawn.isEmpty() ? "nothing drawn" : drawn.size() + " drawn"));
                drawn.forEach(d -> out.println("  drew " + d));
            }
            default -> out.println("unknown action \"" + line + "\": use chat <text>, tick [n], frame");
        }
        List<String> played = class_310.method_1551().method_1483().played;
        for (int i = soundsShown; i < played.size(); i++) {
            out.println("  played " + played.get(i));
        }
        soundsShown = played.size();
    }

    private static URL resource(String name) {
        URL url = LoaderHost.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException(name + " is not on the classpath");
        return url;
    }

    private static String read(URL url) throws IOException {
        try (var s = url.openStream()) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
