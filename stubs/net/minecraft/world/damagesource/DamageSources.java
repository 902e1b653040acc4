// Stand-in for Minecraft's DamageSources (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of a level. */
public class DamageSources {
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource onFire = new DamageSource("onFire");

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    /** magic */
    public DamageSource m_269425_() {
        return magic;
    }

    /** indirectMagic(direct, causing) */
    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource("indirectMagic", direct, causing);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return m_269104_(direct, causing);
    }

    public DamageSource onFire() {
        return onFire;
    }
}
