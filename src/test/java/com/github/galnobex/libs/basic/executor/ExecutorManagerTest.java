/*
 * Checks the two pools of the ExecutorManager singleton. executeAlive must start every long task
 * at once, even with more running than its core threads, while execute runs tasks one after
 * another. Each task counts down its started latch and then blocks on a shared release latch for
 * up to five seconds. This keeps it on its thread until the test lets go.
 */
package com.github.galnobex.libs.basic.executor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutorManagerTest {

    private static Runnable task(final CountDownLatch started, final CountDownLatch release) {
        return new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
    }

    @Test
    public void keepAlivePoolGivesEveryLongTaskItsOwnThread() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        try {
            // more long-running tasks than the pool's core threads (at most 4)
            for (int i = 0; i < 6; i++) {
                CountDownLatch started = new CountDownLatch(1);
                ExecutorManager.getInstance().executeAlive(task(started, release));
                // Each task must start within two seconds while all earlier ones are still
                // blocked, so none may wait in the queue.
                assertTrue("task " + i + " waits in the queue", started.await(2, TimeUnit.SECONDS));
            }
        } finally {
            // Released in finally so blocked pool threads are freed even when an assertion fails.
            release.countDown();
        }
        // describe() must report an empty alive queue. The normal entry may be null or an object,
        // and the active and complete counts may be any numbers.
        assertTrue(ExecutorManager.getInstance().describe()
                .matches("\\{\"normal\":(null|\\{.*\\}),\"alive\":\\{\"active\":\\d+,\"queue\":0,\"complete\":\\d+\\}\\}"));
    }

    @Test
    public void normalPoolRunsTasksOneAtATime() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        ExecutorManager.getInstance().execute(task(first, release));
        ExecutorManager.getInstance().execute(task(second, new CountDownLatch(0)));
        // A null task is submitted among the others; the test only requires that the two real
        // tasks still run in order.
        ExecutorManager.getInstance().execute(null);
        assertTrue(first.await(2, TimeUnit.SECONDS));
        // The second task must not start while the first holds the pool, and must start within two
        // seconds once the first is released.
        assertFalse(second.await(200, TimeUnit.MILLISECONDS));
        release.countDown();
        assertTrue(second.await(2, TimeUnit.SECONDS));
    }
}
