/*
 * Step stack settings: a clean flag, off by default, and a pop count starting at zero.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * Настройка стека переходов
 */
public class StepStackOptions implements Serializable {
    public boolean cleanStepStack = false;
    public int popStepStack = 0;
}
