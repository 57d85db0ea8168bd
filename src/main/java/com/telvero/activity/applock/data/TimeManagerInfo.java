/*
 * Mutable record of a named time setting: an on flag, a repeat flag with a detail string, and
 * start and end times. All fields are boxed, so any of them can be null.
 */
package com.telvero.activity.applock.data;

public class TimeManagerInfo {
	
    private Long id;
    private Boolean timeIsOn;
    private String timeName;
    private Boolean isRepeact;
    private String repeactDetail;
    /**
     * Nothing here checks that start comes before end or fixes their unit; they are stored as
     * given.
     */
    private Long startTime;
    private Long endTime;


    public TimeManagerInfo() {
    }

    public TimeManagerInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow declaration order; swapping the two Boolean or the two Long arguments still
     * compiles but stores the values in the wrong fields.
     */
    public TimeManagerInfo(Long id, Boolean timeIsOn, String timeName, Boolean isRepeact, String repeactDetail, Long startTime, Long endTime) {
        this.id = id;
        this.timeIsOn = timeIsOn;
        this.timeName = timeName;
        this.isRepeact = isRepeact;
        this.repeactDetail = repeactDetail;
        this.startTime = startTime;
        this.endTime = endTime;
    }


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public Boolean getTimeIsOn() {
		return timeIsOn;
	}


	public void setTimeIsOn(Boolean timeIsOn) {
		this.timeIsOn = timeIsOn;
	}


	public String getTimeName() {
		return timeName;
	}


	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}


	/**
	 * Boxed getters return null for unset fields, so a caller that unboxes into boolean or long
	 * throws NullPointerException when the field was never set.
	 */
	public Boolean getIsRepeact() {
		return isRepeact;
	}


	public void setIsRepeact(Boolean isRepeact) {
		this.isRepeact = isRepeact;
	}


	public String getRepeactDetail() {
		return repeactDetail;
	}


	public void setRepeactDetail(String repeactDetail) {
		this.repeactDetail = repeactDetail;
	}


	public Long getStartTime() {
		return startTime;
	}


	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}


	public Long getEndTime() {
		return endTime;
	}


	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

}
