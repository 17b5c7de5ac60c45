/*
 * Plain mutable record for one entry of the labor list, with every value, coin included, kept as a
 * String exactly as the server sent it.
 */
package com.ixraren.vas.guessvideo.c;

public class Labor {
    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    String id;
    String coin;
    String pic;
    String name;
    String label;
    String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin() {
        return this.coin;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return this.pic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
