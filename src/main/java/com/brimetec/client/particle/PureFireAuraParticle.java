/*
 * Draws the wider, slower ring of a player aura, using the same owner-id, angle and encoded-radius
 * arguments as PureFireAuraCoreParticle. The constructor decodes a scheme from 0 to 2 out of the
 * radius argument, and that scheme sets the rise speed, scale, orbit speed, wobble size and
 * f_107225_. A single random heat value sets f_107228_ and f_107229_. Each m_5989_ call looks the
 * owner up by id, rebuilds the position around the owner's current coordinates with a pulsing
 * scale, and calls m_107274_ when the counter runs out or the owner is gone or m_213877_ holds.
 * The alpha cap and the height ceiling drop while isLocalFirstPerson is true.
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

public final class PureFireAuraParticle extends TextureSheetParticle {
   private final SpriteSet sprites;
   private final int ownerId;
   private final float orbitAngle;
   private final float orbitRadius;
   private final float startHeight;
   private final float riseSpeed;
   private final float baseScale;
   private final float phase;
   private final float orbitSpeed;
   /**
    * Scales both the angle wobble and, at 55%, the radius wobble: 0.065, 0.090 or 0.125 for
    * schemes 1, 2 and 0.
    */
   private final float orbitWobble;

   private PureFireAuraParticle(ClientLevel level, double x, double y, double z, double ownerIdArg, double angleArg, double radiusArg, SpriteSet sprites) {
      super(level, x, y, z);
      RandomSource random = level.f_46441_;
      this.sprites = sprites;
      this.ownerId = (int)Math.round(ownerIdArg);
      this.orbitAngle = (float)angleArg;
      // The tens digit of the radius argument selects the colour/motion scheme.
      int scheme = Mth.m_14045_((int)Math.floor(radiusArg / 10.0D), 0, 2);
      // For example, 11.0 gives scheme 1 and radius 1.0, which lies inside 0.55..1.15, while 0.3
      // gives scheme 0 and is raised to 0.55.
      float decodedRadius = (float)(radiusArg - scheme * 10.0D);
      this.orbitRadius = Mth.m_14036_(decodedRadius, 0.55F, 1.15F);
      this.startHeight = resolveStartHeight(level, y, this.ownerId);
      switch (scheme) {
         case 1 -> this.riseSpeed = 0.014F + random.m_188501_() * 0.014F;
         case 2 -> this.riseSpeed = 0.021F + random.m_188501_() * 0.019F;
         default -> this.riseSpeed = 0.030F + random.m_188501_() * 0.026F;
      }

      switch (scheme) {
         case 1 -> this.baseScale = 0.39F + random.m_188501_() * 0.24F;
         case 2 -> this.baseScale = 0.34F + random.m_188501_() * 0.21F;
         default -> this.baseScale = 0.28F + random.m_188501_() * 0.17F;
      }

      switch (scheme) {
         case 1 -> this.orbitSpeed = 0.030F;
         case 2 -> this.orbitSpeed = 0.050F;
         default -> this.orbitSpeed = 0.082F;
      }

      this.orbitWobble = scheme == 1 ? 0.065F : scheme == 2 ? 0.090F : 0.125F;
      this.phase = random.m_188501_() * 6.28318548F;
      // Scheme 1 gets the longest base count (34) and scheme 0 the shortest (22), which matches
      // scheme 1's slower rise and orbit.
      this.f_107225_ = switch (scheme) {
         case 1 -> 34 + random.m_188503_(16);
         case 2 -> 28 + random.m_188503_(15);
         default -> 22 + random.m_188503_(12);
      };
      // One draw feeds both colour channels so that they move together; in scheme 0, heat 1.0
      // gives 0.95 and 0.20, and heat 0.28 gives about 0.48 and 0.106.
      float heat = 0.28F + random.m_188501_() * 0.72F;
      this.f_107227_ = 1.0F;
      switch (scheme) {
         case 1 -> this.f_107228_ = 0.13F + heat * 0.43F;
         case 2 -> this.f_107228_ = 0.19F + heat * 0.57F;
         default -> this.f_107228_ = 0.30F + heat * 0.65F;
      }

      this.f_107229_ = scheme == 0 ? 0.07F + heat * 0.13F : 0.012F + heat * 0.10F;
      this.f_172258_ = 0.98F;
      this.f_107226_ = 0.0F;
      this.f_107219_ = false;
      this.f_107663_ = this.baseScale;
      // The owner is looked up in the constructor so that the very first frame already uses the
      // same cap that m_5989_ applies.
      this.f_107230_ = isLocalFirstPerson(this.owner()) ? 0.32F : 0.55F;
      this.m_108335_(sprites);
   }

   public void m_5989_() {
      this.f_107209_ = this.f_107212_;
      this.f_107210_ = this.f_107213_;
      this.f_107211_ = this.f_107214_;
      // The count is compared before it is incremented, so progress in the branch below never goes
      // above 1.
      if (this.f_107224_++ >= this.f_107225_) {
         this.m_107274_();
      } else {
         Player owner = this.owner();
         if (owner != null && !owner.m_213877_()) {
            float progress = (float)this.f_107224_ / (float)this.f_107225_;
            float envelope = 1.0F - progress;
            float pulse = 0.90F + Mth.m_14031_(this.f_107224_ * 0.62F + this.phase) * 0.10F;
            // At spawn the scale is about baseScale × 1.42 × pulse and at the end baseScale × 0.72
            // × pulse, with pulse moving between 0.80 and 1.00.
            this.f_107663_ = this.baseScale * (0.72F + envelope * 0.70F) * pulse;
            float alphaCap = isLocalFirstPerson(owner) ? 0.32F : 0.55F;
            // envelope × 0.78 holds at the 0.55 cap until progress is about 0.29 (with the 0.32
            // cap, until about 0.59) and then fades to 0.
            this.f_107230_ = Mth.m_14036_(envelope * 0.78F, 0.0F, alphaCap);
            // The angle is added to here but subtracted from in the core particle, so the two
            // kinds turn in opposite directions around the owner.
            float angle = this.orbitAngle + this.f_107224_ * this.orbitSpeed + Mth.m_14031_(this.f_107224_ * 0.18F + this.phase) * this.orbitWobble;
            float radius = this.orbitRadius + Mth.m_14031_(this.f_107224_ * 0.23F + this.phase) * (this.orbitWobble * 0.55F);
            float maxHeight = owner.m_20206_() + 0.30F;
            if (isLocalFirstPerson(owner)) {
               // The local-view ceiling is m_20192_ minus 0.35, never below 0.25; otherwise it is
               // 0.30 above the owner's m_20206_.
               maxHeight = Math.max(0.25F, owner.m_20192_() - 0.35F);
            }

            // Same climb-and-cap as the core particle, with a wobble amplitude of 0.035 instead of
            // 0.025.
            double height = Math.min(maxHeight, this.startHeight + this.f_107224_ * this.riseSpeed + Mth.m_14031_(this.f_107224_ * 0.32F + this.phase) * 0.035F);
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
      // When the id does not resolve to a Player at spawn, the rise starts 0.35 above the owner's
      // feet once the owner is found.
      return entity instanceof Player player ? Mth.m_14036_((float)(y - player.m_20186_()), 0.05F, player.m_20206_()) : 0.35F;
   }

   private static boolean isLocalFirstPerson(Player owner) {
      Minecraft minecraft = Minecraft.m_91087_();
      return owner != null && owner == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_();
   }

   public int m_6355_(float partialTick) {
      return 15728880;
   }

   public ParticleRenderType m_7556_() {
      return ParticleRenderType.f_107431_;
   }

   /**
    * The three trailing doubles go to the constructor unchanged, as owner id, angle and encoded
    * radius.
    */
   public static final class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet sprites) {
         this.sprites = sprites;
      }

      @Override
      public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double ownerId, double angle, double radius) {
         return new PureFireAuraParticle(level, x, y, z, ownerId, angle, radius, this.sprites);
      }
   }
}
