package com.telvero.service;

/**
 * Callback for the outcome and progress of an asynchronous task.
 */
public interface AsyncTaskCallback<Progress, Result> {
	/**
	 * taskID is passed back so one callback can serve several tasks.
	 */
	public void onTaskSuccess(int taskID, Result data);
	
	public void onTaskFailure(int taskID, Throwable e);
	
	public void onTaskProgress(int taskID, Progress progress);
	
}
