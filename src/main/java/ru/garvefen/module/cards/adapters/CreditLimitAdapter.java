/*
 * Lists operation limits in a RecyclerView, each row showing the limit's name, its value or an
 * inactive label, and, unless the limit covers a single operation, the used part with a progress
 * bar. setLimits replaces the whole list and sends range notifications computed from the old and
 * new sizes. Limits of type 0 are handled as money amounts and others as operation counts, a split
 * that formatLimit, formatUsed and progressValue each repeat. Rows whose changeable flag is 1 pass
 * their limit to the callback set through setClickListener.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import callbacks.ItemCallback;
import callbacks.ItemClickListener;

import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.module.cards.R;

public class CreditLimitAdapter extends RecyclerView.Adapter<CreditLimitAdapter.LimitViewHolder> {
    private final List<OperationLimit> limits;

    private ItemCallback<OperationLimit> clickListener;

    public CreditLimitAdapter() {
        // Owned by the adapter; setLimits copies elements into it instead of keeping the caller's
        // list.
        limits = new LinkedList<>();
    }

    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LimitViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_operation_limit, parent, false));
    }

    @Override
    public void onBindViewHolder(LimitViewHolder holder, int position) {
        bindLimit(holder, position);
    }

    /**
     * Заполнение списка лимитов
     *
     * @param items список новых лимитов
     */
    public void setLimits(List<OperationLimit> items) {
        // The old size is read before clearing so it can be compared with the new one: 5 old and 3
        // new sends changed(0, 5) then removed(3, 2), while 2 old and 4 new sends changed(0, 4)
        // then inserted(2, 2).
        int oldSize = this.limits.size();

        limits.clear();

        int newSize = 0;
        // A null list is treated as empty.
        if (items != null) {
            this.limits.addAll(items);
            newSize = this.limits.size();
        }

        // Starting from an empty list everything is an insert; ending with an empty list
        // everything is a removal.
        if (oldSize == 0) {
            notifyItemRangeInserted(0, newSize);
        } else {
            if (newSize == 0) {
                notifyItemRangeRemoved(0, oldSize);
            } else {
                notifyItemRangeChanged(0, Math.max(newSize, oldSize));
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize, oldSize - newSize);
                } else {
                    if (oldSize < newSize) {
                        notifyItemRangeInserted(oldSize, newSize - oldSize);
                    }
                }
            }
        }
    }

    /**
     * Если лимит можно редактировать, то вешаем на этот лимит слушатель
     *
     * @param listener callback для обработки нажатия на лимит
     */
    public void setClickListener(ItemCallback<OperationLimit> listener) {
        this.clickListener = listener;
    }

    public void bindLimit(LimitViewHolder holder, int position) {
        OperationLimit limit = limits.get(position);
        Context context = holder.itemView.getContext();

        holder.nameText.setText(limit.getName());

        // Both branches set the visibility of the container and the bar because holders are reused
        // between limits of both kinds.
        if (limit.isForOneOperation()) {
            holder.progressContainer.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.usedText.setText(formatUsed(context, limit));
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(progressValue(limit));
        }

        if (limit.isActive()) {
            holder.valueText.setText(formatLimit(context, limit));
        } else {
            holder.valueText.setText(R.string.limit_inactive);
        }

        if (limit.getChangeable() == 1) {
            // clickListener is captured at bind time, so a later setClickListener reaches only
            // rows bound afterwards; the else branch clears a listener left on a reused holder.
            holder.itemView.setOnClickListener(new ItemClickListener<>(clickListener, limit));
        } else {
            holder.itemView.setOnClickListener(null);
        }

        holder.iconView.setBackgroundResource(limit.getChangeable() == 1 ?
                R.drawable.bg_limit_changeable :
                R.drawable.bg_limit_fixed);
    }

    @Override
    public int getItemCount() {
        return limits.size();
    }

    public class LimitViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ProgressBar progressBar;
        TextView valueText;
        View progressContainer;
        TextView usedText;
        ImageView iconView;

        LimitViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_limit_name);
            progressBar = itemView.findViewById(R.id.pb_limit);
            valueText = itemView.findViewById(R.id.tv_limit_value);
            progressContainer = itemView.findViewById(R.id.vg_limit_progress);
            usedText = itemView.findViewById(R.id.tv_limit_used);
            iconView = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Форматирование денежной суммы
     *
     * @param context     контекст
     * @param bigDecimal  сумма
     * @param currency    валюта
     */
    private static CharSequence formatAmount(Context context, BigDecimal bigDecimal, String currency) {
        return AmountFormatter.plainAmount(context,bigDecimal, currency,
                        R.string.amount_main,
                        R.string.amount_fraction);
    }

    /**
     * Форматирование сумм лимитов
     *
     * @param context контекст
     * @param limit   сумма лимита
     * @return строка с данными лимита
     */
    private static CharSequence formatLimit(Context context, OperationLimit limit) {
        // Type 0 shows amount and currency; any other type shows the operation count.
        if (limit.getType() == 0) {
            return formatAmount(context, limit.getAmount(), limit.getCurrency()).toString();
        } else {
            return Integer.toString(limit.getOpCount());
        }
    }

    /**
     * Форматирование использованной суммы лимита
     *
     * @param context контекст
     * @param limit   сумма лимита
     * @return строка с данными лимита
     */
    private static String formatUsed(Context context, OperationLimit limit) {
        if (limit.getType() == 0) {
            return formatAmount(context,limit.getUsedAmount(), limit.getCurrency()).toString();
        } else {
            return Integer.toString(limit.getUsedOpCount());
        }
    }

    /**
     * Вычисление использованного значения лимита
     *
     * @param limit лимит
     * @return процент использования лимита
     */
    private static int progressValue(OperationLimit limit) {
        float retval;
        try {
            if (limit.getType() == 0) {
                // Used share rounded up to a whole percent: 1 used of 3 gives 33.3, ceiling 34; a
                // zero amount makes divide throw, and the catch then returns 0.
                retval = limit.getUsedAmount()
                        .multiply(new BigDecimal(100))
                        .divide(limit.getAmount(), 0, BigDecimal.ROUND_CEILING)
                        .intValue();
            } else {
                // Counts round up the same way, so 1 of 3 operations also gives 34.
                retval = (int) Math.ceil(limit.getUsedOpCount() * 100d / limit.getOpCount());
            }

            // Inactive limits replace the percentage with a scale based only on the used value:
            // amounts below 100000 scale linearly, e.g. 60000 / 300000 * 100 = 20, larger ones by
            // log10, e.g. 1000000 gives 6 / 10 * 100 = 60; counts below 100 scale linearly, e.g.
            // 30 gives 10, and 1000 gives 3 / 5 * 100 = 60.
            if (!limit.isActive()) {
                if (limit.getType() == 0) {
                    if (limit.getUsedAmount().floatValue() < 100_000) {
                        retval = limit.getUsedAmount().floatValue() / 300_000f * 100;
                    } else {
                        retval = (float) Math.log10(limit.getUsedAmount().floatValue()) / 10f * 100;
                    }
                } else if (limit.getType() == 1) {
                    if (limit.getUsedOpCount() < 100) {
                        retval = (float) limit.getUsedOpCount() / (float) 300 * 100;
                    } else {
                        retval = (float) Math.log10(limit.getUsedOpCount()) / 5f * 100;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure here, such as a null amount or a division by zero, leaves the progress
            // at 0.
            retval = 0;
        }

        // The cast truncates, so 20.9 becomes 20.
        return (int) retval;
    }
}
