/*
 * Shows a scrollable text hint and a back button that closes the screen. setContentView has to run
 * before ButterKnife.bind, because binding looks both views up in the inflated activity_declare
 * layout.
 */
package com.box.assistant.declare;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;

public class DeclareActivity extends BasicActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.hint)
    TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        ButterKnife.bind(this);

        bindClicks();

        // Lets the TextView scroll its own text when the text is longer than the view.
        hint.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    private void bindClicks() {
        back.setOnClickListener(v -> finish());
    }
}
