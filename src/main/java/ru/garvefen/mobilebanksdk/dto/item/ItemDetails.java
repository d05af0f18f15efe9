/*
 * Serializable holder for an item's details: a cid, a list of rids, a name, a count, extra string
 * parameters and an image kept both as a string and as raw bytes. It carries no Jackson
 * annotations.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ItemDetails implements Serializable {

    private Map<String, String> additionalParameters;
    private String cid;
    /**
     * Primitive, so it stays 0 until set.
     */
    private int count;
    private byte[] imageBinary;
    private String name;
    private List<String> rids;
    private String image;

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }

    public String getCid() {
        return cid;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public byte[] getImageBinary() {
        return imageBinary;
    }

    public String getName() {
        return name;
    }

    public List<String> getRids() {
        return rids;
    }

    public void setAdditionalParameters(Map<String, String> additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageBinary(byte[] imageBinary) {
        this.imageBinary = imageBinary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRids(List<String> rids) {
        this.rids = rids;
    }
}
