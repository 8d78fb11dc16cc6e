/*
 * Dispatches UAF client intents by request type. Type 1 builds a discovery response from every
 * authenticator in the ASM store and finishes the activity, type 7 checks a returned result, and
 * types 3 and 5 parse the intent into IntentData for processMessage. processMessage validates each
 * envelope header and keeps one request per v1.0 Reg, Auth or Dereg header. Each kept request runs
 * directly, unless its https AppID has an origin that differs from the app's facet; then an AppID
 * fetch is started through RedirectCallback and ClientProtocolCallback and processing returns.
 * runOperation builds the final challenge and ASM calls, then either sends them or waits for a
 * pick in AuthenticatorSelectorActivity, which choose then sends.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.skt.fido.uaf.tidclient.AuthType;
import com.skt.fido.uaf.tidclient.combolib.client.asm.AuthenticatorSelectorActivity;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.UafOperationAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRegistration;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;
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
import com.skt.fido.uaf.tidclient.combolib.client.protocol.transport.TransportMessage;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.R;
import com.skt.tid.common.utils.TidSecurityUtils;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public final class UafClientHandler {

    /**
     * Copied into the discovery result intent as "componentName".
     */
    public String componentName;
    public Gson gson;
    /**
     * Its asmInfoMap supplies every ASM and its authenticators, and its pendingRequests receives
     * each sent call.
     */
    public ASMInfoManager asmStore;
    /**
     * Host activity that receives results and supplies the version string, the APK key hash used
     * as facet ID, and fidoType.
     */
    public ClientActivity activity;
    /** The calls the user chooses between in AuthenticatorSelectorActivity. */
    public List<UafOperationAsmService> pendingChoice;

    /**
     * Only types 1, 3, 5 and 7 are handled; any other value just logs and returns. For types 3 and
     * 5, missing input throws FidoException PROTOCOL_ERROR instead of setting a result.
     */
    public final void handleRequest(int requestType, Intent uafRequest) {

        Logger2.debug("FidoClient", "Start "+com.bumptech.glide.UafIntentType.nameOf(requestType)+" request processing.");

        Gson gson = this.gson;
        ClientActivity activity = this.activity;

        int operationType = requestType;
        if (operationType == 1) {
            // supportedUAFVersions always holds this one Version(0).
            Version initVersion = new Version(0);
            List<Version> asmVersions = new ArrayList<Version>();
            asmVersions.add(initVersion);

            ArrayList allAsmInfos = new ArrayList();
            // Flattens the authenticatorInfos of every ASM into one list, in the map's iteration
            // order.
            for (Object asmEntry : ((ConcurrentHashMap) this.asmStore.asmInfoMap).entrySet()) {
                allAsmInfos.addAll(((AsmInfo) ((Map.Entry) asmEntry).getValue()).authenticatorInfos);
            }

            Vector discoveryInfos = new Vector<Object>();

            // One discovery entry per authenticator across all ASMs.
            Iterator authenticatorIterator = allAsmInfos.iterator();
            while(authenticatorIterator.hasNext()) {
                discoveryInfos.add(authenticatorIterator.next());
            }

            Version clientVersion = new Version(0);
            try {
                String versionString = activity.getString(R.string.fido_combo_client_version);
                // The string is split on dots, so "1.2" gives major 1 and minor 2. A string with
                // no second part, or with a non-numeric part, throws into the catch, which only
                // logs, so any field set before the failure keeps its value.
                clientVersion.setMajor(Short.parseShort(versionString.split("\\.")[0]));
                clientVersion.setMinor(Short.parseShort(versionString.split("\\.")[1]));
            } catch (Exception se) {
                Logger2.warn("FidoClient", se.getMessage());
            }

            // LinkedHashMap keeps the three keys in this order in the JSON output.
            Map<String, Object> uafDiscoveryResponse = new LinkedHashMap<>();
            uafDiscoveryResponse.put("clientVersion", clientVersion);
            uafDiscoveryResponse.put("supportedUAFVersions", asmVersions);
            uafDiscoveryResponse.put("availableAuthenticators", discoveryInfos);

            Intent returnIntent_discovery = new Intent();
            returnIntent_discovery.putExtra("UAFIntentType", "DISCOVER_RESULT");
            returnIntent_discovery.putExtra("componentName", this.componentName);
            returnIntent_discovery.putExtra("discoveryData", gson.toJson(uafDiscoveryResponse));
            returnIntent_discovery.putExtra("errorCode", ErrorCode.OK.getCode());

            // Discovery always finishes with RESULT_OK and ErrorCode OK, even when no
            // authenticator is known.
            activity.setResult(Activity.RESULT_OK, returnIntent_discovery);
            activity.finish();

        } else {
            if (operationType == 7) {
                handleResult(uafRequest);
                return;
            }
            if (operationType == 3) {
                // Only the presence of "message" is checked here; its content is read again
                // through IntentParser.
                String message = uafRequest.getStringExtra("message");
                uafRequest.getStringExtra("origin");

                if (message != null && !message.isEmpty()) {
                    IntentData intentData = new IntentParser(activity, uafRequest).parse();
                    TransportMessage uafClientMessage = gson.fromJson(intentData.message, TransportMessage.class);

                    ChannelBinding channelBinding = gson.fromJson(intentData.channelBindings, ChannelBinding.class);

                    Logger2.debug("FidoClient", "uafMessage = " + gson.toJson(uafClientMessage));
                    // true marks a type 3 request; type 5 passes false.
                    processMessage(intentData, true);
                } else {
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }

            } else {
                if (operationType == 5) {
                    // The intent is parsed before the check below, so a parse failure surfaces
                    // before PROTOCOL_ERROR.
                    IntentData uafMessageElements = new IntentParser(activity, uafRequest).parse();
                    String uafMessage = uafRequest.getStringExtra("message");
                    uafRequest.getStringExtra("origin");
                    String channelBindings = uafRequest.getStringExtra("channelBindings");

                    // Type 5 needs both message and channelBindings to be non-empty.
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
        // A missing responseCode reads as Short.MAX_VALUE and passes; only Short.MIN_VALUE is
        // rejected.
        short responseCode = result.getShortExtra("responseCode", Short.MAX_VALUE);
        ClientActivity activity = this.activity;
        if (uafMessage != null && !uafMessage.isEmpty() && responseCode != Short.MIN_VALUE) {
            // Success returns no data intent.
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        } else {
            throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
        }
    }

    /**
     * Every envelope is validated before any runs, so one bad header aborts the whole message with
     * PROTOCOL_ERROR.
     */
    public final void processMessage(IntentData intentData, boolean isTransportProcess) {
        String uafSerializedClientMessage = intentData.message;
        Gson gson = this.gson;
        TransportMessage uafClientMessage = gson.fromJson(uafSerializedClientMessage, TransportMessage.class);

        ChannelBinding channelBinding = gson.fromJson(intentData.channelBindings, ChannelBinding.class);

        if (uafClientMessage.getUafProtocolMessage() != null && !uafClientMessage.getUafProtocolMessage().isEmpty()) {
            String uafProtocolMessage = uafClientMessage.getUafProtocolMessage();
            UafEnvelope envelope = null;

            // Keyed by header in a HashMap, so when several operations are collected they are
            // visited below in no fixed order.
            Map<OperationHeader, Object> map = new HashMap<OperationHeader, Object>();
            Type envelopeListType = new ModelListTypeToken().getType();

            List<UafEnvelope> list = gson.fromJson(uafProtocolMessage, envelopeListType);
            OperationHeader header;
            for (UafEnvelope envelopeElement : list) {
                envelope = envelopeElement;
                header = envelope.getHeader();

                if (header == null) {
                    Logger2.error("FidoClient", "header is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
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
                // appID may be at most 512 characters and serverData at most 1536; a null value
                // passes both checks.
                if (header.getAppId() != null && header.getAppId().length() > 512) {
                    Logger2.error("FidoClient", "appID is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }
                if (header.getServerData() != null && header.getServerData().length() > 1536) {
                    Logger2.error("FidoClient", "serverData is not present or a field doesn't correspond to its type and value");
                    throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                }

                if (header.getExtensions() != null) {
                    // Each non-null extension needs data and an id of at most 32 characters. A
                    // 33-character id logs the id error, then the exts error, then throws.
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

                // Only upv 1.0 is collected. A header with another version, such as 1.1, passes
                // validation but is skipped, and if nothing is collected the message fails at the
                // empty-map check.
                if (header.getVersion().getMajor().shortValue() == 1
                        && header.getVersion().getMinor().shortValue() == 0) {
                    Operation op = header.getOperation();

                    // The first request entry is collected; an empty request list is a protocol error
                    if (op == Operation.Reg) {
                        // The whole protocol message is parsed again as a raw list, and
                        // requireNonNull throws if its first element is JSON null.
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            map.put(header, Objects.requireNonNull(rawIterator.next()));
                            continue;
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);

                    } else if (op == Operation.Auth) {
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            map.put(header, Objects.requireNonNull(rawIterator.next()));
                            continue;
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);

                    } else if (op == Operation.Dereg) {
                        Iterator rawIterator = ((List) gson.fromJson(uafProtocolMessage, new RawListTypeToken().getType())).iterator();
                        if (rawIterator.hasNext()) {
                            map.put(header, Objects.requireNonNull(rawIterator.next()));
                            continue;
                        }
                        throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
                    }
                }
            }

            if (map.size() != 0) {

                for (Map.Entry<OperationHeader, Object> entry : map.entrySet()) {
                    header = entry.getKey();
                    final Operation operation = header.getOperation();
                    String appID = header.getAppId();
                    // The host's APK key hash serves as the facet ID.
                    final String uafFacetID = TidSecurityUtils.getApkKeyHash(activity);

                    String trustedFacetID;
                    // A null or empty appID, or a non-https appID equal to the facet ID ignoring
                    // case, resolves to the facet ID; any other appID is used as it stands.
                    if (appID != null) {
                        if (appID.isEmpty() || (!appID.contains("https") && uafFacetID.equalsIgnoreCase(appID))) {
                            trustedFacetID = uafFacetID;
                        } else {
                            trustedFacetID = appID;
                        }
                    } else {
                        trustedFacetID = uafFacetID;
                    }

                    final String originFacetID = TidSecurityUtils.getApkKeyHash(activity);

                    // An absent appID is replaced with the facet ID, so runOperation puts it into
                    // the final challenge and the ASM arguments.
                    if (header.getAppId() == null || header.getAppId().isEmpty()) {
                        header.setAppId(originFacetID);
                    } else if (trustedFacetID != null && trustedFacetID.startsWith("https")) {
                        URI trustedFacetURI;
                        URI clientURI;
                        try {
                            trustedFacetURI = new URI(trustedFacetID);
                            clientURI = new URI(originFacetID);
                        } catch (URISyntaxException use) {
                            // A malformed URI is rethrown unchanged, as an unchecked throw.
                            throw sneakyThrow(use);
                        }

                        // The origin is scheme, host and port joined without separators. A missing
                        // port is -1 and a missing scheme or host becomes "null", so a URI lacking
                        // both gives "nullnull-1".
                        String trustedFacetOrigin = trustedFacetURI.getScheme() + trustedFacetURI.getHost() + trustedFacetURI.getPort();
                        String clientFacetOrigin = clientURI.getScheme() + clientURI.getHost() + clientURI.getPort();

                        if (!trustedFacetOrigin.equalsIgnoreCase(clientFacetOrigin)) {
                            // Origins differ: check the AppID asynchronously and continue in the callback
                            ClientProtocolCallback clientCallback = new ClientProtocolCallback(this, trustedFacetID, originFacetID, intentData, header, entry.getValue(), channelBinding, isTransportProcess);
                            ResponseHandler responseHandler = new ResponseHandler(2);
                            // Resets the shared hop count before the new redirect chain that
                            // RedirectCallback counts.
                            TidSecurityUtils.redirectCount = 0;
                            RedirectCallback redirectCallback = new RedirectCallback(clientCallback);
                            com.google.firebase.messaging.TrustedFacetsRequest appIdRequest = new com.google.firebase.messaging.TrustedFacetsRequest(responseHandler, trustedFacetID, redirectCallback);
                            ((ExecutorService) responseHandler.secondary).execute(appIdRequest);
                            // Returning here leaves any remaining map entries unvisited; the
                            // callback resumes only this operation.
                            return;
                        }
                    }

                    Logger2.debug("FidoClient", "process" + operation + " : " + intentData.toString());
                    // Same-origin and non-https cases run synchronously here.
                    runOperation(intentData, header, Objects.requireNonNull(entry.getValue()), channelBinding);
                }

            } else {
                // Reached when no header was a v1.0 Reg, Auth or Dereg.
                throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
            }

        } else {
            Logger2.error("FidoClient", "uafProtocolMessage is not present or a field doesn't correspond to its type and value");
            throw new FidoException(ErrorCode.PROTOCOL_ERROR.getCode(), false);
        }
    }

    /**
     * Starts one UAF operation on the authenticators its policy accepts and, when the RP named
     * one, of the fidoType asked for. CHECK_POLICY only checks that there is one. With several
     * candidates for Reg or Auth the user chooses in AuthenticatorSelectorActivity first.
     */
    public final void runOperation(IntentData intentData, OperationHeader header, Object request, ChannelBinding channelBinding) {
        // The request becomes a JsonObject so its fields can be read by name; absent fields come
        // back null through text.
        JsonObject req = gson.toJsonTree(request).getAsJsonObject();
        Operation op = header.getOperation();
        JsonObject finalChallenge = new JsonObject();
        finalChallenge.addProperty("appID", header.getAppId());
        finalChallenge.addProperty("challenge", text(req, "challenge"));
        finalChallenge.addProperty("facetID", TidSecurityUtils.getApkKeyHash(activity));
        // A null channel binding is sent as an empty object.
        finalChallenge.add("channelBinding", channelBinding == null ? new JsonObject() : gson.toJsonTree(channelBinding));
        // Encoded as URL-safe Base64 with no padding or line breaks, so 5 UTF-8 bytes give 7
        // characters with no trailing "=". The same string is the finalChallenge argument and the
        // fcParams of each Reg or Auth call.
        String fcParams = Base64.encodeToString(finalChallenge.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // With no policy, isAccepted lets every authenticator through.
        JsonObject policy = req.has("policy") ? req.getAsJsonObject("policy") : null;

        // For Reg and Auth, calls, matched and titles grow together, so a position chosen in the
        // selector indexes pendingChoice; Dereg adds only to calls.
        List<UafOperationAsmService> calls = new ArrayList<>();
        ArrayList<ArrayList<Object>> matched = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (Object asmEntry : ((ConcurrentHashMap) this.asmStore.asmInfoMap).values()) {
            AsmInfo asmInfo = (AsmInfo) asmEntry;
            for (Object info : asmInfo.authenticatorInfos) {
                JsonObject authenticator = gson.toJsonTree(info).getAsJsonObject();
                String aaid = text(authenticator, "aaid");
                // Index of the authenticator inside its ASM, used both for the call and to look up
                // its registrations.
                short index = authenticator.get("authenticatorIndex").getAsShort();
                if (op == Operation.Dereg) {
                    // Adds one Deregister call per request entry carrying this authenticator's
                    // aaid; policy and fidoType are not consulted for Dereg.
                    for (JsonElement registered : req.getAsJsonArray("authenticators")) {
                        if (aaid.equals(text(registered.getAsJsonObject(), "aaid"))) {
                            JsonObject args = new JsonObject();
                            args.addProperty("appID", header.getAppId());
                            args.addProperty("keyID", text(registered.getAsJsonObject(), "keyID"));
                            calls.add(newCall(intentData, asmInfo, AsmRequestType.Deregister, index, args, null, null));
                        }
                    }
                    continue;
                }
                if (!isAccepted(policy, aaid) || !isFidoType(authenticator)) {
                    continue;
                }
                JsonObject args = new JsonObject();
                args.addProperty("appID", header.getAppId());
                args.addProperty("finalChallenge", fcParams);
                if (op == Operation.Reg) {
                    args.addProperty("username", text(req, "username"));
                    JsonArray attestationTypes = authenticator.getAsJsonArray("attestationTypes");
                    // Uses the first listed attestation type, or the fixed 15879 when none is
                    // listed.
                    args.addProperty("attestationType", attestationTypes == null || attestationTypes.size() == 0 ? 15879 : attestationTypes.get(0).getAsInt());
                } else {
                    JsonArray keyIds = new JsonArray();
                    // Gathers keyIDs from this authenticator's registrations whose appId equals
                    // the header appID; TextUtils.equals treats two nulls as equal.
                    List registrations = asmInfo.registrationsByIndex == null ? null : (List) asmInfo.registrationsByIndex.get((int) index);
                    for (Object registration : registrations == null ? new ArrayList<>() : registrations) {
                        AsmRegistration appRegistration = (AsmRegistration) registration;
                        if (appRegistration.keyIds != null && TextUtils.equals(appRegistration.appId, header.getAppId())) {
                            for (String keyId : appRegistration.keyIds) keyIds.add(keyId);
                        }
                    }
                    // An authenticator holding no key for this appID is not an Auth candidate.
                    if (keyIds.size() == 0) {
                        continue;
                    }
                    args.add("keyIDs", keyIds);
                    // Only the first transaction entry is passed on.
                    if (req.has("transaction") && req.getAsJsonArray("transaction").size() > 0) {
                        args.add("transaction", req.getAsJsonArray("transaction").get(0));
                    }
                }
                // Reg and Auth calls carry the header and fcParams; Deregister calls carry
                // neither.
                calls.add(newCall(intentData, asmInfo, op == Operation.Reg ? AsmRequestType.Register : AsmRequestType.Authenticate, index, args, gson.toJsonTree(header).getAsJsonObject(), fcParams));
                ArrayList<Object> group = new ArrayList<>();
                group.add(info);
                matched.add(group);
                titles.add(text(authenticator, "title"));
            }
        }
        if (calls.isEmpty()) {
            // Also thrown for Dereg when no listed aaid is installed.
            throw new FidoException(ErrorCode.NO_SUITABLE_AUTHENTICATOR.getCode(), false);
        }
        // When intentType is 3, the built calls are discarded and nothing is sent.
        if (intentData.intentType == 3) {
            activity.finishActivity(ErrorCode.OK.getCode());
            return;
        }
        // Two or more Reg or Auth candidates wait in pendingChoice while the selector runs,
        // started with request code 32768. A single candidate, or any number of Dereg calls, is
        // sent at once below.
        if (op != Operation.Dereg && calls.size() > 1) {
            this.pendingChoice = calls;
            Intent selector = new Intent(activity, AuthenticatorSelectorActivity.class);
            selector.putExtra("matchedAuthenticatorInfos", gson.toJson(matched));
            selector.putStringArrayListExtra("authenticatorTitles", titles);
            selector.putExtra("UAFIntentType", com.bumptech.glide.UafIntentType.nameOf(intentData.intentType));
            activity.startActivityForResult(selector, 32768);
            return;
        }
        // Each sent call is stored in pendingRequests under the value its sendRequest returns.
        for (UafOperationAsmService call : calls) {
            ((ConcurrentHashMap) this.asmStore.pendingRequests).put(call.sendRequest(), call);
        }
    }

    /** Sends the call that the user chose in AuthenticatorSelectorActivity. */
    public final void choose(int selectedIndex) {
        // selectedIndex is a position in pendingChoice. pendingChoice is cleared before sending,
        // so a second call without a new runOperation throws a NullPointerException.
        UafOperationAsmService call = this.pendingChoice.get(selectedIndex);
        this.pendingChoice = null;
        ((ConcurrentHashMap) this.asmStore.pendingRequests).put(call.sendRequest(), call);
    }

    /**
     * Only copies the fields; nothing is sent until sendRequest is called.
     */
    private UafOperationAsmService newCall(IntentData host, AsmInfo asmInfo, AsmRequestType type, short index, JsonObject args, JsonObject header, String fcParams) {
        UafOperationAsmService call = new UafOperationAsmService();
        call.host = host;
        call.asmInfo = asmInfo;
        call.requestType = type;
        call.authenticatorIndex = index;
        call.args = args;
        call.header = header;
        call.fcParams = fcParams;
        return call;
    }

    private static String text(JsonObject json, String name) {
        // Returns null for an absent member or JSON null, so callers can tell a missing value from
        // an empty string.
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    /** No policy accepts all; a disallowed AAID never passes; a criteria without aaid matches all. */
    private static boolean isAccepted(JsonObject policy, String aaid) {
        if (policy == null) {
            return true;
        }
        // Disallowed is checked first, and there a criterion lacking aaid matches nothing. For
        // example, accepted [[{"aaid":["A"]}]] with disallowed [{"aaid":["B"]}] accepts "A" and
        // rejects "B" and "C".
        if (matchesAny(policy.getAsJsonArray("disallowed"), aaid, false)) {
            return false;
        }
        // A policy without an accepted list rejects every authenticator that reaches this point.
        JsonArray accepted = policy.getAsJsonArray("accepted");
        if (accepted != null) {
            for (JsonElement set : accepted) {
                // A set passes when any one of its criteria matches.
                if (matchesAny(set.getAsJsonArray(), aaid, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each criteria element must be a JSON object; noAaidMatches decides the result for an element
     * with no aaid array.
     */
    private static boolean matchesAny(JsonArray criteria, String aaid, boolean noAaidMatches) {
        if (criteria != null) {
            for (JsonElement element : criteria) {
                JsonArray aaids = element.getAsJsonObject().getAsJsonArray("aaid");
                if (aaids == null ? noAaidMatches : aaids.contains(new JsonPrimitive(aaid))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "pin" needs passcode (0x4) and "finger" fingerprint (0x2) user verification. */
    private boolean isFidoType(JsonObject authenticator) {
        String fidoType = activity.fidoType;
        if (TextUtils.isEmpty(fidoType)) {
            return true;
        }
        // A missing userVerification counts as 0, which fails whenever a type is requested.
        int verification = authenticator.has("userVerification") ? authenticator.get("userVerification").getAsInt() : 0;
        // Any fidoType other than "pin", compared ignoring case, is treated as fingerprint. For
        // example, userVerification 0x6 passes both types, while 0x4 passes only pin.
        int wanted = AuthType.PIN.name().equalsIgnoreCase(fidoType) ? 0x4 : 0x2;
        return (verification & wanted) != 0;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the checked exception
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
