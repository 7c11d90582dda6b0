/*
 * Tests DataProviderManager, a process-wide registry of DataProvider stores, each known by the two
 * type arguments of its DataProvider interface. register reads those arguments from the store's
 * class and refuses a store whose arguments repeat a registered one or cannot be read. dispatch
 * hands a value to the single store whose first argument matches the value's class or a
 * superclass. Stores registered in one test stay registered for the next.
 */
package com.solrato.middle.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrato.core.ubt.data.store.DeviceStateStore;
import com.solrato.core.ubt.model.device.DeviceIdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data warehouse: stores found by their type arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataProviderManagerTest {

    /** The manager is process-wide, so a test reads back whichever store of a class it holds. */
    @SuppressWarnings("unchecked")
    static <T> T registered(Class<T> type) {
        // Returns the first registered store whose class is exactly the one asked for; a subclass
        // does not match.
        for (DataProvider<?, ?> p : DataProviderManager.getInstance().getProviderList()) {
            if (p.getClass() == type) return (T) p;
        }
        throw new AssertionError("no " + type.getSimpleName() + " registered");
    }

    @Test
    public void aValueIsHandedToTheStoreOfItsTypeAndOfferedBack() {
        DataProviderManager manager = DataProviderManager.getInstance();
        manager.register(new DeviceStateStore());

        // dispatch returns true once the DeviceStateStore has accepted the id entity.
        assertTrue(manager.dispatch(new DeviceIdEntity("bu-42")));
        assertEquals("bu-42", registered(DeviceStateStore.class).getValue().getId());
        // a second store of the same kinds is refused
        assertFalse(manager.register(new DeviceStateStore()));
    }

    static class Probe {
    }

    /**
     * ProbeText and ProbeNumber both take Probe but differ in their second type argument, so a
     * Probe has two candidate stores.
     */
    static class ProbeText implements DataProvider<Probe, String> {
        Probe got;

        @Override
        public boolean accept(Probe value) {
            got = value;
            return true;
        }
    }

    static class ProbeNumber implements DataProvider<Probe, Integer> {
        Probe got;

        @Override
        public boolean accept(Probe value) {
            got = value;
            return true;
        }
    }

    @Test
    public void aValueTwoStoresCouldTakeGoesToNeither() {
        DataProviderManager manager = DataProviderManager.getInstance();
        ProbeText text = new ProbeText();
        ProbeNumber number = new ProbeNumber();
        manager.register(text);
        manager.register(number);

        // With two candidates dispatch picks neither and returns false; a null value is refused as
        // well.
        assertFalse(manager.dispatch(new Probe()));
        assertNull(registered(ProbeText.class).got);
        assertNull(registered(ProbeNumber.class).got);
        assertFalse(manager.dispatch(null));
    }

    static class SubText extends ProbeText {
    }

    static class Shape {
    }

    static class Square extends Shape {
    }

    /**
     * ShapeStore takes Shape, so a Square reaches it only through a superclass match.
     */
    static class ShapeStore implements DataProvider<Shape, String> {
        Shape got;

        @Override
        public boolean accept(Shape value) {
            got = value;
            return true;
        }
    }

    @Test
    public void aValueGoesToTheStoreOfItsSuperclass() {
        DataProviderManager manager = DataProviderManager.getInstance();
        manager.register(new ShapeStore());

        Square square = new Square();
        assertTrue(manager.dispatch(square));
        assertSame(square, registered(ShapeStore.class).got);
    }

    @Test
    public void aStoreWhoseTypesCannotBeReadIsRefused() {
        // its interface is declared on the superclass, so no type arguments are found
        assertFalse(DataProviderManager.getInstance().register(new SubText()));
    }
}
