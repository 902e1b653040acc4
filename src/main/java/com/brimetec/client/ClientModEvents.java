/*
 * Registers the mod's client-side hooks on the mod event bus: key mappings, particle sprite
 * providers, entity renderers, model layer definitions, and two extra render layers on each player
 * skin renderer. The subscriber annotation limits the class to the client distribution, so these
 * static handlers are not loaded on a dedicated server. Each handler runs inside its own event and
 * keeps no state between calls. The handlers are tied together by shared constants: the
 * ModKeyBindings fields, the entries in ModEntities and ModParticles, and each model's
 * LAYER_LOCATION, which renderers and player layers use to find their model in the entity model
 * set.
 */
package com.brimetec.client;

import com.brimetec.client.model.EHuiShouModel;
import com.brimetec.client.model.PureFireBallModel;
import com.brimetec.client.model.PureFireBladeModel;
import com.brimetec.client.model.PureFireFistModel;
import com.brimetec.client.model.PureFireGauntletModel;
import com.brimetec.client.model.PureFireHandsModel;
import com.brimetec.client.model.ShenQingShuiZhiYaoModel;
import com.brimetec.client.model.VoidTearBeamModel;
import com.brimetec.client.model.VoidTearBladeModel;
import com.brimetec.client.model.VoidTearCastAnimationModel;
import com.brimetec.client.model.VoidTearDropModel;
import com.brimetec.client.model.VoidTearShieldModel;
import com.brimetec.client.model.VoidTearShotModel;
import com.brimetec.client.model.VoidTearsHelmetModel;
import com.brimetec.client.particle.PureFireAuraCoreParticle;
import com.brimetec.client.particle.PureFireAuraParticle;
import com.brimetec.client.particle.PureFireParticle;
import com.brimetec.client.renderer.EHuiShouRenderer;
import com.brimetec.client.renderer.OrientalClanRenderer;
import com.brimetec.client.renderer.PureFireBallCastRenderer;
import com.brimetec.client.renderer.PureFireBallRenderer;
import com.brimetec.client.renderer.PureFireCleaveRenderer;
import com.brimetec.client.renderer.PureFireDomainRenderer;
import com.brimetec.client.renderer.PureFireHandsLayer;
import com.brimetec.client.renderer.PureFireMeteorDiveRenderer;
import com.brimetec.client.renderer.PureFirePunchRenderer;
import com.brimetec.client.renderer.PureFireThrustRenderer;
import com.brimetec.client.renderer.PureFireVortexRenderer;
import com.brimetec.client.renderer.PureFireWallCastRenderer;
import com.brimetec.client.renderer.PureFireWallRenderer;
import com.brimetec.client.renderer.ShenQingShuiZhiYaoRenderer;
import com.brimetec.client.renderer.VoidTearBeamRenderer;
import com.brimetec.client.renderer.VoidTearBladeRenderer;
import com.brimetec.client.renderer.VoidTearDropRenderer;
import com.brimetec.client.renderer.VoidTearShieldRenderer;
import com.brimetec.client.renderer.VoidTearShotRenderer;
import com.brimetec.client.renderer.VoidTearsHelmetLayer;
import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端 MOD 总线事件：注册按键、粒子工厂、实体渲染器、模型 Layer。
 */
