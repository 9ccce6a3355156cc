/*
 * Holds one store item's fields for whatever code fills and reads them. Every field is a boxed or
 * reference type, so each getter returns null until its setter has been called.
 */
package com.dramelor.stonerslots;

public class StoreItemModel {

    private Integer idstore;
    private String item_name;
    private String item_desc;
    private Double item_price;
    private Integer stash;
    private String item_sku;
    /**
     * Keeps the price as text next to the numeric item_price. Nothing here keeps the two in step.
     */
    private String string_Item_Price;



    public Integer getStash() {
        return (stash);
    }
    public void setStash(Integer stash) {
        this.stash = stash;
    }

    public Integer getIdstore() {
        return (idstore);
    }

    public void setIdstore(Integer idstore) {
        this.idstore = idstore;
    }

    public String getItem_name() {
        return (item_name);
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_desc() {
        return (item_desc);
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public Double getItem_price() {
        return (item_price);
    }

    public void setItem_price(Double item_price) {
        this.item_price = item_price;
    }

    public String getItem_sku() {
        return (item_sku);
    }

    public void setItem_sku(String item_sku) {
        this.item_sku = item_sku;
    }

    public String getString_Item_Price() {
        return string_Item_Price;
    }

    public void setString_Item_Price(String string_Item_Price) {
        this.string_Item_Price = string_Item_Price;
    }

}
