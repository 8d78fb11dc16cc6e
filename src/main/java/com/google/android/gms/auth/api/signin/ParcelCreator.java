package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.c;
import com.google.android.gms.common.internal.d;
import com.google.android.gms.common.internal.g;
import com.google.android.gms.common.internal.i;
import com.google.android.gms.common.internal.j;
import com.google.android.gms.common.internal.n;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.x;
import com.google.android.gms.signin.internal.b;
import com.skt.fido.uaf.tidclient.uafmessage.transport.protocol.SafeParcelReader;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {

    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {

        switch (this.type) {
            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String stringField2 = null;
                String stringField3 = null;
                String stringField4 = null;
                String stringField5 = null;
                Uri uri = null;
                String stringField7 = null;
                String stringField9 = null;
                ArrayList scopes = null;
                String stringField11 = null;
                String stringField12 = null;
                int intField1 = 0;
                long longField8 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intField1 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            stringField2 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            stringField3 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            stringField4 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            stringField5 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            stringField7 = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            SafeParcelReader.ensureSize(parcel, header, 8);
                            longField8 = parcel.readLong();
                            break;
                        case '\t':
                            stringField9 = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\n': {
                            int size = SafeParcelReader.readSize(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                scopes = null;
                            } else {
                                scopes = parcel.createTypedArrayList(Scope.CREATOR);
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 11:
                            stringField11 = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\f':
                            stringField12 = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
            }
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                boolean flagField2 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            bytes = null;
                        } else {
                            bytes = parcel.createByteArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flagField2 = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.auth.blockstore.a(bytes, flagField2);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                String stringField2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        stringField2 = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Scope(intField1, stringField2);
            }
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String stringField2 = null;
                PendingIntent pendingIntent = null;
                com.google.android.gms.common.a parcelableField4 = null;
                int intField1 = 0;
                int intField1000 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        stringField2 = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 3) {
                        pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    } else if (fieldId == 4) {
                        parcelableField4 = (com.google.android.gms.common.a) SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.a.CREATOR);
                    } else if (fieldId != 1000) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intField1000 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Status(intField1000, intField1, stringField2, pendingIntent, parcelableField4);
            }
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            items = null;
                        } else {
                            items = parcel.createTypedArrayList(g.CREATOR);
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new j(intField1, items);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long longField4 = 0;
                long longField5 = 0;
                String stringField6 = null;
                String stringField7 = null;
                int intField1 = 0;
                int intField2 = 0;
                int intField3 = 0;
                int intField8 = 0;
                int intField9 = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intField1 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            intField2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            intField3 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            SafeParcelReader.ensureSize(parcel, header, 8);
                            longField4 = parcel.readLong();
                            break;
                        case 5:
                            SafeParcelReader.ensureSize(parcel, header, 8);
                            longField5 = parcel.readLong();
                            break;
                        case 6:
                            stringField6 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 7:
                            stringField7 = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            intField8 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\t':
                            intField9 = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new g(intField1, intField2, intField3, longField4, longField5, stringField6, stringField7, intField8, intField9);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                Account account = null;
                GoogleSignInAccount signInAccount = null;
                int intField3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    } else if (fieldId == 3) {
                        intField3 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        signInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new n(intField1, account, intField3, signInAccount);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                IBinder binder = null;
                com.google.android.gms.common.a parcelableField3 = null;
                boolean flagField4 = false;
                boolean flagField5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            binder = null;
                        } else {
                            binder = parcel.readStrongBinder();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId == 3) {
                        parcelableField3 = (com.google.android.gms.common.a) SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.a.CREATOR);
                    } else if (fieldId == 4) {
                        flagField4 = SafeParcelReader.readBoolean(parcel, header);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flagField5 = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new o(intField1, binder, parcelableField3, flagField4, flagField5);
            }
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                int intField4 = 0;
                int intField5 = 0;
                boolean flagField2 = false;
                boolean flagField3 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        flagField2 = SafeParcelReader.readBoolean(parcel, header);
                    } else if (fieldId == 3) {
                        flagField3 = SafeParcelReader.readBoolean(parcel, header);
                    } else if (fieldId == 4) {
                        intField4 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intField5 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new i(intField1, intField4, intField5, flagField2, flagField3);
            }
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                c[] arrayField2 = null;
                com.google.android.gms.common.internal.c parcelableField4 = null;
                int intField3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bundle = SafeParcelReader.createBundle(parcel, header);
                    } else if (fieldId == 2) {
                        arrayField2 = (c[]) SafeParcelReader.createTypedArray(parcel, header, c.CREATOR);
                    } else if (fieldId == 3) {
                        intField3 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        parcelableField4 = (com.google.android.gms.common.internal.c) SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.internal.c.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                x result = new x();
                result.a = bundle;
                result.b = arrayField2;
                result.c = intField3;
                result.d = parcelableField4;
                return result;
            }
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                i parcelableField1 = null;
                int[] intArrayField4 = null;
                int[] intArrayField6 = null;
                boolean flagField2 = false;
                boolean flagField3 = false;
                int intField5 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        parcelableField1 = (i) SafeParcelReader.createParcelable(parcel, header, i.CREATOR);
                    } else if (fieldId == 2) {
                        flagField2 = SafeParcelReader.readBoolean(parcel, header);
                    } else if (fieldId == 3) {
                        flagField3 = SafeParcelReader.readBoolean(parcel, header);
                    } else if (fieldId == 4) {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            intArrayField4 = null;
                        } else {
                            intArrayField4 = parcel.createIntArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId == 5) {
                        intField5 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 6) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            intArrayField6 = null;
                        } else {
                            intArrayField6 = parcel.createIntArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.common.internal.c(parcelableField1, flagField2, flagField3, intArrayField4, intField5, intArrayField6);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Scope[] scopes = d.o;
                Bundle bundle = new Bundle();
                c[] arrayField10 = d.p;
                c[] arrayField11 = arrayField10;
                String stringField4 = null;
                IBinder binder = null;
                Account account = null;
                String stringField15 = null;
                int intField1 = 0;
                int intField2 = 0;
                int intField3 = 0;
                boolean flagField12 = false;
                int intField13 = 0;
                boolean flagField14 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intField1 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            intField2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            intField3 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            stringField4 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5: {
                            int size = SafeParcelReader.readSize(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                binder = null;
                            } else {
                                binder = parcel.readStrongBinder();
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 6:
                            scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            bundle = SafeParcelReader.createBundle(parcel, header);
                            break;
                        case '\b':
                            account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case '\n':
                            arrayField10 = (c[]) SafeParcelReader.createTypedArray(parcel, header, c.CREATOR);
                            break;
                        case 11:
                            arrayField11 = (c[]) SafeParcelReader.createTypedArray(parcel, header, c.CREATOR);
                            break;
                        case '\f':
                            flagField12 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\r':
                            intField13 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 14:
                            flagField14 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u000f':
                            stringField15 = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new d(intField1, intField2, intField3, stringField4, binder, scopes, bundle, account, arrayField10, arrayField11, flagField12, intField13, flagField14, stringField15);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                PendingIntent pendingIntent = null;
                String stringField4 = null;
                int intField2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        intField2 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 3) {
                        pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        stringField4 = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.common.a(intField1, intField2, pendingIntent, stringField4);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String stringField1 = null;
                long longField3 = -1L;
                int intField2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        stringField1 = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        intField2 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        SafeParcelReader.ensureSize(parcel, header, 8);
                        longField3 = parcel.readLong();
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new c(intField2, stringField1, longField3);
            }
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                Intent intent = null;
                int intField2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        intField2 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new b(intField1, intField2, intent);
            }
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<String> stringList = null;
                String stringField2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            stringList = null;
                        } else {
                            stringList = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        stringField2 = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.signin.internal.d(stringField2, stringList);
            }
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int intField1 = 0;
                com.google.android.gms.common.a parcelableField2 = null;
                o parcelableField3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 2) {
                        parcelableField2 = (com.google.android.gms.common.a) SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.a.CREATOR);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        parcelableField3 = (o) SafeParcelReader.createParcelable(parcel, header, o.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.signin.internal.e(intField1, parcelableField2, parcelableField3);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new GoogleSignInAccount[size];
            case 1:
                return new com.google.android.gms.auth.blockstore.a[size];
            case 2:
                return new Scope[size];
            case 3:
                return new Status[size];
            case 4:
                return new j[size];
            case 5:
                return new g[size];
            case 6:
                return new n[size];
            case 7:
                return new o[size];
            case 8:
                return new i[size];
            case 9:
                return new x[size];
            case 10:
                return new com.google.android.gms.common.internal.c[size];
            case 11:
                return new d[size];
            case 12:
                return new com.google.android.gms.common.a[size];
            case 13:
                return new c[size];
            case 14:
                return new b[size];
            case 15:
                return new com.google.android.gms.signin.internal.d[size];
            default:
                return new com.google.android.gms.signin.internal.e[size];
        }
    }
}
