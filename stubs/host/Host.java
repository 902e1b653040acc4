// The host example (stubs/): does the game's part around the mod with the stand-in; not the game's code.
package host;

import com.brimetec.BrimeTec;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Loads the mod as Forge would, starts the integrated server with one player and the client, then
 * takes the player's actions one a line and prints what the player sees. Given a loader word
 * ("fabric" or "neoforge") it runs that loader's entry instead.
 */
public final class Host {
    private static StandInLoader.LoadedMod mod;

    public final Minecraft minecraft;
    public final MinecraftServer server;
    public ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PrintStream out;
    private final List<KeyMapping> releaseAfterTick = new ArrayList<>();
    private final List<Integer> keysUpAfterTick = new ArrayList<>();
    private boolean op = true;
    private int systemSeen;
    private int actionBarSeen;
    private int clientActionBarSeen;
    private int soundSeen;
    private int soundStopSeen;
    private Screen shownScreen;

    private final java.io.ByteArrayOutputStream captured;

    private Host(PrintStream out, java.io.ByteArrayOutputStream captured) {
        this.out = out;
        this.captured = captured;
        // The game directory is a setting (brimetec.gameDir); the working directory by default.
        this.minecraft = mod != null ? Minecraft.m_91087_()
                : new Minecraft(new File(System.getProperty("brimetec.gameDir", ".")), new ResourceManager.Classpath("assets"));
        synchronized (Host.class) {
            if (mod == null) {
                mod = StandInLoader.load(BrimeTec.class);
            }
        }
        this.server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes(StandardCharsets.UTF_8)), "Steve");
        this.player = new ServerPlayer(server, server.overworld(), profile);
        ClientLevel clientLevel = new ClientLevel(minecraft, Level.f_46428_);
        LocalPlayer local = new LocalPlayer(clientLevel, profile);
        clientLevel.m_7967_(local);
        minecraft.m_91152_(null);
        minecraft.f_91066_.m_92157_(net.minecraft.client.CameraType.FIRST_PERSON);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = local;
        soundStopSeen = minecraft.m_91106_().stopped.size(); // the client outlives earlier hosts in one run
        SimpleChannel.setLocalServerPlayer(() -> player);
        server.m_6846_().placeNewPlayer(player);
        syncClient();
    }

    /** Starts the mod, the integrated server with one player, and the client; output goes to out. */
    public static Host start(PrintStream out) {
        return new Host(out, null);
    }

    /** Starts as above, keeping what it prints for {@link #take()}. */
    public static Host start() {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        return new Host(new PrintStream(buffer, true, StandardCharsets.UTF_8), buffer);
    }

    /** Runs the action lines and returns what they printed (for a host started with start()). */
    public String take(String... lines) {
        for (String line : lines) run(line);
        String text = captured.toString(StandardCharsets.UTF_8);
        captured.reset();
        return text;
    }

    /** The loaded mod: what each loading event registered. */
    public static StandInLoader.LoadedMod mod() {
        return mod;
    }

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        if (args.length > 0 && !args[0].equals("forge")) {
            LoaderHost.run(args[0], in, System.out);
            return;
        }
        Host host = start(System.out);
        System.out.println("brimetec loaded: " + host.player.m_36316_().getName() + " joined the integrated server; one action a line (help lists them)");
        host.report();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line.trim());
        }
    }

    /** Runs one action line and prints what the player sees after it. */
    public void run(String line) {
        String[] w = line.split("\\s+");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1).trim();
        try {
            switch (w[0]) {
                case "chat" -> chat(rest);
                case "command" -> command(rest);
                case "op" -> op = !"off".equals(rest);
                case "key" -> key(w[1], has(w, "shift"), has(w, "ctrl"), false);
                case "hold" -> key(w[1], has(w, "shift"), has(w, "ctrl"), true);
                case "release" -> {
                    keyMapping(w[1]).setDown(false);
                    KeyMapping.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
                }
                case "scroll" -> scroll(Double.parseDouble(w[1]), has(w, "ctrl"));
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "give" -> give(w[1], w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 1,
                        line.contains("{") ? line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1) : null,
                        has(w, "off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                case "use" -> use(has(w, "off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                case "click" -> click(rest);
                case "mouse" -> mouse(Double.parseDouble(w[1]), Double.parseDouble(w[2]), has(w, "right") ? 1 : 0);
                case "type" -> type(Integer.parseInt(w[1]), rest.indexOf(' ') < 0 ? "" : rest.substring(rest.indexOf(' ') + 1));
                case "esc" -> minecraft.f_91080_.m_7379_();
                case "spawn" -> spawn(w[1], w.length > 4 ? new Vec3(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])) : null);
                case "face" -> face(entity(w[1]));
                case "attack" -> attack(entity(w[1]), w.length > 2 ? Float.parseFloat(w[2]) : -1);
                case "interact" -> out.println("interact: " + player.interactOn(entity(w[1]), InteractionHand.MAIN_HAND));
                case "hurt" -> hurt(entity(w[1]), Float.parseFloat(w[2]));
                case "respawn" -> {
                    player = server.m_6846_().respawn(player);
                    systemSeen = 0;
                    actionBarSeen = 0;
                }
                case "camera" -> minecraft.f_91066_.m_92157_("first".equals(rest) ? net.minecraft.client.CameraType.FIRST_PERSON : net.minecraft.client.CameraType.THIRD_PERSON_BACK);
                case "render" -> render();
                case "status" -> status();
                case "help" -> out.println("actions: chat TEXT | command TEXT | op on|off | key K [shift] [ctrl] | hold K [ctrl] | release K"
                        + " | scroll D [ctrl] | tick [N] | give ID [N] [{nbt}] [off] | use [off] | click LABEL | mouse X Y [right]"
                        + " | type N TEXT | esc | spawn ID [X Y Z] | face ID | attack ID [AMOUNT] | interact ID | hurt ID AMOUNT | respawn | camera first|third | render | status");
                default -> out.println("unknown action: " + w[0] + " (help lists them)");
            }
        } catch (RuntimeException | CommandSyntaxException e) {
            out.println("error: " + e);
        }
        syncClient();
        report();
    }

    private static boolean has(String[] words, String word) {
        for (int i = 1; i < words.length; i++) if (words[i].equals(word)) return true;
        return false;
    }

    /** One game tick: the client (keys, screen), then the server, then the client catches up. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Client and server tick one after the other on this thread, whereas the game runs the
            // integrated server on a thread of its own.
            minecraft.m_91398_();
            server.tickServer(() -> true);
            releaseAfterTick.forEach(k -> k.setDown(false));
            releaseAfterTick.clear();
            keysUpAfterTick.forEach(k -> KeyMapping.setKeyDown(k, false));
            keysUpAfterTick.clear();
            syncClient();
        }
    }

    /** Keeps the client's copy of the player and its level in step with the server. */
    private void syncClient() {
        LocalPlayer local = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        if (!level.m_46472_().equals(player.m_9236_().m_46472_())) {
            // A dimension change: the client gets the level of the new dimension.
            minecraft.f_91073_ = level = new ClientLevel(minecraft, player.m_9236_().m_46472_());
            local.changeLevel(level);
        }
        // State is copied straight from the server player on every sync, where the game sends
        // packets, so the client sees each change at once.
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.xo = player.xo;
        local.yo = player.yo;
        local.zo = player.zo;
        local.f_19797_ = player.f_19797_;
        local.m_146922_(player.m_146908_());
        local.setXRot(player.m_146909_());
        local.m_20256_(player.m_20184_());
        local.m_21153_(player.m_21223_());
        // Effects are all removed and re-added each sync, so the client's copies start fresh from
        // the server's duration and amplifier.
        for (MobEffectInstance effect : new ArrayList<>(local.getActiveEffects())) local.m_21195_(effect.getEffect());
        for (MobEffectInstance effect : player.getActiveEffects()) {
            local.m_7292_(new MobEffectInstance(effect.getEffect(), effect.m_19557_(), effect.getAmplifier()));
        }
        for (InteractionHand hand : InteractionHand.values()) local.setItemInHand(hand, player.m_21120_(hand));
        level.setGameTime(player.m_9236_().m_46467_());
        level.showEntities(player.m_9236_().entities(), player);
    }

    private void chat(String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            // The game broadcasts an uncancelled message as player chat; here it goes to every
            // player as a plain system message, formatted here as "<name> text".
            for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_213846_(Component.m_237113_("<" + player.m_36316_().getName() + "> " + text));
        }
    }

    private void command(String text) throws CommandSyntaxException {
        try {
            commands.execute(text.startsWith("/") ? text.substring(1) : text, new CommandSourceStack(player, op ? 2 : 0));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_("§c" + e.getMessage()));
        }
    }

    private KeyMapping keyMapping(String name) {
        int code = name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : -1;
        return KeyMapping.all().values().stream()
                .filter(k -> k.getKey() == code || k.getName().equalsIgnoreCase(name))
                .min(Comparator.comparing(k -> k.getName().startsWith("key.brimetec") ? 0 : 1))
                .orElseThrow(() -> new IllegalArgumentException("no key " + name));
    }

    /** Presses a key for the next tick (or holds it until released, Ctrl with it), with Shift or Ctrl down too. */
    private void key(String name, boolean shift, boolean ctrl, boolean hold) {
        KeyMapping key = keyMapping(name);
        key.setDown(true);
        if (!hold) releaseAfterTick.add(key);
        if (shift) {
            minecraft.f_91066_.f_92090_.setDown(true);
            releaseAfterTick.add(minecraft.f_91066_.f_92090_);
        }
        if (ctrl) {
            KeyMapping.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, true);
            if (!hold) keysUpAfterTick.add(GLFW.GLFW_KEY_LEFT_CONTROL);
        }
    }

    private void scroll(double delta, boolean ctrl) {
        KeyMapping.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, ctrl);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, false, false, false, 0, 0));
        KeyMapping.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        // When the event is not cancelled, only this line is printed; unlike the game, the
        // selected hotbar slot does not change.
        out.println("scroll " + delta + (cancelled ? ": taken by the mod" : ": moves the hotbar"));
    }

    private void give(String id, int count, String nbt, InteractionHand hand) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        ItemStack stack = new ItemStack(item, count);
        if (nbt != null) stack.m_41751_(Snbt.parse(nbt));
        // The new stack replaces whatever the hand held, where the game's give command adds it to
        // the inventory.
        player.setItemInHand(hand, stack);
        String name = item.m_7626_(stack).getString();
        out.println("holding " + stack + (hand == InteractionHand.OFF_HAND ? " in the off hand" : "")
                + (name.equals(item.m_5524_()) ? "" : ", named " + name));
    }

    /** Uses the held item on the server, as a right click does; the hand then holds what use returned. */
    private void use(InteractionHand hand) {
        Item item = player.m_21120_(hand).getItem();
        // The item's use is called directly, so unlike a right click in the game, the item
        // cooldown is not checked and Forge's right-click item event is not posted.
        InteractionResultHolder<ItemStack> result = item.m_7203_(player.m_9236_(), player, hand);
        player.setItemInHand(hand, result.getObject());
        ItemStack held = player.m_21120_(hand);
        out.println("use " + item + ": " + result.m_19089_() + ", now holding " + held
                + (held.getDamageValue() > 0 ? " (damage " + held.getDamageValue() + "/" + held.getMaxDamage() + ")" : ""));
    }

    private Screen screen() {
        if (minecraft.f_91080_ == null) throw new IllegalStateException("no screen is open");
        return minecraft.f_91080_;
    }

    private void click(String label) {
        for (AbstractWidget widget : screen().widgets()) {
            if (widget instanceof Button button && button.m_6035_().getString().contains(label)) {
                button.onPress();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    private void mouse(double x, double y, int button) {
        out.println("mouse " + (screen().m_6375_(x, y, button) ? "handled" : "ignored"));
    }

    private void type(int index, String text) {
        List<EditBox> boxes = screen().widgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        boxes.get(index).m_94144_(text);
    }

    /** A hit on the player by a mob, or by a projectile (as an arrow hits: the projectile, owned by its shooter). */
    private void hurt(Entity from, float amount) {
        float before = player.m_21223_();
        player.m_6469_(from instanceof Projectile p ? new DamageSource("arrow", p, p.m_19749_())
                : player.m_269291_().m_269333_(from instanceof LivingEntity l ? l : null), amount);
        out.println("hurt " + amount + ": health " + before + " -> " + player.m_21223_());
    }

    private void spawn(String id, Vec3 at) {
        ServerLevel level = player.m_284548_();
        Entity entity;
        if (id.equals("player")) {
            String name = "Alex" + server.m_6846_().m_11314_().size();
            entity = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        } else {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
            if (type == null) throw new IllegalArgumentException("no entity " + id);
            entity = type.create(level);
        }
        // By default three blocks in front of the player.
        Vec3 pos = at != null ? player.m_20182_().m_82549_(at) : player.m_20182_().m_82549_(new Vec3(player.m_20154_().f_82479_, 0, player.m_20154_().f_82481_).m_82541_().m_82490_(3));
        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        if (entity instanceof ServerPlayer other) server.m_6846_().placeNewPlayer(other);
        else level.m_7967_(entity);
        out.println("spawned " + describe(entity));
    }

    private Entity entity(String id) {
        Entity entity = player.m_9236_().m_6815_(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("no entity with id " + id);
        return entity;
    }

    /** A hit by the player: with its attack damage, or with AMOUNT as a stronger weapon would. */
    private void attack(Entity target, float amount) {
        if (amount < 0) player.attack(target);
        else target.m_6469_(player.m_269291_().m_269075_(player), amount);
    }

    private void face(Entity target) {
        Vec3 d = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(player.m_146892_());
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        player.setXRot((float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
    }

    /** One frame: the world's entities and level stages, then the HUD and the open screen. */
    public GuiGraphics render() {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.drawn.clear();
        LocalPlayer local = minecraft.f_91074_;
        PoseStack pose = new PoseStack();
        Camera camera = new Camera();
        camera.setup(local, 0.0F);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 0.0F));
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, 0.0F, minecraft.f_91066_.fov);
        MinecraftForge.EVENT_BUS.post(fov);
        if (fov.getFOV() != minecraft.f_91066_.fov) out.println(String.format("fov %.1f -> %.1f", (double) minecraft.f_91066_.fov, fov.getFOV()));
        for (Entity e : minecraft.f_91073_.entities()) {
            // In first person the player's own model is drawn only when its animation asks for it (PlayerAnimator's first-person pass).
            boolean firstPersonPass = e == local && minecraft.f_91066_.m_92176_().m_90612_();
            if (firstPersonPass && local.playerAnimator_getAnimation().getFirstPersonMode() != FirstPersonMode.THIRD_PERSON_MODEL) continue;
            FirstPersonMode.setFirstPersonPass(firstPersonPass);
            // Every entity gets full-bright packed light and a partial tick of 0, unlike the game,
            // which uses the light at the entity and the frame's partial tick.
            minecraft.m_91290_().m_114384_(e, e.m_20185_() - camera.m_90583_().f_82479_, e.m_20186_() - camera.m_90583_().f_82480_,
                    e.m_20189_() - camera.m_90583_().f_82481_, e.m_146908_(), 0.0F, pose, buffers, 15728880);
            FirstPersonMode.setFirstPersonPass(false);
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) {
            // Each stage gets an identity projection matrix and a render tick of 0, not the game's
            // real projection and tick.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, new Matrix4f(), 0, 0.0F, camera));
        }
        buffers.m_109911_();
        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(minecraft.m_91268_(), gui, 0.0F));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(gui, 0, 0, 0.0F);
        out.println(String.format("camera at %.2f %.2f %.2f", camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_));
        buffers.drawn.forEach((type, vertices) -> out.println("drew " + vertices + " vertices as " + type));
        gui.drawn.forEach(op -> out.println("hud " + op.kind() + (op.text() != null ? " \"" + op.text() + "\"" : "") + " at " + op.x() + "," + op.y()
                + (op.kind().equals("blit") ? " size " + op.width() + "x" + op.height() : "")));
        return gui;
    }

    private void status() {
        out.println("health " + player.m_21223_() + "/" + player.m_21233_() + " at " + String.format("%.2f %.2f %.2f", player.m_20185_(), player.m_20186_(), player.m_20189_())
                + " in " + player.m_9236_().m_46472_().m_135782_());
        for (MobEffectInstance effect : player.getActiveEffects()) {
            out.println("effect " + effectName(effect) + " level " + (effect.getAmplifier() + 1) + ", " + effect.m_19557_() + " ticks");
        }
        CompoundTag data = player.getPersistentData();
        for (String key : data.getAllKeys()) out.println("data " + key + " = " + data.m_128423_(key));
        player.m_9236_().entities().stream().filter(e -> e != player && e.distanceTo(player) < 48)
                .forEach(e -> out.println("near " + describe(e)));
    }

    /** The mod's effects by registry name; the game's built-in ones name themselves. */
    private static String effectName(MobEffectInstance effect) {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect.getEffect());
        return key != null ? key.toString() : effect.getEffect().toString();
    }

    private String describe(Entity e) {
        String name = e instanceof Player p ? p.m_36316_().getName() : String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.getType()));
        return "#" + e.m_19879_() + " " + name + String.format(" at %.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_())
                + (e instanceof LivingEntity l ? " health " + l.m_21223_() + (e == player ? "" : l.getActiveEffects().stream()
                        .map(x -> " " + effectName(x)).reduce("", String::concat)) : "")
                + (e instanceof net.minecraft.world.entity.projectile.Projectile ? String.format(" motion %.2f %.2f %.2f",
                        e.m_20184_().f_82479_, e.m_20184_().f_82480_, e.m_20184_().f_82481_) : "");
    }

    /** Prints the messages and screen changes the player has not seen yet. */
    private void report() {
        List<Component> system = player.systemMessages;
        for (; systemSeen < system.size(); systemSeen++) out.println("chat: " + system.get(systemSeen).getString());
        List<Component> actionBar = player.actionBarMessages;
        for (; actionBarSeen < actionBar.size(); actionBarSeen++) out.println("action bar: " + actionBar.get(actionBarSeen).getString());
        List<ServerPlayer.NotifySound> sounds = player.notifySounds;
        for (soundSeen = Math.min(soundSeen, sounds.size()); soundSeen < sounds.size(); soundSeen++) out.println("sound: " + sounds.get(soundSeen).sound() + " (" + sounds.get(soundSeen).source() + ")");
        List<String> stopped = minecraft.m_91106_().stopped;
        for (; soundStopSeen < stopped.size(); soundStopSeen++) out.println("sound stopped: " + stopped.get(soundStopSeen));
        List<Component> clientActionBar = minecraft.f_91074_.actionBarMessages;
        for (; clientActionBarSeen < clientActionBar.size(); clientActionBarSeen++) out.println("action bar: " + clientActionBar.get(clientActionBarSeen).getString());
        if (minecraft.f_91080_ != shownScreen) {
            shownScreen = minecraft.f_91080_;
            if (shownScreen == null) {
                out.println("screen closed");
            } else {
                out.println("screen " + shownScreen.getClass().getSimpleName() + " \"" + shownScreen.m_96636_().getString() + "\"");
                for (AbstractWidget w : shownScreen.widgets()) {
                    out.println("  " + w.getClass().getSimpleName() + (w instanceof EditBox box ? " [" + box.m_94155_() + "]" : " " + w.m_6035_().getString()));
                }
            }
        }
    }
}
