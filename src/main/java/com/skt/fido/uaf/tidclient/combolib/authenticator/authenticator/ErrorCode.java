/*
 * Enumerates error results, each with a numeric code, a Korean message and an English message.
 * messageForCode maps a number back to a message, and getMessage picks the language from
 * AppConfig.isKorean at call time. Codes are unique but neither contiguous nor sorted, and several
 * constants share the same Korean text.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import com.skt.fido.uaf.tidclient.AppConfig;

public enum ErrorCode {

	/**
	 * Declaration order is not numeric order: AUTHENTICATOR_ACCESS_DENIED (12) follows code 21,
	 * and ERR_UNKNOWN (255) comes last.
	 */
	OK(0, "성공", "OK")
	,WAIT_USER_ACTION(1, "알 수 없는 오류입니다.", "WAIT_USER_ACTION")
	,INSECURE_TRANSPORT(2, "잘못된 접근입니다.", "INSECURE_TRANSPORT")
	,USER_CANCELLED(3, "사용자 취소", "USER_CANCELLED")
	,UNSUPPORTED_VERSION(4, "지원하지 않는 인증 요청입니다.", "UNSUPPORTED_VERSION")
	,NO_SUITABLE_AUTHENTICATOR(5, "인증에 실패했습니다. 잠시 후 다시 시도해주세요.", "NO_SUITABLE_AUTHENTICATOR")
	,PROTOCOL_ERROR(6, "알 수 없는 오류입니다.", "PROTOCOL_ERROR")
	,UNTRUSTED_FACET_ID(7, "잘못된 접근입니다.", "UNTRUSTED_FACET_ID")
	,KEY_DISAPPEARD_PERMANENTLY(9, "등록된 생체인증 정보가 변경되었습니다. 생체인증에 다시 가입해주세요.", "KEY_DISAPPEARD_PERMANENTLY")
	,USER_LOCKOUT(16, "생체인증을 사용할 수 없습니다. 휴대폰 생체인증 후 다시 시도해주세요.", "USER_LOCKOUT")
	,USER_NOT_ENROLLED(17, "인증에 실패했습니다. 잠시 후 다시 시도해주세요.", "USER_NOT_ENROLLED")
	,USER_FORCE_CANCEL(18, "사용자 취소", "USER_FORCE_CANCEL")
	,ATTESTATION_NOT_SUPPORTED(19, "알 수 없는 오류입니다.", "ATTESTATION_NOT_SUPPORTED")
	,CANNOT_RENDER_TRANSACTION_CONTENT(20, "알 수 없는 오류입니다.", "CANNOT_RENDER_TRANSACTION_CONTENT")
	,UAF_ASM_STATUS_ACCESS_DENIED(21, "알 수 없는 오류입니다.", "UAF_ASM_STATUS_ACCESS_DENIED")
	,AUTHENTICATOR_ACCESS_DENIED(12, "인증에 실패했습니다. 잠시 후 다시 시도해주세요.", "AUTHENTICATOR_ACCESS_DENIED")
	,PIN_FAILURE_COUNT(28, "PIN 입력 최대 횟수 초과", "PIN_FAILURE_COUNT")
	,AUTHORIZE_FAIL(10000, "인증 실패", "AUTHORIZE_FAIL")
	,RUNTIME_ERROR(10002, "알 수 없는 오류입니다.", "RUNTIME_ERROR")
	,FINGER_PRINT_DISABLE(10004, "지문 인증이 꺼져 있음", "FINGER_PRINT_DISABLE")
	,CAN_NOT_BE_USED_FIDO_NO_ADID(10100, "광고 ID 사용이 불가능하여 FIDO 사용 불가", "CAN_NOT_BE_USED_FIDO_NO_ADID")
	,ACCESS_TOKEN_EMPTY(11000, "Token 이 비어 있음", "ACCESS_TOKEN_EMPTY")
	,NOT_FOUND_FIDO_BY_PROVIDER(13000, "FIDO 제공자를 찾을 수 없음", "NOT_FOUND_FIDO_BY_PROVIDER")
	,NOT_FOUND_AUTHENTICATOR(13001, "인증기 찾을 수 없음", "NOT_FOUND_AUTHENTICATOR")
	,ERROR_NOT_FOUND_ACTIVITY(13002, "Activity를 찾을 수 없습니다.", "not found activity")
	,NETWORK_ERROR(15000, "네트워크 연결 오류", "Network fail")
	,UNKNOWN_JAVA_SCRIPT_METHOD(15001, "알 수 없는 javascript method", "UNKNOWN_JAVA_SCRIPT_METHOD")
	,CAN_NOT_BE_USED_FIDO(16000, "광고 ID 사용 불가", "CAN_NOT_BE_USED_FIDO")
	,ERR_UNKNOWN(255, "알 수 없는 오류입니다.", "ERROR_UNKNOWN")
	;

	/**
	 * Assigned only by the constructor below.
	 */
	private int code;
	private String messageKO;
	private String messageEN;

	/**
	 * Scans the constants in declaration order and returns the message of the first equal code;
	 * with unique codes that is the only match. For example, 16 gives USER_LOCKOUT's message. Code
	 * 8 matches nothing and falls back to ERR_UNKNOWN, whose English text is "ERROR_UNKNOWN".
	 */
	public static String messageForCode(int code){
		for(int i=0; i<values().length; i++){
			if(values()[i].code == code){
				return values()[i].getMessage();
			}
		}
		return ERR_UNKNOWN.getMessage();
	}

	ErrorCode(int c, String msgKO, String msgEN){
		code = c;
		messageKO = msgKO;
		messageEN = msgEN;
	}

	public int getCode(){
		return code;
	}

	/**
	 * AppConfig.isKorean is read on every call, so the language follows its current value, not its
	 * value at startup.
	 */
	public String getMessage(){
		if(AppConfig.isKorean){
			return messageKO;
		}
		else{
			return messageEN;
		}
	}
}
