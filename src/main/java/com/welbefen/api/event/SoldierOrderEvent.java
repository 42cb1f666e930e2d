/*
 * Event that carries the commanding player, the issued command and the list of soldiers it applies
 * to, and that listeners on the Forge bus may cancel.
 */
package com.welbefen.api.event;

import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Fired when a player orders their soldiers. Cancellable. */
@Cancelable
public class SoldierOrderEvent extends Event {
    private final ServerPlayer commander;
    private final SoldierCommand command;
    private final List<SoldierEntity> squad;

    public SoldierOrderEvent(ServerPlayer commander, SoldierCommand command, List<SoldierEntity> squad) {
        this.commander = commander;
        this.command = command;
        // Wrapped in a read-only view so listeners cannot add or remove soldiers, though the view
        // still shows later changes made to the list passed in.
        this.squad = Collections.unmodifiableList(squad);
    }

    public ServerPlayer getCommander() { return commander; }
    public SoldierCommand getCommand() { return command; }
    public List<SoldierEntity> getSquad() { return squad; }
}
