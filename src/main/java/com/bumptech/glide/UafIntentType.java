package com.bumptech.glide;

/**
 * UAFIntentType names and their codes, 1 DISCOVER to 7 UAF_OPERATION_COMPLETION_STATUS.
 */
public final class UafIntentType {
    private static final String[] NAMES = {"DISCOVER", "DISCOVER_RESULT", "CHECK_POLICY", "CHECK_POLICY_RESULT",
            "UAF_OPERATION", "UAF_OPERATION_RESULT", "UAF_OPERATION_COMPLETION_STATUS"};

    private UafIntentType() {
    }

    /** The code of a type name, 0 for an unknown name. */
    public static int codeOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The name of a type code, "" for an unknown code. */
    public static String nameOf(int code) {
        return code >= 1 && code <= NAMES.length ? NAMES[code - 1] : "";
    }
}
