// Stand-in for Minecraft's ParticleTypes (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core.particles;

/** The vanilla particle types brimetec spawns; each is named by the field it is called by. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = named("f_123744_");
    public static final SimpleParticleType f_123756_ = named("f_123756_");
    public static final SimpleParticleType f_123762_ = named("f_123762_");
    public static final SimpleParticleType f_123769_ = named("f_123769_");
    public static final SimpleParticleType f_123795_ = named("f_123795_");
    public static final SimpleParticleType f_123796_ = named("f_123796_");
    public static final SimpleParticleType f_123797_ = named("f_123797_");
    public static final SimpleParticleType f_123798_ = named("f_123798_");
    public static final SimpleParticleType f_123804_ = named("f_123804_");
    public static final SimpleParticleType f_123812_ = named("f_123812_");
    public static final SimpleParticleType f_175834_ = named("f_175834_");
    public static final SimpleParticleType SPLASH = named("splash");
    public static final SimpleParticleType BUBBLE_COLUMN_UP = named("bubble_column_up");

    private ParticleTypes() {
    }

    private static SimpleParticleType named(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        type.name = "minecraft:" + name;
        return type;
    }
}
