/*
 * Runs a two-stage leap attack for a living owner. The server lifts the owner up to 10 blocks over
 * 20 ticks, then pulls it along a cubic curve to a ground point under the crosshair over 15 ticks,
 * and strikes everything around that point on tick 35. The player constructor fixes the start,
 * apex and target points once. Each server tick reads the shared tick count, teleports the owner
 * along the current leg, keeps this entity on the owner's position and spawns flames. The owner's
 * id is synced so clients can look it up, and the phase and progress getters turn the same tick
 * count into animation values.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PureFireMeteorDiveEntity extends Entity {
   public static final int ASCENT_TICKS = 20;
   public static final int DIVE_TICKS = 15;
   /**
    * Equals ASCENT_TICKS plus DIVE_TICKS; the impact fires on exactly this tick.
    */
   public static final int DURATION_TICKS = 35;
   public static final double RISE_HEIGHT = 10.0;
   public static final double IMPACT_HALF_SIZE = 2.0;
   public static final float IMPACT_DAMAGE = 20.0F;

   private static final double TARGET_RANGE = 32.0;
   /**
    * Starts at -1 (see m_8097_), which finds no entity, so getOwner returns null until the server
    * constructor stores a real id.
    */
   private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireMeteorDiveEntity.class, EntityDataSerializers.f_135028_);
   /**
    * These three points are never written to the save tag, so after a reload they are null until
    * ensureTrajectory rebuilds them.
    */
   private Vec3 startPosition;
   private Vec3 apexPosition;
   private Vec3 targetPosition;
   private boolean impacted;

   public PureFireMeteorDiveEntity(EntityType<? extends PureFireMeteorDiveEntity> type, Level level) {
      super(type, level);
      // Turns off collision physics and render culling, so the entity can pass through blocks
      // while following the owner.
      this.f_19794_ = true;
      this.f_19811_ = true;
   }

   public PureFireMeteorDiveEntity(ServerLevel level, ServerPlayer owner) {
      this(ModEntities.PURE_FIRE_METEOR_DIVE.get(), level);
      this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
      this.startPosition = owner.m_20182_();
      this.targetPosition = resolveCrosshairTarget(level, owner);
      // Clamps the apex to 2 below the build limit; for example, a start at Y 315 with a limit of
      // 320 gives an apex of 318 instead of 325.
      double apexY = Math.min(level.m_151558_() - 2.0, this.startPosition.f_82480_ + RISE_HEIGHT);
      this.apexPosition = new Vec3(this.startPosition.f_82479_, apexY, this.startPosition.f_82481_);
      this.m_146884_(this.startPosition);
   }

   protected void m_8097_() {
      this.f_19804_.m_135372_(OWNER_ID, -1);
   }

   public LivingEntity getOwner() {
      // Looks the synced id up in the current level, so this works on both client and server; an
      // id that is missing or not a living entity yields null.
      Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
      return entity instanceof LivingEntity living ? living : null;
   }

   public int getPhase() {
      // Tick counts up to 20 are phase 0, 21 to 35 are phase 1, and anything later is phase 2.
      if (this.f_19797_ <= ASCENT_TICKS) {
         return 0;
      } else {
         return this.f_19797_ <= DURATION_TICKS ? 1 : 2;
      }
   }

   /**
    * The ascent maps onto 0 to 1 and the dive onto 1 to 1.79167, so the value keeps rising across
    * the phase change; after tick 35 it stays at the top value.
    */
   public float getAnimationTimeSeconds(float partialTick) {
      float time = this.f_19797_ + partialTick;
      if (time <= ASCENT_TICKS) {
         return Mth.m_14036_(time / ASCENT_TICKS, 0.0F, 1.0F);
      } else {
         float dive = Mth.m_14036_((time - ASCENT_TICKS) / DIVE_TICKS, 0.0F, 1.0F);
         return 1.0F + dive * 0.79167F;
      }
   }

   /**
    * Unlike getAnimationTimeSeconds, this restarts at 0 when the dive begins, giving each leg its
    * own 0 to 1 progress.
    */
   public float getPhaseProgress(float partialTick) {
      float time = this.f_19797_ + partialTick;
      if (time <= ASCENT_TICKS) {
         return Mth.m_14036_(time / ASCENT_TICKS, 0.0F, 1.0F);
      } else {
         return Mth.m_14036_((time - ASCENT_TICKS) / DIVE_TICKS, 0.0F, 1.0F);
      }
   }

   public void m_8119_() {
      super.m_8119_();
      LivingEntity owner = this.getOwner();
      // If the owner is gone or dead, the entity is removed on the server only, because clients
      // take removal from the server.
      if (owner != null && owner.m_6084_()) {
         if (this.m_9236_().f_46443_) {
            return;
         }

         ServerLevel serverLevel = (ServerLevel)this.m_9236_();
         this.ensureTrajectory(serverLevel, owner);
         // Clearing fall distance and motion every tick stops gravity and fall damage from
         // building up while the owner is moved by teleport.
         owner.f_19789_ = 0.0F;
         owner.m_20256_(Vec3.f_82478_);
         if (this.f_19797_ <= ASCENT_TICKS) {
            float raw = Mth.m_14036_((float)this.f_19797_ / ASCENT_TICKS, 0.0F, 1.0F);
            // Cubic ease-out front-loads the climb; at tick 10, raw is 0.5 and the factor is 1 -
            // 0.125 = 0.875, so the owner is already 8.75 of 10 blocks up.
            float fastEaseOut = 1.0F - (float)Math.pow(1.0F - raw, 3.0);
            this.moveOwner(owner, this.startPosition.m_165921_(this.apexPosition, fastEaseOut));
            spawnAscentFlames(serverLevel, owner);
            if (this.f_19797_ == 1) {
               serverLevel.m_5594_(null, owner.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.2F, 1.35F);
            }

            return;
         }

         if (this.f_19797_ <= DURATION_TICKS) {
            float raw = Mth.m_14036_((float)(this.f_19797_ - ASCENT_TICKS) / DIVE_TICKS, 0.0F, 1.0F);
            // Cubic ease-in keeps the owner near the apex early, then speeds it up; at tick 30,
            // raw is 0.5 and the factor is 0.125, so only an eighth of the path is covered.
            float violentAcceleration = raw * raw * raw;
            this.moveOwner(owner, this.apexPosition.m_165921_(this.targetPosition, violentAcceleration));
            spawnDiveFlames(serverLevel, owner);
            // Tick 21 is the first dive tick, since tick 20 still counts as ascent.
            if (this.f_19797_ == 21) {
               serverLevel.m_5594_(null, owner.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.4F, 0.62F);
            }

            // At tick 35, raw is 1 and the owner is already on the target, so the impact fires
            // from the final position.
            if (this.f_19797_ == DURATION_TICKS) {
               this.impact(serverLevel, owner);
            }

            return;
         }

         // Tick 36 and later have no leg left to move along, so the entity removes itself.
         this.m_146870_();
      } else {
         if (!this.m_9236_().f_46443_) {
            this.m_146870_();
         }

      }
   }

   /**
    * Rebuilds a trajectory when any point is missing; the fallback rises straight up 10 blocks and
    * dives back to the owner's current spot.
    */
   private void ensureTrajectory(ServerLevel level, LivingEntity owner) {
      if (this.startPosition != null && this.apexPosition != null && this.targetPosition != null) {
         return;
      }

      this.startPosition = owner.m_20182_();
      this.targetPosition = owner.m_20182_();
      this.apexPosition = owner.m_20182_().m_82520_(0.0, RISE_HEIGHT, 0.0);
   }

   private void moveOwner(LivingEntity owner, Vec3 position) {
      owner.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
      owner.m_20256_(Vec3.f_82478_);
      owner.f_19789_ = 0.0F;
      // Moving this entity along with the owner keeps it at the same position for tracking and
      // particles.
      this.m_146884_(position);
   }

   private static Vec3 resolveCrosshairTarget(ServerLevel level, ServerPlayer owner) {
      Vec3 eye = owner.m_146892_();
      Vec3 view = owner.m_20252_(1.0F).m_82541_();
      Vec3 end = eye.m_82549_(view.m_82490_(TARGET_RANGE));
      BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, owner));
      // A ray that hits nothing within 32 blocks falls back to the point 16 blocks along the view
      // direction.
      Vec3 horizontalTarget = hit.m_6662_() == HitResult.Type.MISS ? eye.m_82549_(view.m_82490_(16.0)) : hit.m_82450_();
      int x = Mth.m_14107_(horizontalTarget.f_82479_);
      int z = Mth.m_14107_(horizontalTarget.f_82481_);
      // Only x and z of the hit are used; Y is taken from the top solid, non-leaf block in that
      // column, so aiming at a wall still lands on the ground above or below it.
      int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
      return new Vec3(horizontalTarget.f_82479_, groundY + 0.05, horizontalTarget.f_82481_);
   }

   private static void spawnAscentFlames(ServerLevel level, LivingEntity owner) {
      Vec3 center = owner.m_20182_().m_82520_(0.0, owner.m_20206_() * 0.52, 0.0);
      level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_, center.f_82481_, 14, 0.4, 0.72, 0.4, 0.045);
      level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_ - 0.85, center.f_82481_, 8, 0.24, 0.3, 0.24, 0.025);
   }

   private static void spawnDiveFlames(ServerLevel level, LivingEntity owner) {
      Vec3 center = owner.m_20182_().m_82520_(0.0, owner.m_20206_() * 0.5, 0.0);
      level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_, center.f_82481_, 60, 0.68, 1.02, 0.68, 0.085);
      level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_ + 1.15, center.f_82481_, 24, 0.38, 0.72, 0.38, 0.045);
   }

   private void impact(ServerLevel level, LivingEntity owner) {
      // This flag ensures a second call deals no damage, even if tick 35 were processed twice.
      if (this.impacted) {
         return;
      }  else {
         this.impacted = true;
         this.moveOwner(owner, this.targetPosition);
         // The box spans 4 × 4 horizontally and runs from 1 below to 3 above the target.
         AABB area = new AABB(this.targetPosition.f_82479_ - IMPACT_HALF_SIZE, this.targetPosition.f_82480_ - 1.0, this.targetPosition.f_82481_ - IMPACT_HALF_SIZE, this.targetPosition.f_82479_ + IMPACT_HALF_SIZE, this.targetPosition.f_82480_ + 3.0, this.targetPosition.f_82481_ + IMPACT_HALF_SIZE);
         // The owner, dead entities and spectators are excluded from the filter.
         for(LivingEntity target : level.m_6443_(LivingEntity.class, area, entity -> entity != owner && entity.m_6084_() && !entity.m_5833_())) {
            // The base damage of 20 is passed through the skill manager before it is applied, so
            // owner-specific scaling happens there.
            target.m_6469_(owner.m_269291_().m_269333_(owner), PureFireSkillManager.modifyPureFireDamage(owner, IMPACT_DAMAGE));
            target.m_20254_(6);
            Vec3 away = target.m_20182_().m_82546_(this.targetPosition);
            // A target standing almost exactly on the target point keeps its tiny offset
            // unnormalized, so its knockback is almost purely the 0.55 upward push.
            if (away.m_82556_() > 1.0E-5) {
               away = away.m_82541_();
            }

            target.m_5997_(away.f_82479_ * 0.85, 0.55, away.f_82481_ * 0.85);
         }

         level.m_8767_(ModParticles.PURE_FIRE.get(), this.targetPosition.f_82479_, this.targetPosition.f_82480_ + 0.55, this.targetPosition.f_82481_, 180, 1.85, 0.95, 1.85, 0.13);
         level.m_8767_(ParticleTypes.f_123812_, this.targetPosition.f_82479_, this.targetPosition.f_82480_ + 0.35, this.targetPosition.f_82481_, 4, 1.35, 0.45, 1.35, 0.05);
         level.m_8767_(ParticleTypes.f_123744_, this.targetPosition.f_82479_, this.targetPosition.f_82480_ + 0.45, this.targetPosition.f_82481_, 80, 1.85, 0.75, 1.85, 0.08);
         level.m_5594_(null, BlockPos.m_274446_(this.targetPosition), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.6F, 0.72F);
         owner.f_19789_ = 0.0F;
      }
   }

   /**
    * Saving and loading store nothing, which is why ensureTrajectory has to cope with null points.
    */
   protected void m_7378_(CompoundTag tag) {
   }

   protected void m_7380_(CompoundTag tag) {
   }

   public boolean m_6087_() {
      // Returning false stops the entity from being picked by the crosshair or hit directly.
      return false;
   }

   public Packet<ClientGamePacketListener> m_5654_() {
      // A Forge spawn packet is needed for this custom entity type to appear on clients.
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
