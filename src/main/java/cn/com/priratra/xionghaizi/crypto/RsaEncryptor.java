package cn.com.priratra.xionghaizi.crypto;

import android.annotation.TargetApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@TargetApi(9)
public abstract class RsaEncryptor {

    /**
     * The key is Base64 X.509 public key text. Text is encrypted in 117-byte slices (128 - 11 for
     * PKCS#1 v1.5 on a 1024-bit key), and the cipher blocks are concatenated. The JVM system property
     * xionghaizi.key, read at each call, gives the server's key in place of the caller's when it is set.
     */
    public static String encrypt(byte[] text, String pkey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        pkey = System.getProperty("xionghaizi.key", pkey);
        // Malformed key text decodes to null here.
        byte[] pkey_byte = Base64.decode(pkey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pkey_byte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);


        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLen = text.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        // Empty text skips the loop and returns "".
        while (inputLen - offSet > 0) {
            byte[] cache;
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(text, offSet, 117);
            } else {
                cache = cipher.doFinal(text, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the count of finished slices.
            offSet = i * 117;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();

        return Base64.encode(encryptedData);
    }

}
