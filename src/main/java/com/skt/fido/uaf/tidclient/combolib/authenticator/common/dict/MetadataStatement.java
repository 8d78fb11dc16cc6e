package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import java.util.ArrayList;

public final class MetadataStatement {
    public String description;
    public String aaid;
    public DeviceInfo2 versionInfo;
    /**
     * Raw lists carry no element type; every field stays null or zero until assigned.
     */
    public ArrayList alternativeAaids;
    public short authenticatorIndex;
    public ArrayList verificationMethodDescriptors;
    public String attestationType;
    public ArrayList attestationRoots;
}
