/*
 * Payment service operation read from JSON that fills the ParameterizedOperation contract with a
 * constant "payment" type, its own parameter list and description. It adds a pid, provider and
 * category names, an image as a string and as bytes, and an integer status.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentService extends ParameterizedOperation<ItemParam> implements Serializable {

	/**
	 * Fixed stream version, so instances written by Java serialization stay readable while the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 193158151214290343L;
    private String categoryName;
	private String description;
	private String image;
	/**
	 * Package-private, unlike the other fields, so code in this package can reach it without the
	 * accessor.
	 */
	byte[] imageBinary;
	private List<ItemParam> params;
	private String pid;
	private String providerName;
    /**
     * Primitive, so it reads 0 when the input omits it.
     */
    private int status;

	public String getCategoryName() {
        return categoryName;
    }

	@Override
	public String getDescription() {
		return description;
	}

	public String getImage() {
        return image;
    }

	public byte[] getImageBinary() {
        return imageBinary;
    }

	@Override
	public List<ItemParam> getParams() {
		return params;
	}

	public String getPid() {
		return pid;
	}

    public String getProviderName() {
        return providerName;
    }

	public int getStatus() {
        return status;
    }

	/**
	 * Constant, never taken from the input data.
	 */
	@Override
	public String getType() {
		return "payment";
	}

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

	public void setImage(String image) {
        this.image = image;
    }

    public void setImageBinary(byte[] imageBinary) {
        this.imageBinary = imageBinary;
    }

	public void setParams(List<ItemParam> params) {
		this.params = params;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

	public void setStatus(int status) {
        this.status = status;
    }
}
