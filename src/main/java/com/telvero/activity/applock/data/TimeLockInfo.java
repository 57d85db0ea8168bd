/*
 * Mutable record that ties a package name to a beyondTimeManager value, with a boxed Long id.
 * Every field is boxed, so any of them can be absent. The one-argument constructor sets only the
 * id and leaves the other two null.
 */
package com.telvero.activity.applock.data;

public class TimeLockInfo {
	
    private Long id;
    private Integer beyondTimeManager;
    private String packageName;


    public TimeLockInfo() {
    }

    public TimeLockInfo(Long id) {
        this.id = id;
    }

    public TimeLockInfo(Long id, Integer beyondTimeManager, String packageName) {
        this.id = id;
        this.beyondTimeManager = beyondTimeManager;
        this.packageName = packageName;
    }


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public Integer getBeyondTimeManager() {
		return beyondTimeManager;
	}


	public void setBeyondTimeManager(Integer beyondTimeManager) {
		this.beyondTimeManager = beyondTimeManager;
	}


	public String getPackageName() {
		return packageName;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
