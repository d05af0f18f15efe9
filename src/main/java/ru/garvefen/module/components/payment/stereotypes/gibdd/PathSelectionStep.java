/*
 * Offers a choice built from two selection inputs as a list and submits the tapped item right
 * away, without a continue button. The constructor takes the first two INPUT selection fields of
 * the step and hands them to PathSelectionAdapter. A tap on an item calls submitChoice, which
 * sends that item's id and selected value through PaymentStep.submit.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import callbacks.ItemCallback;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.module.components.payment.adapter.PathSelectionAdapter;

import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import formfields.SelectionFieldSpec;
import formfields.FormField;
import res.R;

public class PathSelectionStep extends PaymentStep {

    private View view;

    private RecyclerView recycler;

    public PathSelectionStep(Context context, FormStep step, SubmitListener listener) {
        super(step, listener);

        if (step == null || step.fields == null) {
            return;
        }

        List<SelectionFieldSpec> fields = new LinkedList<>();

        // The loop stops after two matches, so later selection fields are ignored.
        for (int i=0; i < step.fields.size() && fields.size() < 2; i++) {
            FormField field = step.fields.get(i);
            if (field instanceof SelectionFieldSpec && field.clazz == FormField.FieldKind.INPUT) {
                fields.add((SelectionFieldSpec) field);
            }
        }

        // With fewer than two selection inputs no view is built and getView returns null.
        if (fields.size() < 2) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
            this.view = inflater.inflate(R.layout.payment_step_path_selection, null);
            recycler = (RecyclerView) this.view.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(context));

            PathSelectionAdapter adapter = new PathSelectionAdapter(context, fields.get(0), fields.get(1));
            adapter.setClickListener(new ItemCallback<PathSelectionAdapter.Item>() {
                @Override
                public void onItemClick(View v, PathSelectionAdapter.Item item) {
                    submitChoice(item);
                }
            });
            recycler.setAdapter(adapter);

    }

    private void submitChoice(PathSelectionAdapter.Item item) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Keyed by the item's own id rather than a field id; PaymentStep.submit adds the remaining
        // step fields, and this entry overrides a placeholder with the same key.
        data.put(item.itemId, item.selection.value);

        submit(data);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        return false;
    }
}
