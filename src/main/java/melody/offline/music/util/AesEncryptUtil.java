/*
 * Turns Base64 text into a plaintext String by AES-CBC decryption without padding, using key and
 * IV bytes taken from the class constants.
 */
package melody.offline.music.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {

    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    public static String decrypt(String data) {
        String textDefault = null;
        try {
            //先解码
            byte[] realData = Base64.decode(data);
            //再解密
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPadding");
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            // With no padding, the cipher needs whole 16-byte blocks; trim then drops leading and
            // trailing characters up to U+0020, zero bytes included. Any exception is printed and
            // null is returned.
            byte[] temp = cipher.doFinal(realData);
            String text = new String(temp).trim();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textDefault;
    }
}
