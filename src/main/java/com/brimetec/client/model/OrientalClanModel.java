/*
 * Gives OrientalClanEntity a plain humanoid model under its own layer location; every part and all
 * posing come from HumanoidModel and the part tree passed in.
 */
package com.brimetec.client.model;

import com.brimetec.entity.OrientalClanEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public class OrientalClanModel extends HumanoidModel<OrientalClanEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("brimetec", "oriental_clan"), "main");

    public OrientalClanModel(ModelPart root) {
        super(root);
    }
}
