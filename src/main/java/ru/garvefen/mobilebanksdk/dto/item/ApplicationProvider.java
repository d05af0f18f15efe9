/*
 * Describes one application provider as a serializable bean with cid, pid, image, name, a list of
 * ItemParam entries and a list of rids, all read and written through plain accessors that Jackson
 * can bind. A static key string sits outside the bean's fields and is not serialized.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

/**
 * Провайдер приложений
 */
public class ApplicationProvider implements Serializable {

  private String cid;
  private String image;
  private String name;
  /**
   * Both lists stay null until set, and each setter keeps the caller's list as is, so changes made
   * to it afterwards show through the getters.
   */
  private List<ItemParam> params;
  private String pid;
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

  public List<ItemParam> getParams() {
    return params;
  }

  public String getPid() {
    return pid;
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

  public void setParams(List<ItemParam> params) {
    this.params = params;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setRids(List<String> rids) {
    this.rids = rids;
  }

  // -------------------------------------------------------------------------------------------
  // SDK Extras
  // -------------------------------------------------------------------------------------------

  @JsonIgnore
  public static final String EXTRA_KEY = "application_provider_record";
}
