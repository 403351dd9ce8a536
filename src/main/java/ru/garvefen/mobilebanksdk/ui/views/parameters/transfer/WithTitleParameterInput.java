/*
 * Forms the base of the transfer inputs: a vertical LinearLayout showing an optional title with an
 * info icon, into which subclasses inflate their content. The input wraps itself in a decor layout
 * during construction, and getView returns that decor view, not the input itself. The static
 * validate and concatenate methods run a list of validators over a value and merge their messages
 * into one error string, or null when there are none.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.inputs.helpers.DialogHelper;
import com.garratro.inputs.validators.Validator;
import com.garratro.inputs.views.transfer.TransferParameterInput;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

/**
 * Basic class for transfer input. Allow to make decorations on process of
 * creation (setInfoTitleDialog(...)).
 */
public abstract class WithTitleParameterInput<T extends Validator> extends LinearLayout implements TransferParameterInput {
    private TextView textTitle;
    private ImageView imageInfoTitle;
    private View mainParent;

    public WithTitleParameterInput(Context context, String title) {
        super(context);
        init(title);
    }

    private void init(String title) {
        setOrientation(VERTICAL);
        // Inflated first, so the title stays above anything subclasses inflate later.
        LayoutInflater.from(getContext()).inflate(R.layout.view_with_title_parameter_input, this);
        textTitle = findViewById(R.id.text_title);
        imageInfoTitle = findViewById(R.id.image_info_title);
        if (title != null) {
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(GONE);
        }
        // Wrapping happens before subclasses add content; that content still shows because this
        // same view sits inside the decor.
        mainParent = decorate(this);
    }

    public WithTitleParameterInput<T> setInfoTitleDialog(int tittleRes, int contentRes) {
        // Resource IDs of zero or below count as absent and become null.
        return setInfoTitleDialog(tittleRes > 0 ? getContext().getString(tittleRes) : null,
                                  contentRes > 0 ? getContext().getString(contentRes) : null);
    }

    public WithTitleParameterInput<T> setInfoTitleDialog(String title, String content) {
        // Without content the info icon is hidden; a title alone does not show it.
        if (content != null && !content.isEmpty()) {
            imageInfoTitle.setVisibility(VISIBLE);
            imageInfoTitle.setOnClickListener(v -> DialogHelper.showInfoDialog(getContext(), title, content));
        } else {
            imageInfoTitle.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public View getView() {
        return mainParent;
    }

    protected String getTitle() {
        // Reads the title view's text, so with a null title it returns whatever text the layout
        // gave the hidden view.
        return textTitle.getText().toString();
    }

    private static View decorate(View root) {
        // Inflated with no parent, so the decor root's layout attributes that need a parent are
        // not applied; whoever takes getView adds the decor to its own parent.
        View decorateView = LayoutInflater.from(root.getContext())
                .inflate(R.layout.view_parameter_layout_decor, null, false);
        ViewGroup viewContainer = decorateView.findViewById(R.id.view_container);
        viewContainer.addView(root);
        return decorateView;
    }

    /**
     * For each validator invoke {@link Validator#validate(Context, Object)} and if it isn't empty
     * concatenate all results using {@link #concatenate(List)}.
     * @return error message or null.
     */
    public static <T> String validate(Context context, List<Validator<T>> validators, T object) {
        // No validator list means no rules, so null is returned and the value counts as valid.
        if (validators == null) {
            return null;
        }

        List<String> errors = new LinkedList<>();
        for (Validator<T> validator : validators) {
            List<String> validatorErrors = validator.validate(context, object);
            // A validator returning null adds nothing; messages keep validator order.
            if (validatorErrors != null) {
                errors.addAll(validatorErrors);
            }
        }

        return concatenate(errors);
    }

    /**
     * Joins messages with newlines, e.g. [a, b, c] becomes a, b and c on three lines; a null or
     * empty list gives null, which callers read as valid.
     */
    public static String concatenate(List<String> errors) {
        if (errors == null || errors.isEmpty()) {
            return null;
        } else {
            StringBuilder result = new StringBuilder();
            boolean isNotFirst = false;
            for (String error : errors) {
                if (isNotFirst) {
                    result.append("\n");
                }
                result.append(error);
                isNotFirst = true;
            }
            return result.toString();
        }
    }
}
