package com.dalvetor.project.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** authPost's cipher: what one side encrypts with a key, the other side decrypts with it. */
@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void roundTripsWithTokenAndShortKeys() throws Exception {
        String body = "{\"clubId\":\"91\",\"userId\":\"101\"}";
        String token = "0123456789abcdef0123456789abcdef";
        String cipher = AesUtil.encrypt(body, token);
        assertNotEquals(body, cipher);
        assertEquals(body, AesUtil.decrypt(cipher, token));
        // Security_Key less its first three characters: ten characters, padded with the seed.
        assertEquals(token, AesUtil.decrypt(AesUtil.encrypt(token, "abcdefghij"), "abcdefghij"));
        assertEquals(body, AesUtil.decrypt(AesUtil.encrypt(body, "abcdefghijkl"), "abcdefghijkl"));
    }

    @Test(expected = RuntimeException.class)
    public void refusesKeysShorterThanTen() throws Exception {
        AesUtil.encrypt("x", "short");
    }
}
