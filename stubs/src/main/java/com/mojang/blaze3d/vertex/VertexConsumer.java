// Stand-in for Mojang's VertexConsumer (host, not served): a sink nothing is drawn into.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
