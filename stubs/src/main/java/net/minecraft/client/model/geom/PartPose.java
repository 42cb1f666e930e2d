// Stand-in for Minecraft's PartPose (host, not served): a part's offset and rotation.
package net.minecraft.client.model.geom;

public class PartPose {
    public static final PartPose f_171404_ = new PartPose(0, 0, 0, 0, 0, 0); // ZERO
    public final float x, y, z, xRot, yRot, zRot;

    public PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x; this.y = y; this.z = z; this.xRot = xRot; this.yRot = yRot; this.zRot = zRot;
    }
}
