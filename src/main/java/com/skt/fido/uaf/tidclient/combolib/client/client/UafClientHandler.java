package com.skt.fido.uaf.tidclient.combolib.client.client;

import android.app.Activity;
import android.content.Intent;

import com.google.android.datatransport.runtime.i;
import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentParser;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.UafEnvelope;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.ChannelBinding;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Extension;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Operation;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.OperationHeader;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.transport.UafClientMessage;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.R;
import com.skt.tid.common.utils.TidSecurityUtils;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Drives one UAF client request for the hosting activity. Failures surface as FidoException with
 * PROTOCOL_ERROR. Success ends in setResult plus finish, or in an asynchronous AppID check.
 */
public final class UafClientHandler {

    public String componentName;
    public Gson gson;
    public ASMInfoManager asmStore;
    public ClientActivity activity;

    /**
     * requestType selects the branch: 1 is discovery, 7 is a returned result, and 3 and 5 process
     * a UAF message. Any other value does nothing, and the activity stays open.
     */
    public final void handleRequest(int requestType, Intent uafRequest) {

        Logger2.debug("FidoClient", "Start "+com.bumptech.glide.c.f(requestType)+" request processing.");

        Gson gson = this.gson;
        ClientActivity activity = this.activity;

        int operationType = requestType;
        if (operationType == 1) {
            Version initVersion = new Version(0);
            List<Version> asmVersions = new ArrayList<Version>();
            asmVersions.add(initVersion);

            ArrayList allAsmInfos = new ArrayList();
            // Merges authenticator infos from every ASM in the store. ConcurrentHashMap iteration
            // is weakly consistent, so an ASM added during the loop may or may not be included.
            for (Object asmEntry : ((ConcurrentHashMap) this.asmStore.asmInfoMap).entrySet()) {
                allAsmInfos.addAll(((AsmInfo) ((Map.Entry) asmEntry).getValue()).authenticatorInfos);
            }

            Vector discoveryInfos = new Vector<i>();

            // Adds one discovery entry per authenticator, so the vector size equals the total
            // authenticator count across all ASMs.
            Iterator authenticatorInfos_local = allAsmInfos.iterator();
            while(authenticatorInfos_local.hasNext()) {
                authenticatorInfos_local.next();

                i newDiscoveryInfo = new i(13);
                discoveryInfos.add(newDiscoveryInfo);
            }

            Version asmVersion_new = new Version(0);
            try {
                // The resource is read as "major.minor", for example "1.0" splits into "1" and
                // "0". A missing dot, non-numeric text or a value outside short range is only
                // logged, and discovery still completes.
                String versionString = activity.getString(R.string.fido_combo_client_version);
                asmVersion_new.setMajor(Short.parseShort(versionString.split("\\.")[0]));
                asmVersion_new.setMajor(Short.parseShort(versionString.split("\\.")[1]));
            } catch (Exception se) {
                Logger2.warn("FidoClient", se.getMessage());
            }

            i uafDiscoveryResponse = new i(14);

            // setResult must come before finish, or the caller never receives this intent.
            Intent returnIntent_discovery = new Intent();
            returnIntent_discovery.putExtra("UAFIntentType", "DISCOVER_RESULT");
            returnIntent_discovery.putExtra("componentName", this.componentName);
            returnIntent_discovery.putExtra("discoveryData", gson.toJson(uafDiscoveryResponse));
            returnIntent_discovery.putExtra("errorCode", ErrorCode.OK.getCode());

            activity.setResult(Activity.RESULT_OK, returnIntent_discovery);
            activity.finish();

        } else {
            // A returned result is checked on its own and does not go through message parsing.
            if (operationType == 7) {
                handleResult(uafRequest);
                return;
            }
            if (operationType == 3) {
                String message = uafRequest.getStringExtra("message");
                uafRequest.getStringExtra("origin");

                // An empty or missing message is rejected before the intent is parsed.
                if (message != null && !message.isEmpty()) {
                    IntentData intentData = new IntentParser(activity, uafRequest).parse();
                    UafClientMessage uafClientMessage = gson.fromJson(intentData.uafClientMessage, UafClientMessage.class);

                    ChannelBinding channelBinding = gson.fromJson(intentData.channelBinding, ChannelBinding.class);

                    Logger2.debug("FidoClient", "uafMessage = " + gson.toJson(uafClientMessage));
                    // true marks transport processing. It is carried into the asynchronous
                    // callback if an AppID check is needed.
                    processMessage(intentData, true);
                    activity.finishActivity(ErrorCode.OK.getCode());
                } else {
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }

            } else {
                if (operationType == 5) {
                    IntentData uafMessageElements = new IntentParser(activity, uafRequest).parse();
                    String uafMessage = uafRequest.getStringExtra("message");
                    uafRequest.getStringExtra("origin");
                    String channelBindings = uafRequest.getStringExtra("channelBindings");

                    // Unlike type 3, this path also requires non-empty channelBindings. The intent
                    // is parsed before this check, so parse errors surface first.
                    if (uafMessage == null || uafMessage.isEmpty() || channelBindings == null || channelBindings.isEmpty()) {
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                    }
                    processMessage(uafMessageElements, false);
                }
            }
        }
    }

