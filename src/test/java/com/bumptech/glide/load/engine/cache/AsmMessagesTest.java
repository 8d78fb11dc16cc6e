/*
 * Checks two ASM message paths under Robolectric: a GetInfo reply encoded by c of kind 21 and
 * parsed back by AsmMessages.parseResponse, and a sign command built by
 * AsmMessages.buildAuthRequest and read back by d.parseCommand. Both tests set static fields of
 * AsmMessages before calling its static methods, which take no helper, instance or encoder as
 * arguments.
 */
package com.bumptech.glide.load.engine.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.firebase.platforminfo.c;
import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationListResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.SignRequest;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Metadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.AuthenticatorMetadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.MetadataStatement;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.PngCharacteristics;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper.PlatformInfoHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Robolectric supplies the Application that the AsmMessages instance in the second test is built
 * with.
 */
@RunWith(RobolectricTestRunner.class)
public class AsmMessagesTest {

    /** The authenticator's GetInfo reply (c kind 21) reads back through the ASM's parser into the same fields. */
    @Test
    public void getInfoReplyReadsBackIntoTheSameStatement() throws Exception {
        // Each field set here has an assertion below, so a field that the writer or the parser
        // drops fails a check.
        MetadataStatement statement = new MetadataStatement();
        statement.authenticatorIndex = 1;
        statement.aaid = "CD01#07D1";
        statement.assertionScheme = "UAFV1TLV";
        statement.tcDisplayContentType = "image/png";
        PngCharacteristics png = new PngCharacteristics(new byte[] {64, 1, 0, 0, (byte) 240, 0, 0, 0, 8, 2, 0, 0, 0});
        statement.tcDisplayPngCharacteristics = new ArrayList<>(Arrays.asList(png));
        statement.attestationTypes = new ArrayList<>(Arrays.asList(15880));
        statement.supportedExtensionIds = new ArrayList<>(Arrays.asList("fido.uaf.android.key_attestation"));
        AuthenticatorMetadata metadata = new AuthenticatorMetadata();
        metadata.authenticatorType = 0x12;
        metadata.maxKeyHandles = 32;
        metadata.userVerification = 4;
        metadata.keyProtection = 2;
        metadata.matcherProtection = 1;
        metadata.tcDisplay = 3;
        metadata.authenticationAlgorithm = 2;
        statement.authenticatorMetadata = metadata;
        // The writer is made with kind 21, the same kind the second test installs as the encoder.
        c writer = new c(21);
        byte[] reply = writer.getInfoReply(new ArrayList<>(Arrays.asList(statement)), 0);
        // One writer serves every reply, so the next reply is the same bytes.
        assertArrayEquals(reply, writer.getInfoReply(new ArrayList<>(Arrays.asList(statement)), 0));

        AsmMessages.helper = new PlatformInfoHolder();
        // The parser returns the reply as a RegistrationListResponse, whose first metadata
        // statement should be the one written above.
        RegistrationListResponse response = (RegistrationListResponse) AsmMessages.parseResponse(reply);
        MetadataStatement read = (MetadataStatement) response.metadataStatements.get(0);
        assertEquals(0, response.statusCode);
        assertEquals(1, read.authenticatorIndex);
        assertEquals("CD01#07D1", read.aaid);
        assertEquals("UAFV1TLV", read.assertionScheme);
        assertEquals("image/png", read.tcDisplayContentType);
        // Only the width of the PNG characteristics is compared; the entry's other values are not
        // checked here.
        assertEquals(320L, read.tcDisplayPngCharacteristics.get(0).getWidth());
        assertEquals(Arrays.asList(15880), read.attestationTypes);
        assertEquals(Arrays.asList("fido.uaf.android.key_attestation"), read.supportedExtensionIds);
        assertEquals(0x12, read.authenticatorMetadata.authenticatorType);
        assertEquals(32, read.authenticatorMetadata.maxKeyHandles);
        assertEquals(4L, read.authenticatorMetadata.userVerification);
        assertEquals(2, read.authenticatorMetadata.keyProtection);
        assertEquals(1, read.authenticatorMetadata.matcherProtection);
        assertEquals(3, read.authenticatorMetadata.tcDisplay);
        assertEquals(2, read.authenticatorMetadata.authenticationAlgorithm);
    }

    /** A sign request whose PNG transactions are all narrower than the screen sends the widest of them. */
    @Test
    public void signCommandTakesTheWidestPngWhenNoneIsAsWideAsTheScreen() throws Exception {
        // Both statics are set before buildAuthRequest runs, and the instance is built with the
        // Robolectric application.
        AsmMessages.instance = new AsmMessages(RuntimeEnvironment.getApplication(), 7);
        AsmMessages.encoder = new c(21);
        // Gson reads two PNG transactions, widths 10 and 20 with height 10 each, so the second is
        // the widest.
        SignRequest request = new Gson().fromJson("{\"appID\":\"https://rp.example\",\"finalChallenge\":\"abc\",\"transaction\":["
                + "{\"contentType\":\"image/png\",\"content\":\"AAAA\",\"tcDisplayPNGCharacteristics\":{\"width\":10,\"height\":10}},"
                + "{\"contentType\":\"image/png\",\"content\":\"BAUG\",\"tcDisplayPNGCharacteristics\":{\"width\":20,\"height\":10}}]}",
                SignRequest.class);
        byte[] command = AsmMessages.buildAuthRequest(0, request, "caller", new byte[] {1, 2, 3}, "user");
        // The command is read back by d.parseCommand and cast to Metadata, so its
        // transactionContent can be compared byte for byte.
        assertArrayEquals(new byte[] {4, 5, 6}, ((Metadata) com.bumptech.glide.load.engine.d.parseCommand(command)).transactionContent);
    }
}
