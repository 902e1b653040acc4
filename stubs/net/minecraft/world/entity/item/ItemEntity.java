// Stand-in for Minecraft's ItemEntity (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An item stack lying or flying in the world. */
public class ItemEntity extends Entity {
    /** Stand-in only: the item entity type. */
    public static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20712_("item");

    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /**
     * Unlike the game's item entity, this one never despawns with age, merges or gets picked up.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        Vec3 motion = isNoGravity() ? m_20184_() : m_20184_().m_82520_(0.0D, -0.04D, 0.0D);
        m_6478_(MoverType.SELF, motion);
        m_20256_(onGround() ? Vec3.f_82478_ : motion.m_82490_(0.98D));
    }
}
