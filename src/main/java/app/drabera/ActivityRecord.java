/*
 * Plain holder of string fields for one activity record, with a six-argument constructor for id,
 * mode, distance, elapsed time, pace and sets, plus getters and setters for some of the fields.
 */
package app.drabera;

public class ActivityRecord
{
  /**
   * All values stay strings, so distances and times are kept exactly as given and never parsed.
   */
  private String date, startDate, duration, note, distance, elapsedTime, activityMode;
  private String name, id, pace, sets;
  public ActivityRecord() {}
  
  /**
   * Fields not passed here (name, date, startDate, duration, note) stay null until a setter writes
   * them.
   */
  public ActivityRecord(String id,String activityMode,String distance,String Elapsed_time,String pace,String sets)
  {
    this.distance = distance;
    elapsedTime = Elapsed_time;
    this.activityMode = activityMode;
    this.id = id;
    this.pace = pace;
    this.sets = sets;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public String getStartDate()
  {
    return this.startDate;
  }
  
  public String getDuration()
  {
    return this.duration;
  }
  
  public String getDistance()
  {
    return this.distance;
  }
  
  /**
   * Returns elapsedTime, which holds the constructor's Elapsed_time argument or the last value
   * passed to setDate.
   */
  public String getDate2()
  {
    return this.elapsedTime;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public String getNote()
  {
    return this.note;
  }
  
  /**
   * Stores into startDate, so getStartDate returns what was passed here.
   */
  public void setStartDate(String DATE)
  {
    this.startDate = DATE;
  }
  
  public void setName(String NAME)
  {
    this.date = NAME;
  }
  
  public void setEndDate(String MOBILE)
  {
    this.startDate = MOBILE;
  }
  
  public void setDuration(String DURATION)
  {
    this.duration = DURATION;
  }
  
  /**
   * Writes elapsedTime, which getDate2 reads back.
   */
  public void setDate(String DATE2)
  {
    this.elapsedTime = DATE2;
  }
  
  public void setId(String ID)
  {
    this.id = ID;
  }
  
  public void setNote(String note)
  {
    this.note = note;
  }
}
