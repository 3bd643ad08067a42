/*
 * Unit tests for TaskCompletionSource and its Task. Listeners added before completion wait, then
 * run once when a result or error is set, and listeners added afterwards run at once. A second
 * completion attempt is refused. Both the executor and each listener append to the shared log, so
 * one asserted string shows the dispatch through the executor and the order of the calls.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskTest {
	final List<String> log = new ArrayList<>();

	/** An executor that logs each runnable it is given before running it. */
	final Executor executor = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			log.add("executor");
			runnable.run();
		}
	};

	private OnCompleteListener<String> listener(final String name) {
		return new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				// Logs the name with getException, which is null after a successful result, e.g.
				// before:null.
				log.add(name + ":" + task.getException());
			}
		};
	}

	@Test
	public void listenersRunOnceOnTheirExecutorAfterCompletion() {
		TaskCompletionSource<String> source = new TaskCompletionSource<>();
		source.getTask().addOnCompleteListener(executor, listener("before"));
		// Nothing has run before completion, not even the executor.
		assertTrue(log.isEmpty());
		source.setResult("done");
		// A listener added to a completed task is dispatched immediately, still through its
		// executor.
		source.getTask().addOnCompleteListener(executor, listener("after"));
		assertEquals("[executor, before:null, executor, after:null]", log.toString());
	}

	@Test
	public void anErrorReachesListenersAndGetException() {
		Exception error = new Exception("boom");
		TaskCompletionSource<String> source = new TaskCompletionSource<>();
		source.getTask().addOnCompleteListener(executor, listener("a"));
		source.setException(error);
		assertSame(error, source.getTask().getException());
		assertTrue(source.getTask().isComplete());
		assertEquals("[executor, a:java.lang.Exception: boom]", log.toString());

		TaskCompletionSource<String> trySource = new TaskCompletionSource<>();
		// The first completion makes trySetException return true. The late listener's line lands
		// at index 3, after executor, a:… and executor.
		assertTrue(trySource.trySetException(error));
		trySource.getTask().addOnCompleteListener(executor, listener("b"));
		assertEquals("b:java.lang.Exception: boom", log.get(3));
	}

	@Test
	public void aTaskCompletesOnlyOnce() {
		TaskCompletionSource<String> source = new TaskCompletionSource<>();
		source.setResult("first");
		// The try variant reports an already completed task with false, while the set variants
		// below throw IllegalStateException.
		assertFalse(source.trySetException(new Exception()));
		try {
			source.setException(new Exception());
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			source.setResult("second");
			fail();
		} catch (IllegalStateException expected) {
		}
		// Refused attempts leave the first result in place, so no exception is recorded.
		assertEquals(null, source.getTask().getException());
		try {
			// A null exception is rejected with NullPointerException.
			new TaskCompletionSource<String>().setException(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}
}
