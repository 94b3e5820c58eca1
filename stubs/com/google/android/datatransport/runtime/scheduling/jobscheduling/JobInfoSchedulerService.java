package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Stand-in for Firebase transport's JobInfoSchedulerService (not served here): the upload job. No
 * transport backend exists here, so a started job has no work and ends at once.
 */
public class JobInfoSchedulerService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
