/*
 * Maps enum ordinals to small case numbers for switch statements over AsmRequestType and
 * AuthenticatorContext. Each array has one slot per enum constant, sized from values().length, and
 * the static block fills the slots of the listed constants with 1 upward while unlisted constants
 * keep 0. Each store sits in its own try, so a constant missing from the enum at runtime raises
 * NoSuchFieldError for that entry alone, leaving it 0, instead of failing class initialization.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;

// Ordinal lookup tables used by switches over these enums.
public abstract class EnumSwitchMaps {
    /**
     * Indexed by AsmRequestType ordinal: GetInfo maps to 1, and so on up to OpenSettings at 6.
     */
    public static final int[] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType = new int[AsmRequestType.values().length];
    /**
     * Assigned in the static block after the request-type entries; indexed by AuthenticatorContext
     * ordinal.
     */
    public static final int[] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext;

    static {
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.GetInfo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.Register.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.Authenticate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.Deregister.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.GetRegistrations.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$asm$operation$RequestType[AsmRequestType.OpenSettings.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext = new int[AuthenticatorContext.values().length];
        try {
            // Example: if TAG_UAFV1_SIGN_CMD_RESPONSE had ordinal 4, slot 4 would hold 3 and a
            // switch reading it would jump to case 3.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext[AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext[AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext[AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext[AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AuthenticatorContext[AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
