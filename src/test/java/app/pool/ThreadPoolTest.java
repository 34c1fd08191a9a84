package app.pool;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

	private static class Recorder implements Task {
		private final String name;
		private final Vector log;
		private final CountDownLatch gate;
		private final CountDownLatch done;
		private final CountDownLatch started = new CountDownLatch(1);

		Recorder(String name, Vector log, CountDownLatch gate, CountDownLatch done) {
			this.name = name;
			this.log = log;
			this.gate = gate;
			this.done = done;
		}

		public boolean execute() {
			started.countDown();
			try {
				if (gate != null) {
					gate.await(5, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
			}
			log.addElement(name);
			done.countDown();
			return true;
		}

		public void cancel() {
		}
	}

	@Test
	public void runsQueuedTasksInOrderAndPrioritizedOnesFirst() throws Exception {
		ThreadPool pool = new ThreadPool("test");
		Vector log = new Vector();
		CountDownLatch gate = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(4);
		Task c = new Recorder("c", log, null, done);

		Recorder a = new Recorder("a", log, gate, done);
		pool.enqueue(a);
		a.started.await(5, TimeUnit.SECONDS);
		pool.enqueue(new Recorder("b", log, null, done));
		pool.enqueue(c);
		pool.enqueueFirst(new Recorder("first", log, null, done));
		pool.prioritize(c);
		gate.countDown();

		done.await(5, TimeUnit.SECONDS);
		pool.shutdown();
		// "a" was already running; the prioritized task is taken before the rest
		assertEquals("[a, c, first, b]", log.toString());
	}
}
