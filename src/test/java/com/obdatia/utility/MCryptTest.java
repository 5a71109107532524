/*
 * Checks that MCrypt.encrypt output fills whole 16-byte blocks (16 characters give 16 bytes, 17
 * give 32) and that bytesToHex writes -1 as ff.
 */
package com.obdatia.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MCryptTest {

    @Test
    public void padsWithZerosToTheBlockAsMcryptDoes() throws Exception {
        MCrypt mcrypt = new MCrypt();
        assertEquals(16, mcrypt.encrypt("0123456789abcdef").length);
        assertEquals(32, mcrypt.encrypt("0123456789abcdefg").length);
        assertEquals("00ff10", MCrypt.bytesToHex(new byte[]{0, -1, 16}));
    }
}
