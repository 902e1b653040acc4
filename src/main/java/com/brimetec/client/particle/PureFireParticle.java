/*
 * Draws a short free-moving particle that keeps part of its given velocity with small random
 * jitter, drifts sideways, speeds up upward, shrinks, fades and shifts colour over 12 plus
 * m_188503_(9) counts. Each m_5989_ call adjusts the velocity, moves through m_6257_, damps the
 * velocity, and then updates the colour and sprite. updateColour also runs once in the constructor
 * with progress 0.
 */
package com.brimetec.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class PureFireParticle extends TextureSheetParticle {
   private final SpriteSet sprites;
   private final float initialSize;
   private final float phase;
   private final float drift;

   private PureFireParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
      super(level, x, y, z, xd, yd, zd);
      RandomSource random = level.f_46441_;
      this.sprites = sprites;
      this.f_172258_ = 0.90F;
      this.f_107226_ = -0.010F;
      this.f_107219_ = false;
      this.initialSize = 0.075F + random.m_188501_() * 0.075F;
      this.f_107663_ = this.initialSize;
      this.f_107225_ = 12 + random.m_188503_(9);
      this.phase = random.m_188501_() * 6.28318548F;
      this.drift = 0.004F + random.m_188501_() * 0.008F;
      // Only 35% of the passed velocity is kept, and y also gets an upward bias of 0.012 plus up
      // to another 0.012.
      this.f_107215_ = xd * 0.35D + (random.m_188500_() - 0.5D) * 0.008D;
      this.f_107216_ = yd * 0.35D + 0.012D + random.m_188500_() * 0.012D;
      this.f_107217_ = zd * 0.35D + (random.m_188500_() - 0.5D) * 0.008D;
      this.f_107230_ = 0.90F;
      this.m_108335_(sprites);
      // Sets the progress-0 colour so that the first frame, drawn before any update, is already at
      // full heat.
      this.updateColour(0.0F);
   }

   public void m_5989_() {
      this.f_107209_ = this.f_107212_;
      this.f_107210_ = this.f_107213_;
      this.f_107211_ = this.f_107214_;
      // The count is compared before it is incremented, so progress stays at or below 1 in the
      // branch below.
      if (this.f_107224_++ >= this.f_107225_) {
         this.m_107274_();
      } else {
         float progress = (float)this.f_107224_ / (float)this.f_107225_;
         float envelope = 1.0F - progress;
         float pulse = 0.92F + Mth.m_14031_(this.f_107224_ * 0.85F + this.phase) * 0.08F;
         // The size goes from about 1.30× to 0.55× initialSize, multiplied by a pulse between 0.84
         // and 1.00.
         this.f_107663_ = this.initialSize * (0.55F + envelope * 0.75F) * pulse;
         // envelope × 1.25 holds alpha at 0.90 until progress is about 0.28 and then fades it to
         // 0.
         this.f_107230_ = Mth.m_14036_(envelope * 1.25F, 0.0F, 0.90F);
         // The x and z pushes use m_14031_ and m_14089_ at different rates (0.55 and 0.48), so the
         // sideways drift changes direction over the particle's life.
         this.f_107215_ += Mth.m_14031_(this.f_107224_ * 0.55F + this.phase) * this.drift;
         this.f_107217_ += Mth.m_14089_(this.f_107224_ * 0.48F + this.phase) * this.drift;
         // With this value at -0.010, the step goes from -0.0065 near spawn to -0.0165 at the end,
         // and subtracting it from upward-positive y raises the spark.
         this.f_107216_ -= this.f_107226_ * (0.65D + progress);
         this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
         // The damping is applied after the move, so it affects the next update; x and z shrink by
         // 0.90 each update but y only by 0.975, so the vertical speed lasts longer.
         this.f_107215_ *= this.f_172258_;
         this.f_107216_ *= 0.975D;
         this.f_107217_ *= this.f_172258_;
         this.updateColour(progress);
         this.m_108339_(this.sprites);
      }
   }

   private void updateColour(float progress) {
      // Heat falls from 1 at progress 0, giving 0.90 and 0.355, to 0 at progress of about 0.87,
      // after which the values stay at 0.24 and 0.015.
      float heat = 1.0F - Mth.m_14036_(progress * 1.15F, 0.0F, 1.0F);
      this.f_107227_ = 1.0F;
      this.f_107228_ = 0.24F + heat * 0.66F;
      this.f_107229_ = 0.015F + heat * 0.34F;
   }

   public int m_6355_(float partialTick) {
      return 15728880;
   }

   public ParticleRenderType m_7556_() {
      return ParticleRenderType.f_107431_;
   }

   public static final class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet sprites) {
         this.sprites = sprites;
      }

      /**
       * The given velocity is forwarded unchanged; the constructor then scales it down and adds
       * jitter.
       */
      @Override
      public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
         return new PureFireParticle(level, x, y, z, xd, yd, zd, this.sprites);
      }
   }
}
