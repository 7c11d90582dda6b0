/*
 * Checks SpUtils list storage and the privacy consent flag against Robolectric shared preferences.
 * A list is saved under a key and read back through a Gson TypeToken. The consent flag is read
 * through both AgreementUtils and SharedPrefs and is cleared by SpUtils.clear2, so all three
 * helpers share one storage.
 */
package com.solrato.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.solrato.base.config.AppContextStore;
import com.solrato.base.env.AppContext;
import com.solrato.base.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** App-wide key-value storage: stored lists and the privacy consent flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpUtilsTest {

    @Before
    public void setUp() {
        // The helpers under test get the application through these two context holders, so both
        // are set before each test.
        AppContextStore.setContext(RuntimeEnvironment.getApplication());
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsRoundTripAndAnEmptyListLeavesTheStoredOne() {
        SpUtils.putList("history", Arrays.asList("shoes", "tea"));
        // Saving an empty list leaves the stored list in place, so the earlier two items come
        // back.
        SpUtils.putList("history", Collections.<String>emptyList());
        List<String> back = SpUtils.getList("history", new TypeToken<List<String>>() {
        }.getType());
        assertEquals(Arrays.asList("shoes", "tea"), back);

        // A key that was never written gives an empty list, not null.
        assertTrue(SpUtils.<String>getList("never", new TypeToken<List<String>>() {
        }.getType()).isEmpty());
        // A stored value that does not parse also gives an empty list rather than an exception.
        SpUtils.putString("broken", "{not json");
        assertTrue(SpUtils.<String>getList("broken", new TypeToken<List<String>>() {
        }.getType()).isEmpty());
    }

    @Test
    public void thePrivacyConsentStartsUnacceptedAndIsSharedWithTheOtherHelpers() {
        assertFalse(AgreementUtils.isAgreed());
        AgreementUtils.setAgreed(true);
        assertTrue(AgreementUtils.isAgreed());
        // SharedPrefs sees the same flag under the key "is_agree_agreement".
        assertTrue(SharedPrefs.getBoolean2("is_agree_agreement", false));

        // clear2 also wipes the consent flag, which returns it to not accepted.
        SpUtils.clear2();
        assertFalse(AgreementUtils.isAgreed());
    }
}
