/*
 * Holds one coach's details as ten plain strings, each with a getter and a setter and no checks.
 * Fields left unset read as null, and numeric values such as rating, fees and class count are kept
 * as text.
 */
package benefit;

public class Coach {

    /**
     * The numbered fields do not follow the method order: name is item1, description item2,
     * profile image item3, experience item4, rating item5, rating count item6, education item7,
     * class count item8, fees item9 and id item10.
     */
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    private String item5;
    private String item6;
    private String item7;
    private String item8;
    private String item9;
    private String item10;

    public String getId() {
        return item10;
    }
    public String getNoOfClasses(){
        return item8;
    }
    public String getRating(){
        return item5;
    }
    public String getName(){
        return item1;
    }
    public String getProfileImage(){
        return item3;
    }
    public String getExperience(){
        return item4;
    }
    public String getNumOfRatings(){
        return item6;
    }
    public String getEducation(){
        return item7;
    }
    public String getFees(){
        return item9;
    }
    public String getDescription(){
        return item2;
    }


    public void setId(String item){
        this.item10 = item;

    }

    public void setNoOfClasses(String item){
        this.item8 = item;
    }

    public void setRating(String item){
        this.item5 = item;
    }
    public void setName(String item){
        this.item1 = item;
    }
    public void setProfileImage(String item){
        this.item3 = item;
    }
    public void setExperience(String item){
        this.item4 = item;
    }
    public void setNumOfRatings(String item){
        this.item6 = item;
    }
    public void setEducation(String item){
        this.item7 = item;
    }
    public void setFees(String item){
        this.item9 = item;
    }
    public void setDescription(String item){
        this.item2 = item;
    }


}
