/*
 * Base of all form items, deserialized polymorphically by Jackson. The "type" property picks the
 * subclass, so {"type": "money"} becomes a MoneyField and {"type": "datetime"} a DateTimeField.
 * Every item carries an id and an optional stereotype and is Serializable.
 */
package app.form.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = HiddenField.class, name = "hidden"),
        @JsonSubTypes.Type(value = TextField.class, name = "string"),
        @JsonSubTypes.Type(value = BooleanParameter.class, name = "boolean"),
        @JsonSubTypes.Type(value = DateTimeField.class, name = "datetime"),
        @JsonSubTypes.Type(value = SelectField.class, name = "select"),
        @JsonSubTypes.Type(value = StorageField.class, name = "storage"),
        @JsonSubTypes.Type(value = MoneyField.class, name = "money")
})
public abstract class FormItem implements Serializable {
    // id defaults to an empty string and its setter rejects null. stereotype has no default and
    // accepts null.
    private String id = "";
    private String stereotype;

    public final String getId() {
        return this.id;
    }

    public final String getStereotype() {
        return this.stereotype;
    }

    public final void setId(String set) {
        Intrinsics.checkNotNullParameter(set, "<set-?>");
        this.id = set;
    }

    public final void setStereotype(String set) {
        this.stereotype = set;
    }
}
