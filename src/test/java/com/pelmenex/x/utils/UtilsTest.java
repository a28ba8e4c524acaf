/*
 * Tests small helpers of the library. It checks escaping in a libgdx StringBuilder and parsing
 * signed numbers from text. It also checks a background ThreadPool that repeats tasks until they
 * report done, a smoothed DeltaTime, and object pools with their container. Thread tests sync
 * through CountDownLatch with five-second timeouts, so a stuck worker fails the test instead of
 * hanging it.
 */
package com.pelmenex.x.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.StringBuilder;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UtilsTest {
    @Test
    public void stringEscapeUtilEscapesUnescapesAndSearches() {
        StringEscapeUtil util = new StringEscapeUtil('\\');
        StringBuilder sb = new StringBuilder("a\\b\"c");
        // Both the quote and the escape char itself get a backslash, so a\b"c becomes a\\b\"c, and
        // unescape gives back the original exactly.
        util.escape(sb, '"');
        assertEquals("a\\\\b\\\"c", sb.toString());
        util.unescape(sb);
        assertEquals("a\\b\"c", sb.toString());

        sb = new StringBuilder("it's \"x\"");
        util.escape(sb, new char[]{'"', '\''});
        assertEquals("it\\'s \\\"x\\\"", sb.toString());

        sb = new StringBuilder("\\\"a\"");
        // searchUnescape drops escapes while scanning and returns the first unescaped quote's
        // index in the result: \"a" becomes "a" with the bare quote at 2; no quote gives -1.
        assertEquals(2, util.searchUnescape(sb, '"'));
        assertEquals("\"a\"", sb.toString());
        assertEquals(-1, util.searchUnescape(new StringBuilder("abc"), '"'));
    }

    @Test
    public void primitiveUtilsParseSignedNumbers() {
        assertEquals(-12.05f, PrimitiveUtils.textToFloat("-12.05"), 1e-6f);
        assertEquals(7, PrimitiveUtils.textToFloat("7"), 0);
        // Offset 2 with length 3 reads "3.5" out of "ab3.5".
        assertEquals(3.5f, PrimitiveUtils.textToFloat("ab3.5", 2, 3), 0);
        // A dot past the field belongs to another field
        assertEquals(12, PrimitiveUtils.textToFloat("12 3.5", 0, 2), 0);
        assertEquals(-42, PrimitiveUtils.textToInt("-42"));
        // Offset 1 with length 2 reads "42" out of "x42y", without the sign-free letters around
        // it.
        assertEquals(42, PrimitiveUtils.textToInt("x42y", 1, 2));
    }

    @Test
    public void threadPoolRunsTasksUntilDoneAndCancelsTheRestOnDispose() throws Exception {
        ThreadPool pool = new ThreadPool();
        AtomicInteger performs = new AtomicInteger();
        CountDownLatch first = new CountDownLatch(1);
        pool.postTask(new ThreadPool.ThreadTask() {
            @Override
            protected boolean perform(ThreadPool threadPool) {
                // Returning false keeps the task for another pass; the third perform returns true,
                // so the count stops at 3.
                if (performs.incrementAndGet() < 3) {
                    return false;
                }
                first.countDown();
                return true;
            }
        });
        assertTrue(first.await(5, TimeUnit.SECONDS));
        assertEquals(3, performs.get());

        // With no tasks left the thread pauses; a new task wakes it
        Thread.sleep(100);
        CountDownLatch second = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        pool.postTask(new ThreadPool.ThreadTask() {
            @Override
            protected boolean perform(ThreadPool threadPool) {
                second.countDown();
                return false;
            }

            @Override
            public void cancel() {
                cancelled.countDown();
            }
        });
        assertTrue(second.await(5, TimeUnit.SECONDS));
        // This task never reports done, so the latch shows dispose has called its cancel by the
        // time dispose returns.
        pool.dispose();
        assertEquals(0, cancelled.getCount());
    }

    @Test
    public void threadPoolWorkerDoesNotFailWhenDisposedMidPass() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects anything thrown out of worker threads; the earlier handler is put back after a
        // 100 ms wait for the workers.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        // A worker still going through its tasks doesn't trip over the ones dispose takes away
        for (int i = 0; i < 20; i++) {
            ThreadPool busy = new ThreadPool();
            CountDownLatch performed = new CountDownLatch(1);
            busy.postTask(new ThreadPool.ThreadTask() {
                @Override
                protected boolean perform(ThreadPool threadPool) {
                    performed.countDown();
                    return false;
                }
            });
            assertTrue(performed.await(5, TimeUnit.SECONDS));
            busy.dispose();
        }
        Thread.sleep(100);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void deltaTimeSkipsTheFirstFrameThenSmooths() {
        float[] raw = {0.1f};
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> raw[0]);
        // With a window of three: the first update gives 0 and the next 0.2. After two 0.4 samples
        // the value is 1/3, the mean of 0.2, 0.4 and 0.4. After reset the next update gives 0
        // again.
        DeltaTime delta = new DeltaTime(3);
        delta.update();
        assertEquals(0, delta.get(), 0);
        raw[0] = 0.2f;
        delta.update();
        assertEquals(0.2f, delta.get(), 1e-6f);
        raw[0] = 0.4f;
        delta.update();
        assertEquals(0.2f, delta.get(), 1e-6f);
        delta.update();
        assertEquals(1f / 3, delta.get(), 1e-6f);

        delta.reset();
        delta.update();
        assertEquals(0, delta.get(), 0);
    }

    @Test
    public void poolsCacheObjectsAndTheContainerHoldsThem() {
        int[] created = {0};
        CachablePool<Object> pool = new CachablePool<Object>() {
            @Override
            protected Object newObject() {
                created[0]++;
                return new Object();
            }
        };
        // cache(3) makes three objects up front; the following obtain reuses one, so created stays
        // 3.
        pool.cache(3);
        assertEquals(3, pool.getFree());
        pool.obtain();
        assertEquals(3, created[0]);

        PoolContainer container = new PoolContainer();
        container.addPool(Object.class, pool);
        assertSame(pool, container.getPool(Object.class));
        // The container tops each pool up to 4 free. One object is out, leaving 2 free, so two
        // more are made, 5 in all.
        container.cache(4);
        assertEquals(5, created[0]);
        assertEquals(4, pool.getFree());
        // dispose empties the pool and unregisters it from the container.
        container.dispose();
        assertEquals(0, pool.getFree());
        assertFalse(container.hasPool(Object.class));

        Sprite original = new Sprite();
        original.setBounds(1, 2, 3, 4);
        // Each sprite from the pool is a new Sprite carrying the template's bounds, width 3 here;
        // a null template is rejected.
        SpritePool sprites = new SpritePool(original, 2);
        Sprite copy = sprites.obtain();
        assertNotSame(original, copy);
        assertEquals(3, copy.getWidth(), 0);
        assertThrows(IllegalArgumentException.class, () -> new SpritePool(null, 2));
    }
}
