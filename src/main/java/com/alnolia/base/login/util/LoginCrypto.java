/*
 * Builds two values the login request needs: a device sign hashed from the device id, and the
 * password encrypted with an RSA key that the server sends as hex. Both methods return uppercase
 * hex and fall back to an empty string on any exception.
 */
package com.alnolia.base.login.util;

import com.alnolia.common.util.DeviceInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * @Description 登录报文用到的设备标识和密码的RSA加密
 */
public class LoginCrypto {

    /**
     * 设备标识：设备ID与业务类型的MD5
     */
    public static String getDeviceSign(int businessType) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The business type is appended as decimal text, so an id "X" with type 3 hashes "X3"
            // and gives 32 hex characters.
            return toHex(digest.digest((DeviceInfo.getDeviceId() + businessType).getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用服务器给的公钥（十六进制的模和指数）加密密码，返回十六进制密文
     */
    public static String encryptPassword(String pwd, String modulusHex, String exponentHex) {
        try {
            // Both parts are read as base 16; malformed hex ends in the catch and yields "".
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return toHex(cipher.doFinal(pwd.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02X pads each byte to two digits and reads it as unsigned: 10 becomes "0A" and -1
            // becomes "FF".
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