    public final void handleResult(Intent result) {
        String uafMessage = result.getStringExtra("message");
        // A missing responseCode defaults to Short.MAX_VALUE and is accepted. Only Short.MIN_VALUE
        // is rejected.
        short responseCode = result.getShortExtra("responseCode", Short.MAX_VALUE);
        ClientActivity activity = this.activity;
        if (uafMessage != null && !uafMessage.isEmpty() && responseCode != Short.MIN_VALUE) {
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        } else {
            throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
        }
    }

    /**
     * Validates every envelope header, then resolves the facet ID for each collected operation.
     * isTransportProcess is only passed on.
     */
    public final void processMessage(IntentData intentData, boolean isTransportProcess) {
        String uafSerializedClientMessage = intentData.uafClientMessage;
        Gson gson = this.gson;
        UafClientMessage uafClientMessage = gson.fromJson(uafSerializedClientMessage, UafClientMessage.class);

        ChannelBinding channelBinding = gson.fromJson(intentData.channelBinding, ChannelBinding.class);

        if (uafClientMessage.getUafProtocolMessage() != null && !uafClientMessage.getUafProtocolMessage().isEmpty()) {
            String uafProtocolMessage = uafClientMessage.getUafProtocolMessage();
            UafEnvelope envelope = null;

            Map<OperationHeader, Object> map = new HashMap<OperationHeader, Object>();
            Type envelopeListType = new ModelListTypeToken().getType();

            List<UafEnvelope> list = gson.fromJson(uafProtocolMessage, envelopeListType);
            OperationHeader header;
            // All envelopes are checked in order, and the first invalid field aborts the whole
            // message.
            for (UafEnvelope envelopeElement : list) {
                envelope = envelopeElement;
                header = envelope.getHeader();

                if (header == null) {
                    Logger2.error("FidoClient", "header is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
                // upv needs both major and minor. A version object missing either one fails.
                if (header.getVersion() == null
                        || header.getVersion().getMajor() == null
                        || header.getVersion().getMinor() == null) {
                    Logger2.error("FidoClient", "upv is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
                if (header.getOperation() == null) {
                    Logger2.error("FidoClient", "op is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
                // A null appID or serverData passes. Only length is limited: 512 chars for appID
                // and 1536 for serverData.
                if (header.getAppId() != null && header.getAppId().length() > 512) {
                    Logger2.error("FidoClient", "appID is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
                if (header.getServerData() != null && header.getServerData().length() > 1536) {
                    Logger2.error("FidoClient", "serverData is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }

                // Each extension needs non-null data and a non-null id of at most 32 chars. A
                // failure logs the specific field, then "exts", then throws.
                if (header.getExtensions() != null) {
                    for (Extension extension : header.getExtensions()) {
                        // Null entries are skipped
                        if (extension != null) {
                            if (extension.getData() == null) {
                                Logger2.error("FidoClient", "data is not present or a field doesn't correspond to its type and value");
                            } else if (extension.getId() == null || extension.getId().length() > 32) {
                                Logger2.error("FidoClient", "id is not present or a field doesn't correspond to its type and value");
                            } else {
                                continue;
                            }
                            Logger2.error("FidoClient", "exts is not present or a field doesn't correspond to its type and value");
                            throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                        }
                    }
                }

                // Only headers with version 1.0 reach the operation dispatch. Other versions are
                // validated and then skipped.
                if (header.getVersion().getMajor().shortValue() == 1
                        && header.getVersion().getMinor().shortValue() == 0) {
                    Operation op = header.getOperation();

                    // Any request entry fails the cast; an empty request list is a protocol error
                    if (op == Operation.Reg) {
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            Objects.requireNonNull(rawIterator.next());
                            throw new ClassCastException();
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);

                    } else if (op == Operation.Auth) {
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken2().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            Objects.requireNonNull(rawIterator.next());
                            throw new ClassCastException();
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);

                    } else if (op == Operation.Dereg) {
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken3().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            Objects.requireNonNull(rawIterator.next());
                            throw new ClassCastException();
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                    }
                }
            }

            // If no operation was collected, the message is a protocol error.
            if (map.size() != 0) {

                for (Map.Entry<OperationHeader, Object> entry : map.entrySet()) {
                    header = entry.getKey();
                    final Operation operation = header.getOperation();
                    String appID = header.getAppId();
                    // The calling app's facet ID is its APK key hash.
                    final String uafFacetID = TidSecurityUtils.getApkKeyHash(activity);

                    String trustedFacetID;
                    if (appID != null) {
                        // A null or empty appID resolves to the own facet. So does a non-https
                        // appID that equals the own hash, ignoring case. Any other appID is used
                        // as given.
                        if (appID.isEmpty() || (!appID.contains("https") && uafFacetID.equalsIgnoreCase(appID))) {
                            trustedFacetID = uafFacetID;
                        } else {
                            trustedFacetID = appID;
                        }
                    } else {
                        trustedFacetID = uafFacetID;
                    }

                    final String originFacetID = TidSecurityUtils.getApkKeyHash(activity);

                    // A missing appID is filled with the caller's facet, so later stages always
                    // have one.
                    if (header.getAppId() == null || header.getAppId().isEmpty()) {
                        header.setAppId(originFacetID);
                    } else if (trustedFacetID != null && trustedFacetID.startsWith("https")) {
                        URI trustedFacetURI;
                        URI clientURI;
                        try {
                            trustedFacetURI = new URI(trustedFacetID);
                            clientURI = new URI(originFacetID);
                        } catch (URISyntaxException use) {
                            throw sneakyThrow(use);
                        }

                        String trustedFacetOrigin = trustedFacetURI.getScheme() + trustedFacetURI.getHost() + trustedFacetURI.getPort();
                        String clientFacetOrigin = clientURI.getScheme() + clientURI.getHost() + clientURI.getPort();

                        if (!trustedFacetOrigin.equalsIgnoreCase(clientFacetOrigin)) {
                            // Origins differ: check the AppID asynchronously and continue in the callback
                            ClientProtocolCallback clientCallback = new ClientProtocolCallback(this, trustedFacetID, originFacetID, intentData, entry.getValue(), channelBinding, isTransportProcess);
                            ResponseHandler responseHandler = new ResponseHandler(2);
                            RedirectCallback redirectCallback = new RedirectCallback(clientCallback);
                            com.google.firebase.messaging.d appIdRequest = new com.google.firebase.messaging.d(responseHandler, trustedFacetID, redirectCallback);
                            ((ExecutorService) responseHandler.executor).execute(appIdRequest);
                            // Processing continues in ClientProtocolCallback on the executor. This
                            // return ends the loop, so remaining entries are not handled here.
                            return;
                        }
                    }

                    if (operation == Operation.Reg) {
                        if (entry.getValue() == null) {
                            Logger2.debug("FidoClient", "processRegistration : "+ intentData.toString());
                            throw null;
                        }
                        throw new ClassCastException();

                    } else if (operation == Operation.Auth) {
                        Objects.requireNonNull(entry.getValue());
                        throw new ClassCastException();

                    } else if (operation == Operation.Dereg) {
                        Objects.requireNonNull(entry.getValue());
                        throw new ClassCastException();
                    }
                }

            } else {
                throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
            }

        } else {
            Logger2.error("FidoClient", "uafProtocolMessage is not present or a field doesn't correspond to its type and value");
            throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
