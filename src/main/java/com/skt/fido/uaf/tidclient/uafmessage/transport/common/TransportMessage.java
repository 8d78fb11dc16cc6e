package com.skt.fido.uaf.tidclient.uafmessage.transport.common;

/**
 * One ASM request after routing: either a TLV command for the authenticator (target
 * "authenticator") or the ASM's own JSON reply (target "asm").
 */
public final class TransportMessage {
    public String target;
    public String response;
    public byte[] command;
    public String appId;
    public String callerId;
    public String authenticatorIndex;
    public String asmRequest;
}
