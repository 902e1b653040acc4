// Stand-in for Minecraft's MeshDefinition (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new CubeListBuilder(), PartPose.f_171404_);

    /** getRoot */
    public PartDefinition m_171576_() {
        return this.root;
    }
}
