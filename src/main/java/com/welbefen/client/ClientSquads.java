package com.welbefen.client;

/** Squad bit mask; bit {@code i} of {@link #mask} stands for squad {@code i}, all set by default. */
public final class ClientSquads {

    private ClientSquads() {}

    /**
     * -1 has all 32 bits set, so every squad starts selected.
     */
    public static int mask = -1;
}
