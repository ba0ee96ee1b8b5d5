/*
 * Records which device MACs have answered discovery and sets SCParams.DiscoveredNew to show
 * whether the latest answer came from one not seen before.
 */
package com.dalritro.blap.server.simpleconfig;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * SimpleConfig 的控制操作。
 */
public class SCCtlOps {

    /**
     * MACs seen so far in this process; it is only touched inside the synchronized handler, so two
     * concurrent acks cannot both count as new.
     */
    private static final Set<String> discovered = new HashSet<>();

    /**
     * 处理设备的发现应答（与 SCLibrary 同一族的 UTF-8 JSON：{"type":"discover_ack","mac":"..."}），
     * 记下设备，并在它是新设备时把 {@link SCParams#DiscoveredNew} 置为 true。
     */
    public static synchronized void handle_discover_ack(byte[] ack) {
        String mac = new JsonParser().parse(new String(ack, StandardCharsets.UTF_8)).getAsJsonObject().get("mac").getAsString();
        // Set.add returns false for a MAC already present, so a repeated ack clears the flag.
        SCParams.DiscoveredNew = discovered.add(mac);
    }
}
