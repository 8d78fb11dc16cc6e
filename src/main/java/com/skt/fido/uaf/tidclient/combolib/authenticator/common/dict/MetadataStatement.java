/*
 * Public mutable record of an authenticator's metadata: assertion scheme, aaid, nested metadata,
 * attestation types, index, extension ids, display content type and a list of PngCharacteristics.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import java.util.ArrayList;

public final class MetadataStatement {
    public String assertionScheme;
    public String aaid;
    public AuthenticatorMetadata authenticatorMetadata;
    /**
     * Every field stays null or zero until assigned.
     */
    public ArrayList<Integer> attestationTypes;
    public short authenticatorIndex;
    public ArrayList<String> supportedExtensionIds;
    public String tcDisplayContentType;
    public ArrayList<PngCharacteristics> tcDisplayPngCharacteristics;
}
