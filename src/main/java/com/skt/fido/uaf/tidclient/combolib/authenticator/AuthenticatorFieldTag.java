/*
 * Maps the numeric field tags used in authenticator messages to enum constants. fromValue fills a
 * static map from values() on its first call and returns NONE for an unknown code.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

public enum AuthenticatorFieldTag {
    NONE(-1),
    TAG_KEYHANDLE(10241),
    TAG_USERNAME_AND_KEYHANDLE(14338),
    TAG_USERVERIFY_TOKEN(10243),
    TAG_APPID(10244),
    TAG_KEYHANDLE_ACCESS_TOKEN(10245),
    TAG_USERNAME(10246),
    TAG_ATTESTATION_TYPE(10247),
    TAG_STATUS_CODE(10248),
    TAG_AUTHENTICATOR_METADATA(10249),
    TAG_ASSERTION_SCHEME(10250),
    TAG_TC_DISPLAY_PNG_CHARACTERISTICS(10251),
    TAG_TC_DISPLAY_CONTENT_TYPE(10252),
    TAG_AUTHENTICATOR_INDEX(10253),
    TAG_API_VERSION(10254),
    TAG_AUTHENTICATOR_ASSERTION(10255),
    TAG_TRANSACTION_CONTENT(10256),
    TAG_AUTHENTICATOR_INFO(14353),
    TAG_SUPPORTED_EXTENSION_ID(10258);

    private static HashMap<Integer, AuthenticatorFieldTag> hashTable;
    private int value;

    static {
        hashTable = new HashMap();
    }

    private AuthenticatorFieldTag(int value) {
        this.value = value;
    }

    public static AuthenticatorFieldTag fromValue(int value) {
        if(hashTable.isEmpty()) {
            for(AuthenticatorFieldTag tag : AuthenticatorFieldTag.values()) {
                // Integer.valueOf boxes the code as the map key.
                AuthenticatorFieldTag.hashTable.put(Integer.valueOf(tag.getValue()), tag);
            }
        }
        
        // For example, 10248 gives TAG_STATUS_CODE; 10242 is not listed and falls back to NONE.
        AuthenticatorFieldTag found = AuthenticatorFieldTag.hashTable.get(Integer.valueOf(value));
        if(found == null) {
            found = AuthenticatorFieldTag.NONE;
        }

        return found;
    }

    public int getValue() {
        return this.value;
    }
}
