package com.welbefen.client;

import com.welbefen.entity.SquadSelection;

/** Squad bit mask; bit {@code i} of {@link #mask} stands for squad {@code i}, all set by default. */
public final class ClientSquads {

    private ClientSquads() {}

    /**
     * {@link SquadSelection#ALL} (-1) has all 32 bits set, so every squad starts selected.
     */
    public static int mask = SquadSelection.ALL;
}
