// Stand-in for Minecraft's Player (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A player: profile, inventory, abilities, and the messages shown to it. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** Stand-in only: chat messages shown to this player, in order. */
    public final List<Component> systemMessages = new ArrayList<>();
    /** Stand-in only: action-bar messages shown to this player, in order. */
    public final List<Component> actionBarMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        // A profile without an id leaves the uuid null here; the game makes one from the name
        // instead.
        this.uuid = gameProfile.getId();
        moveTo(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    /** The player attributes. */
    public static AttributeSupplier.Builder createPlayerAttributes() {
        return LivingEntity.createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public String m_6302_() {
        return gameProfile.getName();
    }

    @Override
    public Component getName() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // --- messages and sounds ---

    /** sendSystemMessage: recorded as a chat line. */
    @Override
    public void m_213846_(Component message) {
        systemMessages.add(message);
    }

    /** displayClientMessage: on the action bar when the flag is set, else in chat. */
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            actionBarMessages.add(message);
        } else {
            systemMessages.add(message);
        }
    }

    /** playNotifySound: only this player would hear it; a plain player has nobody to play to. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // --- equipment through the inventory ---

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack value = stack == null ? ItemStack.EMPTY : stack;
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, value);
            case OFFHAND -> inventory.offhand.set(0, value);
            default -> inventory.armor.set(slot.m_20749_(), value);
        }
    }

    // --- damage, attack, interaction ---

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refuses all damage to an invulnerable player, even damage types the game lets through
        // invulnerability.
        if (abilities.invulnerable) return false;
        return super.m_6469_(source, amount);
    }

    /** Hits an entity with the attack damage attribute, as a player attack. */
    public void attack(Entity target) {
        // Flat damage only: no attack-strength cooldown, critical hit, enchantment bonus or
        // knockback, unlike the game's attack.
        m_6674_(InteractionHand.MAIN_HAND);
        target.m_6469_(m_269291_().m_269075_(this), (float) getAttributeValue(Attributes.f_22281_));
    }

    /** Right click on an entity: the entity's own answer first, then the held item's. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            return stack.getItem().m_6880_(stack, this, living, hand);
        }
        return InteractionResult.PASS;
    }

    // --- tick ---

    /** tick: PlayerTickEvent START, the living tick, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
