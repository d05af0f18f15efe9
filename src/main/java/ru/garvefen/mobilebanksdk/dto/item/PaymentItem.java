/*
 * Describes one payment item read from JSON: ids, name, category, an image as a string and as
 * bytes, a parameter list, extra string parameters and a scenario kind. ScenarioType converts
 * between the scenario enum and its lowercase wire string in both directions, and customScenario
 * carries a free string next to it. The other members are plain getters and setters, and unknown
 * JSON properties are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Designed to contain particular payment item parameters
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentItem implements Serializable {

	private Map<String, String> additionalParameters;
    private String categoryName;
	private String cid;
    private byte[] imageBinary;
	private String name;
	private List<ItemParam> params;
	private String pid;
    private List<String> rids;
    private String image;
    /**
     * Null when the input omits the scenario or names one that ScenarioType.fromString does not
     * recognize.
     */
    private ScenarioType scenario;
    /**
     * Starts as an empty string, so callers get "" until a value is set; setting null replaces it
     * with null.
     */
    private String customScenario = "";

    public enum ScenarioType implements Serializable {
        STATIC("static"),
        DYNAMIC("dynamic"),
        CUSTOM("custom");

        private String value;

        ScenarioType(String value) {
            this.value = value;
        }

        /**
         * Checks the three wire strings in turn with case-sensitive equals: "dynamic" gives
         * DYNAMIC, while "Dynamic", an unknown value or null gives null.
         */
        @JsonCreator
        public static ScenarioType fromString(String type) {
            if (STATIC.value.equals(type)) {
                return STATIC;
            } else if (DYNAMIC.value.equals(type)) {
                return DYNAMIC;
            } else if (CUSTOM.value.equals(type)) {
                return CUSTOM;
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        /**
         * Jackson writes the scenario with this lowercase string, the same form fromString
         * accepts, so a value survives a write and read.
         */
        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

	public Map<String, String> getAdditionalParameters() {
		return additionalParameters;
	}

    public String getCategoryName() {
        return categoryName;
    }

	public String getCid() {
		return cid;
	}

    public String getCustomScenario() {
        return customScenario;
    }

	public String getImage() {
        return image;
    }

    /**
     * Hands back the stored array itself, not a copy.
     */
    public byte[] getImageBinary() {
        return imageBinary;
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

    public ScenarioType getScenario() {
        return scenario;
    }

	public void setAdditionalParameters(Map<String, String> additionalParameters) {
		this.additionalParameters = additionalParameters;
	}

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

	public void setCid(String cid) {
		this.cid = cid;
	}

    public void setCustomScenario(String customScenario) {
        this.customScenario = customScenario;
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

	public void setParams(List<ItemParam> params) {
		this.params = params;
	}

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRids(List<String> rids) {
        this.rids = rids;
    }

    public void setScenario(ScenarioType scenario) {
        this.scenario = scenario;
    }
}
