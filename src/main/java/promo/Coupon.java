package promo;

/**
 * One promo code offered for a challenge, as the coupons service lists it: the challenge it is
 * for, the code, its text, the discount in percent and its type ("free" joins without paying).
 */
public class Coupon {
    private final String id;
    private final String code;
    private final String text;
    private final String key;
    private final String companyName;
    private final String custom;

    public Coupon(String challengeId, String promoCode, String promoText, String discount, String challengeName, String promoType) {
        this.id = challengeId;
        this.code = promoCode;
        this.text = promoText;
        this.key = discount;
        this.companyName = challengeName;
        this.custom = promoType;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCustom() {
        return custom;
    }
}
