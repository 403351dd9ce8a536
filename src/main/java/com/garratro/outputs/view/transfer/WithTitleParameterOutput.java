/*
 * Base for output views that show a title above their own content and expose a wrapping view to
 * callers. init inflates the title layout into this view, then places this view inside either a
 * decoration layout or a plain FrameLayout. getView returns that wrapper, so callers must add it,
 * not this view, because this view already has a parent. Subclass constructors inflate their
 * content after super, so it appears below the title.
 */
package com.garratro.outputs.view.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;

public abstract class WithTitleParameterOutput extends LinearLayout implements ParameterOutput{

    /**
     * The view returned by getView; it is the decoration layout or the FrameLayout that holds this
     * view.
     */
    private View mainParent;

    private TextView textTitle;

    public WithTitleParameterOutput(Context context) {
        super(context);
        init(context, true);
    }

    public WithTitleParameterOutput(Context context, boolean decorated) {
        super(context);
        init(context, decorated);
    }

    private void init(Context context, boolean decorated) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext())
            .inflate(R.layout.view_with_title_parameter_output, this);

        textTitle = findViewById(R.id.text_title);

        if (decorated){
            mainParent = decorate(this);
        }else{
            // The plain wrapper keeps getView uniform, so callers always add a parent view whether
            // or not decoration is wanted.
            mainParent = new FrameLayout(context);
            ((FrameLayout) mainParent).addView(this);
        }
    }

    /**
     * Lets a subclass give the title a stable id so Android can save and restore its state.
     */
    public void setTitleId(int id){
        textTitle.setId(id);
    }

    public void setMainParentId(int id){
        mainParent.setId(id);
    }

    @Override
    public View getView(){
        return mainParent;
    }

    protected void setTitle(String title){
        textTitle.setText(title);
    }

    protected String getTitle() {
        return textTitle.getText().toString();
    }

    private static View decorate(View view){
        View decoratedView = LayoutInflater
                .from(view.getContext())
                .inflate(R.layout.view_parameter_layout_decor, null, false);

        ViewGroup container = decoratedView.findViewById(R.id.view_container);
        // Decorated layouts must contain a ViewGroup with id view_container; this view becomes its
        // child.
        container.addView(view);

        return decoratedView;
    }
}
