// Stand-in for Minecraft's SoundEvents (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds brimetec plays; each is named by the field it is called by. */
public final class SoundEvents {
    public static final SoundEvent f_11672_ = named("f_11672_");
    public static final SoundEvent f_11704_ = named("f_11704_");
    public static final SoundEvent f_11705_ = named("f_11705_");
    public static final SoundEvent f_11736_ = named("f_11736_");
    public static final SoundEvent f_11738_ = named("f_11738_");
    public static final SoundEvent f_11739_ = named("f_11739_");
    public static final SoundEvent f_11871_ = named("f_11871_");
    public static final SoundEvent f_11874_ = named("f_11874_");
    public static final SoundEvent f_11887_ = named("f_11887_");
    public static final SoundEvent f_11913_ = named("f_11913_");
    public static final SoundEvent f_11937_ = named("f_11937_");
    public static final SoundEvent f_12275_ = named("f_12275_");
    public static final SoundEvent f_12277_ = named("f_12277_");
    public static final SoundEvent f_12313_ = named("f_12313_");
    public static final SoundEvent f_12316_ = named("f_12316_");
    public static final SoundEvent f_12317_ = named("f_12317_");
    public static final SoundEvent f_12321_ = named("f_12321_");
    public static final SoundEvent f_12496_ = named("f_12496_");
    public static final SoundEvent f_12521_ = named("f_12521_");
    public static final Holder<SoundEvent> f_12215_ = holder(named("f_12215_"));

    private SoundEvents() {
    }

    private static SoundEvent named(String name) {
        // Each id is minecraft plus the field's own name, not the game's sound id, so toString
        // shows the field name rather than the real sound location.
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }

    private static Holder<SoundEvent> holder(SoundEvent event) {
        return () -> event;
    }
}
