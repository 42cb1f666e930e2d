// Stand-in for Minecraft's InteractionResult (host, not served): only what the welbefen mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    /** Success on the client side, consume on the server side. */
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }

}
