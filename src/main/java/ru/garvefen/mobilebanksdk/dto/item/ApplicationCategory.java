/*
 * Holds one category of applications as a serializable bean: a cid, an image, a name and a list of
 * rids, each read and written through plain getters and setters that Jackson can bind. A static
 * key string is kept apart from the bean's fields.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

/**
 * Категория приложений
 */
public class ApplicationCategory implements Serializable {

  private String cid;
  private String image;
  private String name;
  /**
   * Null until set; the setter stores the caller's list without copying, so later changes to that
   * list show through getRids.
   */
  private List<String> rids;

  public String getCid() {
    return cid;
  }

  public String getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

  public List<String> getRids() {
    return rids;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRids(List<String> rids) {
    this.rids = rids;
  }

  // -------------------------------------------------------------------------------------------
  // SDK Extras
  // -------------------------------------------------------------------------------------------

  @JsonIgnore
  public static final String EXTRA_KEY = "application_category_record";
}
