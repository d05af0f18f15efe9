/*
 * Base of the Jackson polymorphic hierarchy for form fields. Jackson reads the type property to
 * pick the subclass, fills the public fields directly and skips unknown properties instead of
 * failing. Every subclass shares the id, the stereotype and the input or output kind.
 */
package formfields;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import model.FormTextField;

/**
 * One field of a payment form step. The JSON "type" selects the subclass and "class" tells input
 * from output fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        // A type value missing from this list fails deserialization with an invalid type id error
        // under Jackson's default settings.
        @JsonSubTypes.Type(value = FormTextField.class, name = "hidden"),
        @JsonSubTypes.Type(value = FormValueField.class, name = "string"),
        @JsonSubTypes.Type(value = DateFieldSpec.class, name = "date"),
        @JsonSubTypes.Type(value = SelectionFieldSpec.class, name = "select"),
        @JsonSubTypes.Type(value = StorageFieldSpec.class, name = "storage"),
        @JsonSubTypes.Type(value = AmountFieldSpec.class, name = "money"),
        @JsonSubTypes.Type(value = CheckBoxFieldSpec.class, name = "boolean")
})
public abstract class FormField implements Serializable {

    public enum FieldKind {
        @JsonProperty("input") INPUT,
        @JsonProperty("output") OUTPUT
    }

    public String id;
    public String stereotype;
    // class is a Java keyword, so the field is named clazz and JsonProperty maps it back.
    @JsonProperty("class")
    public FieldKind clazz;
}
