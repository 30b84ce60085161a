package benefit;

/**
 * Plain holder for ten string slots. No value is validated or copied, and a slot reads as null
 * until its setter has been called. Getters hand back exactly the stored reference, so a null
 * stays null.
 */
public class Coach {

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

    public String getItem10() {
        return item10;
    }
    public String getItem7(){
        return item8;
    }
    public String getItem5(){
        return item5;
    }
    public String getItem1(){
        return item1;
    }
    public String getItem3(){
        return item3;
    }
    public String getItem4(){
        return item4;
    }
    public String getItem6(){
        return item6;
    }
    public String getItem72(){
        return item7;
    }
    public String getItem9(){
        return item9;
    }
    public String getItem2(){
        return item2;
    }


    public void setItem10(String item){
        this.item10 = item;

    }

    public void setItem8(String item){
        this.item8 = item;
    }

    public void setItem5(String item){
        this.item5 = item;
    }
    public void setItem1(String item){
        this.item1 = item;
    }
    public void setItem3(String item){
        this.item3 = item;
    }
    public void setItem4(String item){
        this.item4 = item;
    }
    public void setItem6(String item){
        this.item6 = item;
    }
    public void setItem7(String item){
        this.item7 = item;
    }
    public void setItem9(String item){
        this.item9 = item;
    }
    public void setItem2(String item){
        this.item2 = item;
    }


}
