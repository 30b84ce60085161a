package stalls;

/**
 * One item a food stall sells, with its price.
 */
public class StallItem {

    private final String itemName;
    private final String price;

    public StallItem(String itemName, String price) {
        this.itemName = itemName;
        this.price = price;
    }

    public String getItemName() { return itemName; }
    public String getPrice() { return price; }
}
