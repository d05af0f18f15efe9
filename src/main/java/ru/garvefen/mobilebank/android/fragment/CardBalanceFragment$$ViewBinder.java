/*
 * Looks up each view that CardBalanceFragment declares with @BindView in the source by resource id
 * and assigns it to the matching fragment field. It then returns an Unbinder that sets those same
 * fields back to null. bind must run before the fragment touches any of these fields, and the
 * returned Unbinder may be unbound only once.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bpc.mobilebank.turkmenbashybank.R;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class CardBalanceFragment$$ViewBinder<T extends CardBalanceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only keeps a reference to the target here, so if a lookup below throws, it is
    // never returned to the caller.
    CardBalanceUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from source, and the quoted string names the
    // field in that error. Fields typed as plain View take the result as is.
    target.cardWidget = finder.findRequiredView(source, R.id.card_widget, "field 'cardWidget'");
    target.noCardsView = finder.findRequiredView(source, R.id.no_cards, "field 'noCardsView'");
    target.cardSettings = finder.findRequiredView(source, R.id.card_settings, "field 'cardSettings'");
    // castView converts the found view to the field's declared type, such as ImageView or
    // TextView, and reuses the same id and description if that conversion fails.
    target.cardIcon = finder.castView(finder.findRequiredView(source, R.id.widget_card_icon, "field 'cardIcon'"), R.id.widget_card_icon, "field 'cardIcon'");
    target.cardImage = finder.castView(finder.findRequiredView(source, R.id.widget_card_image, "field 'cardImage'"), R.id.widget_card_image, "field 'cardImage'");
    target.cardBalance = finder.castView(finder.findRequiredView(source, R.id.widget_card_balance_value, "field 'cardBalance'"), R.id.widget_card_balance_value, "field 'cardBalance'");
    target.imageBalanceVisibilityInfo = finder.castView(finder.findRequiredView(source, R.id.image_balance_visibility_info, "field 'imageBalanceVisibilityInfo'"), R.id.image_balance_visibility_info, "field 'imageBalanceVisibilityInfo'");
    target.cardNumber = finder.castView(finder.findRequiredView(source, R.id.widget_card_number, "field 'cardNumber'"), R.id.widget_card_number, "field 'cardNumber'");
    target.cardNumberMask = finder.castView(finder.findRequiredView(source, R.id.widget_card_number_mask, "field 'cardNumberMask'"), R.id.widget_card_number_mask, "field 'cardNumberMask'");
    target.expDate = finder.castView(finder.findRequiredView(source, R.id.widget_card_expDate, "field 'expDate'"), R.id.widget_card_expDate, "field 'expDate'");
    target.cardStatusDescription = finder.castView(finder.findRequiredView(source, R.id.widget_card_status_desc, "field 'cardStatusDescription'"), R.id.widget_card_status_desc, "field 'cardStatusDescription'");
    target.cardStatusImage = finder.castView(finder.findRequiredView(source, R.id.widget_card_status_image, "field 'cardStatusImage'"), R.id.widget_card_status_image, "field 'cardStatusImage'");
    target.cardBalanceCap = finder.findRequiredView(source, R.id.widget_card_balance_value_cap, "field 'cardBalanceCap'");
    target.embossedName = finder.castView(finder.findRequiredView(source, R.id.embossed_name, "field 'embossedName'"), R.id.embossed_name, "field 'embossedName'");
    target.cardBalanceLayout = finder.findRequiredView(source, R.id.card_balance_layout, "field 'cardBalanceLayout'");
    return unbinder;
  }

  /**
   * create a new instance of the inner Unbinder class.
   */
  protected CardBalanceUnbinder<T> createUnbinder(T target) {
    // Because this method is protected, a subclass of this binder can override it to return its
    // own CardBalanceUnbinder subclass, for example one that clears extra fields.
    return new CardBalanceUnbinder<>(target);
  }

  /**
   * Holds the fragment until unbind is called. A null target marks that the bindings were already
   * cleared.
   */
  protected static class CardBalanceUnbinder<T extends CardBalanceFragment> implements Unbinder {
    private T target;

    protected CardBalanceUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first unbind finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This list must mirror the fields assigned in bind. A field bound there but left out here
     * would keep its view reference after unbind.
     */
    protected void clearFields(T target) {
      target.cardWidget = null;
      target.noCardsView = null;
      target.cardSettings = null;
      target.cardIcon = null;
      target.cardImage = null;
      target.cardBalance = null;
      target.imageBalanceVisibilityInfo = null;
      target.cardNumber = null;
      target.cardNumberMask = null;
      target.expDate = null;
      target.cardStatusDescription = null;
      target.cardStatusImage = null;
      target.cardBalanceCap = null;
      target.embossedName = null;
      target.cardBalanceLayout = null;
    }
  }
}
