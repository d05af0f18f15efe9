/*
 * Summarises ATMs and branches at one map point with two counts and a latitude and longitude;
 * unknown JSON properties are skipped instead of failing deserialization.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Краткая информация об офисах и банкоматах в точке
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class LocationStats implements Serializable {

  /**
   * Fixed so Java serialization does not derive a value from the class shape; the static getter
   * below only returns this constant.
   */
  private static final long serialVersionUID = -7386935838142194708L;

  /**
   * Primitive fields default to zero, so a count or coordinate missing from the JSON reads as 0 or
   * 0.0 and cannot be told apart from a real zero.
   */
  private int atmsCount; // Количество доступных банкоматов
  private int branchesCount; // Количество доступных офисов
  private double latitude; // Широта
  private double longitude; // Долгота

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  public int getAtmsCount() {
    return atmsCount;
  }

  public int getBranchesCount() {
    return branchesCount;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setAtmsCount(int atmsCount) {
    this.atmsCount = atmsCount;
  }

  public void setBranchesCount(int branchesCount) {
    this.branchesCount = branchesCount;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }
}
