package com.drabevan.module.position.model.entity.result;

/**
 * An address as the names of its levels in the location tree: country, then region1 (province),
 * region2 (city), region3 (district).
 */
public class AddressEntity {
    private String country;
    private String region1;
    private String region2;
    private String region3;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion1() {
        return region1;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public String getRegion2() {
        return region2;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public String getRegion3() {
        return region3;
    }

    public void setRegion3(String region3) {
        this.region3 = region3;
    }

    /**
     * The address as its level names joined by spaces, from the widest level down; the country
     * only when isNeedCountry. Empty levels are left out.
     */
    public String getAddress(boolean isNeedCountry) {
        StringBuilder builder = new StringBuilder();
        String[] names = {isNeedCountry ? country : null, region1, region2, region3};
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(name);
            }
        }
        return builder.toString();
    }
}
