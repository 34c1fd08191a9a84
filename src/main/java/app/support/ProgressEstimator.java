/*
 * Estimates time to completion from fractional progress reports by extrapolating elapsed time,
 * then smooths successive estimates. getRemainingMillis reports -1 until updateProgress has run
 * after more than ten seconds.
 */
package app.support;

public class ProgressEstimator {
	private long startTime = System.currentTimeMillis();
	private long estimatedEndTime = 0;
	private double progress;

	public long getRemainingMillis() {
		long rval;
		if(estimatedEndTime == 0) {
			rval = -1; // unknown
		} else {
			rval = Math.max(0, estimatedEndTime - System.currentTimeMillis());
		}
		return rval;
	}
	
	public long getElapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}

	public void updateProgress(double progress) {
		long now = System.currentTimeMillis();
		double elapsed  = (now - startTime);
		// Remaining time scales with the unfinished share; e.g. 20000 ms elapsed at 0.25 gives
		// 20000 × 0.75 / 0.25 = 60000 ms.
		double estTotal = (elapsed * (1.0f-progress)) / progress; 
		if(elapsed > 0 && progress > 0) {
			if(elapsed > 10000) {
				long currentEstimatedEnd = now + (long) estTotal;
				if(estimatedEndTime == 0) {
					estimatedEndTime = currentEstimatedEnd;
				} else {
					// combine it with the previous (70% previous, 30% current)
					estimatedEndTime = (7*estimatedEndTime/*previous*/ + 3*currentEstimatedEnd)/10;
				}
			}
		}
		this.progress = progress;
	}
}
