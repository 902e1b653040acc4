/*
 * Declares the mod's entity types through a Forge DeferredRegister under the brimetec namespace.
 * Each field holds a lazy supplier that runs the same builder chain to make an EntityType, and the
 * types only exist once the register is attached to the mod event bus and registration has run.
 * Every entry repeats its registry path as the argument of the final builder call, so a rename
 * must touch both strings. Fifteen of the eighteen entries use MobCategory.MISC; one uses MONSTER
 * and two use CREATURE.
 */
package com.brimetec.registry;

import com.brimetec.entity.EHuiShouEntity;
import com.brimetec.entity.OrientalClanEntity;
import com.brimetec.entity.PureFireBallCastEntity;
import com.brimetec.entity.PureFireBallEntity;
import com.brimetec.entity.PureFireCleaveEntity;
import com.brimetec.entity.PureFireDomainEntity;
import com.brimetec.entity.PureFireMeteorDiveEntity;
import com.brimetec.entity.PureFirePunchEntity;
import com.brimetec.entity.PureFireThrustEntity;
import com.brimetec.entity.PureFireVortexEntity;
import com.brimetec.entity.PureFireWallCastEntity;
import com.brimetec.entity.PureFireWallEntity;
import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
import com.brimetec.entity.VoidTearBeamEntity;
import com.brimetec.entity.VoidTearBladeEntity;
import com.brimetec.entity.VoidTearDropEntity;
import com.brimetec.entity.VoidTearShieldEntity;
import com.brimetec.entity.VoidTearShotEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "brimetec");

    /**
     * The path is void_tear_projectile while the class is VoidTearBeamEntity. Saved entities
     * record the type id, so changing this path to match the class would leave beams already
     * stored in worlds without a known type.
     */
    public static final RegistryObject<EntityType<VoidTearBeamEntity>> VOID_TEAR_PROJECTILE =
            ENTITIES.register("void_tear_projectile", () ->
                    EntityType.Builder.<VoidTearBeamEntity>m_20704_(VoidTearBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.18F, 0.18F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("void_tear_projectile"));

    /**
     * The shield passes 4.5F for both floats of the first builder call, which is far larger than
     * the small projectile entries around it.
     */
    public static final RegistryObject<EntityType<VoidTearShieldEntity>> VOID_TEAR_SHIELD =
            ENTITIES.register("void_tear_shield", () ->
                    EntityType.Builder.<VoidTearShieldEntity>m_20704_(VoidTearShieldEntity::new, MobCategory.MISC)
                            .m_20699_(4.5F, 4.5F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("void_tear_shield"));

    /**
     * The shot's float pair, 0.35F, sits between the projectile's 0.18F and the drop's 0.42F.
     */
    public static final RegistryObject<EntityType<VoidTearShotEntity>> VOID_TEAR_SHOT =
            ENTITIES.register("void_tear_shot", () ->
                    EntityType.Builder.<VoidTearShotEntity>m_20704_(VoidTearShotEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("void_tear_shot"));

    /**
     * Among the MISC entries, only the blade has a second float that dwarfs the first: 0.6F
     * against 6.0F, a tenfold ratio.
     */
    public static final RegistryObject<EntityType<VoidTearBladeEntity>> VOID_TEAR_BLADE =
            ENTITIES.register("void_tear_blade", () ->
                    EntityType.Builder.<VoidTearBladeEntity>m_20704_(VoidTearBladeEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 6.0F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("void_tear_blade"));

    /**
     * Of the two entries that call setShouldReceiveVelocityUpdates(true), this is the first; the
     * other is PURE_FIRE_BALL. Every other entry leaves that builder setting at its default.
     */
    public static final RegistryObject<EntityType<VoidTearDropEntity>> VOID_TEAR_DROP =
            ENTITIES.register("void_tear_drop", () ->
                    EntityType.Builder.<VoidTearDropEntity>m_20704_(VoidTearDropEntity::new, MobCategory.MISC)
                            .m_20699_(0.42F, 0.42F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("void_tear_drop"));

    /**
     * The vortex starts the pure fire group. It and the punch are the only MISC entries that pass
     * 64 rather than 96 to the first integer call.
     */
    public static final RegistryObject<EntityType<PureFireVortexEntity>> PURE_FIRE_VORTEX =
            ENTITIES.register("pure_fire_vortex", () ->
                    EntityType.Builder.<PureFireVortexEntity>m_20704_(PureFireVortexEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 0.7F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("pure_fire_vortex"));

    /**
     * The punch's 0.7F by 1.8F pair is repeated by the meteor dive, cleave, thrust, wall cast and
     * ball cast entries.
     */
    public static final RegistryObject<EntityType<PureFirePunchEntity>> PURE_FIRE_PUNCH =
            ENTITIES.register("pure_fire_punch", () ->
                    EntityType.Builder.<PureFirePunchEntity>m_20704_(PureFirePunchEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("pure_fire_punch"));

    /**
     * Apart from the class and the two name strings, this chain matches the cleave and thrust
     * entries exactly.
     */
    public static final RegistryObject<EntityType<PureFireMeteorDiveEntity>> PURE_FIRE_METEOR_DIVE =
            ENTITIES.register("pure_fire_meteor_dive", () ->
                    EntityType.Builder.<PureFireMeteorDiveEntity>m_20704_(PureFireMeteorDiveEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_meteor_dive"));

    /**
     * The cleave shares the meteor dive's float pair and its 96 and 1 arguments.
     */
    public static final RegistryObject<EntityType<PureFireCleaveEntity>> PURE_FIRE_CLEAVE =
            ENTITIES.register("pure_fire_cleave", () ->
                    EntityType.Builder.<PureFireCleaveEntity>m_20704_(PureFireCleaveEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_cleave"));

    /**
     * The thrust uses the same chain as the cleave, so a change to one of them does not carry over
     * to the other.
     */
    public static final RegistryObject<EntityType<PureFireThrustEntity>> PURE_FIRE_THRUST =
            ENTITIES.register("pure_fire_thrust", () ->
                    EntityType.Builder.<PureFireThrustEntity>m_20704_(PureFireThrustEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_thrust"));

    /**
     * The wall's float pair comes from PureFireWallEntity.WALL_WIDTH and WALL_HEIGHT, so editing
     * those constants changes the registered type as well.
     */
    public static final RegistryObject<EntityType<PureFireWallEntity>> PURE_FIRE_WALL =
            ENTITIES.register("pure_fire_wall", () ->
                    EntityType.Builder.<PureFireWallEntity>m_20704_(PureFireWallEntity::new, MobCategory.MISC)
                            .m_20699_(PureFireWallEntity.WALL_WIDTH, PureFireWallEntity.WALL_HEIGHT)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_wall"));

    /**
     * The wall cast is a separate type from the wall itself, and it uses the fixed 0.7F by 1.8F
     * pair instead of the wall constants.
     */
    public static final RegistryObject<EntityType<PureFireWallCastEntity>> PURE_FIRE_WALL_CAST =
            ENTITIES.register("pure_fire_wall_cast", () ->
                    EntityType.Builder.<PureFireWallCastEntity>m_20704_(PureFireWallCastEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_wall_cast"));

    /**
     * The ball is the second entry that opts into velocity updates; its float pair matches the
     * vortex at 0.7F.
     */
    public static final RegistryObject<EntityType<PureFireBallEntity>> PURE_FIRE_BALL =
            ENTITIES.register("pure_fire_ball", () ->
                    EntityType.Builder.<PureFireBallEntity>m_20704_(PureFireBallEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 0.7F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("pure_fire_ball"));

    /**
     * The ball cast is registered separately from the ball, using the 0.7F by 1.8F pair.
     */
    public static final RegistryObject<EntityType<PureFireBallCastEntity>> PURE_FIRE_BALL_CAST =
            ENTITIES.register("pure_fire_ball_cast", () ->
                    EntityType.Builder.<PureFireBallCastEntity>m_20704_(PureFireBallCastEntity::new, MobCategory.MISC)
                            .m_20699_(0.7F, 1.8F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("pure_fire_ball_cast"));

    /**
     * The domain has the smallest float pair, 0.2F, and it is the only entry that passes 128 to
     * the first integer call.
     */
    public static final RegistryObject<EntityType<PureFireDomainEntity>> PURE_FIRE_DOMAIN =
            ENTITIES.register("pure_fire_domain", () ->
                    EntityType.Builder.<PureFireDomainEntity>m_20704_(PureFireDomainEntity::new, MobCategory.MISC)
                            .m_20699_(0.2F, 0.2F)
                            .m_20702_(128)
                            .m_20717_(1)
                            .m_20712_("pure_fire_domain"));

    /**
     * This is the only MONSTER entry, so it counts toward the hostile category rather than MISC.
     * Its 10.0F first float is the largest in the file.
     */
    public static final RegistryObject<EntityType<EHuiShouEntity>> EHUI_SHOU =
            ENTITIES.register("ehuishou", () ->
                    EntityType.Builder.<EHuiShouEntity>m_20704_(EHuiShouEntity::new, MobCategory.MONSTER)
                            .m_20699_(10.0F, 4.0F)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("ehuishou"));

    /**
     * This is a CREATURE entry. Like the oriental clan entry, it passes 48 and 2 where every MISC
     * entry passes 1 to the second integer call. Its path splits the name as shenqing_shuizhiyao.
     */
    public static final RegistryObject<EntityType<ShenQingShuiZhiYaoEntity>> SHEN_QING_SHUI_ZHI_YAO =
            ENTITIES.register("shenqing_shuizhiyao", () ->
                    EntityType.Builder.<ShenQingShuiZhiYaoEntity>m_20704_(ShenQingShuiZhiYaoEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(48)
                            .m_20717_(2)
                            .m_20712_("shenqing_shuizhiyao"));

    /**
     * The oriental clan uses the same chain and category as the entry above; only the class and
     * the name strings differ.
     */
    public static final RegistryObject<EntityType<OrientalClanEntity>> ORIENTAL_CLAN =
            ENTITIES.register("oriental_clan", () ->
                    EntityType.Builder.<OrientalClanEntity>m_20704_(OrientalClanEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(48)
                            .m_20717_(2)
                            .m_20712_("oriental_clan"));

}
