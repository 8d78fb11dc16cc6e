package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import java.util.ArrayList;

public final class MetadataStatement {
    public String description;
    public String aaid;
    public AuthenticatorMetadata versionInfo;
    /**
     * Every field stays null or zero until assigned.
     */
    public ArrayList<Integer> alternativeAaids;
    public short authenticatorIndex;
    public ArrayList<String> verificationMethodDescriptors;
    public String attestationType;
    public ArrayList<PngCharacteristics> attestationRoots;
}
