/*
 * Holds one authenticator's description as a Gson-mapped object: setters fill the private fields,
 * and the @SerializedName keys fix the JSON names. Renaming a Java field therefore leaves the
 * output unchanged, but changing a key does not. There are no getters, so the values are only read
 * back through serialization. The icon has no free setter: it is either unset or the built-in data
 * URL from setDefaultIcon.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * One authenticator in the ASM's GetInfo reply, under the JSON keys that the FIDO client reads
 * (client.protocol.asm.AuthenticatorInfo).
 */
public class AuthenticatorInfo {
    /** Placeholder icon: a plain blue 16x16 PNG. */
    private static final String DEFAULT_ICON = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOQy79JEmIY1TCqYfhqAACYHWYQRUoKogAAAABJRU5ErkJggg==";

    @SerializedName("asmVersions") private List<Version> asmVersions;
    /**
     * A short, so indexes above 32767 can't be held.
     */
    @SerializedName("authenticatorIndex") private short authenticatorIndex;
    @SerializedName("aaid") private String aaid;
    @SerializedName("assertionScheme") private String assertionScheme;
    /**
     * Gson always writes primitive fields like this one, as 0 or false when their setter was never
     * called, while unset object fields stay null.
     */
    @SerializedName("authenticationAlgorithm") private int authenticationAlgorithm;
    /**
     * A raw List, like the extension and PNG lists, so Gson writes the elements by their runtime
     * types.
     */
    @SerializedName("attestationTypes") private List attestationTypes;
    /**
     * A long, like attachmentHint, so values of 2^31 and above stay positive where an int would
     * turn negative.
     */
    @SerializedName("userVerification") private long userVerification;
    @SerializedName("keyProtection") private int keyProtection;
    @SerializedName("matcherProtection") private int matcherProtection;
    @SerializedName("attachmentHint") private long attachmentHint;
    /**
     * The Java name drops the is prefix, but the JSON key keeps isRoamingAuthenticator; the same
     * holds for isSecondFactorOnly and isUserEnrolled.
     */
    @SerializedName("isRoamingAuthenticator") private boolean roamingAuthenticator;
    @SerializedName("isSecondFactorOnly") private boolean secondFactorOnly;
    @SerializedName("supportedExtensionIDs") private List supportedExtensionIds;
    @SerializedName("tcDisplay") private int tcDisplay;
    @SerializedName("tcDisplayContentType") private String tcDisplayContentType;
    @SerializedName("tcDisplayPNGCharacteristics") private List tcDisplayPngCharacteristics;
    @SerializedName("hasSettings") private boolean hasSettings;
    @SerializedName("isUserEnrolled") private boolean userEnrolled;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("icon") private String icon;

    /** The int argument is ignored. */
    public AuthenticatorInfo(int i) {
    }

    /**
     * Takes an ArrayList although the field is a List; the list itself is stored, not copied, so
     * later changes to it show up in the output.
     */
    public final void setAsmVersions(ArrayList<Version> asmVersions) { this.asmVersions = asmVersions; }
    public final void setAuthenticatorIndex(short authenticatorIndex) { this.authenticatorIndex = authenticatorIndex; }
    public final void setAaid(String aaid) { this.aaid = aaid; }
    public final void setAssertionScheme(String assertionScheme) { this.assertionScheme = assertionScheme; }
    public final void setAuthenticationAlgorithm(int authenticationAlgorithm) { this.authenticationAlgorithm = authenticationAlgorithm; }
    public final void setAttestationTypes(List attestationTypes) { this.attestationTypes = attestationTypes; }
    public final void setUserVerification(long userVerification) { this.userVerification = userVerification; }
    public final void setKeyProtection(int keyProtection) { this.keyProtection = keyProtection; }
    public final void setMatcherProtection(int matcherProtection) { this.matcherProtection = matcherProtection; }
    public final void setAttachmentHint(long attachmentHint) { this.attachmentHint = attachmentHint; }
    public final void setRoamingAuthenticator(boolean roamingAuthenticator) { this.roamingAuthenticator = roamingAuthenticator; }
    public final void setSecondFactorOnly(boolean secondFactorOnly) { this.secondFactorOnly = secondFactorOnly; }
    public final void setSupportedExtensionIds(ArrayList supportedExtensionIds) { this.supportedExtensionIds = supportedExtensionIds; }
    public final void setTcDisplay(int tcDisplay) { this.tcDisplay = tcDisplay; }
    public final void setTcDisplayContentType(String tcDisplayContentType) { this.tcDisplayContentType = tcDisplayContentType; }
    public final void setTcDisplayPngCharacteristics(List tcDisplayPngCharacteristics) { this.tcDisplayPngCharacteristics = tcDisplayPngCharacteristics; }
    public final void setHasSettings(boolean hasSettings) { this.hasSettings = hasSettings; }
    public final void setUserEnrolled(boolean userEnrolled) { this.userEnrolled = userEnrolled; }
    public final void setTitle(String title) { this.title = title; }
    public final void setDescription(String description) { this.description = description; }
    /**
     * The only place icon is set; without this call icon stays null.
     */
    public final void setDefaultIcon() { this.icon = DEFAULT_ICON; }
}
