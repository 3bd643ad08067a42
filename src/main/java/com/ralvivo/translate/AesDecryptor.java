/*
 * Decrypts Base64 text with AES in CBC mode and PKCS5 padding. It uses the first 16 UTF-8 bytes of
 * the shared static aesKey as both key and IV, and returns the plain text, or an empty string when
 * any step throws.
 */
package com.ralvivo.translate;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

  public static String aesKey = "YOUR_AES_KEY";

  public static String decrypt(String ciphertext) {
    String decodedText = "";
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // The key is fixed at 16 bytes (AES-128). A longer key is cut to 16 bytes; a shorter one
      // leaves the remaining bytes zero.
      byte[] keyBytes = new byte[16];
      byte[] aesKeyBytes = aesKey.getBytes("UTF-8");
      int len = aesKeyBytes.length;
      if (len > keyBytes.length) {
        len = keyBytes.length;
      }
      System.arraycopy(aesKeyBytes, 0, keyBytes, 0, len);
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      byte[] results = cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT));
      decodedText = new String(results, "UTF-8");
    } catch (Exception e) {
    }
    return decodedText;
  }
}
