package com.belretec.tcl.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Task wrapper for IRunnableWithProgress. Subclasses implement run(), read constructor arguments
 * with getArg, and store a result with setTaskReturnValue. Failures are stored, not rethrown.
 */
public abstract class TaskExecutionRunnable implements IRunnableWithProgress {
	private Object ret =null;
	private IProgressMonitor progressMonitor = null;
	private String taskName = null;
	private List<Object> args = new ArrayList<Object>();
	private Exception exceptionOccured = null;
	private int workingTime = 100;
	
	public TaskExecutionRunnable(){
		this(null);
	}
	
	public TaskExecutionRunnable(Object arg1){
		this(arg1,null);
	}
	
	public TaskExecutionRunnable(Object arg1, Object arg2){
		this(arg1,arg2,null);
	}
	
	public TaskExecutionRunnable(Object arg1, Object arg2, Object arg3){
		this(arg1,arg2,arg3,null);
	}
	
	public TaskExecutionRunnable(Object arg1, Object arg2, Object arg3, Object arg4){
		this(arg1,arg2,arg3,arg4,null);
	}
	
	/**
	 * The list always holds five entries, and unspecified ones are null. getArg(0..4) therefore
	 * never throws, while any other position throws IndexOutOfBoundsException.
	 */
	public TaskExecutionRunnable(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5){
		args.add(arg1);
		args.add(arg2);
		args.add(arg3);
		args.add(arg4);
		args.add(arg5);
	}
	
	public void setTaskReturnValue(Object value){
		this.ret = value;
	}
	
	public Object getTaskReturnValue(){
		return this.ret;
	}

	
	public void setTaskName(String taskName){
		this.taskName = taskName;
	}
	
	public String getTaskName(){
		return this.taskName;
	}
	
	public void setProgressMonitor(IProgressMonitor progressMonitor){
		this.progressMonitor = progressMonitor;	
	}
	
	public IProgressMonitor getProgressMonitor(){
		return this.progressMonitor;
	}
	
	public void setOccuredException(Exception e){
		this.exceptionOccured  = e;
	}
	
	public Exception getOccuredException(){
		return this.exceptionOccured;
	}
	
	public Object getArg(int pos){
		return  this.args.get(pos);
	}
	abstract public void run() throws Exception;
	/**
	 * indicates that a set number of work units of the task have been completed
	 *
	 * @param work the number of work unit that have been completed since the last call to <code>IProgressMonitor.worked</code>
	 */
	public void worked(int work){
		// Needs a monitor set by run(IProgressMonitor) or setProgressMonitor; without one this
		// throws NullPointerException.
		progressMonitor.worked(work);
	}
	
	/**
	 * set the working time of the task, must be 
	 * called before the task is run
	 * 
	 * @param value the perceived size of the work
	 */
	public void setWorkingTime(int value){
		this.workingTime = value;
	}
	
	/**
	 * returns the working time
	 * 
	 * @return the perceived working time of the task 
	 */
	public int getWorkingTime(){
		return this.workingTime;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		this.progressMonitor = monitor;
		// taskName and workingTime are read here, so they must be set before the run. The default
		// total is 100 work units.
		progressMonitor.beginTask(this.taskName, this.workingTime);
		try {
			run();
		} catch (Exception e) {
			this.exceptionOccured = e;
		}finally{
			// Runs even after a failure, so the monitor is always finished.
			progressMonitor.done();
		}
	}

}
