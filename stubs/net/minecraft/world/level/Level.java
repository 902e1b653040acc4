// Stand-in for Minecraft's Level (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat world with no blocks: every block is air, the ground height is {@link #GROUND_Y}. Holds
 * its entities.
 */
public class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public static final int GROUND_Y = 64;

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    // --- entities ---

    /** addFreshEntity: joins unless an EntityJoinLevelEvent listener cancels. */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }

    /** Stand-in only: takes an entity out of this level at once (dimension change). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Stand-in only: a snapshot of the entities held, removed ones included until dropped. */
    public List<Entity> entities() {
        return new ArrayList<>(entities);
    }

    /** Drops the entities marked removed. */
    protected void dropRemoved() {
        entities.removeIf(Entity::m_213877_);
    }

    /** getEntity(id); while the client looks through its level, as the client sees it (ClientLevel.seenByClient). */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) return net.minecraft.client.multiplayer.ClientLevel.seenByClient(entity);
        }
        return null;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.m_213877_()) players.add(player);
        }
        return players;
    }

    /** getEntitiesOfClass(class, box, predicate): live entities whose box meets the given box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) result.add(cast);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return m_6443_(type, box, predicate);
    }

    /** getEntitiesOfClass(class, box): spectators left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> !entity.m_5833_());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return m_45976_(type, box);
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return m_6443_(Entity.class, box, entity -> entity != except && predicate.test(entity));
    }

    // --- blocks: none ---

    /** getBlockState: air everywhere. */
    public BlockState m_8055_(BlockPos pos) {
        return BlockState.AIR;
    }

    /** destroyBlock: nothing to destroy. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        return false;
    }

    /** isLoaded */
    public boolean m_46805_(BlockPos pos) {
        // Always true here for any position, unlike Minecraft, which answers from the loaded
        // chunks.
        return true;
    }

    /** noCollision: no blocks to collide with. */
    public boolean m_45756_(Entity entity, AABB box) {
        return true;
    }

    public boolean noCollision(Entity entity, AABB box) {
        return m_45756_(entity, box);
    }

    /** clip: no block is ever hit, so a miss at the end point. */
    public BlockHitResult m_45547_(ClipContext context) {
        return BlockHitResult.miss(context.getTo());
    }

    public BlockHitResult clip(ClipContext context) {
        return m_45547_(context);
    }

    /** getHeight(type, x, z): the fixed ground. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // Type, x and z are ignored, unlike Minecraft, which reads that column's heightmap of that
        // type.
        return GROUND_Y;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return m_6924_(type, x, z);
    }

    public int getMinBuildHeight() {
        return dimension == f_46428_ ? -64 : 0;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return dimension == f_46428_ ? 320 : 256;
    }

    public int getMaxBuildHeight() {
        return m_151558_();
    }

    /** getBrightness: open sky, no light-giving blocks. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Fixed per layer in this stub; Minecraft takes the value from the level's light data.
        return layer == LightLayer.SKY ? 15 : 0;
    }

    // --- sounds and particles: nobody hears or sees them here (the client level passes particles to its engine) ---

    /** playSound(except, x, y, z, ...) */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    /** playSound(except, pos, ...) at the centre of the block. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** addParticle */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    // --- time, dimension, rules ---

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public long getGameTime() {
        return m_46467_();
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    public DamageSources damageSources() {
        return m_269111_();
    }
}
