/*
 * Holds the parts of one UAF request while the trusted facet list is fetched over HTTP. g decodes
 * the body as UTF-8 JSON into a TrustedFacetList with the handler's Gson, then checks facetId
 * against appId. If the facet passes, the stored request, header, payload and channel binding go
 * to dispatcher.runOperation, and the activity stays open. Every other outcome, including
 * callbacks a and b and any exception inside g, ends the activity through finishWithError, with
 * the intent type name taken from the request.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.ChannelBinding;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.OperationHeader;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.TrustedFacetList;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.common.utils.TidSecurityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the trusted facets response and reports failures back to the client activity.
 * @see UafClientHandler
 */
public final class ClientProtocolCallback extends okhttp3.internal.platform.HttpCallback {
    public final String appId;
    public final String facetId;
    public final UafClientHandler dispatcher;
    public final IntentData request;
    public final Object payload;
    public final OperationHeader header;
    public final ChannelBinding channelBinding;

    public ClientProtocolCallback(UafClientHandler dispatcher, String appId, String facetId, IntentData request, OperationHeader header, Object payload, ChannelBinding channelBinding, boolean block){
        this.dispatcher = dispatcher;
        this.header = header;
        this.channelBinding = channelBinding;
        this.facetId = facetId;
        this.appId = appId;
        this.request = request;
        this.payload = payload;
    }

    @Override
    public void a(int statusCode, Map headerList, byte[] bodyData) {
        int errorCode = ErrorCode.ERR_UNKNOWN.getCode();
        int intentType = this.request.intentType;
        UafClientHandler uafClientHandler = this.dispatcher;
        uafClientHandler.activity.finishWithError(errorCode, ClientActivity.intentTypeName(intentType));
    }

    @Override
    public void b(Exception exception) {
        int errorCode = ErrorCode.ERR_UNKNOWN.getCode();
        if (exception instanceof FidoException) {
            errorCode = ((FidoException) exception).errorCode;
        }
        int intentType = this.request.intentType;
        UafClientHandler uafClientHandler = this.dispatcher;
        uafClientHandler.activity.finishWithError(errorCode, ClientActivity.intentTypeName(intentType));
    }

    @Override
    public void g(int statusCode, Map headerList, byte[] bodyData) {
        String facetID = this.facetId;
        UafClientHandler uafClientHandler = this.dispatcher;

        try {
            String trustedFacetsJson = new String(bodyData, "UTF-8");
            Logger2.logInfo("SKPFIDOClient", "trustedFacets = ".concat(trustedFacetsJson));


            TrustedFacetList trustedFacetList = uafClientHandler.gson.fromJson(trustedFacetsJson, TrustedFacetList.class);

            // On success the method returns without finishing, because runOperation continues the
            // request.
            if (TidSecurityUtils.isValidatedFacetId(this.appId, facetID, trustedFacetList)) {
                uafClientHandler.runOperation(this.request, this.header, this.payload, this.channelBinding);
                return;
            }

            ResponseHandler errLog = ResponseHandler.getInstance();
            errLog.setErrorCode(ErrorCode.UNTRUSTED_FACET_ID.name());
            errLog.setMessage("" + facetID);
            String segment = "facetID is untrusted";
            // The segment goes straight into the logger's parameter map, URL-encoded, and keeps
            // the plain text if encoding fails.
            HashMap params = (HashMap) errLog.secondary;
            try {
                segment = URLEncoder.encode("facetID is untrusted", "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            params.put("segment", segment);
            errLog.sendErrorLog(true);
            // Thrown so that the catch below finishes the activity with UNTRUSTED_FACET_ID; a JSON
            // or decoding error in the same block gives ERR_UNKNOWN.
            throw new FidoException(ErrorCode.UNTRUSTED_FACET_ID.getCode(), false);
        } catch (Exception e) {
            int errorCode = ErrorCode.ERR_UNKNOWN.getCode();
            if (e instanceof FidoException) {
                errorCode = ((FidoException) e).errorCode;
            }
            int intentType = this.request.intentType;
            uafClientHandler.activity.finishWithError(errorCode, ClientActivity.intentTypeName(intentType));
        }
    }
}
