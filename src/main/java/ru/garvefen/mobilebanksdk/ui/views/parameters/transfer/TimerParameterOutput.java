/*
 * Countdown display. bind reads a number of seconds from the HumanValue and subscribes to an Rx
 * interval that ticks once a second on the main thread, for that many ticks. Each tick works out
 * the remaining seconds, shows them as mm:ss and calls the finish callback at zero. update
 * rebinds, and so restarts the countdown, when a TimerElement with the same key arrives. Detaching
 * cancels the subscription. Saved state keeps the remaining seconds and a wall-clock timestamp, so
 * a restore resumes from the remaining time minus the time spent away, or finishes at once.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;

import app.callbacks.ActionCallback;

import rx.Observable;
import rx.Subscription;

import uielements.TimerElement;

import rx.android.schedulers.AndroidSchedulers;

public class TimerParameterOutput extends BasicParameterView {
	// Values
	private Subscription subscription = null;
	/**
	 * The bound value; its key is matched in update and it is saved with the instance state.
	 */
	private ParameterView.HumanValue parameter;
	/**
	 * Run when the count reaches zero; only the constructor that takes a listener sets it.
	 */
	private ActionCallback finishListener = null;

	private TextView timeView;

	public TimerParameterOutput(Context context) {
		this(context, true);
	}

	public TimerParameterOutput(Context context, boolean vertical) {
		super(context, vertical);
		LayoutInflater.from(getContext()).inflate(R.layout.parameter_timer_output, this);
		timeView = (TextView) this.findViewById(R.id.value_text);
		setOrientation(VERTICAL);
	}

	public TimerParameterOutput(Context context, String name, String value, String id, boolean vertical, ActionCallback listener) {
		this(context, new HumanValue(name, value, id, TimerParameterOutput.class), vertical);
		finishListener = listener;
		// Ids come from hashes of the timer id, so the same timer gets the same view ids each
		// time, which Android needs to match saved state to this view.
		this.setId(("timer" + id).hashCode());
		this.setTitleId(("title" + id).hashCode());
		this.setMainParentId(("parent" + id).hashCode());
		bind(parameter);
	}

	public TimerParameterOutput(Context context, HumanValue value, boolean vertical) {
		this(context, vertical);
		bind(value);
	}

	@Override
	public void bind(HumanValue value) {
		if (value.getType() != getClass()) {
			throw new IllegalStateException("It is not my parameter.");
		}
		// Cancels the previous countdown so that rebinding never leaves two running.
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
		parameter = value;
		setTitle(value.title);
		// The value must be a decimal string of seconds; parseInt throws on anything else.
		final int time = Integer.parseInt((String) value.value);
		// take(time) allows tick values 0 to time-1; for example, with 90 the first tick after one
		// second shows 01:29 and tick 89 shows 00:00.
		subscription = Observable.interval(1, TimeUnit.SECONDS)
			.take(time)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(aLong -> onTick(time, aLong));
	}

	@Override
	public boolean update(UiElement element) {
		// Only a TimerElement whose id equals the bound key restarts the timer.
		if (element instanceof TimerElement && parameter != null && parameter.key.equals(element.getId())) {
			bind(new HumanValue(element.getLabel(), ((TimerElement) element).getValue(), element.getId(),
					TimerParameterOutput.class));
			return true;
		}

		return false;
	}

	private static String formatTime(long time) {
		// Seconds become milliseconds from the epoch and are printed in UTC, so 125 shows as
		// 02:05; only minutes and seconds are printed.
		Date date = new Date((int) time * 1000);
		SimpleDateFormat df = new SimpleDateFormat("mm:ss");
		// The value is a duration, so it is formatted without a zone offset
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(date);
	}

	/**
	 * -1 means no tick has run yet, and restore then skips resuming.
	 */
	private int remaining = -1;

	private void onTick(final int initial, Long second) {
		// Tick values start at zero, hence the +1: tick 0 of a 60-second timer leaves 59.
		remaining = initial - ((int) (second + 1));
		new StringBuilder().append("Elapsed: ").append(remaining);
		timeView.setText(formatTime(remaining));

		// Only the final tick yields zero, so the callback runs once per countdown.
		if (remaining == 0 && finishListener != null) {
			finishListener.run();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the ticks once the view leaves the window.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		subscription = null;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.remaining = remaining;
		// The timestamp lets restore subtract the time that passed while the state was stored.
		savedState.savedAt = System.currentTimeMillis();
		savedState.parameter = parameter;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		Parcelable superState = savedState.getSuperState();
		super.onRestoreInstanceState(superState);
		if (savedState.remaining != -1) {
			// Counts whole seconds away; for example, remaining 30 restored 12.4 s later gives
			// elapsed 12 and a rebind with 18.
			final int elapsed = (int) ((System.currentTimeMillis() - savedState.savedAt) / 1000.00);
			if (elapsed < savedState.remaining) {
				savedState.parameter.value = Integer.toString(savedState.remaining - elapsed);
				bind(savedState.parameter);
			} else {
				if (subscription != null) {
					subscription.unsubscribe();
					subscription = null;
				}
				remaining = 0;
				timeView.setText(formatTime(0));
				if (savedState.remaining > 0 && finishListener != null) {
					finishListener.run();
				}
			}
		}
		super.onRestoreInstanceState(state);
	}

	/**
	 * Parcels the remaining count, the save time and the bound parameter, with the parameter
	 * wrapped in a Bundle as a Serializable.
	 */
	static class SavedState extends BaseSavedState {
		int remaining;
		long savedAt;
		HumanValue parameter;
		private static String parameterKey = "parameter";

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			// The reads must follow the same order as the writes in writeToParcel.
			super(in);
			this.remaining = in.readInt();
			this.savedAt = in.readLong();
			Bundle bundle = in.readBundle(getClass().getClassLoader());
			this.parameter = (HumanValue) bundle.getSerializable(parameterKey);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.remaining);
			dest.writeLong(this.savedAt);
			final Bundle bundle = new Bundle();
			bundle.putSerializable(parameterKey, parameter);
			dest.writeBundle(bundle);
		}

		/**
		 * The Parcelable contract requires this CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Creator<SavedState> CREATOR = new Creator<TimerParameterOutput.SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
