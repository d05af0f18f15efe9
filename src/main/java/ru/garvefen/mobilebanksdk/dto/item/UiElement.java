/*
 * Root of the UI element hierarchy deserialized from JSON, where the "type" property picks the
 * concrete class: structure, timer, string, href, boolean, money and datetime each map to their
 * own element class. Every element shares an id, a stereotype and a label, which subclasses reach
 * directly as protected fields.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import uielements.BooleanElement;
import uielements.DateTimeElement;
import uielements.DetailField;
import uielements.DetailLink;
import uielements.DetailText;
import uielements.StructureElement;
import uielements.TimerElement;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = "structure", value = StructureElement.class),
        @JsonSubTypes.Type(name = "timer", value = TimerElement.class),
        @JsonSubTypes.Type(name = "string", value = DetailText.class),
        @JsonSubTypes.Type(name = "href", value = DetailLink.class),
        @JsonSubTypes.Type(name = "boolean", value = BooleanElement.class),
        @JsonSubTypes.Type(name = "money", value = DetailField.class),
        @JsonSubTypes.Type(name = "datetime", value = DateTimeElement.class)
})
public abstract class UiElement implements Serializable {

    // these start non-null so getters give a usable value when the JSON omits them; an explicit
    // JSON null passed through a setter still stores null.
    protected String id = "";
    protected String stereotype = "";
    protected String label = "";

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getStereotype() {
        return stereotype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStereotype(String stereotype) {
        this.stereotype = stereotype;
    }
}
