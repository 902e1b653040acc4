/*
 * Draws a small particle that circles a player, found by an entity id carried in the first
 * velocity slot, and rebuilds its position on every m_5989_ call from that player's current
 * coordinates plus an angle, a radius and a rising height. The Provider passes three doubles
 * through unchanged. The constructor decodes a scheme from 0 to 2 out of the radius argument and
 * uses it to pick the rise speed, scale, orbit speed and the f_107228_/f_107229_ ranges. Each
 * update looks the owner up again and calls m_107274_ when the counter reaches f_107225_, when the
 * owner is missing or when m_213877_ holds. The alpha cap and the height ceiling drop while
 * isLocalFirstPerson is true.
 */
package com.brimetec.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class PureFireAuraCoreParticle extends TextureSheetParticle {
   private final SpriteSet sprites;
   /**
    * Rounded from the first extra double and looked up again on every update, so no entity
    * reference is held between calls.
    */
   private final int ownerId;
   /**
    * Starting angle; each update subtracts counter × orbitSpeed, so this particle turns the
    * opposite way to PureFireAuraParticle, which adds it.
    */
   private final float orbitAngle;
   private final float orbitRadius;
   /**
    * This is an offset above the owner's m_20186_, not an absolute y, so the particle keeps its
    * height relative to the player as the player moves.
    */
   private final float startHeight;
   private final float riseSpeed;
   private final float baseScale;
   private final float phase;
   private final float orbitSpeed;

   private PureFireAuraCoreParticle(ClientLevel level, double x, double y, double z, double ownerIdArg, double angleArg, double radiusArg, SpriteSet sprites) {
      super(level, x, y, z);
      RandomSource random = level.f_46441_;
      this.sprites = sprites;
      this.ownerId = (int)Math.round(ownerIdArg);
      this.orbitAngle = (float)angleArg;
      // The tens digit of the radius argument selects the colour/motion scheme.
      int scheme = Mth.m_14045_((int)Math.floor(radiusArg / 10.0D), 0, 2);
      // Subtracting the scheme's tens leaves the radius: 10.3 gives scheme 1 and radius 0.3; 35.0
      // gives scheme 2 (capped) and 15.0, which the next line brings down to 0.48; -0.5 gives
      // scheme 0 and a radius raised to 0.12.
      float decodedRadius = (float)(radiusArg - scheme * 10.0D);
      this.orbitRadius = Mth.m_14036_(decodedRadius, 0.12F, 0.48F);
      // Worked out once at spawn; if the id does not resolve to a Player at that moment,
      // resolveStartHeight falls back to 0.20.
      this.startHeight = resolveStartHeight(level, y, this.ownerId);
      // Scheme 1 gets the slowest rise, the largest scale and the slowest orbit, and scheme 0 the
      // fastest rise, the smallest scale and the fastest orbit.
      switch (scheme) {
         case 1 -> this.riseSpeed = 0.024F + random.m_188501_() * 0.020F;
         case 2 -> this.riseSpeed = 0.030F + random.m_188501_() * 0.026F;
         default -> this.riseSpeed = 0.042F + random.m_188501_() * 0.030F;
      }

      switch (scheme) {
         case 1 -> this.baseScale = 0.13F + random.m_188501_() * 0.09F;
         case 2 -> this.baseScale = 0.10F + random.m_188501_() * 0.08F;
         default -> this.baseScale = 0.085F + random.m_188501_() * 0.065F;
      }

      switch (scheme) {
         case 1 -> this.orbitSpeed = 0.045F;
         case 2 -> this.orbitSpeed = 0.068F;
         default -> this.orbitSpeed = 0.095F;
      }

      this.phase = random.m_188501_() * 6.28318548F;
      this.f_107225_ = 18 + random.m_188503_(12);
      this.f_107227_ = 1.0F;
      this.f_107228_ = scheme == 1 ? 0.72F + random.m_188501_() * 0.18F : 0.86F + random.m_188501_() * 0.12F;
      this.f_107229_ = scheme == 0 ? 0.66F + random.m_188501_() * 0.24F : 0.50F + random.m_188501_() * 0.25F;
      this.f_172258_ = 0.98F;
      this.f_107226_ = 0.0F;
      this.f_107219_ = false;
      this.f_107663_ = this.baseScale;
      this.f_107230_ = 0.90F;
      this.m_108335_(sprites);
   }

   public void m_5989_() {
      this.f_107209_ = this.f_107212_;
      this.f_107210_ = this.f_107213_;
      this.f_107211_ = this.f_107214_;
      // The test uses the count before the increment, so the branch below always sees 1 ≤
      // f_107224_ ≤ f_107225_, progress stays at or below 1 and envelope never goes negative.
      if (this.f_107224_++ >= this.f_107225_) {
         this.m_107274_();
      } else {
         Player owner = this.owner();
         // A missing owner, or one for which m_213877_ is true, calls m_107274_ at once instead of
         // leaving the particle at its last position.
         if (owner != null && !owner.m_213877_()) {
            float progress = (float)this.f_107224_ / (float)this.f_107225_;
            float envelope = 1.0F - progress;
            // Shrinks linearly from baseScale to 55% of it as progress goes from 0 to 1.
            this.f_107663_ = this.baseScale * (1.0F - progress * 0.45F);
            float alphaCap = isLocalFirstPerson(owner) ? 0.58F : 0.90F;
            // envelope × 1.05 holds at the 0.90 cap until progress is about 0.14 (with the 0.58
            // cap, until about 0.45) and then falls to 0.
            this.f_107230_ = Mth.m_14036_(envelope * 1.05F, 0.0F, alphaCap);
            // The m_14031_ term with amplitude 0.08 and a random phase keeps particles spawned
            // together from moving exactly in step.
            float angle = this.orbitAngle - this.f_107224_ * this.orbitSpeed + Mth.m_14031_(this.f_107224_ * 0.25F + this.phase) * 0.08F;
            float radius = this.orbitRadius + Mth.m_14031_(this.f_107224_ * 0.34F + this.phase) * 0.025F;
            float maxHeight = owner.m_20206_() + 0.15F;
            // For the local owner in that view, the ceiling becomes m_20192_ minus 0.45, never
            // below 0.20, in place of m_20206_ + 0.15.
            if (isLocalFirstPerson(owner)) {
               maxHeight = Math.max(0.20F, owner.m_20192_() - 0.45F);
            }

            // The height climbs by riseSpeed per count and then stays at maxHeight; for example,
            // startHeight 1.5, riseSpeed 0.05 and maxHeight 1.95 reach the ceiling after 9 counts.
            double height = Math.min(maxHeight, this.startHeight + this.f_107224_ * this.riseSpeed + Mth.m_14031_(this.f_107224_ * 0.40F + this.phase) * 0.025F);
            // The position is rebuilt from the owner's current coordinates, so the particle
            // follows the player; f_107209_ to f_107211_ were set above to the previous position.
            this.f_107212_ = owner.m_20185_() + Mth.m_14089_(angle) * radius;
            this.f_107213_ = owner.m_20186_() + height;
            this.f_107214_ = owner.m_20189_() + Mth.m_14031_(angle) * radius;
            this.m_108339_(this.sprites);
         } else {
            this.m_107274_();
         }
      }
   }

   private Player owner() {
      Entity entity = this.f_107208_.m_6815_(this.ownerId);
      return entity instanceof Player player ? player : null;
   }

   private static float resolveStartHeight(ClientLevel level, double y, int ownerId) {
      Entity entity = level.m_6815_(ownerId);
      // The spawn offset is kept between 0.05 and the player's m_20206_; the 0.20 fallback differs
      // from PureFireAuraParticle's 0.35.
      return entity instanceof Player player ? Mth.m_14036_((float)(y - player.m_20186_()), 0.05F, player.m_20206_()) : 0.20F;
   }

   private static boolean isLocalFirstPerson(Player owner) {
      Minecraft minecraft = Minecraft.m_91087_();
      // True only for a non-null owner that is the same object as minecraft.f_91074_ while
      // m_92176_().m_90612_() holds; because it is checked on each update, a change takes effect
      // mid-life.
      return owner != null && owner == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_();
   }

   public int m_6355_(float partialTick) {
      return 15728880;
   }

   public ParticleRenderType m_7556_() {
      return ParticleRenderType.f_107431_;
   }

   /**
    * The spawner must put owner id, angle and encoded radius in the three velocity slots, because
    * they are forwarded to the constructor in that order.
    */
   public static final class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet sprites) {
         this.sprites = sprites;
      }

      @Override
      public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double ownerId, double angle, double radius) {
         return new PureFireAuraCoreParticle(level, x, y, z, ownerId, angle, radius, this.sprites);
      }
   }
}
