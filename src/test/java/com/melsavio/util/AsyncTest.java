/*
 * Checks that Async.run executes its task on a thread other than the caller's. A latch makes the
 * test wait up to five seconds for the task before comparing threads.
 */
package com.melsavio.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class AsyncTest {

    @Test
    public void runsTaskOnAnotherThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> runner = new AtomicReference<>();
        Async.run(() -> {
            runner.set(Thread.currentThread());
            done.countDown();
        });
        // countDown runs after set, so once await returns true the recorded thread is visible
        // here.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), runner.get());
    }
}
