package com.skt.fido.uaf.tidclient.combolib.authenticator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorConstants;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.PngCharacteristics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvRulesTest {

    /** GetInfo writes the TC display PNG characteristics and the ASM parses them back. */
    @Test
    public void pngCharacteristicsSurviveTheirTlvRoundTrip() {
        PngCharacteristics written = (PngCharacteristics) AuthenticatorConstants.authenticators.get(0);
        byte[] bytes = written.toBytes();
        assertEquals(13, bytes.length);
        PngCharacteristics read = new PngCharacteristics(bytes);
        assertEquals(320L, read.getWidth());
        assertArrayEquals(bytes, read.toBytes());
    }

    @Test
    public void algorithmCodesLookUpTheirConstants() {
        assertEquals(SignatureAlgorithm.UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, SignatureAlgorithm.fromValue(2));
        assertEquals(PublicKeyAlgorithm.UAF_ALG_KEY_ECC_X962_DER, PublicKeyAlgorithm.fromValue(257));
    }
}
