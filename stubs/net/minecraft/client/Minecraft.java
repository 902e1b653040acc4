// Stand-in for Minecraft's Minecraft (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: local player, client level, open screen, options and keys. The host makes one with
 * its game directory and resources (or m_91087_ makes a default one) and sets f_91074_ and
 * f_91073_ when it joins the integrated server. The last one made is the instance.
 */
public class Minecraft {
    private static Minecraft instance;
    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameDirectory */
    public final File f_91069_;
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final ResourceManager resourceManager;
    private final TextureManager textureManager;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(854, 480);
    private final EntityRenderDispatcher entityRenderDispatcher;

    public Minecraft(File gameDirectory, ResourceManager resourceManager) {
        this.f_91069_ = gameDirectory;
        this.resourceManager = resourceManager;
        this.textureManager = new TextureManager(resourceManager);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        instance = this;
    }

    /** getInstance: made on first use with the working directory and the classpath's assets, unless the host made one. */
    public static Minecraft m_91087_() {
        // The game's getInstance only returns the instance and never builds a client.
        if (instance == null) {
            new Minecraft(new File("."), new ResourceManager.Classpath("assets"));
        }
        return instance;
    }

    /** setScreen: the old screen is removed, the new one is sized and initialised. */
    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = screen;
        // A null screen stays null here; the game opens the title screen when no level is loaded.
        if (screen != null) {
            screen.m_6575_(this, this.window.m_85445_(), this.window.m_85446_());
        }
    }

    /** tick: the open screen and the particles, between Forge's client tick events. */
    public void m_91398_() {
        // Unlike the game's tick, no level, entities or world state advance here.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.f_91080_ != null) {
            this.f_91080_.m_86600_();
        }
        if (this.f_91074_ != null) {
            this.f_91074_.updateInput();
        }
        // Particles tick here even with no level or while paused; the game skips them then.
        this.f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** getWindow */
    public Window m_91268_() {
        return this.window;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return this.entityModels;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return this.renderBuffers;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return this.soundManager;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return this.textureManager;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return this.resourceManager;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return this.entityRenderDispatcher;
    }
}
