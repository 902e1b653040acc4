// Stand-in for Minecraft's Camera (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;

    /** Stand-in for setup: looks from the entity's eyes along its view. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        // Stays at the eyes even in third person, unlike the game.
        this.setPosition(entity.m_20299_(partialTick));
    }

    private void setPosition(Vec3 position) {
        this.position = position;
    }

    /** getEntity */
    public Entity m_90592_() {
        return this.entity;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return this.position;
    }

    /** getXRot */
    public float m_90589_() {
        return this.xRot;
    }

    /** getYRot */
    public float m_90590_() {
        return this.yRot;
    }
}
