/*
 * Keeps the raw date string read from JSON and formats it only when asked, in the device's default
 * locale.
 */
package uielements;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DateFormat;
import java.util.Date;

import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;

/**
 * A detail that is a date and time.
 */
public class DateTimeElement extends UiElement {
    /**
     * JsonProperty lets Jackson fill this private field although it has no setter.
     */
    @JsonProperty
    private String value;

    /**
     * A value that does not parse as a date is returned as it is.
     */
    public String getFormattedDate() {
        Date date = DateHelper.parseDate(value);
        // A parsed date uses the long date style and the short time style of the default locale.
        return date == null ? value : DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
    }
}
