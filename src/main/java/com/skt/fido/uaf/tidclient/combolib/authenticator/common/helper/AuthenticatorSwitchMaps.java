/*
 * Builds three static int tables once at class load. Each table is sized by one tag enum's
 * values().length and indexed by a constant's ordinal(), and each slot stores that constant's case
 * number. The AssertionTag table uses UafProtocolTag (cases 1 to 14), CommandParameterTag uses
 * AuthenticatorFieldTag (1 to 18) and CommandTag uses AuthenticatorContext (1 to 10). Ordinals are
 * read at run time, so reordering an enum keeps each constant on its case number, while any
 * constant that is not listed keeps 0. The class is abstract and serves only these static tables.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper;

import com.skt.fido.uaf.tidclient.combolib.authenticator.UafProtocolTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorFieldTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

/**
 * Maps enum ordinals to the case indices used by switch statements over the tag enums.
 */
public abstract class AuthenticatorSwitchMaps {
    /**
     * Allocated in its field initializer, which runs before the static block below, so the block
     * can write into it at once. Sizing by values().length gives every UafProtocolTag constant a
     * slot, including ones never listed, which stay 0.
     */
    public static final int[] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag = new int[UafProtocolTag.values().length];
    /**
     * Blank final, so the static block must assign it exactly once, and it must be allocated
     * before any entry is written because the writes index into the new array.
     */
    public static final int[] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag;
    /**
     * The same rule as the previous field applies here; it is allocated last, just before its ten
     * entries.
     */
    public static final int[] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag;

    static {
        // Each entry sits in its own try, so a NoSuchFieldError, raised when the enum class
        // present at run time lacks that constant, skips only that entry. That slot keeps 0 and
        // the remaining entries are still filled. Without the per-entry try, one absent constant
        // would end the static block and fail initialization of the whole class.
        try {
            // For example, if TAG_UAFV1_KRD has ordinal 0, slot 0 holds 1, so a lookup by that
            // constant's ordinal returns case 1.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_UAFV1_KRD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_ATTESTATION_BASIC_FULL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_ATTESTATION_BASIC_SURROGATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_UAFV1_SIGNED_DATA.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Case numbers run 1, 2, 3 and on in listing order with no gaps, so the order of these
            // entries decides the numbers, not the enum's declaration order.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_AAID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_ASSERTION_INFO.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_FINAL_CHALLENGE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_KEYID.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_COUNTERS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_PUB_KEY.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_SIGNATURE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_ATTESTATION_CERT.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_AUTHENTICATOR_NONCE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Last AssertionTag entry, case 14. A new UafProtocolTag constant gets a slot
            // automatically but stays 0 until an entry with the next number, 15, is added.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$AssertionTag[UafProtocolTag.TAG_TRANSACTION_CONTENT_HASH.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        // Allocated only after all fourteen AssertionTag writes. Its length follows
        // AuthenticatorFieldTag, so adding a constant there needs no change to this line.
        $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag = new int[AuthenticatorFieldTag.values().length];
        try {
            // Numbering restarts at 1 in each table, so the same number names different constants:
            // 1 is TAG_UAFV1_KRD in the first table but TAG_AUTHENTICATOR_INDEX here.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_AUTHENTICATOR_INDEX.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_APPID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_USERNAME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_ATTESTATION_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_KEYHANDLE_ACCESS_TOKEN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_USERVERIFY_TOKEN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_TRANSACTION_CONTENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_KEYHANDLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_STATUS_CODE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_API_VERSION.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_AUTHENTICATOR_INFO.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_AUTHENTICATOR_ASSERTION.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_USERNAME_AND_KEYHANDLE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_AUTHENTICATOR_METADATA.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_TC_DISPLAY_CONTENT_TYPE.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_ASSERTION_SCHEME.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Case 18 is the highest number in this table, and any AuthenticatorFieldTag constant
            // outside these eighteen entries reads as 0.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandParameterTag[AuthenticatorFieldTag.TAG_SUPPORTED_EXTENSION_ID.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        // Third and last allocation, after which each of the three final fields holds its array.
        $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag = new int[AuthenticatorContext.values().length];
        try {
            // Request constants take cases 1 to 5 and their _RESPONSE counterparts take 6 to 10 in
            // the same order, so each response number is its request's number plus 5:
            // TAG_UAFV1_SIGN_CMD is 3 and TAG_UAFV1_SIGN_CMD_RESPONSE is 8.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_GETINFO_CMD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_REGISTER_CMD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_SIGN_CMD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Case 10, the last entry. Class initialization finishes before other code can read
            // these static fields, so every entry set here is in place before any lookup.
            $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$CommandTag[AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
    }
}
