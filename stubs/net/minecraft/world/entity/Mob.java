// Stand-in for Minecraft's Mob (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A living entity with goals, a target and navigation. */
public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_;
    /** targetSelector */
    protected final GoalSelector f_21346_;
    /** xpReward */
    protected int f_21364_;
    private final PathNavigation navigation;
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.navigation = new PathNavigation(this);
        java.util.Arrays.fill(dropChances, 0.085F);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        // Always false in this stub, unlike Minecraft, where it reports a flag that is set once
        // the mob must persist, for instance after it is named.
        return false;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances[slot.ordinal()] = chance;
    }

    /** doHurtTarget: hits with the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        // Deals only the attack damage attribute here, while Minecraft's version also adds
        // enchantment damage, knockback and fire aspect.
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    /** Targets first, then goals, then the navigation step. */
    @Override
    protected void serverAiStep() {
        if (target != null && (!target.m_6084_() || target.m_213877_())) target = null;
        // This stub runs only the two selectors and navigation, where Minecraft also ticks sensing
        // and the move, look and jump controls in this step.
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
    }

    /** Turns body and head toward a point. */
    public void lookAt(double x, double y, double z) {
        double dx = x - m_20185_();
        double dz = z - m_20189_();
        double dy = y - m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));
        m_146922_(yaw);
        setXRot(pitch);
        f_20885_ = yaw;
        f_20883_ = yaw;
    }
}
