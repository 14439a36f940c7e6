/*
 * Checks two persistence behaviours on the app's shared instances: SpManager's fallback values for
 * keys that were never written and the round trip of written ones, and OnlineConfig keeping its
 * saved config when a later reply is not JSON with a status.
 */
package com.garrimex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrimex.android.AppTestBase;
import com.garrimex.base.manager.OnlineConfig;
import com.garrimex.base.manager.sp.SpManager;

import org.junit.Test;

public class SpManagerTest extends AppTestBase {

    @Test
    public void missingKeysGiveTheDefaults() {
        SpManager sp = SpManager.getInstance();
        // The key is never written here, so each getter shows its own fallback: -1, false, null,
        // or the caller's default 7.
        assertEquals(-1, sp.getLong("sp_test_never_set"));
        assertFalse(sp.getBool("sp_test_never_set"));
        assertNull(sp.get("sp_test_never_set"));
        assertEquals(7, sp.get("sp_test_never_set", 7));

        sp.set("sp_test_long", 42L);
        sp.set("sp_test_bool", true);
        assertEquals(42L, sp.getLong("sp_test_long"));
        assertTrue(sp.getBool("sp_test_bool"));
    }

    @Test
    public void aConfigReplyWithoutAStatusKeepsTheSavedConfig() {
        OnlineConfig config = RippleApi.getInstance().getOnlineConfig();
        // The reply with status 0 carries lockscreen as the string "1", which getBool must read as
        // true.
        config.processResponse("{\"status\":0,\"lockscreen\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.getBool("lockscreen"));

        // A gateway error page has no status field, so the config saved under
        // key_online_config_data must survive it and lockscreen must still read true.
        config.processResponse("<html>502 Bad Gateway</html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.getBool("lockscreen"));
        assertTrue(SpManager.getInstance().get("key_online_config_data").contains("lockscreen"));
    }
}
