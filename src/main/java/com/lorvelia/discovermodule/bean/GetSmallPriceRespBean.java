/*
 * Response carrying a list of named prices, each price kept as a String.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetSmallPriceRespBean extends BaseRespBean {
    private List<PriceItemData> lists;

    public List<PriceItemData> getLists() {
        return lists;
    }

    /**
     * A non-static inner class, so every PriceItemData needs an enclosing GetSmallPriceRespBean
     * instance; it has no setters.
     */
    public class PriceItemData{
        String name;
        String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
