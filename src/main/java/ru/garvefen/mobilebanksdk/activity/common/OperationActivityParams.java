package ru.garvefen.mobilebanksdk.activity.common;

import java.io.Serializable;

/**
 * Serializable set of resource ids for an operation screen, so it can travel in an intent. A field
 * the builder never set keeps -1, and its getter returns -1, so callers must check before using it
 * as a resource.
 */
public class OperationActivityParams implements Serializable {
	private int titleRes = -1;
	private int iconRes = -1;
	private int dividerRes = -1;
	private int subtitleRes = -1;
	private int descriptionRes = -1;
	private int hintRes = -1;
	private int sourceRes = -1;
	private int targetRes = -1;
	private int amountRes = -1;
	private int buttonRes = -1;
	private int labelRes = -1;

	public OperationActivityParams() {
	}

	/**
	 * Setters are static and package-private, so outside this package a built object can only be
	 * read.
	 */
	static void setTitleRes(final OperationActivityParams params, final int titleRes) {
		params.titleRes = titleRes;
	}

	static void setSubtitleRes(final OperationActivityParams params, final int subtitleRes) {
		params.subtitleRes = subtitleRes;
	}

	static void setDescriptionRes(final OperationActivityParams params, final int descriptionRes) {
		params.descriptionRes = descriptionRes;
	}

	static void setHintRes(final OperationActivityParams params, final int hintRes) {
		params.hintRes = hintRes;
	}

	static void setAmountRes(final OperationActivityParams params, final int amountRes) {
		params.amountRes = amountRes;
	}

	static void setSourceRes(final OperationActivityParams params, final int sourceRes) {
		params.sourceRes = sourceRes;
	}

	static void setTargetRes(final OperationActivityParams params, final int targetRes) {
		params.targetRes = targetRes;
	}

	static void setButtonRes(final OperationActivityParams params, final int buttonRes) {
		params.buttonRes = buttonRes;
	}

	static void setLabelRes(final OperationActivityParams params, final int labelRes) {
		params.labelRes = labelRes;
	}

	static void setIconRes(final OperationActivityParams params, final int iconRes) {
		params.iconRes = iconRes;
	}

	static void setDividerRes(final OperationActivityParams params, final int dividerRes) {
		params.dividerRes = dividerRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getSubtitleRes() {
		return subtitleRes;
	}

	public int getDescriptionRes() {
		return descriptionRes;
	}

	public int getHintRes() {
		return hintRes;
	}

	public int getAmountRes() {
		return amountRes;
	}

	public int getSourceRes() {
		return sourceRes;
	}

	public int getTargetRes() {
		return targetRes;
	}

	public int getButtonRes() {
		return buttonRes;
	}

	public int getLabelRes() {
		return labelRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getDividerRes() {
		return dividerRes;
	}

	public static class Builder {
		/**
		 * Each builder fills one instance until build hands it over.
		 */
		OperationActivityParams params = new OperationActivityParams();

		public Builder withTitleRes(final int titleRes) {
			setTitleRes(params, titleRes);
			return this;
		}

		public Builder withSubtitleRes(final int subtitleRes) {
			setSubtitleRes(params, subtitleRes);
			return this;
		}

		public Builder withDescriptionRes(final int descriptionRes) {
			setDescriptionRes(params, descriptionRes);
			return this;
		}

		public Builder withHintRes(final int hintRes) {
			setHintRes(params, hintRes);
			return this;
		}

		public Builder withAmountRes(final int amountRes) {
			setAmountRes(params, amountRes);
			return this;
		}

		public Builder withSourceRes(final int sourceRes) {
			setSourceRes(params, sourceRes);
			return this;
		}

		public Builder withTargetRes(final int targetRes) {
			setTargetRes(params, targetRes);
			return this;
		}

		public Builder withButtonRes(final int buttonRes) {
			setButtonRes(params, buttonRes);
			return this;
		}

		public Builder withLabelRes(final int labelRes) {
			setLabelRes(params, labelRes);
			return this;
		}

		public Builder withIconRes(final int iconRes) {
			setIconRes(params, iconRes);
			return this;
		}

		public Builder withDividerRes(final int dividerRes) {
			setDividerRes(params, dividerRes);
			return this;
		}

		/**
		 * Hands over the filled instance and starts a fresh one. Later with-calls cannot change
		 * the returned object, and a reused builder starts again from all -1.
		 */
		public OperationActivityParams build() {
			OperationActivityParams result = params;
			params = new OperationActivityParams();
			return result;
		}
	}
}
