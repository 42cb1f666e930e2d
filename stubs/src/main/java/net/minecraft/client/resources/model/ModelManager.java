// Stand-in for Minecraft's ModelManager (host, not served): only passed along to the armor layer.
package net.minecraft.client.resources.model;

public class ModelManager {
}
