package v2;

/**
 * One wallet transaction: what was bought, for how much, when and at which stall.
 */
public class TransactionItem {

    private final String itemName;
    private final String amount;
    private final String orderTime;
    private final String stallName;

    public TransactionItem(String itemName, String amount, String orderTime, String stallName) {
        this.itemName = itemName;
        this.amount = amount;
        this.orderTime = orderTime;
        this.stallName = stallName;
    }

    public String getItemName() { return itemName; }
    public String getAmount() { return amount; }
    public String getOrderTime() { return orderTime; }
    public String getStallName() { return stallName; }
}
