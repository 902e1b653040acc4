// Stand-in for Minecraft's Entity (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level: id, UUID, position, motion, rotation, box, synched and persistent data. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    /** Position at the start of the current tick. */
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** yRotO */
    public float f_19859_;
    public float xRotO;
    private boolean onGround;
    private AABB bb;
    /** tickCount */
    public int f_19797_;
    /** fallDistance (both names are written by the mod) */
    public float f_19789_;
    public float fallDistance;
    /** noPhysics */
    public boolean f_19794_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** invulnerableTime (both names are written by the mod; hurt honours the lower one) */
    public int f_19802_;
    public int invulnerableTime;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** noCulling */
    public boolean f_19811_;
    /** hasImpulse */
    public boolean f_19812_;
    /** hurtMarked */
    public boolean f_19864_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private int remainingFireTicks;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Component customName;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** getAddEntityPacket: the loopback world sends no spawn packets, so none is built here. */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // --- ticking ---

    /** tick: the base tick (old position, tick count, fire). */
    public void m_8119_() {
        this.xo = position.f_82479_;
        this.yo = position.f_82480_;
        this.zo = position.f_82481_;
        this.f_19859_ = yRot;
        this.xRotO = xRot;
        this.f_19797_++;
        if (remainingFireTicks > 0) {
            if (!level.f_46443_ && remainingFireTicks % 20 == 0) {
                m_6469_(m_269291_().onFire(), 1.0F);
            }
            remainingFireTicks--;
        }
    }

    // --- identity ---

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return level;
    }

    /** Stand-in only: moves the entity to another level object (dimension change). */
    protected void setLevel(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public MinecraftServer getServer() {
        return m_20194_();
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    public RandomSource getRandom() {
        return f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Forge's per-entity data, kept across the entity's life. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** getScoreboardName */
    public String m_6302_() {
        return uuid.toString();
    }

    public Component getName() {
        // Without a custom name this gives the type id; Minecraft gives the type's translated
        // name.
        return customName != null ? customName : Component.m_237113_(type.toString());
    }

    // --- removal ---

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void discard() {
        m_146870_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    // --- position and box ---

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 position() {
        return position;
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    public double getX() {
        return m_20185_();
    }

    public double getY() {
        return m_20186_();
    }

    public double getZ() {
        return m_20189_();
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    /** setPos(x, y, z): also moves the bounding box. */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = m_6972_(Pose.STANDING).m_20384_(x, y, z);
    }

    /** setPos(vec) */
    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** teleportTo(x, y, z) */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** Places the entity and its old position, with rotation. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.f_19859_ = yRot;
        this.xRotO = xRot;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    public AABB getBoundingBox() {
        return bb;
    }

    /** getDimensions(pose) */
    public EntityDimensions m_6972_(Pose pose) {
        return type.getDimensions();
    }

    /** getBbWidth */
    public float m_20205_() {
        return m_6972_(Pose.STANDING).width;
    }

    /** getBbHeight */
    public float m_20206_() {
        return m_6972_(Pose.STANDING).height;
    }

    public float getBbHeight() {
        return m_20206_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return position.f_82480_ + m_20192_();
    }

    /** getEyePosition() */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
    }

    /** getEyePosition(partialTick): between the old and the current position. */
    public Vec3 m_20299_(float partialTick) {
        double x = xo + (position.f_82479_ - xo) * partialTick;
        double y = yo + (position.f_82480_ - yo) * partialTick;
        double z = zo + (position.f_82481_ - zo) * partialTick;
        return new Vec3(x, y + m_20192_(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return m_20299_(partialTick);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x;
        double dy = position.f_82480_ - y;
        double dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double distanceToSqr(Entity other) {
        return m_20280_(other);
    }

    public double distanceToSqr(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public boolean onGround() {
        return onGround;
    }

    // --- motion ---

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    /** setDeltaMovement(vec) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        m_20256_(motion);
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void setDeltaMovement(double x, double y, double z) {
        m_20334_(x, y, z);
    }

    /** push: adds to the motion. */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    /**
     * move: the world has no blocks, so nothing stops the move except the ground height the level
     * answers, which an entity coming down from above lands on (unless it has no physics).
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        double x = position.f_82479_ + delta.f_82479_;
        double y = position.f_82480_ + delta.f_82480_;
        double z = position.f_82481_ + delta.f_82481_;
        boolean landed = false;
        if (!f_19794_) {
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
            if (delta.f_82480_ <= 0.0D && position.f_82480_ >= ground - 1.0E-7D && y <= ground) {
                y = ground;
                landed = true;
            }
        }
        this.onGround = landed;
        m_6034_(x, y, z);
    }

    public void move(MoverType type, Vec3 delta) {
        m_6478_(type, delta);
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    // --- rotation ---

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        // Clamped to -90..90 here; Minecraft's setXRot stores any finite value and leaves the
        // clamp to turning.
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    /** getViewVector(partialTick): the look direction from pitch and yaw. */
    public Vec3 m_20252_(float partialTick) {
        float pitch = partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick;
        float yaw = partialTick == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partialTick;
        return Vec3.m_82498_(pitch, yaw);
    }

    public Vec3 getViewVector(float partialTick) {
        return m_20252_(partialTick);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    // --- state flags ---

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    public boolean isSpectator() {
        return m_5833_();
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isAlliedTo: there are no teams, so nothing is allied. */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Fire protection does not shorten the time here, unlike Minecraft for living entities.
        int ticks = seconds * 20;
        if (ticks > remainingFireTicks) remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    // --- riding ---

    /** isPassenger */
    public boolean m_20159_() {
        return vehicle != null;
    }

    /** stopRiding */
    public void m_8127_() {
        // Only the link is cleared; Minecraft also takes the entity off the vehicle's passenger
        // list.
        vehicle = null;
    }

    // --- damage, sound, messages, interaction ---

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return m_6469_(source, amount);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** playSound: played in the level at the entity. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // This plays even for an entity that Minecraft would keep silent, because the stub has no
        // silent flag.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }

    /** sendSystemMessage: a plain entity has nobody to tell. */
    public void m_213846_(Component message) {
    }

    public void sendSystemMessage(Component message) {
        m_213846_(message);
    }

    /** A player's right click on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at "
                + String.format("%.2f, %.2f, %.2f", m_20185_(), m_20186_(), m_20189_()) + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
