/*
 * Checks that Tools.encrypt produces only Base64 alphabet characters and that Tools.decrypt
 * restores the input, for empty, ASCII and multi-script strings.
 */
package com.obnolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Test
    public void decrypt_gives_back_what_encrypt_hid() {
        for (String s : new String[] {"", "admin123", "Kamera-Passwort äöü 密码 ✓"}) {
            String hidden = Tools.encrypt(s);
            // If the pattern fails, the hidden text itself is the assertion message.
            assertTrue(hidden, hidden.matches("[A-Za-z0-9+/=]*"));
            assertEquals(s, Tools.decrypt(hidden));
        }
        assertEquals("", Tools.decrypt(""));
    }
}
