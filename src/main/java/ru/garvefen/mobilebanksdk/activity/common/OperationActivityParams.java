/*
 * Serializable bag of resource ids that describe an operation screen: titles, subtitles, hints, an
 * icon, and success and failure messages. Values are written through the nested Builder, which
 * calls package-private static setters, and are read through the public getters. Every id stays -1
 * until the builder sets it.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import java.io.Serializable;

public class OperationActivityParams implements Serializable {
	/**
	 * -1 marks an id the builder was never given, and readers receive it unchanged.
	 */
	private int titleRes = -1;
	private int logoRes = -1;
	private int failureSubtitle = -1;
	private int headerRes = -1;
	private int descriptionRes = -1;
	private int sourceDescriptionRes = -1;
	private int sourceTitleRes = -1;
	private int targetTitleRes = -1;
	private int targetActivityTitleRes = -1;
	private int successSubtitle = -1;
	private int targetDescriptionRes = -1;

	public OperationActivityParams() {
	}

	/**
	 * Static and package-private, so code outside the package can fill an instance only through
	 * Builder.
	 */
	static void setTitleRes(final OperationActivityParams params, final int titleRes) {
		params.titleRes = titleRes;
	}

	static void setHeaderRes(final OperationActivityParams params, final int headerRes) {
		params.headerRes = headerRes;
	}

	static void setDescriptionRes(final OperationActivityParams params, final int descriptionRes) {
		params.descriptionRes = descriptionRes;
	}

	static void setSourceDescriptionRes(final OperationActivityParams params, final int sourceDescriptionRes) {
		params.sourceDescriptionRes = sourceDescriptionRes;
	}

	static void setTargetActivityTitleRes(final OperationActivityParams params, final int targetActivityTitleRes) {
		params.targetActivityTitleRes = targetActivityTitleRes;
	}

	static void setSourceTitleRes(final OperationActivityParams params, final int sourceTitleRes) {
		params.sourceTitleRes = sourceTitleRes;
	}

	static void setTargetTitleRes(final OperationActivityParams params, final int targetTitleRes) {
		params.targetTitleRes = targetTitleRes;
	}

	static void setSuccessSubtitle(final OperationActivityParams params, final int successSubtitle) {
		params.successSubtitle = successSubtitle;
	}

	static void setTargetDescriptionRes(final OperationActivityParams params, final int targetDescriptionRes) {
		params.targetDescriptionRes = targetDescriptionRes;
	}

	static void setLogoRes(final OperationActivityParams params, final int logoRes) {
		params.logoRes = logoRes;
	}

	static void setFailureSubtitle(final OperationActivityParams params, final int failureSubtitle) {
		params.failureSubtitle = failureSubtitle;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getHeaderRes() {
		return headerRes;
	}

	public int getDescriptionRes() {
		return descriptionRes;
	}

	public int getSourceDescriptionRes() {
		return sourceDescriptionRes;
	}

	public int getTargetActivityTitleRes() {
		return targetActivityTitleRes;
	}

	public int getSourceTitleRes() {
		return sourceTitleRes;
	}

	public int getTargetTitleRes() {
		return targetTitleRes;
	}

	public int getSuccessSubtitle() {
		return successSubtitle;
	}

	public int getTargetDescriptionRes() {
		return targetDescriptionRes;
	}

	public int getLogoRes() {
		return logoRes;
	}

	public int getFailureSubtitle() {
		return failureSubtitle;
	}

	/**
	 * Several builder names differ from the fields they fill. description sets headerRes,
	 * confirmationDescription sets descriptionRes, sourceHint and targetHint set the source and
	 * target description ids, icon sets logoRes, and successMessage and failureMessage set the
	 * subtitles.
	 */
	public static class Builder {
		OperationActivityParams params = new OperationActivityParams();

		public Builder title(final int titleRes) {
			setTitleRes(params, titleRes);
			return this;
		}

		public Builder description(final int headerRes) {
			setHeaderRes(params, headerRes);
			return this;
		}

		public Builder confirmationDescription(final int descriptionRes) {
			setDescriptionRes(params, descriptionRes);
			return this;
		}

		public Builder sourceHint(final int sourceDescriptionRes) {
			setSourceDescriptionRes(params, sourceDescriptionRes);
			return this;
		}

		public Builder targetActivityTitle(final int targetActivityTitleRes) {
			setTargetActivityTitleRes(params, targetActivityTitleRes);
			return this;
		}

		public Builder sourceTitle(final int sourceTitleRes) {
			setSourceTitleRes(params, sourceTitleRes);
			return this;
		}

		public Builder targetTitle(final int targetTitleRes) {
			setTargetTitleRes(params, targetTitleRes);
			return this;
		}

		public Builder successMessage(final int successSubtitle) {
			setSuccessSubtitle(params, successSubtitle);
			return this;
		}

		public Builder targetHint(final int targetDescriptionRes) {
			setTargetDescriptionRes(params, targetDescriptionRes);
			return this;
		}

		public Builder icon(final int logoRes) {
			setLogoRes(params, logoRes);
			return this;
		}

		public Builder failureMessage(final int failureSubtitle) {
			setFailureSubtitle(params, failureSubtitle);
			return this;
		}

		/**
		 * Hands over the filled instance and starts a new one, so later calls on this builder
		 * cannot change the returned object. A second build with no calls in between yields all -1
		 * values.
		 */
		public OperationActivityParams build() {
			OperationActivityParams result = params;
			params = new OperationActivityParams();
			return result;
		}
	}
}
