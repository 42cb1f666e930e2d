// Stand-in for Minecraft's ServerLevel (host, not served): the server side of the one flat world.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Particles here go through the level's own add method instead of packets to players, and m_8767_
 * returns the requested count, not Minecraft's number of players reached.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        m_7106_(p, x, y, z, dx, dy, dz);
        return count;
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer to, T p, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        m_7106_(p, x, y, z, dx, dy, dz);
        return true;
    }

    /** One game tick of this level: time and every entity. */
    public void tick() { tickEntities(); }
}
