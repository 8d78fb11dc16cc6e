/*
 * Holds an immutable library name and version pair with value equality. Two instances are equal
 * only when both strings are equal, and the hash mixes both strings.
 */
package com.google.firebase.platforminfo;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is checked for null here; equals and hashCode also call methods on
        // libraryName.
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof LibraryVersion) {
            object = (LibraryVersion) object;
            String str = ((LibraryVersion) object).libraryName;
            // Both the name and the version must match by String.equals.
            if (this.libraryName.equals((Object) str) && this.version.equals((Object) (str = ((LibraryVersion) object).version)) != false) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int n = this.libraryName.hashCode();
        // Each field's hash is folded in with the multiplier 1000003, so swapping the name and
        // version generally changes the hash.
        return (n ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("LibraryVersion{libraryName=");
        stringBuilder.append(this.libraryName);
        stringBuilder.append(", version=");
        return androidx.activity.result.a.r(stringBuilder, this.version, "}");
    }
}
