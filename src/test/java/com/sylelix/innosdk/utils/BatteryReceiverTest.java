package com.sylelix.innosdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sylelix.innosdk.core.StatsCollector;
import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosdk.pb.MyAssets;
import com.sylelix.innosdk.pb.MyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryReceiverTest {

    private static Intent battery(int level, int scale, int voltage, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra("voltage", voltage).putExtra("temperature", temperature).putExtra("status", 2);
    }

    @Test
    public void aBatteryBroadcastIsRecordedAsPercentVoltsAndDegrees() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryReceiver.register(app);
        BatteryReceiver.register(app);
        assertEquals(1, shadowOf(app).getReceiversForIntent(battery(0, 1, 0, 0)).size());

        app.sendBroadcast(battery(45, 50, 3856, 305));
        shadowOf(Looper.getMainLooper()).idle();
        String records = StatsCollector.getRecords();
        String last = records.substring(records.lastIndexOf(';') + 1);
        assertTrue(last, last.startsWith("90,45,3.86,30.5,2,"));

        // Readings within five seconds of the last one are dropped.
        app.sendBroadcast(battery(10, 100, 3600, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, BatteryReceiver.level);
        assertEquals(records, StatsCollector.getRecords());
        BatteryReceiver.unregister();
    }

    @Test
    public void theProviderServesTheKeptOpenIdAndIgnoresWrites() {
        Application app = RuntimeEnvironment.getApplication();
        // The store stays bound to the first application that used it: an earlier test's request.
        MyAssets.myDB = null;
        String openId = InnoMain.checkInfo(app);
        assertEquals(openId, InnoMain.checkInfo(app));
        Robolectric.setupContentProvider(MyProvider.class, MyProvider.AUTOHORITY);
        Uri uri = Uri.parse("content://" + MyProvider.AUTOHORITY + "/inno");

        ContentValues values = new ContentValues();
        values.put("key", "tk");
        values.put("value", "forged");
        app.getContentResolver().insert(uri, values);

        Cursor c = app.getContentResolver().query(uri, new String[]{"value"}, "key = ?", new String[]{"tk"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(openId, c.getString(0));
        c.close();
    }
}
