package app.home.abnormal;

/**
 * A title row of the abnormal-device list: the name of a room or of a kind of abnormality, with
 * the number of devices under it. cardType is the home card the group comes from (3: low power).
 */
public class AbnormalTitleBean {
    public int cardType;
    public String name;
    public int count;

    public AbnormalTitleBean(int cardType, String name, int count) {
        this.cardType = cardType;
        this.name = name;
        this.count = count;
    }

    public int getCardType() {
        return cardType;
    }
}
