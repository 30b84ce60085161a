/*
 * Data holder for one person in the followers list: name, rider id, mobile number, and the invite,
 * following and requested flags that FollowersAdapter reads as strings to choose the button's
 * state.
 */
package app.drabera;

public class FollowUser
{
  /**
   * The flags are strings. FollowersAdapter treats "1" as set, and an invite of "0" as the case
   * that shows an Invite button.
   */
  private String invite;
  private String following;
  private String requested;
  /**
   * These fields are package-private, so classes in this package can read them directly as well as
   * through the getters.
   */
  String name;
  String riderId;
  String mobileNumber;
  
  public FollowUser() {}
  
  public String getFollowing()
  {
    return this.following;
  }
  
  public String getInvite()
  {
    return this.invite;
  }
  
  public String getMobileNumber()
  {
    return this.mobileNumber;
  }
  
  public String getRiderId()
  {
    return this.riderId;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getRequested()
  {
    return this.requested;
  }
  
  public void setFollowing(String followIng)
  {
    this.following = followIng;
  }
  
  public void setInvite(String INVITE)
  {
    this.invite = INVITE;
  }
  
  public void setMobileNumber(String FOLLOW_MOBILE)
  {
    this.mobileNumber = FOLLOW_MOBILE;
  }
  
  public void setRiderId(String FOLLOW_RIDER_ID)
  {
    this.riderId = FOLLOW_RIDER_ID;
  }
  
  public void setName(String NAME)
  {
    this.name = NAME;
  }
  
  public void setRequested(String REQUESTED)
  {
    this.requested = REQUESTED;
  }
}
