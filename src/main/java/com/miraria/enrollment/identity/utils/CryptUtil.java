/*
 * Hashes passwords with SHA-256 into uppercase hex text. It also packs a user name, a password
 * hash and an office id into a URL-safe Base64 token, which getAuthInfo decodes and splits back
 * into those three parts. A token joins the three values with slashes, and the user name first
 * goes through Utils.toUpper. Every method is static, and the class keeps no state.
 */
package com.miraria.enrollment.identity.utils;

import com.miraria.enrollment.identity.dto.AuthenticationInfo;

import java.security.MessageDigest;

import javax.validation.constraints.NotNull;

import org.apache.commons.codec.binary.Base64;

public class CryptUtil
{
    public static byte[] encrypt(String plaintext) throws Exception
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");

        // Clears any earlier input so the digest covers only this plaintext.
        digest.reset();
        digest.update(plaintext.getBytes());

        return digest.digest();
    }

    private static String byteArrayToHexString(byte[] b)
    {
        StringBuffer sb = new StringBuffer(b.length * 2);
        int v;
        for (int i = 0; i < b.length; i++)
        {
            // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff rather
            // than ffffffff.
            v = b[i] & 0xff;
            // Pads small values with a leading zero, so 10 becomes 0a and every byte takes exactly
            // two characters.
            if (v < 16)
            {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * To get password string required for hashing which is UserName(case
     * insensitive)/Password/OfficeId
     */
    protected static String getPasswordForHashing(@NotNull String userName, @NotNull String password,
            @NotNull Integer officeId)
    {
        return Utils.toUpper(userName, true) + "/" + password + "/" + officeId;
    }

    public static String getPasswordHash(@NotNull String password) throws Exception
    {
        return byteArrayToHexString(encrypt(password));
    }

    public static String getPasswordToken(@NotNull String userName, @NotNull String passwordHash,
            @NotNull Integer officeId) throws Exception
    {
        return Base64.encodeBase64URLSafeString((getPasswordForHashing(userName, passwordHash, officeId).getBytes()));
    }

    protected static String getUserPasswordFromToken(@NotNull String token) throws Exception
    {
        return new String(Base64.decodeBase64(token));
    }

    /**
     * Returns the AuthenticationInfo by decoding encoded authorization header at request header
     */
    public static AuthenticationInfo getAuthInfo(@NotNull String token) throws Exception
    {
        int tokenPart = 3;
        String userNamePassword = getUserPasswordFromToken(token);
        // An empty decoded string returns null before any split is tried.
        if (Utils.isEmpty(userNamePassword))
        {
            return null;
        }
        // With a limit of 3, any further slashes stay in the last part, so a/b/c/d gives a, b and
        // c/d; with fewer than two slashes the array is shorter and the method returns null.
        String[] userPassArray = userNamePassword.split("/", tokenPart);
        if (userPassArray != null && userPassArray.length == tokenPart)
        {
            return new AuthenticationInfo(userPassArray[0], userPassArray[1], userPassArray[2]);
        }
        return null;
    }
}