@Mod.EventBusSubscriber(modid = "brimetec", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModEvents {

    /**
     * Registers all ten mappings declared in ModKeyBindings. A mapping added there but left out of
     * this list is never passed to the event, so the game's key handling never learns about it.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ModKeyBindings.VOID_TEARS_SWITCH);
        event.register(ModKeyBindings.VOID_TEARS_CAST);
        event.register(ModKeyBindings.BLOOD_EXCHANGE);
        event.register(ModKeyBindings.OPEN_VOID_TEARS_POINTS);
        event.register(ModKeyBindings.OPEN_VOID_TEARS_HEART);
        event.register(ModKeyBindings.PURE_FIRE_SWITCH);
        event.register(ModKeyBindings.PURE_FIRE_CAST);
        event.register(ModKeyBindings.PURE_FIRE_MEDITATE);
        event.register(ModKeyBindings.OPEN_PURE_FIRE_TALENT);
        event.register(ModKeyBindings.THUNDER_ACCEL);
    }

    /**
     * Each particle type is bound to its Provider constructor through registerSpriteSet, so each
     * provider receives the sprite set loaded for its own type. The .get() calls run when the
     * event fires, so they read the registered entries at that moment, not when the class loads.
     */
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.PURE_FIRE.get(), PureFireParticle.Provider::new);
        event.registerSpriteSet(ModParticles.PURE_FIRE_AURA.get(), PureFireAuraParticle.Provider::new);
        event.registerSpriteSet(ModParticles.PURE_FIRE_AURA_CORE.get(), PureFireAuraCoreParticle.Provider::new);
    }

    /**
     * Pairs each entity type with a renderer constructor, which is called later with a renderer
     * context, not here. The pairing follows the code, not the names: VOID_TEAR_PROJECTILE is
     * drawn by VoidTearBeamRenderer. An entity type missing from this list gets no renderer from
     * this method.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.VOID_TEAR_PROJECTILE.get(), VoidTearBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_TEAR_SHIELD.get(), VoidTearShieldRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_TEAR_SHOT.get(), VoidTearShotRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_TEAR_BLADE.get(), VoidTearBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_TEAR_DROP.get(), VoidTearDropRenderer::new);
        event.registerEntityRenderer(ModEntities.EHUI_SHOU.get(), EHuiShouRenderer::new);
        event.registerEntityRenderer(ModEntities.SHEN_QING_SHUI_ZHI_YAO.get(), ShenQingShuiZhiYaoRenderer::new);
        event.registerEntityRenderer(ModEntities.ORIENTAL_CLAN.get(), OrientalClanRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_VORTEX.get(), PureFireVortexRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_PUNCH.get(), PureFirePunchRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_METEOR_DIVE.get(), PureFireMeteorDiveRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_CLEAVE.get(), PureFireCleaveRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_THRUST.get(), PureFireThrustRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_WALL.get(), PureFireWallRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_WALL_CAST.get(), PureFireWallCastRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_BALL.get(), PureFireBallRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_BALL_CAST.get(), PureFireBallCastRenderer::new);
        event.registerEntityRenderer(ModEntities.PURE_FIRE_DOMAIN.get(), PureFireDomainRenderer::new);
    }

    /**
     * Binds each model's LAYER_LOCATION to its createBodyLayer factory; fourteen models are
     * listed. A renderer or player layer can only fetch a model from the entity model set if that
     * model's location is registered here, so a new model needs a line in this method as well as
     * in its renderer.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(VoidTearsHelmetModel.LAYER_LOCATION, VoidTearsHelmetModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearBeamModel.LAYER_LOCATION, VoidTearBeamModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearBladeModel.LAYER_LOCATION, VoidTearBladeModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearShieldModel.LAYER_LOCATION, VoidTearShieldModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearShotModel.LAYER_LOCATION, VoidTearShotModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearCastAnimationModel.LAYER_LOCATION, VoidTearCastAnimationModel::createBodyLayer);
        event.registerLayerDefinition(VoidTearDropModel.LAYER_LOCATION, VoidTearDropModel::createBodyLayer);
        event.registerLayerDefinition(EHuiShouModel.LAYER_LOCATION, EHuiShouModel::createBodyLayer);
        event.registerLayerDefinition(ShenQingShuiZhiYaoModel.LAYER_LOCATION, ShenQingShuiZhiYaoModel::createBodyLayer);
        event.registerLayerDefinition(PureFireHandsModel.LAYER_LOCATION, PureFireHandsModel::createBodyLayer);
        event.registerLayerDefinition(PureFireFistModel.LAYER_LOCATION, PureFireFistModel::createBodyLayer);
        event.registerLayerDefinition(PureFireGauntletModel.LAYER_LOCATION, PureFireGauntletModel::createBodyLayer);
        event.registerLayerDefinition(PureFireBladeModel.LAYER_LOCATION, PureFireBladeModel::createBodyLayer);
        event.registerLayerDefinition(PureFireBallModel.LAYER_LOCATION, PureFireBallModel::createBodyLayer);
    }

    /**
     * The suppression covers assigning getSkin's generic result directly to PlayerRenderer.
     */
    @SuppressWarnings("unchecked")
    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        // Runs once for each skin name the event reports, so every player renderer variant gets
        // both layers, not only the first one.
        for (String skin : event.getSkins()) {
            // This assumes every skin renderer is a PlayerRenderer; any other type throws
            // ClassCastException here.
            PlayerRenderer pr = event.getSkin(skin);
            // Both layers are built with this renderer as parent and the event's entity model set,
            // then passed to m_115326_ in this order: the helmet layer first, then the hands
            // layer.
            pr.m_115326_(new VoidTearsHelmetLayer(pr, event.getEntityModels()));
            pr.m_115326_(new PureFireHandsLayer(pr, event.getEntityModels()));
        }
    }
}
