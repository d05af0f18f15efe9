package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

/**
 * An immutable holder of one flag with value-based equality. copyDefaults decides per bit of mask
 * whether the caller's value or the existing one is kept.
 */
public final class InputFactorySettings {

	private final boolean dataExpireCheckEnabled;

	public InputFactorySettings(boolean isDataExpireCheckEnabled) {
		this.dataExpireCheckEnabled = isDataExpireCheckEnabled;
	}

	public final boolean isDataExpireCheckEnabled() {
		return this.dataExpireCheckEnabled;
	}

	/**
	 * Bit 0 of mask set means "keep the default": with mask 1 the copy takes settings' own flag
	 * whatever enabled says, and with mask 0 it takes enabled.
	 */
	public static InputFactorySettings copyDefaults(InputFactorySettings settings, boolean enabled, int mask, Object marker) {
		if ((mask & 1) != 0) {
			enabled = settings.dataExpireCheckEnabled;
		}

		return settings.copy(enabled);
	}

	public final InputFactorySettings copy(boolean enabled) {
		return new InputFactorySettings(enabled);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("InputFactorySettings(isDataExpireCheckEnabled=");
		builder.append(isDataExpireCheckEnabled());
		builder.append(')');
		return builder.toString();
	}

	@Override
	public int hashCode() {
		// The hash is derived from the same single flag that equals compares, so equal settings
		// hash alike.
		return Boolean.valueOf(getDataExpireCheckEnabled()).hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof InputFactorySettings) {
				InputFactorySettings settings = (InputFactorySettings)other;
				if (isDataExpireCheckEnabled() == settings.isDataExpireCheckEnabled()) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public final boolean getDataExpireCheckEnabled() {
		return dataExpireCheckEnabled;
	}
}
