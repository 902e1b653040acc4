// Stand-in for Minecraft's LivingEntity (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** An entity with health, attributes, effects, equipment, and the Forge living events. */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** xxa (sideways input) */
    public float f_20900_;
    /** zza (forward input) */
    public float f_20902_;
    /** attackAnim: swing progress 0..1 */
    public float f_20921_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    /** Stand-in only: how many swings were started (a host can show them). */
    public int swingCount;
    protected boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().m_22265_());
        this.health = m_21233_();
        this.f_20883_ = m_146908_();
        this.f_20885_ = m_146908_();
    }

    /** createLivingAttributes: what every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_);
    }

    // --- health ---

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept between 0 and the max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    // --- attributes ---

    public AttributeMap getAttributes() {
        return attributes;
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    // --- effects ---

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    /** addEffect: a new effect puts its modifiers on; a stronger or longer one updates the present one. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect();
        MobEffectInstance present = activeEffects.get(effect);
        // No Forge effect events are posted and no check is made that the entity can take the
        // effect; Minecraft with Forge does both.
        if (present == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(this, attributes, instance.getAmplifier());
            return true;
        }
        int oldAmplifier = present.getAmplifier();
        if (present.update(instance)) {
            effect.removeAttributeModifiers(this, attributes, oldAmplifier);
            effect.addAttributeModifiers(this, attributes, present.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return m_7292_(instance);
    }

    /** removeEffect: takes its modifiers off. */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.removeAttributeModifiers(this, attributes, removed.getAmplifier());
        float max = m_21233_();
        if (health > max) health = max;
        return true;
    }

    /** Every effect ticks (its hook may run); used-up effects are removed. */
    protected void tickEffects() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this) && activeEffects.get(effect) == instance) {
                m_21195_(effect);
            }
        }
    }

    // --- damage ---

    /**
     * hurt: posts LivingAttackEvent (cancelled: no hit), honours the invulnerability frames, posts
     * LivingHurtEvent (cancelled: no damage; its amount is used), applies resistance, lowers the
     * health, knocks back from the direct attacker, and dies at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || dead || health <= 0.0F) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        int frames = Math.min(f_19802_, invulnerableTime);
        float dealt = amount;
        if (frames > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) return false;
        dealt = hurtEvent.getAmount();
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        // Only resistance lowers the damage here; Minecraft also takes off armour, protection
        // enchantments and absorption before the health drops.
        if (resistance != null) dealt *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        if (dealt > 0.0F) m_21153_(health - dealt);
        f_19864_ = true;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player player) setLastHurtByPlayer(player);
        }
        Entity direct = source.m_7640_();
        if (direct != null && direct != this) {
            m_147240_(0.4D, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        }
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /** die: posts LivingDeathEvent (cancelled: stays as it is); a non-player is then removed. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // The entity is removed at once; in Minecraft a dying mob stays for its death animation
        // and drops its loot first.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** knockback: pushed away from (x, z) by the strength less the knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent is not posted here, unlike the real knockback.
        strength *= 1.0D - getAttributeValue(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 away = new Vec3(x, 0.0D, z);
        if (away.m_82556_() < 1.0E-7D) return;
        away = away.m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        double up = onGround() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_;
        m_20334_(motion.f_82479_ / 2.0D - away.f_82479_, up, motion.f_82481_ / 2.0D - away.f_82481_);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public void setLastHurtByPlayer(Player player) {
        this.lastHurtByPlayer = player;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    // --- equipment ---

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        m_8061_(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(slot(hand));
    }

    /** Stand-in: puts a stack in a hand; the host's give and use call it. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(slot(hand), stack);
    }

    private static EquipmentSlot slot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** broadcastBreakEvent: only clients would show the break; nothing to do here. */
    public void m_21190_(InteractionHand hand) {
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {
        // Every call restarts the swing; Minecraft keeps a swing going until it is at least half
        // done.
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
        swingCount++;
    }

    // --- ticking ---

    /** tick: LivingTickEvent first (cancelled: no tick), then the base tick, effects, swing, AI and movement. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (invulnerableTime > 0) invulnerableTime--;
        f_20884_ = f_20883_;
        if (!m_9236_().f_46443_) tickEffects();
        if (swinging) {
            swingTime++;
            if (swingTime >= 6) {
                swinging = false;
                swingTime = 0;
            }
        }
        f_20921_ = swinging ? swingTime / 6.0F : 0.0F;
        aiStep();
        double dx = m_20185_() - xo;
        double dz = m_20189_() - zo;
        f_267362_.update((float) Math.sqrt(dx * dx + dz * dz));
    }

    /** AI on the server, then movement. */
    protected void aiStep() {
        if (!m_9236_().f_46443_ && m_6084_()) serverAiStep();
        travel();
    }

    protected void serverAiStep() {
    }

    /** Moves by the motion with gravity (a jump from the ground first), lands on the ground, slows by drag. */
    protected void travel() {
        // Movement input and the movement speed attribute are ignored here; Minecraft's travel
        // steers by them.
        Vec3 motion = m_20184_();
        if (jumping && onGround()) motion = new Vec3(motion.f_82479_, 0.42D, motion.f_82481_);
        if (!isNoGravity() && !f_19794_) motion = motion.m_82520_(0.0D, -0.08D, 0.0D);
        m_6478_(MoverType.SELF, motion);
        double friction = onGround() ? 0.546D : 0.91D;
        double y = onGround() ? 0.0D : motion.f_82480_ * 0.98D;
        m_20334_(motion.f_82479_ * friction, y, motion.f_82481_ * friction);
    }
}
