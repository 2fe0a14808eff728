/*
 * Holds brand lists for a picker: a recommended list, a full list and the full list grouped by
 * first letter. setAll sorts the given list in place by real name and rebuilds the letter map
 * through BrandKeyTable. setRecommand copies the entries into the existing recommended list.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.match.bean;

import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.device.common.BrandKeyTable;

public class ACBrandsWrapEntity {

    //AB 数据  分两块 1.推荐列表 2.全部列表
    public List<ACBrandItem> recommend;

    public List<ACBrandItem> all;
    /**
     * A letter with no brands has no key, so getBrandListByKey returns null for it.
     */
    public HashMap<Character, List<ACBrandItem>> brandMap;

    public ACBrandsWrapEntity() {
        recommend = new ArrayList<>();
        all = new ArrayList<>();
        brandMap = new HashMap<>();
    }

    public List<ACBrandItem> getAll() {
        return all;
    }

    public List<ACBrandItem> getBrandListByKey(char key) {
        return brandMap.get(key);
    }

    public HashMap<Character, List<ACBrandItem>> getBrandMap() {
        return brandMap;
    }

    public List<ACBrandItem> getRecommend() {
        return recommend;
    }

    public void setAll(List<ACBrandItem> all) {
        // Keeps the caller's own list and sorts it in place, so the caller sees the new order.
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        this.all = all;
        Collections.sort(all, (acBrandItem, acBrandItem2) -> {
            String a = acBrandItem.getRealName();
            String b = acBrandItem2.getRealName();
            // A null name sorts first. Two null names compare as equal.
            if (a == null) return b == null ? 0 : -1; //空的放到前边
            if (b == null) return 1;
            return a.compareTo(b);
        });
        // Cleared first so letters missing from the new list do not keep their old groups.
        brandMap.clear();

        HashMap<Character, List<ACBrandItem>> map = BrandKeyTable.groupByFirstLetter(all);
        brandMap.putAll(map);
    }

    public void setRecommand(List<ACBrandItem> recommand) {
        // Clears and copies instead of replacing, so the list returned by getRecommend stays the
        // same object; a null argument throws.
        this.recommend.clear();
        this.recommend.addAll(recommand);
    }


}
