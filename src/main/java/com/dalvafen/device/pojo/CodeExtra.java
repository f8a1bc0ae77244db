package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * What the device's QR code or label tells beside its id: the device type and its ability bits.
 */
public class CodeExtra implements Serializable {

    public static final int ABILITY_4G = 1;
    public static final int ABILITY_MULTI_NET = 1 << 1;
    public static final int ABILITY_APN_QR_PAIR_MATCH = 1 << 2;

    private int deviceType;
    private int abilitySet;

    public int getDeviceType() {
        return deviceType;
    }

    public int getAbilitySet() {
        return abilitySet;
    }

    public boolean hasAbility4G() {
        return (abilitySet & ABILITY_4G) != 0;
    }

    public boolean hasAbilityMultiNet() {
        return (abilitySet & ABILITY_MULTI_NET) != 0;
    }

    public boolean hasAbilityAPNQRPairMatch() {
        return (abilitySet & ABILITY_APN_QR_PAIR_MATCH) != 0;
    }
}
