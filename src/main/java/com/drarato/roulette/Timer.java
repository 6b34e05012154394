package com.drarato.roulette;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Stopwatch with a limit: it counts milliseconds between start and stop, and when stopped and
 * started again it carries on from the time already counted.
 */
public class Timer implements Serializable {

	public static final int HOUR = 60*60*1000;
	public static final long SECOND = 1000;
	public static final long MINUTE = SECOND*60;
	public static long HALF_HOUR = MINUTE *30;
	/**
	 * HOUR is an int, so HOUR*24 is worked out in int: 86,400,000 fits, so ONE_DAY comes out
	 * right.
	 */
	public static long ONE_DAY = HOUR*24;
	private static final long serialVersionUID = 1L;
	private boolean isStarted;
	public boolean isStopped;
	private long timelimit;
	private long initialtime;
	private long seconds;

	public Timer(int time, boolean isSeconds){
		if(isSeconds){
			// time*1000 is an int product and overflows when time is over about 2,147,483 seconds.
			this.timelimit=time*1000;
		} else {
			this.timelimit=time;
		}
	}

	/**
	 * Change time limit of this timer
	 */
	public void changeTimeLimit(int time, boolean isSeconds){
		if(isSeconds){
			// Same int overflow as in the constructor when time is over about 2,147,483 seconds.
			this.timelimit=time*1000;
		} else {
			this.timelimit=time;
		}
	}	

	/**
	 * Start timer- should be called once for a timer
	 */
	public void start(){		
		// Calls while the timer is running are ignored, so the start time is not moved.
		if(!isStarted){
			this.isStopped=false;
			this.isStarted=true;
			if(this.seconds==0){
				this.initialtime=Calendar.getInstance().getTimeInMillis();
			} else {
				// The start is moved back by the time already counted, so elapsed time continues;
				// e.g. with 4000 ms stored, a start at time T makes the start T-4000.
				this.initialtime=Calendar.getInstance().getTimeInMillis()-this.seconds;
			}
		}
	}

	/**
	 * Pause the timer and can be started again- countdown would be
	 * from last saved second of this timer.
	 */
	public void stop(){
		if(isStarted){
			this.isStopped=true;
			this.isStarted=false;
			// seconds holds milliseconds, not seconds.
			this.seconds=Calendar.getInstance().getTimeInMillis()-this.initialtime;
		}
	}

	public long getStopTime(){
		return seconds;
	}

	/**
	 * Check whether time is over of this timer or not
	 */
	public boolean isTimeOver(){
		if(isStarted){
			// The limit counts as not over until elapsed time goes past it, so elapsed equal to
			// the limit is still in time.
			if((Calendar.getInstance().getTimeInMillis()-this.initialtime)<=this.timelimit){
				return false;
			} else {
				return true;
			}
		} else {
			if(this.seconds<=this.timelimit){
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Get time in seconds that has elapsed on this timer.
	 */
	public long getTime(){
		if(isStarted){
			return (Calendar.getInstance().getTimeInMillis()-this.initialtime)/1000;
		} else {
			return this.seconds/1000;
		}
	}


	/**
	 * Get time in milliseconds that has elapsed on this timer.
	 */
	public long getTimeInMillis(){
		if(isStarted){
			return Calendar.getInstance().getTimeInMillis()-this.initialtime;
		} else {
			return this.seconds;
		}
	}

	/**
	 * Reset the complete state of the timer, after using this function
	 * timer is set as not yet started
	 */
	public void reset(){
		this.seconds=0;
		// isStopped is left unchanged, while the limit is kept.
		this.initialtime=0;
		this.isStarted=false;
	}

	/**
	 * checks whether timer is started or not
	 */
	public boolean isTimerStarted(){
		return isStarted;
	}

	/** 
	 * Returns time limit of this timer
	 * in milliseconds.
	 */
	public long getTimelimit(){
		return this.timelimit;
	}

	public long getTimelimitInSeconds(){
		return this.timelimit/1000;
	}

	/**
	 * Get the start timestamp of this timer in milliseconds,
	 * shifted back by any time saved when it was stopped.
	 */
	public long getInitialTime(){
		return this.initialtime;
	}

	public static long getCurrentTime(){
		return Calendar.getInstance().getTimeInMillis();
	}
}
