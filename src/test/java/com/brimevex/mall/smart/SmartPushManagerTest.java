/*
 * Checks SmartPushManager's singleton state before any server strategy has arrived. The system
 * timeout is given in epoch seconds and stored in preferences under sp_key_sys_timeout. With no
 * strategy loaded, routed pages are not counted. The timeout is cleared before and after each test
 * because both the singleton and the stored value outlive a test.
 */
package com.brimevex.mall.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrato.base.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Smart in-app push: the rules its work flow rests on before any server strategy has
 * arrived — the system timeout that silences it, and the page chain that stays idle.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPushManagerTest {

    private final SmartPushManager manager = SmartPushManager.getInstance();

    @Before
    public void setUp() {
        manager.clearTimeout();
    }

    @After
    public void tearDown() {
        manager.clearTimeout();
    }

    @Test
    public void futureTimeoutSilencesPushesAndIsStored() {
        // Epoch seconds: milliseconds divided by 1000, plus 60, puts the timeout one minute ahead.
        long until = System.currentTimeMillis() / 1000 + 60;
        manager.setSysTimeout(until);
        assertTrue(manager.isTimeoutActive());
        assertEquals(until, SpUtils.getLong2("sp_key_sys_timeout", 0L));

        // Null is ignored and the minute-ahead timeout stays in force.
        manager.setSysTimeout(null);
        assertTrue("a null timeout keeps the current one", manager.isTimeoutActive());

        manager.clearTimeout();
        assertFalse(manager.isTimeoutActive());

        // One second in the past: the timeout is set but must not count as active.
        manager.setSysTimeout(System.currentTimeMillis() / 1000 - 1);
        assertFalse("a past timeout is not active", manager.isTimeoutActive());
    }

    @Test
    public void withoutServerStrategyNothingIsCountedOrOffered() {
        // Two identical routes are recorded after a reset, yet with no strategy the count stays
        // below 1 and every lookup returns null.
        manager.resetPageChain(true);
        manager.onPageRouted("goods_detail", "search_result");
        manager.onPageRouted("goods_detail", "search_result");
        assertFalse(manager.hasLinkStrategy());
        assertFalse(manager.hasRouterCountAtLeast(1));
        assertNull(manager.getStrategyItem("goods_detail", "view_time"));
        assertNull(manager.getScenes());
    }
}
