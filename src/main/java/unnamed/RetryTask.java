package unnamed;

import java.util.TimerTask;

// Timer task that retries the ActivationGuard operation a limited number of times
// and resets the guard when the attempts are used up.
final class RetryTask extends TimerTask {
	// The ActivationGuard instance driven by this task.
	private ActivationGuard manager;
	// Associates this task with the corresponding ActivationGuard instance.
	public RetryTask(ActivationGuard activationguard) {
		this.manager=activationguard;
	}
	// Increments the attempt count and retries while at most 3 attempts have been made
	// and the current count is below the maximum (or still zero). Otherwise the timer
	// is cancelled, the guard is reset if it is not complete, and the attempt count is cleared.
	public final void run() {
		// Counting before the check means at most three retries happen; the fourth run stops the
		// timer.
		manager.attemptCount++;
		// A current count of zero allows a retry even when the maximum is zero.
		if(manager.attemptCount<=3&&((manager.currentCount<manager.maxCount)||manager.currentCount==0))
		ActivationGuard.retry(manager);
		else {
			//Reset this task for future use.
			ActivationGuard.getTimer(manager).cancel();
			if(!manager.isComplete())
			   ActivationGuard.reset(manager);

			// Clearing lets a later task start again with three attempts.
			manager.attemptCount=0;
		}
	}
}
