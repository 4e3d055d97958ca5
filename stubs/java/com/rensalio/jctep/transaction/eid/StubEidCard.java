package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.ErrorCauseCode;
import com.rensalio.jctep.error.StubError;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the eID card in a stand-in terminal: its holder's data (plain made-up values), a
 * small blank placeholder picture, a key pair made when the terminal connects, and its PIN.
 */
public final class StubEidCard {

    /**
     * The card's PIN, which its holder types on the terminal.
     */
    public static final String PIN = "1234";

    /**
     * The PIN tries left on the card.
     */
    public static final int PIN_TRIES = 3;

    static final String ALGORITHM = "SHA256withECDSA";

    public final AtomicInteger pinTriesLeft = new AtomicInteger(PIN_TRIES);

    final String nationalNumber = "85073100123";
    final String lastName = "Peeters";
    final String firstNames = "Jan Maria";
    final String address = "Stationsstraat 1;9000;Gent";
    final String language = "nl";
    final byte[] picture = placeholderPicture();
    private final KeyPair keys;
    private volatile boolean session;

    public StubEidCard() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] placeholderPicture() {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(14, 20, BufferedImage.TYPE_BYTE_GRAY), "jpg", jpeg);
            return jpeg.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void startSession() {
        session = true;
    }

    void endSession() {
        session = false;
    }

    /**
     * Refuses what needs an open session while there is none.
     */
    void requireSession() {
        if (!session) {
            throw StubError.fail(ErrorCauseCode.INVALID_REQUEST);
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A signature of the data with the card's private key.
     */
    byte[] sign(byte[] data) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(keys.getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] sign(String data) {
        return sign(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The card's X.509 certificate of that type (DER), which carries its public key.
     */
    byte[] certificate(EIDCertificateType type) {
        try {
            X500Name name = new X500Name("CN=" + firstNames + " " + lastName + " (" + type + "), SERIALNUMBER=" + nationalNumber);
            Date now = new Date();
            return new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(type.ordinal() + 1), now,
                    new Date(now.getTime() + 365L * 24 * 3600 * 1000), name, keys.getPublic())
                    .build(new JcaContentSignerBuilder(ALGORITHM).build(keys.getPrivate())).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
