/*
 * Pair of module id and version in public mutable fields; the no-argument constructor leaves both
 * null until assigned.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * Описание используемого приложением модуля
 */
public class ModuleInfo implements Serializable {

  public String moduleID;
  public String moduleVer;

  public ModuleInfo() {
  }

  public ModuleInfo(String moduleID, String moduleVer) {
    this.moduleID = moduleID;
    this.moduleVer = moduleVer;
  }
}
