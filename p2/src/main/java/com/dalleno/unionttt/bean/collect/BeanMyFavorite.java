/*
 * Carries one row of the favourite tables or the browse history between DBManager and the screens.
 */
package com.dalleno.unionttt.bean.collect;

/**
 * A stored favourite (or browsed page): its row id, title, address, picture and the merchant / offer ids.
 */
public class BeanMyFavorite {

    /**
     * Holds the table's integer row id as text; DBManager.deteleItme deletes by this value, so it
     * must come from a query.
     */
    private String id;
    private String content;
    /**
     * DBManager treats linkUrl as the key: adding an entry whose linkUrl is already stored
     * overwrites that row.
     */
    private String linkUrl;
    private String fileUrl;
    /**
     * merchantIds and offerIds are stored only by addOfferInfoFlag and read only by
     * queryOfferInfoFlag.
     */
    private String merchantIds;
    private String offerIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMerchantIds() {
        return merchantIds;
    }

    public void setMerchantIds(String merchantIds) {
        this.merchantIds = merchantIds;
    }

    public String getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(String offerIds) {
        this.offerIds = offerIds;
    }
}
